package com.pelnoro.coolbx.model.res;

import com.pelnoro.coolbx.model.CommonRes;

/**
 * Answer of userInfo. Its data is kept in CommonData.userInfoModel.
 */
public class UserInfoRes extends CommonRes {

    private UserInfoModel data;

    public UserInfoModel getData() {
        return data;
    }

    /**
     * Every field starts as "", because CommonData holds a fresh instance until userInfo has
     * loaded and screens call equals/contains on it. type "1" is a personal user;
     * is_company_admin "1" an admin; company_id/company_name may be blank.
     */
    public static class UserInfoModel {
        private String id = "";
        private String type = "";
        private String nickname = "";
        private String mobile = "";
        private String email = "";
        private String avatar_url = "";
        private String company_id = "";
        private String company_name = "";
        private String is_company_admin = "";

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getEmail() {
            return email;
        }

        public String getAvatar_url() {
            return avatar_url;
        }

        public void setAvatar_url(String avatar_url) {
            this.avatar_url = avatar_url;
        }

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

        public String getIs_company_admin() {
            return is_company_admin;
        }
    }
}
