/*
 * Groups a traffic weather result into two lists: stations that reported and stations that did
 * not. Both are null until set, and the getters return the stored list itself rather than a copy.
 */
package com.fensarel.nwapp_hd.bean.live;

import java.util.List;

/**
 * <p>文件描述：交通实况实体类<p>
 */
public class TrafficData {
  private List<TrafficSingleData> arriveList; // 到达数据实体类集合
  private List<StaInfoOtherEntity> lackSta; // 缺报站实体类集合

  public List<TrafficSingleData> getArriveList() {
    return arriveList;
  }

  public void setArriveList(List<TrafficSingleData> arriveList) {
    this.arriveList = arriveList;
  }

  public List<StaInfoOtherEntity> getLackSta() {
    return lackSta;
  }

  public void setLackSta(List<StaInfoOtherEntity> lackSta) {
    this.lackSta = lackSta;
  }
}
