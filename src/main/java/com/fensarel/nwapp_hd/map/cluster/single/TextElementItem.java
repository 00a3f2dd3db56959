/*
 * Holds one text marker's display settings on top of a station record handed to the ElementItem
 * superclass: label text, a type code, an optional colour, and flags for station name, station
 * number, label visibility, circle drawing and isArmy. The overloaded constructors take different
 * record beans (SurfData, SurfComprehData, StaInfoEntity, HbtExchange, StPptnR,
 * WeatherDataNew.DataJcList, DsStationBean, VirusDataBean). Each constructor sets only the fields
 * it lists, so the rest keep their field defaults. Text, type, colour and isRadius have no setters
 * and are fixed once built, while four display flags can be changed later through setters.
 */
package com.fensarel.nwapp_hd.map.cluster.single;

import com.fensarel.nwapp_hd.bean.SurfComprehData;
import com.fensarel.nwapp_hd.bean.WeatherDataNew;
import com.fensarel.nwapp_hd.bean.live.DsStationBean;
import com.fensarel.nwapp_hd.bean.live.HbtExchange;
import com.fensarel.nwapp_hd.bean.live.StPptnR;
import com.fensarel.nwapp_hd.bean.live.StaInfoEntity;
import com.fensarel.nwapp_hd.bean.live.SurfData;
import com.fensarel.nwapp_hd.bean.live.VirusDataBean;

/**
 * Description:普通的聚合元素Item，一般有两种应用模式marker和Circle，
 * marker一般包含两种模式，text和icon，text包含type和text文本值
 */

public class TextElementItem extends ElementItem {
    /**
     * 文本文字
     */
    private String text;
    /**
     * 类型
     */
    private String type = "999";
    /**
     * 颜色
     */
    private String color;
    /**
     * 是否显示站名、站号
     */
    private boolean isShowStationName,isShowStationNum;

    /**
     * Starts true, so every constructor except the four-argument StPptnR one leaves the label
     * shown; setShowText can switch it afterwards.
     */
    private boolean isShowText = true;
    /**
     * 是否显示圆
     */
    private boolean isRadius = true;

    /**
     * Defaults to false; only the constructors with an isArmy parameter and setArmy change it.
     */
    private boolean isArmy;

    /**
     * Sets text and type only, so both station flags stay false, colour stays null, and isShowText
     * and isRadius stay true.
     */
    public TextElementItem(SurfData surfData, String text, String type) {
        super(surfData);
        this.text = text;
        this.type = type;
    }

    public TextElementItem(SurfData surfData, String text, String type, boolean isShowStationName, boolean isShowStationNum) {
        super(surfData);
        this.text = text;
        this.type = type;
        this.isShowStationName = isShowStationName;
        this.isShowStationNum = isShowStationNum;
    }

    public TextElementItem(SurfData surfData, String text, String type, boolean isShowStationName, boolean isShowStationNum, String color){
        super(surfData);
        this.text = text;
        this.type = type;
        this.isShowStationName = isShowStationName;
        this.isShowStationNum = isShowStationNum;
        this.color = color;
    }

    public TextElementItem(SurfData surfData, String text, String type, boolean isShowStationName, boolean isShowStationNum, boolean isArmy){
        super(surfData);
        this.text = text;
        this.type = type;
        this.isShowStationName = isShowStationName;
        this.isShowStationNum = isShowStationNum;
        this.isArmy = isArmy;
    }

    /**
     * The only SurfComprehData entry point; it writes "999" explicitly, the same value the field
     * already starts with, so the result matches constructors that skip type.
     */
    public TextElementItem(SurfComprehData surfComprehData, String text, boolean isShowStationName, boolean isShowStationNum){
        super(surfComprehData);
        this.text = text;
        this.type = "999";
        this.isShowStationName = isShowStationName;
        this.isShowStationNum = isShowStationNum;
    }


    /**
     * Sets no text, so getText returns null for items built this way and toString prints
     * text='null'; type stays "999".
     */
    public TextElementItem(StaInfoEntity staInfo,boolean isShowStationName, boolean isShowStationNum){
        super(staInfo);
        this.isShowStationName = isShowStationName;
        this.isShowStationNum = isShowStationNum;
    }

    /**
     * Takes the same arguments as the six-argument SurfData constructor minus type, so type keeps
     * its default "999" here.
     */
    public TextElementItem(SurfData surfData, String text, boolean isShowStationName, boolean isShowStationNum, String color ){
        super(surfData);
        this.text = text;
        this.isShowStationName = isShowStationName;
        this.isShowStationNum = isShowStationNum;
        this.color = color;
    }

    public TextElementItem(SurfData surfData, String text, boolean isShowStationName, boolean isShowStationNum){
        super(surfData);
        this.text = text;
        this.isShowStationName = isShowStationName;
        this.isShowStationNum = isShowStationNum;
    }

    public TextElementItem(StaInfoEntity staInfo , String text, String type,boolean isArmy){
        super(staInfo);
        this.text = text;
        this.type = type;
        this.isArmy = isArmy;
    }

