/*
 * Carries one observation record for a station: two identifying strings, a timestamp, a station
 * type, two weather strings, fifty boxed Float measurements and fifty-one int q fields, all read
 * and written through plain getters and setters. The constructor is the only place that picks
 * starting values: every Float measurement begins at 999999.0f and every q field at 0, while the
 * strings, datetime and stationtype keep Java defaults. No accessor validates, converts or
 * cross-checks anything, so the object only reflects what callers store. The order of setter calls
 * has no effect on the result.
 */
package com.fensarel.nwapp_hd.bean.station;

public class StaDataEntity {

    /**
     * Left null by the constructor and never checked, so any string, or null, can be stored. sid
     * below is a separate field with no link to this one.
     */
    private String cimisscode;//站点编号
    /**
     * Primitive int that the constructor does not touch, so it reads 0 until set.
     */
    private int stationtype;//站点类型
    private String sid;//站点编号
    /**
     * Primitive long that starts at 0 because the constructor does not touch it. Nothing here
     * fixes its unit or converts it, so a 0 read back means setDatetime was never called or was
     * called with 0.
     */
    private long datetime;//数据时间
    /**
     * From here down to lgst, every measurement is a boxed Float rather than float, so it can hold
     * null as well as a number. The constructor replaces the null default with 999999.0f for each
     * one.
     */
    private Float humidity;//相对湿度
    private Float temperature;//气温
    private Float pressure;//本站气压
    private Float visibility;//能见度
    private Float cloudCovTotal;//总云量
    private Float pre1H;//降水量
    /**
     * Both weather strings keep their null default after construction, unlike the Float fields
     * around them, so a reader must null-check these even on a freshly built object.
     */
    private String weatherMsg;//天气描述---文本
    /**
     * A String, while qWepNow further down is an int; nothing here converts between the two.
     */
    private String weatherCode;//天气现象代码
    private Float pre3H;//过去3小时累计降水量
    private Float pre6H;//过去6小时累计降水量
    private Float pre12H;//过去12小时累计降水量
    private Float pre24H;//过去24小时累计降水量
    private Float tempMax;//最高气温
    private Float tempMin;//最低气温
    private Float tempMax24H;//过去24小时最高气温
    private Float tempMin24H;//过去24小时最低气温
    private Float tempChange24H;//24小时变温
    private Float prsSea;//海平面气压
    private Float prsChange3H;//气压3小时变量
    private Float prsChange24H;//24小时变压
    private Float prsMax;//最高气压
    private Float prsMin;//最低气压
    private Float humMin;//最小相对湿度
    private Float dpt;//露点温度
    private Float visMin;//最小能见度
    private Float vis1Mi;//自动站水平能见度
    private Float vis10Mi;//自动站水平能见度
    private Float windS2Mi;//2分钟平均风速
    private Float windS10Mi;//10分钟平均风速
    private Float windD2Mi;//2分钟风向
    private Float windD10Mi;//10分钟风向
    private Float windDSMax;//最大风速的风向
    private Float windSMax;//最大风速
    private Float windSInst;//瞬间风速
    private Float windDInst;//瞬间风向
    private Float windDInstMax;//极大风速风向
    private Float windSInstMax;//极大风速
    private Float gst;//地面温度
    private Float snowDepth;//雪深
    private Float evpBig;//大型蒸发
    private Float cloudCovLow;//低云量
    private Float cloudCov;//云量
    private Float gst5Cm;//5厘米地温
    private Float gst10Cm;//10厘米地温
    private Float gst15Cm;//15厘米地温
    private Float gst20Cm;//20厘米地温
    private Float gst40Cm;//40厘米地温
    private Float gst80Cm;//80厘米地温
    private Float gst160Cm;//160厘米地温
    private Float gst320Cm;//320厘米地温
    private Float lgst;//草面温度
    /**
     * Also a Float starting at 999999.0f, but assigned at the end of the constructor next to its q
     * partner rather than with the other measurements.
     */
    private Float cloHeightLom;
    /**
     * From here to the end of the fields, each q member is a primitive int, so it can never be
     * null and reads 0 until set.
     */
    private int qPre1H;//降水
    private int qTemMax;//最高气温
    private int qTem;//气温
    private int qTemMin;//最低气温
    private int qPre3H;//过去 3 小时累计降水量
    private int qPre6H;//过去 6 小时累计降水量
    private int qPre12H;//过去 12 小时累计降水量
    private int qPre24H;//过去 24 小时累计降水量
    private int qTemChange24H;//24 小时变温
    private int qTemMax24H;//过去 24 小时最高气温
    private int qTemMin24H;//过去 24 小时最低气温
    private int qDpt;//露点温度
    private int qGst;//地面温度
    private int qGst5Cm;//5 cm 地温
    private int qGst10Cm;//10 cm 地温
    private int qGst15Cm;//15 cm 地温
    private int qGst20Cm;//20 cm 地温
    private int qGst40Cm;//40 cm 地温
    private int qGst80Cm;//80 cm 地温
    private int qGst160Cm;//160 cm 地温
    private int qGst320Cm;//320 cm 地温
    private int qLgst;//草面温度
    private int qPrs;//本站气压
    private int qPrsSea;//海平面气压
    private int qPrsChange3H;//3 小时变压
    private int qPrsChange24H;//24 小时变压
    private int qPrsMax;//最高气压
    private int qPrsMin;//最低气压
    private int qRhu;//相对湿度
    private int qRhuMin;//最小相对湿度
    private int qVisMin;//最小能见度
    private int qVis;//能见度
    private int qVisHor1Mi;//1 分钟水平能见度
    private int qVisHor10Mi;//10 分钟水平能见度
    private int qWinDAvg2Mi;//2 分钟平均风向
    private int qWinSAvg2Mi;//2 分钟平均风速
    private int qWinDAvg10Mi;//10 分钟平均风向
    private int qWinSAvg10Mi;//10 分钟平均风速
    private int qWinDSMax;//最大风速的风向
    private int qWinSMax;//最大风速
    private int qWinDInst;//瞬间风向
    private int qWinSInst;//瞬间风速
    private int qWinDInstMax;//极大风速的风向
    private int qWinSInstMax;//极大风速
    private int qCloCov;//云量
    private int qCloCovLow;//低云量
    private int qCloCovLm;//低云或中云量
    private int qEvpBig;//大型蒸发
    private int qSnowDepth;//雪深
    private int qWepNow;//现在天气
    private int qCloHeightLom;//云高

