/*
 * Holds one result bundle: a free-text message, a data-source label and a single StaData record of
 * station readings. StaData is a plain mutable holder with one private field per reading and a
 * get/set pair for each. Most readings, timestamps and identifiers are stored as text. Four
 * numeric readings use primitive doubles instead, so they read 0.0 rather than null when never
 * set. Nothing here parses, validates or relates fields, so callers may fill them in any order and
 * in any combination. No method synchronizes, so an instance shared across threads needs outside
 * coordination.
 */
package com.fensarel.nwapp_hd.wh;

/**
 * No constructor is declared, so the default one leaves msg, dataSource and staData null until
 * their setters run. Each getter returns whatever reference was last stored, with no defaulting.
 */
public class KeyInformation {
    /**
     * Carried alongside the record but never read or derived inside this class; its content is
     * defined entirely by whoever calls setMsg.
     */
    private String msg;

    /**
     * Stored verbatim; null until setDataSource is called, and nothing checks it against the
     * contents of staData.
     */
    private String dataSource;

    /**
     * The only link from the outer object to the readings. It is null by default, so callers of
     * getStaData must handle null before reaching any reading.
     */
    private StaData staData;

    /**
     * Accepts any string, null included, and overwrites the previous value without keeping it.
     */
    public void setMsg(String msg) {
        this.msg = msg;
    }
    public String getMsg() {
        return msg;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }
    public String getDataSource() {
        return dataSource;
    }

    /**
     * Stores the reference itself rather than a copy. A later change made through the same StaData
     * object is therefore visible through getStaData, and passing null clears the record.
     */
    public void setStaData(StaData staData) {
        this.staData = staData;
    }
    /**
     * May return null when no record was attached, or a record that is only partly filled; unset
     * String readings inside it come back null.
     */
    public StaData getStaData() {
        return staData;
    }

