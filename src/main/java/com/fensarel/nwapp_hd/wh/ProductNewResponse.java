/*
 * Plain data holder for a product response, with string fields, one nested DataEntity holding file
 * details, and a list of ProductsEntity. It has no logic beyond getters, setters and toString, so
 * its values come only from whoever fills the fields.
 */
package com.fensarel.nwapp_hd.wh;

import java.util.List;

public class ProductNewResponse {

    /**
     * data and dataNew are kept as raw strings; nothing here parses them.
     */
    private String data;
    private String dataNew;
    private DataEntity dataEntity;
    private String unit;
    private String frequency;
    private String format;
    private String msg;
    /**
     * productMap is a String, not a map; any structure inside it is left to callers.
     */
    private String productMap;
    /**
     * Has a getter but no setter, so code outside the class can't assign it; it is also left out
     * of toString.
     */
    private List<ProductsEntity> products;

    public void setData(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }

    public void setDataNew(String dataNew) {
        this.dataNew = dataNew;
    }

    public String getDataNew() {
        return dataNew;
    }

    public void setDataEntity(DataEntity dataEntity) {
        this.dataEntity = dataEntity;
    }

    public DataEntity getDataEntity() {
        return dataEntity;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getUnit() {
        return unit;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public String getFrequency() {
        return frequency;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getFormat() {
        return format;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public void setProductMap(String productMap) {
        this.productMap = productMap;
    }

    public String getProductMap() {
        return productMap;
    }

    /**
     * Returns the stored list itself, null when never filled, so callers see and can change the
     * same list.
     */
    public List<ProductsEntity> getProducts() {
        return products;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so a null field prints as 'null'.
        return "ProductNewResponse{" +
                "data='" + data + '\'' +
                ", dataNew='" + dataNew + '\'' +
                ", dataEntity=" + dataEntity +
                ", unit='" + unit + '\'' +
                ", frequency='" + frequency + '\'' +
                ", format='" + format + '\'' +
                ", msg='" + msg + '\'' +
                ", productMap='" + productMap + '\'' +
                '}';
    }

    /**
     * Inner, not static, so creating one needs an enclosing ProductNewResponse instance, unlike
     * ProductsEntity.
     */
    public class DataEntity {

        private String name;
        private String catalog;
        private String format;
        private String filepath;
        private String filename;
        /**
         * id is an int and dt a long, so both default to 0 when unset, while the String fields
         * default to null.
         */
        private int id;
        private String filetime;
        private String url;
        private long dt;
        private String nametime;

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setCatalog(String catalog) {
            this.catalog = catalog;
        }

        public String getCatalog() {
            return catalog;
        }

        public void setFormat(String format) {
            this.format = format;
        }

        public String getFormat() {
            return format;
        }

        public void setFilepath(String filepath) {
            this.filepath = filepath;
        }

        public String getFilepath() {
            return filepath;
        }

        public void setFilename(String filename) {
            this.filename = filename;
        }

        public String getFilename() {
            return filename;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        public void setFiletime(String filetime) {
            this.filetime = filetime;
        }

        public String getFiletime() {
            return filetime;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

        public void setDt(long dt) {
            this.dt = dt;
        }

        public long getDt() {
            return dt;
        }

        public void setNametime(String nametime) {
            this.nametime = nametime;
        }

        public String getNametime() {
            return nametime;
        }

        @Override
        public String toString() {
            // Follows the outer toString layout, with numbers printed bare and strings quoted.
            return "DataEntity{" +
                    "name='" + name + '\'' +
                    ", catalog='" + catalog + '\'' +
                    ", format='" + format + '\'' +
                    ", filepath='" + filepath + '\'' +
                    ", filename='" + filename + '\'' +
                    ", id=" + id +
                    ", filetime='" + filetime + '\'' +
                    ", url='" + url + '\'' +
                    ", dt=" + dt +
                    ", nametime='" + nametime + '\'' +
                    '}';
        }
    }

    /**
     * One entry of "products" (productListNew); the home screen shows its title on a board.
     */
    public static class ProductsEntity {
        /**
         * Only a getter exists, and nothing in this class assigns the field.
         */
        private String sTitle;

        public String getSTitle() {
            return sTitle;
        }
    }
}
