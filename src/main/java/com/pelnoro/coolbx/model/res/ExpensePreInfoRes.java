/*
 * Parses a travel claim in detail. The envelope's data holds the claim's header fields, its trips
 * as TraveInfoDataBean entries and its invoices as a list of groups. Each group pairs a cat_id
 * with that group's fee and its InvoiceModel list, so the invoices arrive already sorted by
 * expense category.
 */
package com.pelnoro.coolbx.model.res;

import com.pelnoro.coolbx.model.CommonRes;
import com.pelnoro.coolbx.model.InvoiceModel;
import com.pelnoro.coolbx.model.TraveInfoDataBean;

import java.util.List;

/**
 * Travel claim (type "1") from expenseInfo / preExpenseInfo: trips plus invoices grouped by
 * expense cat_id. The daily claim has another shape, see ExpensePreInfoType2Res.
 */
public class ExpensePreInfoRes extends CommonRes {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * date and item_type are "0" when unset; pdf_url is blank until a PDF was made.
     */
    public static class DataBean {
        private String type;
        private String status;
        private String username;
        private String department;
        private String reason;
        private String date;
        private String item_type;
        private String total_fee;
        /**
         * This and the next two fee fields appear only in the travel shape; ExpensePreInfoType2Res
         * has no counterpart to them, and all of them are text.
         */
        private String pre_get_fee;
        private String reget_fee;
        private String return_fee;
        private String pdf_url;
        private List<TraveInfoDataBean> travel_data;
        /**
         * In this shape the JSON value must be an array of groups, where the daily claim shape has
         * a single object.
         */
        private List<InvoiceDataBean> invoice_data;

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

        public String getPre_get_fee() {
            return pre_get_fee;
        }

        public String getReget_fee() {
            return reget_fee;
        }

        public String getReturn_fee() {
            return return_fee;
        }

        public String getPdf_url() {
            return pdf_url;
        }

        /**
         * pdf_url is the only settable field, so a screen can store a newly made PDF's URL without
         * fetching the claim again.
         */
        public void setPdf_url(String pdf_url) {
            this.pdf_url = pdf_url;
        }

        public List<TraveInfoDataBean> getTravel_data() {
            return travel_data;
        }

        public List<InvoiceDataBean> getInvoice_data() {
            return invoice_data;
        }

        /**
         * One group: cat_id (key into the expense cat_id map), the group's fee and its invoices.
         */
        public static class InvoiceDataBean {
            private String cat_id;
            /**
             * The group's amount as sent by the server, as text; it is not summed from the
             * invoices here.
             */
            private String fee;
            /**
             * The group's invoices, of the same InvoiceModel type used elsewhere, so they can be
             * passed on in a Bundle.
             */
            private List<InvoiceModel> list;

            public String getCat_id() {
                return cat_id;
            }

            public String getFee() {
                return fee;
            }

            public List<InvoiceModel> getList() {
                return list;
            }
        }
    }
}