    /**
     * Non-static inner class, so each instance keeps a hidden reference to an enclosing
     * KeyInformation. Outside this class it must be created as info.new StaData(), for example
     * KeyInformation info = new KeyInformation(); info.setStaData(info.new StaData()). The
     * instance used to construct it need not be the one whose setter later receives it.
     */
    public  class StaData {
        private String  cloHeightLom;   //低云垂直能见度	英尺
        private String  cloudCov;       //云量
        private String  cloudCovLow;    //低云量	十分位
        private String  cloudCovTotal;  //总云量	十分位
        /**
         * Ground and soil temperatures at fixed depths follow, each as independent text. A
         * tenths-precision reading such as 12.3 is stored as the string "12.3", and blank or
         * malformed text is stored just the same.
         */
        private String  gst;            //地面温度	摄氏度(.一位)
        private String  gst10Cm;        //10cm地表温度	摄氏度(.一位)
        private String  gst15Cm;        //15cm地表温度	摄氏度(.一位)
        private String  gst160Cm;       //160cm地表温度	摄氏度(.一位)
        private String  gst20Cm;        //20cm地表温度	摄氏度(.一位)
        private String  gst320Cm;       //320cm地表温度	摄氏度(.一位)
        private String  gst40Cm;        //40cm地表温度	摄氏度(.一位)
        private String  gst5Cm;         //+5cm地表温度	摄氏度(.一位)
        private String  gst80Cm;        //80cm地表温度	摄氏度(.一位)
        /**
         * The q-prefixed fields begin here. Each is a separate String with its own accessors, and
         * no code in this class links one to the reading of similar name or checks that the two
         * agree.
         */
        private String  qCloCov;        //总云量	十分位	评论
        private String  qCloCovLm;      //总云量	十分位	评论
        private String  qCloCovLow;     //低云量	十分位	评论
        private String  qCloHeightLom;  //低云垂直能见度	英尺	评论
        private String  qDpt;           //露点温度	摄氏度	评论
        private String  qEvpBig;        //蒸发（大型）	毫米	评论
        private String  qGst;           //地面温度	摄氏度	评论
        private String  qGst10Cm;       //10cm地表温度	摄氏度	评论
        private String  qGst15Cm;       //15cm地表温度	摄氏度	评论
        private String  qGst160Cm;      //160cm地表温度	摄氏度	评论
        private String  qGst20Cm;       //20cm地表温度	摄氏度	评论
        private String  qGst320Cm;      //320cm地表温度	摄氏度	评论
        private String  qGst40Cm;       //40cm地表温度	摄氏度	评论
        private String  qGst5Cm;        //5cm地表温度	摄氏度	评论
        private String  qGst80Cm;       //80cm地表温度	摄氏度	评论
        private String  qLgst;          //草面温度	摄氏度	评论
        private String  qPre12H;        //12小时累积降水量	毫米	评论
        private String  qPre1H;         //1小时累积降水量	毫米	评论
        private String  qPre24H;        //24小时累积降水量	毫米	评论
        private String  qPre3H;         //3小时累积降水量	毫米	评论
        private String  qPre6H;         //6小时累积降水量	毫米	评论
        private String  qPrs;           //本站气压	百帕	评论
        private String  qPrsChange24H;  //24小时变压	百帕	评论
        private String  qPrsChange3H;   //3小时变压	百帕	评论
        private String  qPrsMax;        //最高本站气压	百帕	评论
        private String  qPrsMin;        //最低本站气压	百帕	评论
        private String  qPrsSea;        //海平面气压	百帕	评论
        private String  qRhu;           //相对湿度	百分比	评论
        private String  qRhuMin;        //最小相对湿度	百分比	评论
        private String  qSnowDepth;     //积雪深度	厘米	评论
        private String  qTem;           //气温	摄氏度	评论
        private String  qTemChange24H;  //24小时变温	摄氏度	评论
        private String  qTemMax;        //最高温度	摄氏度	评论
        private String  qTemMax24H;     //24小时最高气温	摄氏度	评论
        private String  qTemMin;        //最低温度	摄氏度	评论
        private String  qTemMin24H;     //24小时最低气温	摄氏度	评论
        private String  qVis;           //能见度(自动站)/能见度(人工站)	米	评论
        private String  qVisHor10Mi;    //10分钟水平能见度	米	评论
        private String  qVisHor1Mi;     //1分钟水平能见度	米	评论
        private String  qVisMin;        //最小能见度	米	评论
        private String  qWepNow;        //自动天气	00-99表示	评论
        private String  qWinDAvg10Mi;   //10分钟平均风向	度	评论
        private String  qWinDAvg2Mi;    //2分钟平均风向	度	评论
        private String  qWinDInst;      //瞬时风向	度	评论
        private String  qWinDInstMax;   //最大风速的风向	度	评论
        private String  qWinDSMax;      //最大风速的风向	度	评论
        private String  qWinSAvg10Mi;   //10分钟平均风速	米每秒	评论
        private String  qWinSAvg2Mi;    //2分钟平均风速	米每秒	评论
        private String  qWinSInst;      //瞬时风速	米每秒	评论
        private String  qWinSInstMax;   //瞬时最大风速	米每秒	评论
        private String  qWinSMax;       //最大风速	米每秒	评论
        /**
         * The Otime and Time fields keep their timestamps as unparsed text, so a malformed value
         * is accepted here. It only fails later, in whichever code parses it.
         */
        private String  rhuMinOtime;    //最小相对湿度出现时间	yyyyMMddHHmmss
        /**
         * Kept as text, so an identifier with leading zeros keeps them intact; holding it as an
         * int would drop them.
         */
        private String  sid;            //区站号(字符串)	char    id
        private String  winSInstMaxOtime;//最大瞬时风速出现时间	yyyyMMddHHmmss
        private String  winSMaxOtime;   //最大风速出现时间	yyyyMMddHHmmss
        /**
         * Stored verbatim next to sid. Nothing here enforces any relation between the two
         * identifiers.
         */
        private String cimisscode;      //cimisscode	code
        /**
         * Its pattern is 14 characters long, split 4+2+2+2+2+2 into year, month, day, hour, minute
         * and second. Any parser must use exactly that layout; text of another length is stored
         * here without complaint.
         */
        private String datetime;        //datetime	yyyyMMddHHmmss
        private String dpt;             //露点温度	摄氏度(.一位)
        private String evpBig;          //蒸发(大型)	毫米(.一位)
        /**
         * Names do not line up across pairs: this reading is humidity and humMin, while its
         * q-prefixed partners are qRhu and qRhuMin. Match fields by their trailing comments rather
         * than by spelling.
         */
        private String humidity;        //相对湿度	百分比
        private String humMin;          //最小相对湿度	百分比
        private String lgst;            //草面温度	摄氏度(.一位)
        /**
         * Four of the five precipitation windows are String, but pre24H is a primitive double.
         * Code that handles all five uniformly must treat that one differently.
         */
        private String  pre12H;         //12小时累积降水量	毫米(.一位)
        private String  pre1H;          //1小时累积降水量	毫米(.一位)
        /**
         * A primitive double defaults to 0.0, so for getPre24H callers an unset total and a
         * measured zero look identical.
         */
        private double  pre24H;          //24小时累积降水量	毫米(.一位)
        private String  pre3H;          //3小时累积降水量	毫米(.一位)
        private String  pre6H;          //6小时累积降水量	毫米(.一位)
        private String pressure;        //本站气压	百帕(.一位)
        private String prsChange24H;    //24小时变压	百帕(.一位)
        private String prsChange3H;     //3小时变压	百帕(.一位)
        private String prsMax;          //最高本站气压	百帕(.一位)
        private String prsMaxOtime;     //最高本站气压出现时间	yyyyMMddHHmmss
        private String prsMin;          //最低本站气压	百帕(.一位)
        private String prsMinOtime;     //最低本站气压出现时间	yyyyMMddHHmmss
        private String prsSea;          //海平面气压	百帕(.一位)
        private String snowDepth;       //积雪深度	厘米
        /**
         * Stored verbatim. No value set is enforced, and any string, null included, is accepted.
         */
        private String stationtype;     //stationtype	char    id
        /**
         * tempMax and tempMin are doubles while tempMax24H and tempMin24H are Strings, so moving
         * values between them needs a parse or a format. Double.parseDouble("12.3") gives 12.3,
         * while null throws NullPointerException and "" throws NumberFormatException.
         */
        private double tempMax;          //最高温度	摄氏度(.一位)
        private String tempMax24H;      //24小时最高气温	摄氏度(.一位)
        private String tempMaxTime;     //最高温度出现时间	yyyyMMddHHmmss
        /**
         * Defaults to 0.0 like tempMax, so a record where neither setter ran reports a range from
         * 0.0 to 0.0 instead of showing that it is missing.
         */
        private double tempMin;          //最低温度	摄氏度(.一位)
        private String tempMin24H;      //24小时最低气温	摄氏度(.一位)
        private String tempChange24H;   //24小时变温	摄氏度(.一位)
        private String tempMinTime;     //最低温度出现时间	yyyyMMddHHmmss
        private String temperature;     //气温	摄氏度(.一位)
        private String visMin;          //最小能见度	米
        private String visMinOtime;     //最小能见度出现时间	yyyyMMddHHmmss
        /**
         * vis1Mi and vis10Mi correspond, by their comments, to qVisHor1Mi and qVisHor10Mi. The
         * differing names mean a search for one spelling misses the other.
         */
        private String visibility;      //能见度(自动站)/能见度(人工站)	米
        private String vis1Mi;          //1分钟平均能见度	米
        private String vis10Mi;         //10分钟平均能见度	米
        /**
         * Kept as text, so a two-digit code such as "05" keeps its leading zero.
         * Integer.parseInt("05") would give 5 and lose the two-digit form.
         */
        private String weatherCode;     //自动站天气码	00-99表示	天气代码
        private String weatherMsg;      //自动站天气现象,实时数据暂不提供	字符串	天气信息
        private String windD10Mi;       //10分钟平均风向	度
        private String windD2Mi;        //2分钟平均风向	度(.一位)
        private String windDInst;       //瞬时风向	度(.一位)
        private String windDInstMax;    //最大风速的风向	度(.一位)
        private String windDSMax;       //过去12小时内最大风速的风向	度(.一位)
        /**
         * The only wind reading held as a double. It reads 0.0 when unset, while the String wind
         * fields read null, so checks for a missing value differ between them.
         */
        private double windSInstMax;    //瞬时最大风速	米每秒(.一位)
        private String windS10Mi;       //10分钟平均风速	米每秒(.一位)
        private String windS2Mi;        //2分钟平均风速	米每秒(.一位)
        private String windSInst;       //瞬时风速	米每秒(.一位)
        private String windSMax;        //最大风速	米每秒(.一位)

