/*
 * Holds one trip's details: its time span, start and end location, vehicle type, subsidy days and
 * amount, a fee and an invoice id. Each is kept as a String with a plain getter and setter. The
 * class is Serializable, so it can be written out whole; that works because every field is a
 * String. No field is checked or converted here, so callers must parse numbers and times
 * themselves.
 */
package com.pelnoro.coolbx.model;

import java.io.Serializable;

public class TraveInfoDataBean implements Serializable{
    /**
     * subsidy_fee : 100
     * id : 283
     * expense_id : 166
     * start_time : 1496992640
     * end_time : 1499033580
     * vehicle_type : 1
     */

    private String id;
    private String expense_id;
    /**
     * Kept as text even though the sample above shows a whole number, so callers must parse it
     * before comparing it with end_time.
     */
    private String start_time;
    private String end_time;
    private String start_location;
    private String end_location;
    /**
     * Stored as a code string; nothing in this class maps it to a label.
     */
    private String vehicle_type;

    private String subsidy_day;
    private String subsidy_fee;

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    /**
     * Separate from subsidy_fee; nothing here ties the two together or computes one from the
     * other.
     */
    private String fee;

    private String invoice_id;

    public String getSubsidy_day() {
        return subsidy_day;
    }

    public void setSubsidy_day(String subsidy_day) {
        this.subsidy_day = subsidy_day;
    }

    public String getSubsidy_fee() {
        return subsidy_fee;
    }

    public void setSubsidy_fee(String subsidy_fee) {
        this.subsidy_fee = subsidy_fee;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getExpense_id() {
        return expense_id;
    }

    public void setExpense_id(String expense_id) {
        this.expense_id = expense_id;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getStart_location() {
        return start_location;
    }

    public void setStart_location(String start_location) {
        this.start_location = start_location;
    }

    public String getEnd_location() {
        return end_location;
    }

    public void setEnd_location(String end_location) {
        this.end_location = end_location;
    }

    public String getVehicle_type() {
        return vehicle_type;
    }

    public void setVehicle_type(String vehicle_type) {
        this.vehicle_type = vehicle_type;
    }


    public String getInvoice_id() {
        return invoice_id;
    }

    public void setInvoice_id(String invoice_id) {
        this.invoice_id = invoice_id;
    }
}
