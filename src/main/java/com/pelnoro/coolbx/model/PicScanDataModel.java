package com.pelnoro.coolbx.model;

import java.io.Serializable;

/**
 * One recognised (or rejected) invoice of an import, passed in a Bundle inside PicScanResultRes.
 * invalid_title says why an invalid one was rejected.
 */
public class PicScanDataModel implements Serializable {

    private String invoice_id;
    private String title;
    private String fee;
    private String time;
    private String buyer_name;
    private String item_type;
    private String invalid_title;

    public String getInvoice_id() {
        return invoice_id;
    }

    public String getTitle() {
        return title;
    }

    public String getFee() {
        return fee;
    }

    public String getTime() {
        return time;
    }

    public String getBuyer_name() {
        return buyer_name;
    }

    public String getItem_type() {
        return item_type;
    }

    public String getInvalid_title() {
        return invalid_title;
    }
}
