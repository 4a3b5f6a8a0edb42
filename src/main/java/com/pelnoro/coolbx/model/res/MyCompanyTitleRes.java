package com.pelnoro.coolbx.model.res;

import com.pelnoro.coolbx.model.CommonRes;

import java.util.List;

/**
 * Answer of invoiceConfig: the invoice buyer titles, as plain strings.
 */
public class MyCompanyTitleRes extends CommonRes {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<String> title;

        public List<String> getTitle() {
            return title;
        }
    }
}
