/*
 * Describes one numerical forecast file through seven string fields: name, path, two time strings,
 * type, element and forecast hour. Equality and hashing use all seven fields, so two instances
 * match only when every field matches, with null counted as equal only to null. The values are
 * mutable, so an instance used as a key in a hash-based collection must not change while it is
 * stored there.
 */
package com.fensarel.nwapp_hd.bean.tile;

/**
 * 数值预报
 */

public class NumericalForecastEntity {

    private String filename;
    private String filepath;
    private String datetime;
    private String filetime;
    private String type;
    private String element;
    private String fhour;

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

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getFiletime() {
        return filetime;
    }

    public void setFiletime(String filetime) {
        this.filetime = filetime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getElement() {
        return element;
    }

    public void setElement(String element) {
        this.element = element;
    }

    public String getFhour() {
        return fhour;
    }

    public void setFhour(String fhour) {
        this.fhour = fhour;
    }

    /**
     * Compares the fields in declaration order and returns false at the first difference. For each
     * field, two nulls match, while a null compared with a non-null value does not.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass check, rather than instanceof, means an instance is never equal to one of a
        // subclass, even when all fields match.
        if (o == null || getClass() != o.getClass()) return false;

        NumericalForecastEntity that = (NumericalForecastEntity) o;

        if (filename != null ? !filename.equals(that.filename) : that.filename != null)
            return false;
        if (filepath != null ? !filepath.equals(that.filepath) : that.filepath != null)
            return false;
        if (datetime != null ? !datetime.equals(that.datetime) : that.datetime != null)
            return false;
        if (filetime != null ? !filetime.equals(that.filetime) : that.filetime != null)
            return false;
        if (type != null ? !type.equals(that.type) : that.type != null) return false;
        if (element != null ? !element.equals(that.element) : that.element != null) return false;
        // The last field decides the result directly, which is why this line returns instead of
        // testing and falling through.
        return fhour != null ? fhour.equals(that.fhour) : that.fhour == null;
    }

    /**
     * Follows the same seven fields as equals, so equal objects give equal hashes. Each step
     * multiplies by 31 and adds the field's hash, with null adding 0. For example, if every field
     * is null except fhour = "a", the result is 97, the hash of "a". Larger values can overflow
     * and wrap around in int, which is harmless for hashing.
     */
    @Override
    public int hashCode() {
        int result = filename != null ? filename.hashCode() : 0;
        result = 31 * result + (filepath != null ? filepath.hashCode() : 0);
        result = 31 * result + (datetime != null ? datetime.hashCode() : 0);
        result = 31 * result + (filetime != null ? filetime.hashCode() : 0);
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + (element != null ? element.hashCode() : 0);
        result = 31 * result + (fhour != null ? fhour.hashCode() : 0);
        return result;
    }

}
