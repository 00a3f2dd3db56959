/*
 * Holds typhoon track lists of one entry type: a live list plus six more named by the codes in
 * their field names. Each list is filled and read independently through its own setter and getter.
 * All start null, so a caller must check each list before iterating. Nothing here merges, sorts or
 * cross-checks the lists.
 */
package com.fensarel.nwapp_hd.bean.live;

import java.io.Serializable;
import java.util.List;

/**
 * <p>文件描述：TyphoonData类<p>
 */
public class TyphoonData implements Serializable {
  /**
   * liveData is the only list whose name is not a code followed by "data". Another list of the
   * same kind would need its own field plus a getter and setter.
   */
  private List<TyphoonDataEntity> liveData;
  private List<TyphoonDataEntity> babjdata;
  private List<TyphoonDataEntity> rjtddata;
  private List<TyphoonDataEntity> pgtwdata;
  private List<TyphoonDataEntity> vhhhdata;
  private List<TyphoonDataEntity> rpmmdata;
  private List<TyphoonDataEntity> rksldata;

  public List<TyphoonDataEntity> getLiveData() {
    return liveData;
  }

  public void setLiveData(List<TyphoonDataEntity> liveData) {
    this.liveData = liveData;
  }

  public List<TyphoonDataEntity> getBabjdata() {
    return babjdata;
  }

  public void setBabjdata(List<TyphoonDataEntity> babjdata) {
    this.babjdata = babjdata;
  }

  public List<TyphoonDataEntity> getRjtddata() {
    return rjtddata;
  }

  public void setRjtddata(List<TyphoonDataEntity> rjtddata) {
    this.rjtddata = rjtddata;
  }

  public List<TyphoonDataEntity> getPgtwdata() {
    return pgtwdata;
  }

  public void setPgtwdata(List<TyphoonDataEntity> pgtwdata) {
    this.pgtwdata = pgtwdata;
  }

  public List<TyphoonDataEntity> getVhhhdata() {
    return vhhhdata;
  }

  public void setVhhhdata(List<TyphoonDataEntity> vhhhdata) {
    this.vhhhdata = vhhhdata;
  }

  public List<TyphoonDataEntity> getRpmmdata() {
    return rpmmdata;
  }

  public void setRpmmdata(List<TyphoonDataEntity> rpmmdata) {
    this.rpmmdata = rpmmdata;
  }

  public List<TyphoonDataEntity> getRksldata() {
    return rksldata;
  }

  public void setRksldata(List<TyphoonDataEntity> rksldata) {
    this.rksldata = rksldata;
  }

}
