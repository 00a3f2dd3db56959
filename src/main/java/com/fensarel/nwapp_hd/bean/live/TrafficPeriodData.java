/*
 * Pairs one station's info with the list of its entries over a time period. Both are null until
 * set. The class is Serializable, so Java serialization succeeds only if the objects stored in
 * these fields are serializable too.
 */
package com.fensarel.nwapp_hd.bean.live;

import java.io.Serializable;
import java.util.List;

/**
 * <p>文件描述：交通天气时段内数据实体类<p>
 */
public class TrafficPeriodData implements Serializable {
  private List<TrafficPeriodEntity> dataList; // 时段内数据
  private StaInfoOtherEntity staInfoOtherEntity; // 站点信息实体类

  public List<TrafficPeriodEntity> getDataList() {
    return dataList;
  }

  public void setDataList(List<TrafficPeriodEntity> dataList) {
    this.dataList = dataList;
  }

  public StaInfoOtherEntity getStaInfoOtherEntity() {
    return staInfoOtherEntity;
  }

  public void setStaInfoOtherEntity(StaInfoOtherEntity staInfoOtherEntity) {
    this.staInfoOtherEntity = staInfoOtherEntity;
  }
}
