/*
 * Holds one record for a station identified by sid at a single datetime value: a set of boxed
 * Float measurements and a separate set of int quality codes, each reached through a plain getter
 * and setter pair. Every Float starts at 999999F and every quality code at 0, so a freshly built
 * object already carries those values and a caller only overwrites what it has. No method checks,
 * converts or links fields, and each setter stores exactly what it is given, including null for
 * the Float fields.
 */
package com.fensarel.nwapp_hd.bean.station;

/**
 * All fields are mutable and no method synchronizes, so an instance read and written from several
 * threads needs locking outside the class, since any setter can change a field at any moment.
 */
public class StaDataMinuteEntity {

    /**
     * Starts null, since neither an initializer nor the constructor sets it; getSid returns null
     * until setSid is called.
     */
    private String sid;

    /**
     * Primitive long, so it starts at 0 rather than null and can never be absent; the class
     * applies no unit or range to it.
     */
    private long datetime;

    /**
     * Boxed Float with a 999999F initializer, the same starting value as every measurement below;
     * because the type is boxed, setPre(null) is accepted and a later unboxing such as float f =
     * getPre() then throws NullPointerException.
     */
    private Float pre = 999999F;

    private Float temperature = 999999F;

    private Float tempMax = 999999F;

    private Float tempMin = 999999F;

    private Float pressure = 999999F;

    private Float humidity = 999999F;

    private Float dpt = 999999F;

    private Float visMin = 999999F;

    private Float vis1Mi = 999999F;

    private Float vis10Mi = 999999F;

    private Float windS2Mi = 999999F;

    private Float windS10Mi = 999999F;

    private Float windD2Mi = 999999F;

    private Float windD10Mi = 999999F;

    private Float windDSMax = 999999F;

    private Float windSMax = 999999F;

    private Float windSInst = 999999F;

    private Float windDInst = 999999F;

    private Float windDInstMax = 999999F;

    private Float windSInstMax = 999999F;

    private Float evpBig = 999999F;

    private Float gst = 999999F;

    private Float gst5Cm = 999999F;

    private Float gst10Cm = 999999F;

    private Float gst15Cm = 999999F;

    private Float gst20Cm = 999999F;

    private Float gst40Cm = 999999F;

    private Float gst80Cm = 999999F;

    private Float gst160Cm = 999999F;

    private Float gst320Cm = 999999F;

    /**
     * Last of the Float group; the int fields that follow are quality codes, and their names do
     * not all mirror the value names (qTem, qPrs, qRhu and qVisHor1Mi use other spellings), so
     * nothing in the class ties a value to a code.
     */
    private Float lgst = 999999F;

    // 数据质量码，默认是0

    private int qPre = 0;

    /**
     * Primitive int like every code in this group, so unlike the Float values it can never be
     * null; any int passed to its setter, negative included, is stored unchanged.
     */
    private int qTemMax = 0;

    private int qTem = 0;

    private int qTemMin = 0;

    private int qDpt = 0;

    private int qGst = 0;

    private int qGst5Cm = 0;

    private int qGst10Cm = 0;

    private int qGst15Cm = 0;

    private int qGst20Cm = 0;

    private int qGst40Cm = 0;

    private int qGst80Cm = 0;

    private int qGst160Cm = 0;

    private int qGst320Cm = 0;

    private int qLgst = 0;

    private int qPrs = 0;

    private int qRhu = 0;

    private int qVisMin = 0;

    private int qVisHor1Mi = 0;

    private int qVisHor10Mi = 0;

    private int qWinDAvg2Mi = 0;

    private int qWinSAvg2Mi = 0;

    private int qWinDAvg10Mi = 0;

    private int qWinSAvg10Mi = 0;

    private int qWinDSMax = 0;

    private int qWinSMax = 0;

    private int qWinDInstMax = 0;

    private int qWinSInstMax = 0;

    private int qWinDInst = 0;

    private int qWinSInst = 0;

    private int qEvpBig = 0;


    /**
     * Empty no-argument constructor; all starting values come from the field initializers, so
     * dropping an initializer would leave that Float null and that code 0.
     */
    public StaDataMinuteEntity() {

    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public long getDatetime() {
        return datetime;
    }

    public void setDatetime(long datetime) {
        this.datetime = datetime;
    }

    /**
     * Returns the stored Float object itself; comparing two such results with == tests reference
     * identity, not value, so use equals or unbox first. Example: a new entity returns 999999.0f
     * here.
     */
    public Float getPre() {
        return pre;
    }

    /**
     * No validation: setPre(1.2f) makes getPre return 1.2f, and setPre(null) replaces the 999999F
     * starting value with null.
     */
    public void setPre(Float pre) {
        this.pre = pre;
    }

    public Float getTemperature() {
        return temperature;
    }

    public void setTemperature(Float temperature) {
        this.temperature = temperature;
    }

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

    public Float getPressure() {
        return pressure;
    }

    public void setPressure(Float pressure) {
        this.pressure = pressure;
    }

    public Float getHumidity() {
        return humidity;
    }

    public void setHumidity(Float humidity) {
        this.humidity = humidity;
    }

    public Float getDpt() {
        return dpt;
    }

    public void setDpt(Float dpt) {
        this.dpt = dpt;
    }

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

    public Float getEvpBig() {
        return evpBig;
    }

    public void setEvpBig(Float evpBig) {
        this.evpBig = evpBig;
    }

    /**
     * Each depth field has its own getter and setter and is stored independently; setting gst5Cm
     * leaves gst and the other depths at whatever they held.
     */
    public Float getGst() {
        return gst;
    }

    public void setGst(Float gst) {
        this.gst = gst;
    }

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

    public Float getLgst() {
        return lgst;
    }

    public void setLgst(Float lgst) {
        this.lgst = lgst;
    }

    /**
     * Quality-code getters return int, so an untouched record yields 0 for every code whether or
     * not any measurement was set.
     */
    public int getQPre() {
        return qPre;
    }

    /**
     * Stores any int as given; the class defines no set of allowed codes.
     */
    public void setQPre(int qPre) {
        this.qPre = qPre;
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

    public int getQPrs() {
        return qPrs;
    }

    public void setQPrs(int qPrs) {
        this.qPrs = qPrs;
    }

    public int getQRhu() {
        return qRhu;
    }

    public void setQRhu(int qRhu) {
        this.qRhu = qRhu;
    }

    public int getQVisMin() {
        return qVisMin;
    }

    public void setQVisMin(int qVisMin) {
        this.qVisMin = qVisMin;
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

    public int getQEvpBig() {
        return qEvpBig;
    }

    /**
     * Last setter; like the rest it returns void, so calls cannot be chained and each field must
     * be set in its own statement.
     */
    public void setQEvpBig(int qEvpBig) {
        this.qEvpBig = qEvpBig;
    }
}
