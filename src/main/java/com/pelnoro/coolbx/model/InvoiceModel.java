/*
 * Carries one invoice between lists and screens. Server values stay as text, template describes
 * the invoice's form fields, and only file_url and the check flag can change after parsing.
 */
package com.pelnoro.coolbx.model;

import java.io.Serializable;
import java.util.List;

/**
 * One invoice. Serializable because it is passed in a Bundle, alone or inside MyInvoicesRes.
 * status "0/1/3/5"; is_sync "0" syncing, "2" failed; production_date may be blank or "0".
 * check is the list's selection state only.
 */
public class InvoiceModel implements Serializable {

    private String id;
    private String title;
    private String fee;
    private String time;
    private String production_date;
    private String buyer_name;
    private String seller_name;
    private String item_type;
    private String status;
    private String is_sync;
    private String file_url;
    /**
     * Form field descriptions for this invoice; TemplateModel is also Serializable, so the list
     * can travel in the Bundle with the invoice.
     */
    private List<TemplateModel> template;

    /**
     * Not from the server; it is false after each parse, and since it is not transient, it travels
     * with the invoice when serialized.
     */
    private boolean check;

    public String getId() {
        return id;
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

    public String getProduction_date() {
        return production_date;
    }

    public String getBuyer_name() {
        return buyer_name;
    }

    public String getSeller_name() {
        return seller_name;
    }

    public String getItem_type() {
        return item_type;
    }

    public String getStatus() {
        return status;
    }

    public String getIs_sync() {
        return is_sync;
    }

    public String getFile_url() {
        return file_url;
    }

    /**
     * The only server field with a setter, so a screen can store a new file URL on an invoice it
     * already holds.
     */
    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }

    public List<TemplateModel> getTemplate() {
        return template;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