        /**
         * The accessors below are plain assignments and returns. They do no trimming, conversion
         * or validation, and getters hand back the stored reference unchanged.
         */
        public void setSid(String sid) {
            this.sid = sid;
        }
        public String getSid() {
            return sid;
        }

        /**
         * Accepts any string, including null or text that does not follow the 14-character
         * pattern; nothing here checks the format.
         */
        public void setDatetime(String datetime) {
            this.datetime = datetime;
        }
        public String getDatetime() {
            return datetime;
        }

        public void setWeatherMsg(String weatherMsg) {
            this.weatherMsg = weatherMsg;
        }
        public String getWeatherMsg() {
            return weatherMsg;
        }

        /**
         * A null or out-of-range code is stored as given. Range checks against the two-digit form
         * belong to the caller.
         */
        public void setWeatherCode(String weatherCode) {
            this.weatherCode = weatherCode;
        }
        public String getWeatherCode() {
            return weatherCode;
        }

        public void setHumidity(String humidity) {
            this.humidity = humidity;
        }
        public String getHumidity() {
            return humidity;
        }

        public void setTemperature(String temperature) {
            this.temperature = temperature;
        }
        public String getTemperature() {
            return temperature;
        }

        public void setPressure(String pressure) {
            this.pressure = pressure;
        }
        public String getPressure() {
            return pressure;
        }