    /**
     * Sets a starting value for every Float and every q field, so a record that is built but only
     * partly filled still returns numbers rather than null from those getters. sid, cimisscode,
     * the weather strings, datetime and stationtype are skipped and keep Java defaults.
     */
    public StaDataEntity(){
        // 999999.0f is below 2^24, so the float stores it exactly and a reader can unbox and
        // compare: getHumidity() == 999999.0f is true on a new object. Comparing two Float getters
        // directly with == tests object identity instead, so unbox one side or use equals.
        this.humidity = 999999.0f;
        this.temperature = 999999.0f;
        this.pressure = 999999.0f;
        this.visibility = 999999.0f;
        this.cloudCovTotal = 999999.0f;
        this.pre1H = 999999.0f;
        this.pre3H = 999999.0f;
        this.pre6H = 999999.0f;
        this.pre12H = 999999.0f;
        this.pre24H = 999999.0f;
        this.tempMax = 999999.0f;
        this.tempMin = 999999.0f;
        this.tempMax24H = 999999.0f;
        this.tempMin24H = 999999.0f;
        this.tempChange24H = 999999.0f;
        this.prsSea = 999999.0f;
        this.prsChange3H = 999999.0f;
        this.prsChange24H = 999999.0f;
        this.prsMax = 999999.0f;
        this.prsMin = 999999.0f;
        this.humMin = 999999.0f;
        this.dpt = 999999.0f;
        this.visMin = 999999.0f;
        this.vis1Mi = 999999.0f;
        this.vis10Mi = 999999.0f;
        this.windS2Mi = 999999.0f;
        this.windS10Mi = 999999.0f;
        this.windD2Mi = 999999.0f;
        this.windD10Mi = 999999.0f;
        this.windDSMax = 999999.0f;
        this.windSMax = 999999.0f;
        this.windSInst = 999999.0f;
        this.windDInst = 999999.0f;
        this.windDInstMax = 999999.0f;
        this.windSInstMax = 999999.0f;
        this.gst = 999999.0f;
        this.snowDepth = 999999.0f;
        this.evpBig = 999999.0f;
        this.cloudCovLow = 999999.0f;
        this.cloudCov = 999999.0f;
        this.gst5Cm = 999999.0f;
        this.gst10Cm = 999999.0f;
        this.gst15Cm = 999999.0f;
        this.gst20Cm = 999999.0f;
        this.gst40Cm = 999999.0f;
        this.gst80Cm = 999999.0f;
        this.gst160Cm = 999999.0f;
        this.gst320Cm = 999999.0f;
        this.lgst = 999999.0f;
        // 0 matches the int default, so these assignments leave the values as they would be
        // anyway. A q field that was never set cannot be told apart from one set to 0.
        this.qPre1H = 0;
        this.qTemMax = 0;
        this.qTem = 0;
        this.qTemMin = 0;
        this.qPre3H = 0;
        this.qPre6H = 0;
        this.qPre12H = 0;
        this.qPre24H = 0;
        this.qTemChange24H = 0;
        this.qTemMax24H = 0;
        this.qTemMin24H = 0;
        this.qDpt = 0;
        this.qGst = 0;
        this.qGst5Cm = 0;
        this.qGst10Cm = 0;
        this.qGst15Cm = 0;
        this.qGst20Cm = 0;
        this.qGst40Cm = 0;
        this.qGst80Cm = 0;
        this.qGst160Cm = 0;
        this.qGst320Cm = 0;
        this.qLgst = 0;
        this.qPrs = 0;
        this.qPrsSea = 0;
        this.qPrsChange3H = 0;
        this.qPrsChange24H = 0;
        this.qPrsMax = 0;
        this.qPrsMin = 0;
        this.qRhu = 0;
        this.qRhuMin = 0;
        this.qVisMin = 0;
        this.qVis = 0;
        this.qVisHor1Mi = 0;
        this.qVisHor10Mi = 0;
        this.qWinDAvg2Mi = 0;
        this.qWinSAvg2Mi = 0;
        this.qWinDAvg10Mi = 0;
        this.qWinSAvg10Mi = 0;
        this.qWinDSMax = 0;
        this.qWinSMax = 0;
        this.qWinDInst = 0;
        this.qWinSInst = 0;
        this.qWinDInstMax = 0;
        this.qWinSInstMax = 0;
        this.qCloCov = 0;
        this.qCloCovLow = 0;
        this.qCloCovLm = 0;
        this.qEvpBig = 0;
        this.qSnowDepth = 0;
        this.qWepNow = 0;
        // No assignment in the constructor reads another field, so placing these two last changes
        // nothing about the result.
        this.cloHeightLom = 999999.0f;
        this.qCloHeightLom = 0;
    }

