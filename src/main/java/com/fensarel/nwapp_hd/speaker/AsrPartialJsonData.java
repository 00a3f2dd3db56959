/*
 * A plain holder for the partial-result event's two text fields, the result type and the best
 * result; both stay null until set, and the setters do no checks.
 */
package com.fensarel.nwapp_hd.speaker;

/**
 * Parameters of the speech recogniser's partial-result event.
 */
public class AsrPartialJsonData {
    private String result_type;
    private String best_result;

    public String getResult_type() {
        return result_type;
    }

    public void setResult_type(String result_type) {
        this.result_type = result_type;
    }

    public String getBest_result() {
        return best_result;
    }

    public void setBest_result(String best_result) {
        this.best_result = best_result;
    }
}
