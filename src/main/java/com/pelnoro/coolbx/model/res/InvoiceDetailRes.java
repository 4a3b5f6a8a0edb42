/*
 * Wraps a single InvoiceModel as the data of a CommonRes response; data stays null until setData
 * is called.
 */
package com.pelnoro.coolbx.model.res;

import com.pelnoro.coolbx.model.CommonRes;
import com.pelnoro.coolbx.model.InvoiceModel;

public class InvoiceDetailRes extends CommonRes {
    private InvoiceModel data;

    public InvoiceModel getData() {
        return data;
    }

    public void setData(InvoiceModel data) {
        this.data = data;
    }
}