        public void setVisibility(String visibility) {
            this.visibility = visibility;
        }
        public String getVisibility() {
            return visibility;
        }

        public void setCloudCovTotal(String cloudCovTotal) {
            this.cloudCovTotal = cloudCovTotal;
        }
        public String getCloudCovTotal() {
            return cloudCovTotal;
        }

        public void setPre1H(String pre1H) {
            this.pre1H = pre1H;
        }
        public String getPre1H() {
            return pre1H;
        }

        public void setPre3H(String pre3H) {
            this.pre3H = pre3H;
        }
        public String getPre3H() {
            return pre3H;
        }

        public void setPre6H(String pre6H) {
            this.pre6H = pre6H;
        }
        public String getPre6H() {
            return pre6H;
        }

        public void setPre12H(String pre12H) {
            this.pre12H = pre12H;
        }
        public String getPre12H() {
            return pre12H;
        }

        /**
         * Takes a double, so a caller holding the text form must parse it first. Parsing an empty
         * string throws NumberFormatException before this setter is ever reached.
         */
        public void setPre24H(double pre24H) {
            this.pre24H = pre24H;
        }
        /**
         * Returns 0.0 rather than null when never set, unlike getPre12H and the other String
         * windows.
         */
        public double getPre24H() {
            return pre24H;
        }

        public void setCimisscode(String cimisscode) {
            this.cimisscode = cimisscode;
        }
        public String getCimisscode() {
            return cimisscode;
        }

        public void setStationtype(String stationtype) {
            this.stationtype = stationtype;
        }
        public String getStationtype() {
            return stationtype;
        }

        /**
         * Stores the value unchanged. Setting 12.3 here leaves tempMax24H untouched, so the two
         * maxima can disagree unless the caller keeps them in step.
         */
        public void setTempMax(double tempMax) {
            this.tempMax = tempMax;
        }
        public double getTempMax() {
            return tempMax;
        }

        /**
         * Setting a value larger than tempMax is accepted; nothing here keeps tempMin at or below
         * tempMax.
         */
        public void setTempMin(double tempMin) {
            this.tempMin = tempMin;
        }
        public double getTempMin() {
            return tempMin;
        }

        public void setTempMax24H(String tempMax24H) {
            this.tempMax24H = tempMax24H;
        }
        public String getTempMax24H() {
            return tempMax24H;
        }

        public void setTempMin24H(String tempMin24H) {
            this.tempMin24H = tempMin24H;
        }
        public String getTempMin24H() {
            return tempMin24H;
        }

        public void setTempChange24H(String tempChange24H) {
            this.tempChange24H = tempChange24H;
        }
        public String getTempChange24H() {
            return tempChange24H;
        }

        public void setPrsSea(String prsSea) {
            this.prsSea = prsSea;
        }
        public String getPrsSea() {
            return prsSea;
        }

        public void setPrsChange3H(String prsChange3H) {
            this.prsChange3H = prsChange3H;
        }
        public String getPrsChange3H() {
            return prsChange3H;
        }

