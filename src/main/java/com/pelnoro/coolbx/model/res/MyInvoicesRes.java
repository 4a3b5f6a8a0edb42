package com.pelnoro.coolbx.model.res;

import com.pelnoro.coolbx.model.CommonRes;
import com.pelnoro.coolbx.model.InvoiceModel;

import java.util.List;

/**
 * Answer of invoiceList, and also the Serializable carrier of picked invoices between screens
 * (bundle key "datas"). Null until set.
 */
public class MyInvoicesRes extends CommonRes {

    private List<InvoiceModel> data;

    public List<InvoiceModel> getData() {
        return data;
    }

    public void setData(List<InvoiceModel> data) {
        this.data = data;
    }
}