    /**
     * sid accessors store and return the reference as given, with no trimming or format check;
     * null round-trips unchanged.
     */
    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public long getDatetime() {
        return datetime;
    }

    /**
     * Any long is accepted, including negative values. The getter returns exactly what was last
     * set, or 0.
     */
    public void setDatetime(long datetime) {
        this.datetime = datetime;
    }

    /**
     * These return null on a new object, because the constructor does not set them.
     */
    public String getWeatherMsg() {
        return weatherMsg;
    }

    public void setWeatherMsg(String weatherMsg) {
        this.weatherMsg = weatherMsg;
    }

    public String getWeatherCode() {
        return weatherCode;
    }

    public void setWeatherCode(String weatherCode) {
        this.weatherCode = weatherCode;
    }

    /**
     * Float accessors from here on return the same Float object that was stored. Float is
     * immutable, so holders of it cannot change this record through it.
     */
    public Float getHumidity() {
        return humidity;
    }

    /**
     * Passing null replaces the 999999.0f starting value with null. After that, unboxing, as in
     * float h = getHumidity(), throws NullPointerException, so readers of these fields must handle
     * both null and 999999.0f.
     */
    public void setHumidity(Float humidity) {
        this.humidity = humidity;
    }

    public Float getTemperature() {
        return temperature;
    }

