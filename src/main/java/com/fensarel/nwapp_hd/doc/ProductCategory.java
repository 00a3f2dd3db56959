/*
 * Builds a named category tree for the product list. Each node holds a name, a value name taken
 * from the parent name it was built with, and its child nodes. Nodes are Serializable, so a whole
 * tree can be serialised.
 */
package com.fensarel.nwapp_hd.doc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProductCategory implements Serializable {
    private String name;
    private List<ProductCategory> children;
    private String valueName;
    private boolean allContent;
    private boolean standAlone;

    public ProductCategory(String parentName, String name, String... cn) {
        this(false, parentName, name, cn);
    }

    public ProductCategory(boolean allContent, String parentName, String name, String... cn) {
        this.allContent = allContent;
        this.name = name;
        this.valueName = parentName;
        this.standAlone = false;
        // Each vararg name becomes a leaf child with that name and the same parentName as its
        // value name. For example, new ProductCategory("P", "G", "a", "b") gives node G with
        // leaves a and b, all with value name P.
        children = new ArrayList<>(cn.length);
        for (String s : cn) {
            children.add(new ProductCategory(parentName, s));
        }
    }

    public ProductCategory addChild(ProductCategory productCategory) {
        children.add(productCategory);
        return this;
    }

    public String getValueName() {
        return valueName;
    }

    public String getName() {
        return name;
    }

    public List<ProductCategory> getChildren() {
        return children;
    }

    public int getChilrenCount() {
        return children.size();
    }

    public boolean isAllContent() {
        return allContent;
    }

    public boolean isStandAlone() {
        return standAlone;
    }

    public ProductCategory setStandAlone(boolean standAlone) {
        this.standAlone = standAlone;
        return this;
    }
}
