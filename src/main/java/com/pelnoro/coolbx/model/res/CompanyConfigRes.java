/*
 * Carries a response whose data holds two IdNameModel lists, industry_list and staff_type_list, on
 * top of the shared CommonRes fields.
 */
package com.pelnoro.coolbx.model.res;

import com.pelnoro.coolbx.model.CommonRes;
import com.pelnoro.coolbx.model.IdNameModel;

import java.util.List;

public class CompanyConfigRes extends CommonRes {


    /**
     * code : 10000
     * message : 请求成功
     * data : {"industry_list":[{"id":0,"name":"权限账户"},{"id":1,"name":"互联网"}],"staff_type_list":[{"id":0,"name":"权限账户"},{"id":1,"name":"5人以下"},{"id":2,"name":"5-20人"}]}
     */

    private DataBean data;



    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Both lists are null until their setters run, because neither has the empty-list default that
     * DepartmentUsersRes uses, so callers must check before iterating.
     */
    public static class DataBean {
        private List<IdNameModel> industry_list;
        private List<IdNameModel> staff_type_list;

        public List<IdNameModel> getIndustry_list() {
            return industry_list;
        }

        public void setIndustry_list(List<IdNameModel> industry_list) {
            this.industry_list = industry_list;
        }

        public List<IdNameModel> getStaff_type_list() {
            return staff_type_list;
        }

        public void setStaff_type_list(List<IdNameModel> staff_type_list) {
            this.staff_type_list = staff_type_list;
        }


    }
}
