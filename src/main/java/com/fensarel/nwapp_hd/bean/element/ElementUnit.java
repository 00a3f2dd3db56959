/*
 * Maps element codes to a Chinese label, a symbol unit, a Chinese unit word and an integer scale
 * of 1 or 0. Lookups by code go through getByElement.
 */
package com.fensarel.nwapp_hd.bean.element;

public enum ElementUnit {
    PRE("降水量", "mm", "毫米", 1),
    TEM("温度", "℃", "摄氏度", 1),
    TEMP("温度", "℃", "摄氏度", 1),
    TEMPMAX("最高温", "℃", "摄氏度", 1),
    TEMPMIN("最低温", "℃", "摄氏度", 1),
    HUM("湿度", "%", "百分比", 0),
    RHU("相对湿度", "%", "百分比", 0),
    DPT("露点温度", "℃", "摄氏度", 1),
    HUMMAX("最高湿度", "%", "百分比", 0),
    HUMMIN("最低湿度", "%", "百分比", 0),
    PRS("气压", "hPa", "百帕", 0),
    VIS("能见度", "m", "米", 0),
    VIS_HOR_1MI("1分钟平均能见度", "m", "米", 0),
    VIS_MIN("最小水平能见度", "m", "米", 0),
    WIND("风", "m/s", "米/秒", 1),
    OTHER("其他", "cm", "厘米", 1),
    OTHERSNOW("积雪深度", "cm", "厘米", 1),
    OTHEREVPBIG("蒸发", "mm", "毫米", 1),
    COMPREHENSIVE("综合判识", "%", "成", 1),
    RAINOVERLAY("面雨量", "mm", "毫米", 1);

    private String name;
    private String unit;
    private String cnUnit;
    private int scale;

    ElementUnit(String name, String unit, String cnUnit, int scale) {
        this.name = name;
        this.unit = unit;
        this.cnUnit = cnUnit;
        this.scale = scale;
    }

    /**
     * Upper-cases the input before calling valueOf, so "tem" resolves to TEM. A null input returns
     * null, but any other code with no matching constant makes valueOf throw
     * IllegalArgumentException. TEM and TEMP are separate constants that carry identical data.
     */
    public static ElementUnit getByElement(String input) {
        if (input == null) {
            return null;
        }
        return ElementUnit.valueOf(input.toUpperCase());
    }

    public int getScale() {
        return scale;
    }

    public String getCnUnit() {
        return cnUnit;
    }

    public String getUnit() {
        return unit;
    }

    public String getName() {
        return name;
    }
}
