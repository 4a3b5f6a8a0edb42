/*
 * Has the same shape as CreateExpenseRes, with a separate class for the draft endpoint; the id is
 * read as getData().getExpense_id() and kept as text.
 */
package com.pelnoro.coolbx.model.res;

import com.pelnoro.coolbx.model.CommonRes;

/**
 * Answer of preExpenseCreate: the draft's expense_id.
 */
public class CreatePreExpenseRes extends CommonRes {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String expense_id;

        public String getExpense_id() {
            return expense_id;
        }
    }
}