    public void setTemperature(Float temperature) {
        this.temperature = temperature;
    }

    public Float getPressure() {
        return pressure;
    }

    public void setPressure(Float pressure) {
        this.pressure = pressure;
    }

    public Float getVisibility() {
        return visibility;
    }

    public void setVisibility(Float visibility) {
        this.visibility = visibility;
    }

    public Float getCloudCovTotal() {
        return cloudCovTotal;
    }

    public void setCloudCovTotal(Float cloudCovTotal) {
        this.cloudCovTotal = cloudCovTotal;
    }

    /**
     * pre1H, pre3H, pre6H, pre12H and pre24H are independent fields. Nothing here derives one from
     * another or checks that a longer window holds at least as much as a shorter one.
     */
    public Float getPre1H() {
        return pre1H;
    }

    public void setPre1H(Float pre1H) {
        this.pre1H = pre1H;
    }

    public Float getPre3H() {
        return pre3H;
    }

    public void setPre3H(Float pre3H) {
        this.pre3H = pre3H;
    }

    public Float getPre6H() {
        return pre6H;
    }

    public void setPre6H(Float pre6H) {
        this.pre6H = pre6H;
    }

    public Float getPre12H() {
        return pre12H;
    }

    public void setPre12H(Float pre12H) {
        this.pre12H = pre12H;
    }

    public Float getPre24H() {
        return pre24H;
    }

    public void setPre24H(Float pre24H) {
        this.pre24H = pre24H;
    }

    /**
     * Sits among the measurement accessors but is unrelated to them; returns null until
     * setCimisscode runs.
     */
    public String getCimisscode() {
        return cimisscode;
    }

    public void setCimisscode(String cimisscode) {
        this.cimisscode = cimisscode;
    }

    /**
     * No check ties tempMin to tempMax, or the 24-hour pair to each other, so a record with
     * tempMin above tempMax is stored as given.
     */
    public Float getTempMax() {
        return tempMax;
    }

    public void setTempMax(Float tempMax) {
        this.tempMax = tempMax;
    }

    public Float getTempMin() {
        return tempMin;
    }

    public void setTempMin(Float tempMin) {
        this.tempMin = tempMin;
    }

    public Float getTempMax24H() {
        return tempMax24H;
    }

    public void setTempMax24H(Float tempMax24H) {
        this.tempMax24H = tempMax24H;
    }

    public Float getTempMin24H() {
        return tempMin24H;
    }

    public void setTempMin24H(Float tempMin24H) {
        this.tempMin24H = tempMin24H;
    }

    /**
     * Stored as given; it is not computed from tempMax24H, tempMin24H or any other temperature
     * here.
     */
    public Float getTempChange24H() {
        return tempChange24H;
    }

    public void setTempChange24H(Float tempChange24H) {
        this.tempChange24H = tempChange24H;
    }

    /**
     * Like every setter here, the pressure setters do no unit conversion or range check, so values
     * must already be in the form the reader expects.
     */
    public Float getPrsSea() {
        return prsSea;
    }

    public void setPrsSea(Float prsSea) {
        this.prsSea = prsSea;
    }

    public Float getPrsChange3H() {
        return prsChange3H;
    }

    public void setPrsChange3H(Float prsChange3H) {
        this.prsChange3H = prsChange3H;
    }

    public Float getPrsChange24H() {
        return prsChange24H;
    }

    public void setPrsChange24H(Float prsChange24H) {
        this.prsChange24H = prsChange24H;
    }

    public Float getPrsMax() {
        return prsMax;
    }

    public void setPrsMax(Float prsMax) {
        this.prsMax = prsMax;
    }

    public Float getPrsMin() {
        return prsMin;
    }

