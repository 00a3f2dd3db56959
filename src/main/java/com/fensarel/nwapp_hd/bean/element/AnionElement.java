/*
 * Immutable holder pairing a name with a reflected Method, a TextCriteria and a color-card
 * resource id. Every field is set once in the constructor and then only read through getters. The
 * Method is stored here but never invoked.
 */
package com.fensarel.nwapp_hd.bean.element;

import com.fensarel.nwapp_hd.map.cluster.TextCriteria;

import java.lang.reflect.Method;

public class AnionElement {
    private String name;
    private Method elementMethod;
    private TextCriteria textCriteria;
    /**
     * The 0 initialiser has no effect, because the only constructor always overwrites this field
     * with the argument it receives.
     */
    private int colorCardResId = 0;

    public AnionElement(String name, Method elementMethod, TextCriteria textCriteria, int colorCardResId){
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
