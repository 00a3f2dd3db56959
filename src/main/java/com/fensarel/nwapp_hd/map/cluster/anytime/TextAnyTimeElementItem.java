/*
 * Adds display text, a type, a color string and three boolean flags to an any-time item. Each
 * constructor sets a different subset, and anything a constructor leaves out stays null for
 * strings and false for flags. The flags can be changed later through setters, while text, type
 * and color are fixed once the item is built.
 */
package com.fensarel.nwapp_hd.map.cluster.anytime;

import com.fensarel.nwapp_hd.bean.live.StaInfoEntity;
import com.fensarel.nwapp_hd.bean.live.SurfAnyTimeData;

public class TextAnyTimeElementItem extends AnyTimeElementItem {

    private String text;

    private String type;

    private String color;

    public String getColor() {
        return color;
    }

    /**
     * All default to false. isArmy is set only by the two constructors that take it as their last
     * argument, or later by setArmy.
     */
    private boolean isShowStationName, isShowStationNum, isArmy;

    public TextAnyTimeElementItem(SurfAnyTimeData surfAnyTimeData, String text, String type, boolean isShowStationName, boolean isShowStationNum, boolean isArmy) {
        super(surfAnyTimeData);
        this.text = text;
        this.type = type;
        this.isShowStationName = isShowStationName;
        this.isShowStationNum = isShowStationNum;
        this.isArmy = isArmy;
    }

    /**
     * Same as the six-argument form, but isArmy stays false and color stays null.
     */
    public TextAnyTimeElementItem(SurfAnyTimeData surfAnyTimeData, String text, String type, boolean isShowStationName, boolean isShowStationNum) {
        super(surfAnyTimeData);
        this.text = text;
        this.type = type;
        this.isShowStationName = isShowStationName;
        this.isShowStationNum = isShowStationNum;
    }

    /**
     * The only SurfAnyTimeData constructor that sets both type and color; isArmy stays false.
     */
    public TextAnyTimeElementItem(SurfAnyTimeData surfAnyTimeData, String text, String type, boolean isShowStationName, boolean isShowStationNum, String color) {
        super(surfAnyTimeData);
        this.text = text;
        this.type = type;
        this.isShowStationName = isShowStationName;
        this.isShowStationNum = isShowStationNum;
        this.color = color;
    }

    /**
     * Only text and type are set here; the flags stay false and color stays null.
     */
    public TextAnyTimeElementItem(SurfAnyTimeData surfAnyTimeData, String text, String type) {
        super(surfAnyTimeData);
        this.text = text;
        this.type = type;
    }


    /**
     * Type stays null with this constructor, so callers reading getType must handle null.
     */
    public TextAnyTimeElementItem(SurfAnyTimeData surfAnyTimeData, String text, boolean isShowStationName, boolean isShowStationNum) {
        super(surfAnyTimeData);
        this.text = text;
        this.isShowStationName = isShowStationName;
        this.isShowStationNum = isShowStationNum;
    }


    /**
     * Sets color along with the two display flags, but type stays null and isArmy stays false.
     */
    public TextAnyTimeElementItem(SurfAnyTimeData surfData, String text, boolean isShowStationName, boolean isShowStationNum, String color) {
        super(surfData);
        this.text = text;
        this.isShowStationName = isShowStationName;
        this.isShowStationNum = isShowStationNum;
        this.color = color;
    }

    public TextAnyTimeElementItem(SurfAnyTimeData surfData, String text, boolean isShowStationName, boolean isShowStationNum, boolean isArmy) {
        super(surfData);
        this.text = text;
        this.isShowStationName = isShowStationName;
        this.isShowStationNum = isShowStationNum;
        this.isArmy = isArmy;
    }

    /**
     * Minimal form that sets only text, leaving type and color null and every flag false.
     */
    public TextAnyTimeElementItem(SurfAnyTimeData surfData, String text) {
        super(surfData);
        this.text = text;
    }

    /**
     * Built from a StaInfoEntity, so getSurfAnyTimeData returns null; the flags stay false and
     * color stays null.
     */
    public TextAnyTimeElementItem(StaInfoEntity data, String text,String type) {
        super(data);
        this.type = type;
        this.text = text;
    }

    public TextAnyTimeElementItem(StaInfoEntity data, String text) {
        super(data);
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public String getType() {
        return type;
    }

    public boolean isShowStationName() {
        return isShowStationName;
    }

    public void setShowStationName(boolean showStationName) {
        isShowStationName = showStationName;
    }

    public boolean isShowStationNum() {
        return isShowStationNum;
    }

    public void setShowStationNum(boolean showStationNum) {
        isShowStationNum = showStationNum;
    }

    public boolean isArmy() {
        return isArmy;
    }

    public void setArmy(boolean army) {
        isArmy = army;
    }
}
