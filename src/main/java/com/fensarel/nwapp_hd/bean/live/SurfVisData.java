/*
 * Holds one station's surface visibility observation: the current value, the minimum, and the 1
 * and 10 minute values, each with an integer quality-control code, plus the station id and time.
 * Accessors store and return values unchanged.
 */
package com.fensarel.nwapp_hd.bean.live;

import java.io.Serializable;

/**
 * <p>文件描述：地面能见度实况要素json实体类<p>
 */
public class SurfVisData implements Serializable {
  private Float visibility = 999999f;
  private Float visMin = 999999f;
  private Float vis1Mi = 999999f;
  /**
   * The default here is 999998, not the 999999 used by the other visibility fields. Code that
   * compares a value against its default has to use the matching number for each field.
   */
  private Float vis10Mi = 999998f;
  private int qvis = 0; //能见度质量控制码
  private int qvisHor10Mi = 0; //能见度质量控制码
  private int qvisHor1Mi = 0; //能见度质量控制码
  /**
   * Codes default to 0 and are independent of the values: setting a visibility leaves its code
   * untouched.
   */
  private int qvisMin = 0; //能见度质量控制码
  public int getQvis() {
    return qvis;
  }

  public void setQvis(int qvis) {
    this.qvis = qvis;
  }
  public int getQvisHor10Mi() {
    return qvisHor10Mi;
  }

  public void setQvisHor10Mi(int qvisHor10Mi) {
    this.qvisHor10Mi = qvisHor10Mi;
  }
  public int getQvisHor1Mi() {
    return qvisHor1Mi;
  }

  public void setQvisHor1Mi(int qvisHor1Mi) {
    this.qvisHor1Mi = qvisHor1Mi;
  }
  public int getQvisMin() {
    return qvisMin;
  }

  public void setQvisMin(int qvisMin) {
    this.qvisMin = qvisMin;
  }

  private String sid; // 区站号
  private String datetime; //时间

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

  public Float getVisibility() {
    return visibility;
  }

  public void setVisibility(Float visibility) {
    this.visibility = visibility;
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

}
