/*
 * Holds a company as the server sends it, with ids and flags as text, plus a local selection flag.
 * Setters let screens build or edit entries in place.
 */
package com.pelnoro.coolbx.model;

/**
 * A company the user belongs to. check is selection state of the filter screens only.
 */
public class CompanyModel {

    private String company_id;
    private String company_name;
    private String is_default;

    /**
     * Not a server field: it starts false on each parse and changes only through setCheck.
     */
    private boolean check;

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getIs_default() {
        return is_default;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
