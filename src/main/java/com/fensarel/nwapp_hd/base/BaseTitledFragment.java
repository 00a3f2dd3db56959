/*
 * Fragment base that also makes subclasses supply a title string.
 */
package com.fensarel.nwapp_hd.base;

public abstract class BaseTitledFragment extends BaseFragment {
    public abstract String getTitle();
}
