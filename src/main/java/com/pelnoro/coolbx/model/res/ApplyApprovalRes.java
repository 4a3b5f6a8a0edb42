package com.pelnoro.coolbx.model.res;

import com.pelnoro.coolbx.model.CommonRes;

/**
 * Answer of examineCreate: data is the new examine_id (a number is read as its text).
 */
public class ApplyApprovalRes extends CommonRes {

    private String data;

    public String getData() {
        return data;
    }
}
