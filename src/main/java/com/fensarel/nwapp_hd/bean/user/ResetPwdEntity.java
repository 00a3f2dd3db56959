/*
 * An empty class with no fields or methods; it carries no data.
 */
package com.fensarel.nwapp_hd.bean.user;

public class ResetPwdEntity {
}
