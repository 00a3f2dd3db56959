/*
 * Holds one station's surface air temperature observation: the current value, maximum and minimum,
 * their 24 hour counterparts and the 24 hour change, each with an integer quality-control code,
 * plus station id, observation time and time strings for the max and min. Accessors pass values
 * through unchanged. No getter here replaces the 999999 sentinel the way SurfPreData.getPre1H
 * does, so every reader must check for it.
 */
package com.fensarel.nwapp_hd.bean.live;

import java.io.Serializable;

/**
 * <p>文件描述：地面温度实况要素json实体类<p>
 */
public class SurfTempData implements Serializable {
  //气温无效值缺测
  private Float temperature = 999999f;
  /**
   * Each temperature value starts at the 999999 missing sentinel. Because the fields are boxed, a
   * setter may also store null here, which a check against 999999 alone does not catch.
   */
  private Float tempMax = 999999f;
  private Float tempMin = 999999f;
  private Float tempChange24H = 999999f;
  private Float tempMax24H = 999999f;
  private Float tempMin24H = 999999f;
  private int qtem = 0; //气温质量控制码
  private int qtemChange24H = 0; //气温质量控制码
  private int qtemMax = 0; //气温质量控制码
  private int qtemMax24H = 0; //气温质量控制码
  private int qtemMin = 0; //气温质量控制码
  private int qtemMin24H = 0; //气温质量控制码
  /**
   * Free-form strings with no default, so they are null until set. Nothing here ties them to
   * tempMax or tempMin or checks their format.
   */
  private String tempMinTime;
  private String tempMaxTime;
  public String getTempMinTime() {
    return tempMinTime;
  }

  public void setTempMinTime(String tempMinTime) {
    this.tempMinTime = tempMinTime;
  }
  public String getTempMaxTime() {
    return tempMaxTime;
  }

  public void setTempMaxTime(String tempMaxTime) {
    this.tempMaxTime = tempMaxTime;
  }
  /**
   * Station id and time are null until set, unlike the numeric fields, which already hold a
   * sentinel or 0.
   */
  private String sid; // 区站号
  private String datetime; //时间

  public String getSid() {
    return sid;
  }

  public void setSid(String sid) {
    this.sid = sid;
  }
  public int getQtemChange24H() {
    return qtemChange24H;
  }

  public void setQtemChange24H(int qtemChange24H) {
    this.qtemChange24H = qtemChange24H;
  }
  public int getQtemMax24H() {
    return qtemMax24H;
  }

  public void setQtemMax24H(int qtemMax24H) {
    this.qtemMax24H = qtemMax24H;
  }
  public int getQtemMin24H() {
    return qtemMin24H;
  }

  public void setQtemMin24H(int qtemMin24H) {
    this.qtemMin24H = qtemMin24H;
  }

  public String getDatetime() {
    return datetime;
  }

  public void setDatetime(String datetime) {
    this.datetime = datetime;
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
  public Float getTempChange24H() {
    return tempChange24H;
  }

  public void setTempChange24H(Float tempChange24H) {
    this.tempChange24H = tempChange24H;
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
  public int getQtem() {
    return qtem;
  }

  public void setQtem(int qtem) {
    this.qtem = qtem;
  }
  public int getQtemMax() {
    return qtemMax;
  }

  public void setQtemMax(int qtemMax) {
    this.qtemMax = qtemMax;
  }
  public int getQtemMin() {
    return qtemMin;
  }

  public void setQtemMin(int qtemMin) {
    this.qtemMin = qtemMin;
  }
}
