/*
 * A plain holder for the recogniser's finish-event parameters: a description text and two integer
 * codes, each read and set through its own getter and setter with no checks.
 */
package com.fensarel.nwapp_hd.speaker;

/**
 * Parameters of the speech recogniser's finish event.
 */
public class AsrFinishJsonData {
    private String desc;
    /**
     * Like sub_error, this is 0 until set.
     */
    private int error;
    private int sub_error;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public int getSub_error() {
        return sub_error;
    }

    public void setSub_error(int sub_error) {
        this.sub_error = sub_error;
    }
}
