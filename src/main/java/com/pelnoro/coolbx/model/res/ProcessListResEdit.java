/*
 * Same shape as ProcessListRes, but its data list holds ProcessNodeModelEdit entries and it lacks
 * the timestamp, useTime and requestId fields.
 */
package com.pelnoro.coolbx.model.res;

import com.pelnoro.coolbx.model.CommonRes;
import com.pelnoro.coolbx.model.ProcessNodeModelEdit;

import java.util.List;

public class ProcessListResEdit extends CommonRes{
    private List<ProcessNodeModelEdit> data;

    public List<ProcessNodeModelEdit> getData() {
        return data;
    }

    public void setData(List<ProcessNodeModelEdit> data) {
        this.data = data;
    }
}
