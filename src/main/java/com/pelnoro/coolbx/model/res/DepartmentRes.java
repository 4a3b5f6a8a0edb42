package com.pelnoro.coolbx.model.res;

import com.pelnoro.coolbx.model.CommonRes;
import com.pelnoro.coolbx.model.DepartmentModel;

import java.util.List;

/**
 * Answer of departmentList. Null until set; the callers addAll it, so the server sends a list.
 */
public class DepartmentRes extends CommonRes {

    private List<DepartmentModel> data;

    public List<DepartmentModel> getData() {
        return data;
    }
}
