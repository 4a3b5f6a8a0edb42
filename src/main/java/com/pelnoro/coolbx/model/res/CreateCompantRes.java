/*
 * Extends the CommonRes envelope with a nested DataBean, so the new company is read as
 * getData().getId() and getData().getName(), both as text.
 */
package com.pelnoro.coolbx.model.res;

import com.pelnoro.coolbx.model.CommonRes;

/**
 * Answer of createCompany: the new company's id and name.
 */
public class CreateCompantRes extends CommonRes {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
