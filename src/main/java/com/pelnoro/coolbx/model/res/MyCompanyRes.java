package com.pelnoro.coolbx.model.res;

import com.pelnoro.coolbx.model.CommonRes;
import com.pelnoro.coolbx.model.CompanyModel;

import java.util.List;

/**
 * Answer of companyList. Null until set.
 */
public class MyCompanyRes extends CommonRes {

    private List<CompanyModel> data;

    public List<CompanyModel> getData() {
        return data;
    }
}
