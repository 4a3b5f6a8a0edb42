/*
 * Parses the approval list response, in which the envelope's data is an object holding the counts
 * and the row list, not the list itself.
 */
package com.pelnoro.coolbx.model.res;

import com.pelnoro.coolbx.model.ApprovalInfoModel;
import com.pelnoro.coolbx.model.CommonRes;

import java.util.List;

public class ApprovalListRes extends CommonRes {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * count (pending) and unread_count are numeric Strings, parsed by the callers.
     */
    public static class DataBean {
        private String count;
        private String unread_count;
        /**
         * Rows sit one level down, under the outer data, and are read as getData().getData().
         */
        private List<ApprovalInfoModel> data;

        public String getCount() {
            return count;
        }

        public String getUnread_count() {
            return unread_count;
        }

        public List<ApprovalInfoModel> getData() {
            return data;
        }
    }
}