        public void setPrsChange24H(String prsChange24H) {
            this.prsChange24H = prsChange24H;
        }
        public String getPrsChange24H() {
            return prsChange24H;
        }

        public void setPrsMax(String prsMax) {
            this.prsMax = prsMax;
        }
        public String getPrsMax() {
            return prsMax;
        }

        public void setPrsMin(String prsMin) {
            this.prsMin = prsMin;
        }
        public String getPrsMin() {
            return prsMin;
        }

        public void setHumMin(String humMin) {
            this.humMin = humMin;
        }
        public String getHumMin() {
            return humMin;
        }

        public void setDpt(String dpt) {
            this.dpt = dpt;
        }
        public String getDpt() {
            return dpt;
        }

        public void setVisMin(String visMin) {
            this.visMin = visMin;
        }
        public String getVisMin() {
            return visMin;
        }

        public void setVis1Mi(String vis1Mi) {
            this.vis1Mi = vis1Mi;
        }
        public String getVis1Mi() {
            return vis1Mi;
        }

        public void setVis10Mi(String vis10Mi) {
            this.vis10Mi = vis10Mi;
        }
        public String getVis10Mi() {
            return vis10Mi;
        }

        public void setWindS2Mi(String windS2Mi) {
            this.windS2Mi = windS2Mi;
        }
        public String getWindS2Mi() {
            return windS2Mi;
        }

        public void setWindS10Mi(String windS10Mi) {
            this.windS10Mi = windS10Mi;
        }
        public String getWindS10Mi() {
            return windS10Mi;
        }

        public void setWindD2Mi(String windD2Mi) {
            this.windD2Mi = windD2Mi;
        }
        public String getWindD2Mi() {
            return windD2Mi;
        }

        public void setWindD10Mi(String windD10Mi) {
            this.windD10Mi = windD10Mi;
        }
        public String getWindD10Mi() {
            return windD10Mi;
        }

        public void setWindDSMax(String windDSMax) {
            this.windDSMax = windDSMax;
        }
        public String getWindDSMax() {
            return windDSMax;
        }

        public void setWindSMax(String windSMax) {
            this.windSMax = windSMax;
        }
        public String getWindSMax() {
            return windSMax;
        }

        public void setWindSInst(String windSInst) {
            this.windSInst = windSInst;
        }
        public String getWindSInst() {
            return windSInst;
        }

        public void setWindDInst(String windDInst) {
            this.windDInst = windDInst;
        }
        public String getWindDInst() {
            return windDInst;
        }

        public void setWindDInstMax(String windDInstMax) {
            this.windDInstMax = windDInstMax;
        }
        public String getWindDInstMax() {
            return windDInstMax;
        }

        /**
         * The double form means a speed held as text, such as "8.4", must be parsed by the caller.
         * getWindSInstMax then returns 8.4.
         */
        public void setWindSInstMax(double windSInstMax) {
            this.windSInstMax = windSInstMax;
        }
        public double getWindSInstMax() {
            return windSInstMax;
        }

        public void setGst(String gst) {
            this.gst = gst;
        }
        public String getGst() {
            return gst;
        }

        public void setSnowDepth(String snowDepth) {
            this.snowDepth = snowDepth;
        }
        public String getSnowDepth() {
            return snowDepth;
        }

        public void setEvpBig(String evpBig) {
            this.evpBig = evpBig;
        }
        public String getEvpBig() {
            return evpBig;
        }

        public void setCloudCovLow(String cloudCovLow) {
            this.cloudCovLow = cloudCovLow;
        }
        public String getCloudCovLow() {
            return cloudCovLow;
        }

        public void setCloudCov(String cloudCov) {
            this.cloudCov = cloudCov;
        }
        public String getCloudCov() {
            return cloudCov;
        }

        public void setGst5Cm(String gst5Cm) {
            this.gst5Cm = gst5Cm;
        }
        public String getGst5Cm() {
            return gst5Cm;
        }

        public void setGst10Cm(String gst10Cm) {
            this.gst10Cm = gst10Cm;
        }
        public String getGst10Cm() {
            return gst10Cm;
        }

        public void setGst15Cm(String gst15Cm) {
            this.gst15Cm = gst15Cm;
        }
        public String getGst15Cm() {
            return gst15Cm;
        }

