package com.pelnoro.coolbx.model.res;

import com.pelnoro.coolbx.model.CommonRes;

/**
 * Answer of getOssConfig: upload key and token for Qiniu, and the public url of the uploaded file.
 */
public class QiniuRes extends CommonRes {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String key;
        private String token;
        private String url;

        public String getKey() {
            return key;
        }

        public String getToken() {
            return token;
        }

        public String getUrl() {
            return url;
        }
    }
}
