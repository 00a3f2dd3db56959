/*
 * Wind sub-item holding speed and direction Methods plus optional sQMethod and dQMethod. The name
 * can be changed later through setName, and toString returns the current name.
 */
package com.fensarel.nwapp_hd.bean.element;

import java.lang.reflect.Method;

public class MeteoWindSubElement {
    private String name;
    private Method speedMethod;
    private Method directionMethod;
    private Method dQMethod;
    private Method sQMethod;

    /**
     * The parameter order is speed, direction, sQMethod, then dQMethod, which differs from the
     * field order. Swapping the last two arguments at a call site would attach each Method to the
     * wrong getter.
     */
    public MeteoWindSubElement(String name, Method speedMethod,Method directionMethod,
                               Method sQMethod,Method dQMethod){
        this.name = name;
        this.speedMethod = speedMethod;
        this.directionMethod = directionMethod;
        this.dQMethod = dQMethod;
        this.sQMethod = sQMethod;
    }

    /**
     * Both dQMethod and sQMethod stay null here, so their getters return null.
     */
    public MeteoWindSubElement(String name, Method speedMethod,Method directionMethod){
        this.name = name;
        this.speedMethod = speedMethod;
        this.directionMethod = directionMethod;
    }

    public Method getSpeedMethod() {
        return speedMethod;
    }

    public Method getDirectionMethod() {
        return directionMethod;
    }

    public Method getdQMethod() {
        return dQMethod;
    }

    public Method getsQMethod() {
        return sQMethod;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }
}