        public void setGst20Cm(String gst20Cm) {
            this.gst20Cm = gst20Cm;
        }
        public String getGst20Cm() {
            return gst20Cm;
        }

        public void setGst40Cm(String gst40Cm) {
            this.gst40Cm = gst40Cm;
        }
        public String getGst40Cm() {
            return gst40Cm;
        }

        public void setGst80Cm(String gst80Cm) {
            this.gst80Cm = gst80Cm;
        }
        public String getGst80Cm() {
            return gst80Cm;
        }

        public void setGst160Cm(String gst160Cm) {
            this.gst160Cm = gst160Cm;
        }
        public String getGst160Cm() {
            return gst160Cm;
        }

        public void setGst320Cm(String gst320Cm) {
            this.gst320Cm = gst320Cm;
        }
        public String getGst320Cm() {
            return gst320Cm;
        }

        public void setLgst(String lgst) {
            this.lgst = lgst;
        }
        public String getLgst() {
            return lgst;
        }

        /**
         * Under JavaBeans introspection, getQPre1H yields the property name QPre1H, because
         * decapitalize leaves a name unchanged when its first two characters are both uppercase.
         * Bean-based mapping by property name therefore sees QPre1H rather than the field name
         * qPre1H, and the same applies to the other q-prefixed accessors.
         */
        public void setQPre1H(String qPre1H) {
            this.qPre1H = qPre1H;
        }
        public String getQPre1H() {
            return qPre1H;
        }

        public void setQTemMax(String qTemMax) {
            this.qTemMax = qTemMax;
        }
        public String getQTemMax() {
            return qTemMax;
        }

        public void setQTem(String qTem) {
            this.qTem = qTem;
        }
        public String getQTem() {
            return qTem;
        }

        public void setQTemMin(String qTemMin) {
            this.qTemMin = qTemMin;
        }
        public String getQTemMin() {
            return qTemMin;
        }

        public void setQPre3H(String qPre3H) {
            this.qPre3H = qPre3H;
        }
        public String getQPre3H() {
            return qPre3H;
        }

        public void setQPre6H(String qPre6H) {
            this.qPre6H = qPre6H;
        }
        public String getQPre6H() {
            return qPre6H;
        }

        public void setQPre12H(String qPre12H) {
            this.qPre12H = qPre12H;
        }
        public String getQPre12H() {
            return qPre12H;
        }

        public void setQPre24H(String qPre24H) {
            this.qPre24H = qPre24H;
        }
        public String getQPre24H() {
            return qPre24H;
        }

        public void setQTemChange24H(String qTemChange24H) {
            this.qTemChange24H = qTemChange24H;
        }
        public String getQTemChange24H() {
            return qTemChange24H;
        }

        public void setQTemMax24H(String qTemMax24H) {
            this.qTemMax24H = qTemMax24H;
        }
        public String getQTemMax24H() {
            return qTemMax24H;
        }

        public void setQTemMin24H(String qTemMin24H) {
            this.qTemMin24H = qTemMin24H;
        }
        public String getQTemMin24H() {
            return qTemMin24H;
        }

        public void setQDpt(String qDpt) {
            this.qDpt = qDpt;
        }
        public String getQDpt() {
            return qDpt;
        }

        public void setQGst(String qGst) {
            this.qGst = qGst;
        }
        public String getQGst() {
            return qGst;
        }

        public void setQGst5Cm(String qGst5Cm) {
            this.qGst5Cm = qGst5Cm;
        }
        public String getQGst5Cm() {
            return qGst5Cm;
        }

        public void setQGst10Cm(String qGst10Cm) {
            this.qGst10Cm = qGst10Cm;
        }
        public String getQGst10Cm() {
            return qGst10Cm;
        }

        public void setQGst15Cm(String qGst15Cm) {
            this.qGst15Cm = qGst15Cm;
        }
        public String getQGst15Cm() {
            return qGst15Cm;
        }

        public void setQGst20Cm(String qGst20Cm) {
            this.qGst20Cm = qGst20Cm;
        }
        public String getQGst20Cm() {
            return qGst20Cm;
        }

        public void setQGst40Cm(String qGst40Cm) {
            this.qGst40Cm = qGst40Cm;
        }
        public String getQGst40Cm() {
            return qGst40Cm;
        }

        public void setQGst80Cm(String qGst80Cm) {
            this.qGst80Cm = qGst80Cm;
        }
        public String getQGst80Cm() {
            return qGst80Cm;
        }

