/*
 * Extends MeteoElement with two lists of MeteoSubElement, one for hourly sub-items and one for
 * minute sub-items. Both lists are stored by reference as passed. A caller's later changes to a
 * list show through the getters, and a null list stays null.
 */
package com.fensarel.nwapp_hd.bean.element;

import com.fensarel.nwapp_hd.map.cluster.TextCriteria;

import java.lang.reflect.Method;
import java.util.List;

public class SingleMeteoElement extends MeteoElement {
    private List<MeteoSubElement> subHourElements;
    private List<MeteoSubElement> subMinuteElements;

    public SingleMeteoElement(String name, Method elementMethod, List<MeteoSubElement> subHourElements, List<MeteoSubElement> subMinuteElements, TextCriteria textCriteria, int colorCardResId){
        super(name, elementMethod, textCriteria, colorCardResId);
        this.subHourElements = subHourElements;
        this.subMinuteElements = subMinuteElements;
    }

    public List<MeteoSubElement> getSubHourElements() {
        return subHourElements;
    }

    public List<MeteoSubElement> getSubMinuteElements() {
        return subMinuteElements;
    }
}
