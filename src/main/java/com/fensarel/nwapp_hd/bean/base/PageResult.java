package com.fensarel.nwapp_hd.bean.base;

import java.util.ArrayList;

/**
 * One page of a paged list: the items of the page and the page size.
 */
public class PageResult<T> {
    private ArrayList<T> content;
    private int size;

    public ArrayList<T> getContent() {
        return content;
    }

    public void setContent(ArrayList<T> content) {
        this.content = content;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
