package com.fensarel.nwapp_hd.map.cluster;

/**
 * 标注预警判断接口
 */
public interface TextCriteria {

    /**
     * 是否超出正常范围
     *
     * @param textContants 待判断的文本
     * @return 是否超出正常范围
     */
    boolean overNormal(String textContants);
}
