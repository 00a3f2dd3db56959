/*
 * Holds a public list of phone number strings.
 */
package com.fensarel.nwapp_hd.bean;

import java.util.List;

public class TestPhone {
    public List<String> phone;
}
