package com.pelnoro.coolbx.model.res;

import com.pelnoro.coolbx.model.CommonRes;

/**
 * Answer of expensePutoutFile: file_url is the URL of the generated PDF.
 */
public class CreateExpensePdfRes extends CommonRes {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String file_url;

        public String getFile_url() {
            return file_url;
        }
    }
}
