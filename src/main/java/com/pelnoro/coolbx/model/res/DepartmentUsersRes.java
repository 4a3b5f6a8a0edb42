/*
 * Wraps a DepartmentUserModel list as the data of a CommonRes response.
 */
package com.pelnoro.coolbx.model.res;

import com.pelnoro.coolbx.model.CommonRes;
import com.pelnoro.coolbx.model.DepartmentUserModel;

import java.util.ArrayList;
import java.util.List;

public class DepartmentUsersRes extends CommonRes {
    public List<DepartmentUserModel> getData() {
        return data;
    }

    public void setData(List<DepartmentUserModel> data) {
        this.data = data;
    }

    /**
     * Starts as an empty list, so getData is non-null until setData passes null.
     */
    List<DepartmentUserModel> data = new ArrayList<>();
}
