/*
 * Holds one station's surface pressure observation: station pressure, sea-level pressure, maximum,
 * minimum and the 3 and 24 hour changes, each with an integer quality-control code, plus the
 * station id and time string. Every accessor stores or returns its field unchanged, with no range
 * check or unit conversion. Each Float value starts at the 999999 missing sentinel and each code
 * at 0, so an object whose setters were never called reads as all missing.
 */
package com.fensarel.nwapp_hd.bean.live;

import java.io.Serializable;

/**
 * <p>文件描述：地面气压实况要素json实体类<p>
 */
public class SurfPrsData implements Serializable {
  private Float prsChange24H = 999999f;
  private Float prsChange3H = 999999f;
  private Float prsMax = 999999f;
  private Float prsMin = 999999f;
  private Float prsSea = 999999f;
  private int qprs = 0; //气压质量控制码
  private int qprsChange24H = 0; //气压质量控制码
  private int qprsChange3H = 0; //气压质量控制码
  private int qprsMax = 0; //气压质量控制码
  private int qprsMin = 0; //气压质量控制码
  private int qprsSea = 0; //气压质量控制码
  private String sid; // 区站号
  private String datetime; //时间
  /**
   * Station pressure also defaults to 999999 here, unlike the hourly precipitation value in
   * SurfPreData, so a missing pressure is the sentinel rather than null.
   */
  private Float pressure = 999999f; // 压力气压(HPa)
  public int getQprs() {
    return qprs;
  }

  public void setQprs(int qprs) {
    this.qprs = qprs;
  }
  public int getQprsChange24H() {
    return qprsChange24H;
  }

  public void setQprsChange24H(int qprsChange24H) {
    this.qprsChange24H = qprsChange24H;
  }
  public int getQprsChange3H() {
    return qprsChange3H;
  }

  public void setQprsChange3H(int qprsChange3H) {
    this.qprsChange3H = qprsChange3H;
  }
  public int getQprsMax() {
    return qprsMax;
  }

  public void setQprsMax(int qprsMax) {
    this.qprsMax = qprsMax;
  }
  public int getQprsMin() {
    return qprsMin;
  }

  public void setQprsMin(int qprsMin) {
    this.qprsMin = qprsMin;
  }
  public int getQprsSea() {
    return qprsSea;
  }

  public void setQprsSea(int qprsSea) {
    this.qprsSea = qprsSea;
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

  public Float getPressure() {
    return pressure;
  }

  /**
   * Passing null replaces the sentinel, so once setters have run, a missing value can be either
   * null or 999999.
   */
  public void setPressure(Float pressure) {
    this.pressure = pressure;
  }
  public Float getPrsSea() {
    return prsSea;
  }

  public void setPrsSea(Float prsSea) {
    this.prsSea = prsSea;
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
}