    public void setPrsMin(Float prsMin) {
        this.prsMin = prsMin;
    }

    /**
     * Kept separately from humidity; setting one never changes the other.
     */
    public Float getHumMin() {
        return humMin;
    }

    public void setHumMin(Float humMin) {
        this.humMin = humMin;
    }

    public Float getDpt() {
        return dpt;
    }

    public void setDpt(Float dpt) {
        this.dpt = dpt;
    }

    /**
     * The visibility variants besides visibility itself are separate Floats, each starting at
     * 999999.0f and changed only through its own setter.
     */
    public Float getVisMin() {
        return visMin;
    }

    public void setVisMin(Float visMin) {
        this.visMin = visMin;
    }

    public Float getVis1Mi() {
        return vis1Mi;
    }

    public void setVis1Mi(Float vis1Mi) {
        this.vis1Mi = vis1Mi;
    }

    public Float getVis10Mi() {
        return vis10Mi;
    }

    public void setVis10Mi(Float vis10Mi) {
        this.vis10Mi = vis10Mi;
    }

    /**
     * Wind speeds and directions are all Float with no range limit, so a direction outside 0 to
     * 360 or a negative speed is stored unchanged.
     */
    public Float getWindS2Mi() {
        return windS2Mi;
    }

    public void setWindS2Mi(Float windS2Mi) {
        this.windS2Mi = windS2Mi;
    }

    public Float getWindS10Mi() {
        return windS10Mi;
    }

    public void setWindS10Mi(Float windS10Mi) {
        this.windS10Mi = windS10Mi;
    }

    public Float getWindD2Mi() {
        return windD2Mi;
    }

    public void setWindD2Mi(Float windD2Mi) {
        this.windD2Mi = windD2Mi;
    }

    public Float getWindD10Mi() {
        return windD10Mi;
    }

    public void setWindD10Mi(Float windD10Mi) {
        this.windD10Mi = windD10Mi;
    }

    public Float getWindDSMax() {
        return windDSMax;
    }

    public void setWindDSMax(Float windDSMax) {
        this.windDSMax = windDSMax;
    }

    public Float getWindSMax() {
        return windSMax;
    }

    public void setWindSMax(Float windSMax) {
        this.windSMax = windSMax;
    }

    public Float getWindSInst() {
        return windSInst;
    }

    public void setWindSInst(Float windSInst) {
        this.windSInst = windSInst;
    }

    public Float getWindDInst() {
        return windDInst;
    }

    public void setWindDInst(Float windDInst) {
        this.windDInst = windDInst;
    }

    public Float getWindDInstMax() {
        return windDInstMax;
    }

    public void setWindDInstMax(Float windDInstMax) {
        this.windDInstMax = windDInstMax;
    }

    public Float getWindSInstMax() {
        return windSInstMax;
    }

    public void setWindSInstMax(Float windSInstMax) {
        this.windSInstMax = windSInstMax;
    }

    /**
     * Surface reading only; the depth readings further down are separate fields, one per depth.
     */
    public Float getGst() {
        return gst;
    }

    public void setGst(Float gst) {
        this.gst = gst;
    }

    public Float getSnowDepth() {
        return snowDepth;
    }

    public void setSnowDepth(Float snowDepth) {
        this.snowDepth = snowDepth;
    }

    public Float getEvpBig() {
        return evpBig;
    }

    public void setEvpBig(Float evpBig) {
        this.evpBig = evpBig;
    }

    public Float getCloudCovLow() {
        return cloudCovLow;
    }

    public void setCloudCovLow(Float cloudCovLow) {
        this.cloudCovLow = cloudCovLow;
    }

    public Float getCloudCov() {
        return cloudCov;
    }

    public void setCloudCov(Float cloudCov) {
        this.cloudCov = cloudCov;
    }

    /**
     * One accessor pair per depth, from 5 through 320 cm, each independent. Setting gst5Cm does
     * not touch gst or any other depth.
     */
    public Float getGst5Cm() {
        return gst5Cm;
    }

    public void setGst5Cm(Float gst5Cm) {
        this.gst5Cm = gst5Cm;
    }

