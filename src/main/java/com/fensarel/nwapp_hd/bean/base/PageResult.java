package com.fensarel.nwapp_hd.bean.base;

import java.util.List;

/**
 * One page of a paged list: the items of the page and the page size.
 */
public class PageResult<T> {
    private List<T> content;
    private int size;

    public List<T> getContent() {
        return content;
    }

    public void setContent(List<T> content) {
        this.content = content;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
