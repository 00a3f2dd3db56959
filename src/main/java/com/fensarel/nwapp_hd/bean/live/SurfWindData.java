/*
 * Holds one station's surface wind observation: direction and speed for the 2 and 10 minute
 * averages, instantaneous readings, the instantaneous maximum and the maximum, each paired with an
 * integer quality-control code, plus the station id and time string. Every accessor passes its
 * value through unchanged with no conversion, so units and sentinel handling are left to the
 * caller. Direction and speed live in separate fields with separate codes, so one reading can have
 * a valid speed and a missing direction.
 */
package com.fensarel.nwapp_hd.bean.live;

import java.io.Serializable;

/**
 * <p>文件描述：地面风要素json实体类<p>
 */
public class SurfWindData implements Serializable {
  /**
   * Direction and speed both default to 999999, outside any compass bearing, so a missing
   * direction can be told apart from a bearing of 0.
   */
  private Float windD2Mi = 999999f;
  private Float windS2Mi = 999999f;
  private Float windD10Mi = 999999f;
  private Float windS10Mi = 999999f;
  /**
   * windDSMax is paired with the code qwinDSMax, while windSMax is paired with qwinSMax. Keep
   * these pairs straight when reading a value together with its code.
   */
  private Float windDSMax = 999999f;
  private Float windSMax = 999999f;
  private Float windSInst = 999999f;
  private Float windDInst = 999999f;
  private Float windDInstMax = 999999f;
  private Float windSInstMax = 999999f;
  /**
   * A code is stored for each direction and speed value separately. Nothing here compares a code
   * with its value, so readers must check both before trusting a number.
   */
  private int qwinDAvg10Mi = 0; //风向质量控制码
  private int qwinDAvg2Mi = 0; //风向质量控制码
  private int qwinDInst = 0; //风向质量控制码
  private int qwinDInstMax = 0; //风向质量控制码
  private int qwinDSMax = 0; //风向质量控制码
  private int qwinSAvg10Mi = 0; //风速质量控制码
  private int qwinSAvg2Mi = 0; //风速质量控制码
  private int qwinSInst = 0; //风速质量控制码
  private int qwinSInstMax = 0; //风速质量控制码
  private int qwinSMax = 0; //风速质量控制码
  public int getQwinDAvg10Mi() {
    return qwinDAvg10Mi;
  }

  public void setQwinDAvg10Mi(int qwinDAvg10Mi) {
    this.qwinDAvg10Mi = qwinDAvg10Mi;
  }
  public int getQwinDAvg2Mi() {
    return qwinDAvg2Mi;
  }

  public void setQwinDAvg2Mi(int qwinDAvg2Mi) {
    this.qwinDAvg2Mi = qwinDAvg2Mi;
  }
  public int getQwinDInst() {
    return qwinDInst;
  }

  public void setQwinDInst(int qwinDInst) {
    this.qwinDInst = qwinDInst;
  }
  public int getQwinDInstMax() {
    return qwinDInstMax;
  }

  public void setQwinDInstMax(int qwinDInstMax) {
    this.qwinDInstMax = qwinDInstMax;
  }
  public int getQwinDSMax() {
    return qwinDSMax;
  }

  public void setQwinDSMax(int qwinDSMax) {
    this.qwinDSMax = qwinDSMax;
  }
  public int getQwinSAvg10Mi() {
    return qwinSAvg10Mi;
  }

  public void setQwinSAvg10Mi(int qwinSAvg10Mi) {
    this.qwinSAvg10Mi = qwinSAvg10Mi;
  }
  public int getQwinSAvg2Mi() {
    return qwinSAvg2Mi;
  }

  public void setQwinSAvg2Mi(int qwinSAvg2Mi) {
    this.qwinSAvg2Mi = qwinSAvg2Mi;
  }
  public int getQwinSInst() {
    return qwinSInst;
  }

  public void setQwinSInst(int qwinSInst) {
    this.qwinSInst = qwinSInst;
  }
  public int getQwinSInstMax() {
    return qwinSInstMax;
  }

  public void setQwinSInstMax(int qwinSInstMax) {
    this.qwinSInstMax = qwinSInstMax;
  }
  public int getQwinSMax() {
    return qwinSMax;
  }

  public void setQwinSMax(int qwinSMax) {
    this.qwinSMax = qwinSMax;
  }
  /**
   * Station id and time have no default, so they are null until set, while every numeric field
   * already holds a sentinel or 0.
   */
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
  public Float getWindD2Mi() {
    return windD2Mi;
  }

  public void setWindD2Mi(Float windD2Mi) {
    this.windD2Mi = windD2Mi;
  }
  public Float getWindS2Mi() {
    return windS2Mi;
  }

  public void setWindS2Mi(Float windS2Mi) {
    this.windS2Mi = windS2Mi;
  }

  public Float getWindD10Mi() {
    return windD10Mi;
  }

  public void setWindD10Mi(Float windD10Mi) {
    this.windD10Mi = windD10Mi;
  }

  public Float getWindS10Mi() {
    return windS10Mi;
  }

  public void setWindS10Mi(Float windS10Mi) {
    this.windS10Mi = windS10Mi;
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

}