    public Float getGst10Cm() {
        return gst10Cm;
    }

    public void setGst10Cm(Float gst10Cm) {
        this.gst10Cm = gst10Cm;
    }

    public Float getGst15Cm() {
        return gst15Cm;
    }

    public void setGst15Cm(Float gst15Cm) {
        this.gst15Cm = gst15Cm;
    }

    public Float getGst20Cm() {
        return gst20Cm;
    }

    public void setGst20Cm(Float gst20Cm) {
        this.gst20Cm = gst20Cm;
    }

    public Float getGst40Cm() {
        return gst40Cm;
    }

    public void setGst40Cm(Float gst40Cm) {
        this.gst40Cm = gst40Cm;
    }

    public Float getGst80Cm() {
        return gst80Cm;
    }

    public void setGst80Cm(Float gst80Cm) {
        this.gst80Cm = gst80Cm;
    }

    public Float getGst160Cm() {
        return gst160Cm;
    }

    public void setGst160Cm(Float gst160Cm) {
        this.gst160Cm = gst160Cm;
    }

    public Float getGst320Cm() {
        return gst320Cm;
    }

    public void setGst320Cm(Float gst320Cm) {
        this.gst320Cm = gst320Cm;
    }

    /**
     * Last Float measurement accessor before the q group; the cloHeightLom pair comes later, near
     * the end.
     */
    public Float getLgst() {
        return lgst;
    }

    public void setLgst(Float lgst) {
        this.lgst = lgst;
    }

    /**
     * Under the JavaBeans naming rule, the property behind getQPre1H is QPre1H, not qPre1H,
     * because the two letters after get are both upper case. Any tool matching these q accessors
     * to fields by bean property name will see that spelling.
     */
    public int getQPre1H() {
        return qPre1H;
    }

    /**
     * Any int is accepted, negatives included. This class holds no list of allowed codes.
     */
    public void setQPre1H(int qPre1H) {
        this.qPre1H = qPre1H;
    }

    public int getQTemMax() {
        return qTemMax;
    }

    public void setQTemMax(int qTemMax) {
        this.qTemMax = qTemMax;
    }

    public int getQTem() {
        return qTem;
    }

    public void setQTem(int qTem) {
        this.qTem = qTem;
    }

    public int getQTemMin() {
        return qTemMin;
    }

    public void setQTemMin(int qTemMin) {
        this.qTemMin = qTemMin;
    }

    public int getQPre3H() {
        return qPre3H;
    }

    public void setQPre3H(int qPre3H) {
        this.qPre3H = qPre3H;
    }

    public int getQPre6H() {
        return qPre6H;
    }

    public void setQPre6H(int qPre6H) {
        this.qPre6H = qPre6H;
    }

    public int getQPre12H() {
        return qPre12H;
    }

    public void setQPre12H(int qPre12H) {
        this.qPre12H = qPre12H;
    }

    public int getQPre24H() {
        return qPre24H;
    }

    public void setQPre24H(int qPre24H) {
        this.qPre24H = qPre24H;
    }

    public int getQTemChange24H() {
        return qTemChange24H;
    }

    public void setQTemChange24H(int qTemChange24H) {
        this.qTemChange24H = qTemChange24H;
    }

    public int getQTemMax24H() {
        return qTemMax24H;
    }

    public void setQTemMax24H(int qTemMax24H) {
        this.qTemMax24H = qTemMax24H;
    }

    public int getQTemMin24H() {
        return qTemMin24H;
    }

    public void setQTemMin24H(int qTemMin24H) {
        this.qTemMin24H = qTemMin24H;
    }

    public int getQDpt() {
        return qDpt;
    }

    public void setQDpt(int qDpt) {
        this.qDpt = qDpt;
    }

    public int getQGst() {
        return qGst;
    }

    public void setQGst(int qGst) {
        this.qGst = qGst;
    }

    public int getQGst5Cm() {
        return qGst5Cm;
    }

    public void setQGst5Cm(int qGst5Cm) {
        this.qGst5Cm = qGst5Cm;
    }

