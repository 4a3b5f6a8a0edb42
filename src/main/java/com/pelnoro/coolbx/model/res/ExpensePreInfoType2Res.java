/*
 * Parses a daily claim in detail. The envelope's data holds the header fields, all as text, and an
 * invoice_data object that wraps one flat invoice list, with no trips or categories.
 */
package com.pelnoro.coolbx.model.res;

import com.pelnoro.coolbx.model.CommonRes;
import com.pelnoro.coolbx.model.InvoiceModel;

import java.util.List;

/**
 * Daily claim (type other than "1") from expenseInfo / preExpenseInfo. Unlike ExpensePreInfoRes,
 * invoice_data is one object {"list": [...]}, and it may be null.
 */
public class ExpensePreInfoType2Res extends CommonRes {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String type;
        private String status;
        private String username;
        private String department;
        private String reason;
        private String date;
        private String item_type;
        /**
         * This is the only amount in this shape; the three extra fees of the travel shape are
         * absent.
         */
        private String total_fee;
        private String pdf_url;
        /**
         * Read the invoices as getInvoice_data().getList() only after checking invoice_data itself
         * for null.
         */
        private InvoiceDataBean invoice_data;

        public String getType() {
            return type;
        }

        public String getStatus() {
            return status;
        }

        public String getUsername() {
            return username;
        }

        public String getDepartment() {
            return department;
        }

        public String getReason() {
            return reason;
        }

        public String getDate() {
            return date;
        }

        public String getItem_type() {
            return item_type;
        }

        public String getTotal_fee() {
            return total_fee;
        }

        public String getPdf_url() {
            return pdf_url;
        }

        /**
         * Settable, so a screen can store a newly made PDF's URL on the claim it already holds.
         */
        public void setPdf_url(String pdf_url) {
            this.pdf_url = pdf_url;
        }

        public InvoiceDataBean getInvoice_data() {
            return invoice_data;
        }

        /**
         * Has the same name as the travel shape's InvoiceDataBean but no cat_id or fee, so all the
         * invoices form one ungrouped list.
         */
        public static class InvoiceDataBean {
            private List<InvoiceModel> list;

            public List<InvoiceModel> getList() {
                return list;
            }
        }
    }
}
