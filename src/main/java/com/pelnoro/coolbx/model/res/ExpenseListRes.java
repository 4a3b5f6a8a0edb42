/*
 * Wraps a list of ExpenseModel as the data of a CommonRes response.
 */
package com.pelnoro.coolbx.model.res;

import com.pelnoro.coolbx.model.CommonRes;
import com.pelnoro.coolbx.model.ExpenseModel;

import java.util.List;

public class ExpenseListRes extends CommonRes {

    public List<ExpenseModel> getData() {
        return data;
    }

    public void setData(List<ExpenseModel> data) {
        this.data = data;
    }

    /**
     * No initializer, so getData returns null until setData runs.
     */
    private List<ExpenseModel> data;
}