    public int getQGst10Cm() {
        return qGst10Cm;
    }

    public void setQGst10Cm(int qGst10Cm) {
        this.qGst10Cm = qGst10Cm;
    }

    public int getQGst15Cm() {
        return qGst15Cm;
    }

    public void setQGst15Cm(int qGst15Cm) {
        this.qGst15Cm = qGst15Cm;
    }

    public int getQGst20Cm() {
        return qGst20Cm;
    }

    public void setQGst20Cm(int qGst20Cm) {
        this.qGst20Cm = qGst20Cm;
    }

    public int getQGst40Cm() {
        return qGst40Cm;
    }

    public void setQGst40Cm(int qGst40Cm) {
        this.qGst40Cm = qGst40Cm;
    }

    public int getQGst80Cm() {
        return qGst80Cm;
    }

    public void setQGst80Cm(int qGst80Cm) {
        this.qGst80Cm = qGst80Cm;
    }

    public int getQGst160Cm() {
        return qGst160Cm;
    }

    public void setQGst160Cm(int qGst160Cm) {
        this.qGst160Cm = qGst160Cm;
    }

    public int getQGst320Cm() {
        return qGst320Cm;
    }

    public void setQGst320Cm(int qGst320Cm) {
        this.qGst320Cm = qGst320Cm;
    }

    public int getQLgst() {
        return qLgst;
    }

    public void setQLgst(int qLgst) {
        this.qLgst = qLgst;
    }

    /**
     * The q pressure accessors echo the pressure Floats by name but are not linked to them, so
     * setting a measurement leaves its q value as it was.
     */
    public int getQPrs() {
        return qPrs;
    }

    public void setQPrs(int qPrs) {
        this.qPrs = qPrs;
    }

    public int getQPrsSea() {
        return qPrsSea;
    }

    public void setQPrsSea(int qPrsSea) {
        this.qPrsSea = qPrsSea;
    }

    public int getQPrsChange3H() {
        return qPrsChange3H;
    }

    public void setQPrsChange3H(int qPrsChange3H) {
        this.qPrsChange3H = qPrsChange3H;
    }

    public int getQPrsChange24H() {
        return qPrsChange24H;
    }

    public void setQPrsChange24H(int qPrsChange24H) {
        this.qPrsChange24H = qPrsChange24H;
    }

    public int getQPrsMax() {
        return qPrsMax;
    }

    public void setQPrsMax(int qPrsMax) {
        this.qPrsMax = qPrsMax;
    }

    public int getQPrsMin() {
        return qPrsMin;
    }

    public void setQPrsMin(int qPrsMin) {
        this.qPrsMin = qPrsMin;
    }

    /**
     * By their comments, qRhu goes with humidity and qRhuMin with humMin, despite the different
     * spelling.
     */
    public int getQRhu() {
        return qRhu;
    }

    public void setQRhu(int qRhu) {
        this.qRhu = qRhu;
    }

    public int getQRhuMin() {
        return qRhuMin;
    }

    public void setQRhuMin(int qRhuMin) {
        this.qRhuMin = qRhuMin;
    }

    public int getQVisMin() {
        return qVisMin;
    }

    public void setQVisMin(int qVisMin) {
        this.qVisMin = qVisMin;
    }

    public int getQVis() {
        return qVis;
    }

    public void setQVis(int qVis) {
        this.qVis = qVis;
    }

    public int getQVisHor1Mi() {
        return qVisHor1Mi;
    }

    public void setQVisHor1Mi(int qVisHor1Mi) {
        this.qVisHor1Mi = qVisHor1Mi;
    }

    public int getQVisHor10Mi() {
        return qVisHor10Mi;
    }

    public void setQVisHor10Mi(int qVisHor10Mi) {
        this.qVisHor10Mi = qVisHor10Mi;
    }

    /**
     * Each wind q field is a separate int, so speed and direction codes for the same interval are
     * set independently.
     */
    public int getQWinDAvg2Mi() {
        return qWinDAvg2Mi;
    }