    public TextElementItem(StaInfoEntity staInfo, String text, String type){
        super(staInfo);
        this.text = text;
        this.type = type;
    }

    /**
     * Only text is set; both station flags stay false and type stays "999".
     */
    public TextElementItem(StaInfoEntity staInfo, String text){
        super(staInfo);
        this.text = text;
    }

    /**
     * Sets the name flag and colour but not the number flag, which stays false for HbtExchange
     * items.
     */
    public TextElementItem(HbtExchange hbtExchange, String text, boolean isShowStationName, String color){
        super(hbtExchange);
        this.text = text;
        this.isShowStationName = isShowStationName;
        this.color = color;
    }

    public TextElementItem(StPptnR stPptnR, String text){
        super(stPptnR);
        this.text = text;
    }

    /**
     * Parameter order is isShowText before isShowStationName, so swapping the two booleans at a
     * call site still compiles but hides the wrong element.
     */
    public TextElementItem(StPptnR stPptnR, String text, boolean isShowText, boolean isShowStationName){
        super(stPptnR);
        this.text = text;
        this.isShowStationName = isShowStationName;
        this.isShowText = isShowText;
    }

    public TextElementItem(WeatherDataNew.DataJcList weatherData, String text, String type, boolean isShowStationName, boolean isShowStationNum,String color){
        super(weatherData);
        this.text = text;
        this.type = type;
        this.isShowStationName = isShowStationName;
        this.isShowStationNum = isShowStationNum;
        this.color = color;
    }

    /**
     * Only constructor that can set isRadius, so it is the only way for isRadius() to return
     * false; every other item keeps the default true.
     */
    public TextElementItem(WeatherDataNew.DataJcList weatherData, String text, String type, boolean isShowStationName, boolean isShowStationNum, String color, boolean isRadius){
        super(weatherData);
        this.text = text;
        this.type = type;
        this.isShowStationName = isShowStationName;
        this.isShowStationNum = isShowStationNum;
        this.color = color;
        this.isRadius = isRadius;
    }

    public TextElementItem(WeatherDataNew.DataJcList weatherData, String text, boolean isShowStationName, String color) {
        super(weatherData);
        this.text = text;
        this.isShowStationName = isShowStationName;
        this.color = color;
    }

    public TextElementItem(DsStationBean dsStation, String text, boolean isShowStationName, boolean isShowStationNum){
        super(dsStation);
        this.text = text;
        this.isShowStationName = isShowStationName;
        this.isShowStationNum = isShowStationNum;
    }

    public TextElementItem(VirusDataBean virusDataBean, String text){
        super(virusDataBean);
        this.text = text;
    }

    /**
     * The VirusDataBean overloads grow by appending isArmy, then isShowStationName, then colour,
     * so each longer one is the previous plus one field.
     */
    public TextElementItem(VirusDataBean virusDataBean, String text, String type,boolean isArmy){
        super(virusDataBean);
        this.text = text;
        this.type = type;
        this.isArmy = isArmy;
    }

    public TextElementItem(VirusDataBean virusDataBean, String text, String type, boolean isArmy, boolean isShowStationName){
        super(virusDataBean);
        this.text = text;
        this.type = type;
        this.isArmy = isArmy;
        this.isShowStationName = isShowStationName;
    }

    public TextElementItem(VirusDataBean virusDataBean, String text, String type, boolean isArmy, boolean isShowStationName, String color){
        super(virusDataBean);
        this.text = text;
        this.type = type;
        this.isArmy = isArmy;
        this.isShowStationName = isShowStationName;
        this.color = color;
    }

    public TextElementItem(VirusDataBean virusDataBean, String text, boolean isShowStationName){
        super(virusDataBean);
        this.text = text;
        this.isShowStationName = isShowStationName;
    }

    public TextElementItem(VirusDataBean virusDataBean, String text, boolean isShowStationName, String color) {
        super(virusDataBean);
        this.text = text;
        this.isShowStationName = isShowStationName;
        this.color = color;
    }

    /**
     * Returns null for items built by constructors without a colour parameter, so callers must
     * handle a missing colour.
     */
    public String getColor() {
        return color;
    }

    public boolean isRadius() {
        return isRadius;
    }

    public String getText(){
        return text;
    }

    /**
     * Not null unless a caller passes null as the type argument, since the field starts at "999".
     */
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

    public boolean isShowText() {
        return isShowText;
    }

    public void setShowText(boolean showText) {
        isShowText = showText;
    }

    @Override
    public String toString() {
        // Lists every field except isRadius, and prints null values as the word null.
        return "TextElementItem{" +
                "text='" + text + '\'' +
                ", type='" + type + '\'' +
                ", color='" + color + '\'' +
                ", isShowStationName=" + isShowStationName +
                ", isShowStationNum=" + isShowStationNum +
                ", isShowText=" + isShowText +
                ", isArmy=" + isArmy +
                '}';
    }
}
