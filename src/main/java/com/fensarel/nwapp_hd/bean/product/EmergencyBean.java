/*
 * Describes one emergency product entry by filename, a long createTime and a forecastProduct
 * string.
 */
package com.fensarel.nwapp_hd.bean.product;

public class EmergencyBean {
    private String filename;
    /**
     * Primitive long, so an entry with no createTime reads as 0; unlike most beans here, this
     * class is not Serializable.
     */
    private long createTime;
    private String forecastProduct;

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getForecastProduct() {
        return forecastProduct;
    }

    public void setForecastProduct(String forecastProduct) {
        this.forecastProduct = forecastProduct;
    }
}
