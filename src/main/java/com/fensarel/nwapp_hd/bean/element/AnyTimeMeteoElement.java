/*
 * Extends MeteoElement with a separate request name. The request name can differ from the display
 * name only when the five-argument constructor is used.
 */
package com.fensarel.nwapp_hd.bean.element;

import com.fensarel.nwapp_hd.map.cluster.TextCriteria;

import java.lang.reflect.Method;

public class AnyTimeMeteoElement extends MeteoElement{
    private String requestName;

    public AnyTimeMeteoElement(String name, String requestName, Method elementMethod, TextCriteria textCriteria, int colorCardResId) {
        super(name, elementMethod, textCriteria, colorCardResId);
        this.requestName = requestName;
    }

    /**
     * Passes the name twice, so the name "TEM" gives a requestName of "TEM" as well.
     */
    public AnyTimeMeteoElement(String name, Method elementMethod, TextCriteria textCriteria, int colorCardResId){
        this(name, name, elementMethod, textCriteria, colorCardResId);
    }

    public String getRequestName() {
        return requestName;
    }
}
