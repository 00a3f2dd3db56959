/*
 * Names a sub-item and carries its reflected Method, plus an optional second Method, qMethod.
 * toString returns the name, so string conversion shows the name.
 */
package com.fensarel.nwapp_hd.bean.element;

import java.lang.reflect.Method;

public class MeteoSubElement {
    private String name;
    private Method method;
    private Method qMethod;

    /**
     * qMethod stays null with this constructor, so callers of getqMethod must handle null.
     */
    public MeteoSubElement(String name, Method method){
        this.name = name;
        this.method = method;
    }

    public MeteoSubElement(String name, Method method, Method qMethod){
        this.name = name;
        this.method = method;
        this.qMethod = qMethod;
    }

    public Method getMethod() {
        return method;
    }

    public String getName() {
        return name;
    }

    public String toString() {
        return name;
    }

    public Method getqMethod() {
        return qMethod;
    }
}
