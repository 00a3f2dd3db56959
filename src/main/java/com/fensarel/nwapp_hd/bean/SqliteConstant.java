/*
 * Holds the string flags "1" for true and "0" for false.
 */
package com.fensarel.nwapp_hd.bean;

/**用于是否存入数据库的判定*/
public class SqliteConstant {
    public static final String TRUE = "1";
    public static final String FALSE = "0";
}
