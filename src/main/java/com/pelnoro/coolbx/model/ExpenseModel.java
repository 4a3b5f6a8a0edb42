/*
 * A read-only row of the expense list, filled from the server's JSON, with every value kept as
 * text, fee and date included.
 */
package com.pelnoro.coolbx.model;

/**
 * One row of the expense list. type "1" is a travel claim.
 */
public class ExpenseModel {

    private String id;
    private String type;
    /**
     * A text status code, compared as a String, not as a number.
     */
    private String status;
    private String reason;
    private String date;
    private String total_fee;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }

    public String getReason() {
        return reason;
    }

    public String getDate() {
        return date;
    }

    public String getTotal_fee() {
        return total_fee;
    }
}
