package com.pelnoro.coolbx.model;

/**
 * One row of the approval lists. Every value is a String; type and status are keys into the
 * system config maps.
 */
public class ApprovalInfoModel {

    private String id;
    private String examine_id;
    private String type;
    private String status;
    private String is_read;
    private String username;
    private String department;
    private String reason;
    private String date;
    private String total_fee;

    public String getId() {
        return id;
    }

    public String getExamine_id() {
        return examine_id;
    }

    public String getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }

    public String getIs_read() {
        return is_read;
    }

    public String getUsername() {
        return username;
    }

    public String getDepartment() {
        return department;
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
