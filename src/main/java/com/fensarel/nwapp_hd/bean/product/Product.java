/*
 * Describes one document product file as plain data: names, catalog, file location and time
 * fields, and a download url, each with a getter and setter. Extending LitePalSupport lets a
 * Product be saved as a database row, and Serializable lets it pass through Java serialization.
 * toString yields the file name.
 */
package com.fensarel.nwapp_hd.bean.product;

import org.litepal.crud.LitePalSupport;

import java.io.Serializable;

/**
 * A document product. Pushed products are also stored with LitePal, which takes the column names
 * from the field names.
 */
public class Product extends LitePalSupport implements Serializable {
    /**
     * Renaming any field renames its LitePal column as well.
     */
    private String name;
    private String catalog;
    private String filename;
    private String filepath;
    private String filetime;
    private String fileType;
    private String format;
    private String nametime;
    private String url;
    /**
     * dt, dateTime and productId are longs and read 0 when unset. productId is an ordinary column,
     * separate from the row id LitePal keeps for each saved object.
     */
    private long dt;
    private long dateTime;
    private long productId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCatalog() {
        return catalog;
    }

    public void setCatalog(String catalog) {
        this.catalog = catalog;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public String getFiletime() {
        return filetime;
    }

    public void setFiletime(String filetime) {
        this.filetime = filetime;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getNametime() {
        return nametime;
    }

    public void setNametime(String nametime) {
        this.nametime = nametime;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getDt() {
        return dt;
    }

    public void setDt(long dt) {
        this.dt = dt;
    }

    public long getDateTime() {
        return dateTime;
    }

    public void setDateTime(long dateTime) {
        this.dateTime = dateTime;
    }

    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    /**
     * The file name: ProductBaseActivity's file spinner lists products by this text and matches the
     * chosen text back against file names.
     */
    @Override
    public String toString() {
        // Returns null when filename was never set, so such a product has no text to match in the
        // spinner.
        return filename;
    }
}
