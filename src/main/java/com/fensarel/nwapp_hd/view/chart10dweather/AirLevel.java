package com.fensarel.nwapp_hd.view.chart10dweather;

/** 空气质量级别
 */
public enum AirLevel {
    /** 优 */
    EXCELLENT,
    /** 良好 */
    GOOD,
    /** 轻度 */
    LIGHT,
    /** 中度 */
    MIDDLE,
    /** 重度 */
    HIGH,
    /** 有毒 */
    POISONOUS
}