        public void setQGst160Cm(String qGst160Cm) {
            this.qGst160Cm = qGst160Cm;
        }
        public String getQGst160Cm() {
            return qGst160Cm;
        }

        public void setQGst320Cm(String qGst320Cm) {
            this.qGst320Cm = qGst320Cm;
        }
        public String getQGst320Cm() {
            return qGst320Cm;
        }

        public void setQLgst(String qLgst) {
            this.qLgst = qLgst;
        }
        public String getQLgst() {
            return qLgst;
        }

        public void setQPrs(String qPrs) {
            this.qPrs = qPrs;
        }
        public String getQPrs() {
            return qPrs;
        }

        public void setQPrsSea(String qPrsSea) {
            this.qPrsSea = qPrsSea;
        }
        public String getQPrsSea() {
            return qPrsSea;
        }

        public void setQPrsChange3H(String qPrsChange3H) {
            this.qPrsChange3H = qPrsChange3H;
        }
        public String getQPrsChange3H() {
            return qPrsChange3H;
        }

        public void setQPrsChange24H(String qPrsChange24H) {
            this.qPrsChange24H = qPrsChange24H;
        }
        public String getQPrsChange24H() {
            return qPrsChange24H;
        }

        public void setQPrsMax(String qPrsMax) {
            this.qPrsMax = qPrsMax;
        }
        public String getQPrsMax() {
            return qPrsMax;
        }

        public void setQPrsMin(String qPrsMin) {
            this.qPrsMin = qPrsMin;
        }
        public String getQPrsMin() {
            return qPrsMin;
        }

        public void setQRhu(String qRhu) {
            this.qRhu = qRhu;
        }
        public String getQRhu() {
            return qRhu;
        }

        public void setQRhuMin(String qRhuMin) {
            this.qRhuMin = qRhuMin;
        }
        public String getQRhuMin() {
            return qRhuMin;
        }

        public void setQVisMin(String qVisMin) {
            this.qVisMin = qVisMin;
        }
        public String getQVisMin() {
            return qVisMin;
        }

        public void setQVis(String qVis) {
            this.qVis = qVis;
        }
        public String getQVis() {
            return qVis;
        }

        public void setQVisHor1Mi(String qVisHor1Mi) {
            this.qVisHor1Mi = qVisHor1Mi;
        }
        public String getQVisHor1Mi() {
            return qVisHor1Mi;
        }

        public void setQVisHor10Mi(String qVisHor10Mi) {
            this.qVisHor10Mi = qVisHor10Mi;
        }
        public String getQVisHor10Mi() {
            return qVisHor10Mi;
        }

        public void setQWinDAvg2Mi(String qWinDAvg2Mi) {
            this.qWinDAvg2Mi = qWinDAvg2Mi;
        }
        public String getQWinDAvg2Mi() {
            return qWinDAvg2Mi;
        }

        public void setQWinSAvg2Mi(String qWinSAvg2Mi) {
            this.qWinSAvg2Mi = qWinSAvg2Mi;
        }
        public String getQWinSAvg2Mi() {
            return qWinSAvg2Mi;
        }

        public void setQWinDAvg10Mi(String qWinDAvg10Mi) {
            this.qWinDAvg10Mi = qWinDAvg10Mi;
        }
        public String getQWinDAvg10Mi() {
            return qWinDAvg10Mi;
        }

        public void setQWinSAvg10Mi(String qWinSAvg10Mi) {
            this.qWinSAvg10Mi = qWinSAvg10Mi;
        }
        public String getQWinSAvg10Mi() {
            return qWinSAvg10Mi;
        }

        public void setQWinDSMax(String qWinDSMax) {
            this.qWinDSMax = qWinDSMax;
        }
        public String getQWinDSMax() {
            return qWinDSMax;
        }

        public void setQWinSMax(String qWinSMax) {
            this.qWinSMax = qWinSMax;
        }
        public String getQWinSMax() {
            return qWinSMax;
        }

        public void setQWinDInst(String qWinDInst) {
            this.qWinDInst = qWinDInst;
        }
        public String getQWinDInst() {
            return qWinDInst;
        }

        public void setQWinSInst(String qWinSInst) {
            this.qWinSInst = qWinSInst;
        }
        public String getQWinSInst() {
            return qWinSInst;
        }

