/*
 * Declares an empty class with no fields or methods.
 */
package com.fensarel.nwapp_hd.bean;

public class PipBean {
}