    public void setQWinDAvg2Mi(int qWinDAvg2Mi) {
        this.qWinDAvg2Mi = qWinDAvg2Mi;
    }

    public int getQWinSAvg2Mi() {
        return qWinSAvg2Mi;
    }

    public void setQWinSAvg2Mi(int qWinSAvg2Mi) {
        this.qWinSAvg2Mi = qWinSAvg2Mi;
    }

    public int getQWinDAvg10Mi() {
        return qWinDAvg10Mi;
    }

    public void setQWinDAvg10Mi(int qWinDAvg10Mi) {
        this.qWinDAvg10Mi = qWinDAvg10Mi;
    }

    public int getQWinSAvg10Mi() {
        return qWinSAvg10Mi;
    }

    public void setQWinSAvg10Mi(int qWinSAvg10Mi) {
        this.qWinSAvg10Mi = qWinSAvg10Mi;
    }

    public int getQWinDSMax() {
        return qWinDSMax;
    }

    public void setQWinDSMax(int qWinDSMax) {
        this.qWinDSMax = qWinDSMax;
    }

    public int getQWinSMax() {
        return qWinSMax;
    }

    public void setQWinSMax(int qWinSMax) {
        this.qWinSMax = qWinSMax;
    }

    public int getQWinDInst() {
        return qWinDInst;
    }

    public void setQWinDInst(int qWinDInst) {
        this.qWinDInst = qWinDInst;
    }

    public int getQWinSInst() {
        return qWinSInst;
    }

    public void setQWinSInst(int qWinSInst) {
        this.qWinSInst = qWinSInst;
    }

    public int getQWinDInstMax() {
        return qWinDInstMax;
    }

    public void setQWinDInstMax(int qWinDInstMax) {
        this.qWinDInstMax = qWinDInstMax;
    }

    public int getQWinSInstMax() {
        return qWinSInstMax;
    }

    public void setQWinSInstMax(int qWinSInstMax) {
        this.qWinSInstMax = qWinSInstMax;
    }

    public int getQCloCov() {
        return qCloCov;
    }

    public void setQCloCov(int qCloCov) {
        this.qCloCov = qCloCov;
    }

    public int getQCloCovLow() {
        return qCloCovLow;
    }

    public void setQCloCovLow(int qCloCovLow) {
        this.qCloCovLow = qCloCovLow;
    }

    /**
     * No Float in this class carries a matching name, so this value stands alone.
     */
    public int getQCloCovLm() {
        return qCloCovLm;
    }

    public void setQCloCovLm(int qCloCovLm) {
        this.qCloCovLm = qCloCovLm;
    }

    public int getQEvpBig() {
        return qEvpBig;
    }

    public void setQEvpBig(int qEvpBig) {
        this.qEvpBig = qEvpBig;
    }

    public int getQSnowDepth() {
        return qSnowDepth;
    }

    public void setQSnowDepth(int qSnowDepth) {
        this.qSnowDepth = qSnowDepth;
    }

    public int getQWepNow() {
        return qWepNow;
    }

    /**
     * Accepts any int and leaves the String weatherCode untouched.
     */
    public void setQWepNow(int qWepNow) {
        this.qWepNow = qWepNow;
    }

    /**
     * Behaves like the other Float measurements: it starts at 999999.0f, and the setter may store
     * null.
     */
    public Float getCloHeightLom() {
        return cloHeightLom;
    }

    public void setCloHeightLom(Float cloHeightLom) {
        this.cloHeightLom = cloHeightLom;
    }

    /**
     * Starts at 0 from the constructor, the same as its int default.
     */
    public int getQCloHeightLom() {
        return qCloHeightLom;
    }

    public void setQCloHeightLom(int qCloHeightLom) {
        this.qCloHeightLom = qCloHeightLom;
    }
    /**
     * Not set by the constructor, so it reads 0 until setStationtype runs. 0 is also a storable
     * value, so a 0 alone does not show that the field was left unset.
     */
    public int getStationtype() {
        return stationtype;
    }
    public void setStationtype(int stationtype) {
        this.stationtype = stationtype;
    }

}