        public void setQWinDInstMax(String qWinDInstMax) {
            this.qWinDInstMax = qWinDInstMax;
        }
        public String getQWinDInstMax() {
            return qWinDInstMax;
        }

        public void setQWinSInstMax(String qWinSInstMax) {
            this.qWinSInstMax = qWinSInstMax;
        }
        public String getQWinSInstMax() {
            return qWinSInstMax;
        }

        public void setQCloCov(String qCloCov) {
            this.qCloCov = qCloCov;
        }
        public String getQCloCov() {
            return qCloCov;
        }

        public void setQCloCovLow(String qCloCovLow) {
            this.qCloCovLow = qCloCovLow;
        }
        public String getQCloCovLow() {
            return qCloCovLow;
        }

        public void setQCloCovLm(String qCloCovLm) {
            this.qCloCovLm = qCloCovLm;
        }
        public String getQCloCovLm() {
            return qCloCovLm;
        }

        public void setQEvpBig(String qEvpBig) {
            this.qEvpBig = qEvpBig;
        }
        public String getQEvpBig() {
            return qEvpBig;
        }

        public void setQSnowDepth(String qSnowDepth) {
            this.qSnowDepth = qSnowDepth;
        }
        public String getQSnowDepth() {
            return qSnowDepth;
        }

        public void setQWepNow(String qWepNow) {
            this.qWepNow = qWepNow;
        }
        public String getQWepNow() {
            return qWepNow;
        }

        /**
         * The accessors are not in field-declaration order. Locate a reading's pair by name rather
         * than by its position in the file.
         */
        public void setCloHeightLom(String cloHeightLom) {
            this.cloHeightLom = cloHeightLom;
        }
        public String getCloHeightLom() {
            return cloHeightLom;
        }

        public void setQCloHeightLom(String qCloHeightLom) {
            this.qCloHeightLom = qCloHeightLom;
        }
        public String getQCloHeightLom() {
            return qCloHeightLom;
        }

        /**
         * This time is linked to tempMin by name only. Setting one does not update the other, so
         * callers must set both to keep a reading and its time consistent.
         */
        public void setTempMinTime(String tempMinTime) {
            this.tempMinTime = tempMinTime;
        }
        public String getTempMinTime() {
            return tempMinTime;
        }

        public void setTempMaxTime(String tempMaxTime) {
            this.tempMaxTime = tempMaxTime;
        }
        public String getTempMaxTime() {
            return tempMaxTime;
        }

        /**
         * Pairs by name with the String windSMax; neither setter touches the other field.
         */
        public void setWinSMaxOtime(String winSMaxOtime) {
            this.winSMaxOtime = winSMaxOtime;
        }
        public String getWinSMaxOtime() {
            return winSMaxOtime;
        }

        /**
         * Its reading, windSInstMax, is a double while this time is text. A record can therefore
         * carry a time with a 0.0 speed when only this setter ran.
         */
        public void setWinSInstMaxOtime(String winSInstMaxOtime) {
            this.winSInstMaxOtime = winSInstMaxOtime;
        }
        public String getWinSInstMaxOtime() {
            return winSInstMaxOtime;
        }

        /**
         * Pairs with prsMax, and prsMinOtime below pairs with prsMin. Each of the four is set on
         * its own, with no cross-check between them.
         */
        public void setPrsMaxOtime(String prsMaxOtime) {
            this.prsMaxOtime = prsMaxOtime;
        }
        public String getPrsMaxOtime() {
            return prsMaxOtime;
        }

        public void setPrsMinOtime(String prsMinOtime) {
            this.prsMinOtime = prsMinOtime;
        }
        public String getPrsMinOtime() {
            return prsMinOtime;
        }

        public void setVisMinOtime(String visMinOtime) {
            this.visMinOtime = visMinOtime;
        }
        public String getVisMinOtime() {
            return visMinOtime;
        }

        /**
         * By their comments, its reading is humMin, whose name differs from the rhu spelling used
         * here and in qRhuMin. Search both spellings when changing minimum-humidity handling.
         */
        public void setRhuMinOtime(String rhuMinOtime) {
            this.rhuMinOtime = rhuMinOtime;
        }
        public String getRhuMinOtime() {
            return rhuMinOtime;
        }
    }
}
