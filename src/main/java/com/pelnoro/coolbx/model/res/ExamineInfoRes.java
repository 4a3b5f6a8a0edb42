/*
 * Parses one approval request. The envelope's data holds the request's own fields, all as text,
 * and process_list holds the nodes of its approval timeline, each a ProcessListBean.
 */
package com.pelnoro.coolbx.model.res;

import com.pelnoro.coolbx.model.CommonRes;
import com.pelnoro.coolbx.model.ProcessListBean;

import java.util.List;

/**
 * Answer of examineInfo: one approval request with its timeline.
 */
public class ExamineInfoRes extends CommonRes {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * id is the examine id, expense_id the claim it approves, user_id the submitter. type "1" is a
     * travel claim; status "0/1/3/5".
     */
    public static class DataBean {
        private String id;
        private String expense_id;
        private String user_id;
        private String username;
        private String department;
        private String type;
        private String status;
        private String reason;
        /**
         * The date of the claim under approval, named expense_date here, while the list rows use
         * date.
         */
        private String expense_date;
        /**
         * The amount stays as text and is not parsed here.
         */
        private String total_fee;
        /**
         * Nodes in the order the server sends them; each node's status is its own, separate from
         * this request's status.
         */
        private List<ProcessListBean> process_list;

        public String getId() {
            return id;
        }

        public String getExpense_id() {
            return expense_id;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getUsername() {
            return username;
        }

        public String getDepartment() {
            return department;
        }

        public String getType() {
            return type;
        }

        public String getStatus() {
            return status;
        }

        public String getReason() {
            return reason;
        }

        public String getExpense_date() {
            return expense_date;
        }

        public String getTotal_fee() {
            return total_fee;
        }

        public List<ProcessListBean> getProcess_list() {
            return process_list;
        }
    }
}
