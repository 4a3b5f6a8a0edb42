package com.pelnoro.coolbx.model;

import java.io.Serializable;

/**
 * One form field of an invoice. field is the key of the value in the invoice data; value is filled
 * in by the app. type is "text", "datetime", "date", "time" or "select"; edit, show and required
 * are "1" for yes.
 */
public class TemplateModel implements Serializable {

    private String field;
    private String name;
    private String value;
    private String type;
    private String edit;
    private String show;
    private String required;

    public String getField() {
        return field;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public String getEdit() {
        return edit;
    }

    public String getShow() {
        return show;
    }

    public String getRequired() {
        return required;
    }
}
