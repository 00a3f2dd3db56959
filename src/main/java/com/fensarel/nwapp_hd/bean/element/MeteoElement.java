/*
 * Base holder pairing a name with a reflected Method, a TextCriteria and a color-card resource id;
 * AnyTimeMeteoElement and SingleMeteoElement extend it. Every field is set once in the constructor
 * and then only read through getters.
 */
package com.fensarel.nwapp_hd.bean.element;

import com.fensarel.nwapp_hd.map.cluster.TextCriteria;

import java.lang.reflect.Method;

public class MeteoElement {
    private String name;
    private Method elementMethod;
    private TextCriteria textCriteria;
    /**
     * The 0 initialiser is always replaced by the constructor argument.
     */
    private int colorCardResId = 0;

    public MeteoElement(String name, Method elementMethod, TextCriteria textCriteria, int colorCardResId){
        this.name = name;
        this.elementMethod = elementMethod;
        this.textCriteria = textCriteria;
        this.colorCardResId = colorCardResId;
    }

    public String getName() {
        return name;
    }

    public Method getElementMethod() {
        return elementMethod;
    }

    public TextCriteria getTextCriteria() {
        return textCriteria;
    }

    public int getColorCardResId() {
        return colorCardResId;
    }
}
