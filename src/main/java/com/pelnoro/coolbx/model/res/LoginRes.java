package com.pelnoro.coolbx.model.res;

import com.pelnoro.coolbx.model.CommonRes;

/**
 * Answer of login: the session token and the nickname ("****" inside means not set yet).
 */
public class LoginRes extends CommonRes {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String token;
        private String nickname;

        public String getToken() {
            return token;
        }

        public String getNickname() {
            return nickname;
        }
    }
}
