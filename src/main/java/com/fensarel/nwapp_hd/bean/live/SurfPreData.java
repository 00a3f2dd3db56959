/*
 * Holds one station's surface precipitation observation: the hourly value, the 1, 3, 6, 12 and 24
 * hour totals, an integer quality-control code for each, the station id and time string, and a
 * screen point attached for drawing. Every field is stored exactly as set, and only getPre1H
 * filters what it returns. The point is transient, so Java serialization leaves it out and it must
 * be set again on a deserialized copy.
 */
package com.fensarel.nwapp_hd.bean.live;

import android.graphics.Point;

import java.io.Serializable;

/**
 * <p>文件描述：地面降水实况要素json实体类<p>
 */
public class SurfPreData implements Serializable {
  //1小时至24小时降水无效值缺测
  private Float pre1H = 999999f;
  /**
   * Like pre1H, each longer-period total holds the 999999 missing sentinel until its setter runs.
   * These getters return that value unchanged, so callers must test for it themselves.
   */
  private Float pre3H = 999999f;
  private Float pre6H = 999999f;
  private Float pre12H = 999999f;
  private Float pre24H = 999999f;
  private int qpre = 0; //1h降水 质量控制码
  private int qpre1H = 0; //1h降水 质量控制码
  private int qpre3H = 0; //3h降水 质量控制码
  private int qpre6H = 0; //6h降水 质量控制码
  private int qpre12H = 0; //12h降水 质量控制码
  private int qpre24H = 0; //24h降水 质量控制码
  private String sid; // 区站号
  private String datetime; //时间
  /**
   * Unlike the period totals, this field has no default, so it stays null until setPre is called.
   */
  private Float pre; // 小时降水,单位: 毫米，缺测：999999
  /**
   * Not part of the serialized state: after deserialization it is null until setPrePoint runs
   * again, and toString prints it as null.
   */
  public transient Point prePoint;
  public void setPrePoint(Point point){
    prePoint = point;
  }
  public Point getPrePoint(){
    return prePoint;
  }
  public int getQpre() {
    return qpre;
  }
  public void setQpre(int qpre) {
    this.qpre = qpre;
  }
  public String getSid() {
    return sid;
  }

  public void setSid(String sid) {
    this.sid = sid;
  }

  public String getDatetime() {
    return datetime;
  }

  public void setDatetime(String datetime) {
    this.datetime = datetime;
  }

  public Float getPre() {
    return pre;
  }

  public void setPre(Float pre) {
    this.pre = pre;
  }
  public Float getPre1H() {
    // Maps null or anything above 9999 to 0.0. For example, the default 999999 gives 0.0 while
    // 12.5 comes back as 12.5, so a missing reading looks the same as a dry hour. The raw stored
    // value can still be seen through toString.
    return (pre1H == null || pre1H > 9999) ? 0.0f : pre1H;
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
  public int getQpre1H() {
    return qpre1H;
  }

  public void setQpre1H(int qpre1H) {
    this.qpre1H = qpre1H;
  }
  public int getQpre3H() {
    return qpre3H;
  }

  public void setQpre3H(int qpre3H) {
    this.qpre3H = qpre3H;
  }
  public int getQpre6H() {
    return qpre6H;
  }

  public void setQpre6H(int qpre6H) {
    this.qpre6H = qpre6H;
  }
  public int getQpre12H() {
    return qpre12H;
  }

  public void setQpre12H(int qpre12H) {
    this.qpre12H = qpre12H;
  }
  public int getQpre24H() {
    return qpre24H;
  }

  public void setQpre24H(int qpre24H) {
    this.qpre24H = qpre24H;
  }
  @Override
  public String toString() {
    return "SurfPreData{" +
            "sid='" + sid + '\'' +
            ", datetime='" + datetime + '\'' +
            ", pre=" + pre +
            ", pre1H=" + pre1H +
            ", pre3H=" + pre3H +
            ", pre6H=" + pre6H +
            ", pre12H=" + pre12H +
            ", pre24H=" + pre24H +
            ", qpre=" + qpre +
            ", qpre1H=" + qpre1H +
            ", qpre3H=" + qpre3H +
            ", qpre6H=" + qpre6H +
            ", qpre12H=" + qpre12H +
            ", qpre24H=" + qpre24H +
            ", prePoint=" + prePoint +
            '}';
  }
}
