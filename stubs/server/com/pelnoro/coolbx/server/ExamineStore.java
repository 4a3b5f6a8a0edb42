package com.pelnoro.coolbx.server;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The approvals of one server (ExamineApi's state): each runs over a claim along the chain its
 * submitter chose. Guarded by the server's Store lock like every handler.
 */
public class ExamineStore {

    private static final Map<ApiServer, ExamineStore> ALL = new WeakHashMap<>();

    /** A step of the chain; step 0 is the submitter's own "发起审批". */
    public static class Node {
        public String nodeName;
        /** The roster entry chosen as approver ("" on step 0). */
        public String memberId = "";
        /** The approver's user (found by the member's mobile when it has an account), "" while none. */
        public String userId = "";
        public String name = "";
        /** "3" passed, "5" refused, "1" waiting (the current step), "0" not reached. */
        public String status = "0";
        /** "yyyy-MM-dd HH:mm:ss" once acted on. */
        public String time = "";
        public String reason = "";
    }

    public static class Examine {
        public String id;
        public String companyId;
        public String expenseId;
        /** The submitter. */
        public String userId;
        /** Copy of the claim when submitted. */
        public String type;
        public String username;
        public String department;
        public String totalFee;
        public String expenseDate;
        public String reason;
        /** "1" being approved, "3" approved, "5" refused. */
        public String status = "1";
        /** Submitted at, "yyyy-MM-dd HH:mm:ss". */
        public String time;
        public final List<Node> nodes = new ArrayList<>();
        /** Users who have seen the approval since its last change. */
        public final Set<String> readBy = new HashSet<>();
    }

    public final Map<String, Examine> examines = new LinkedHashMap<>();

    /** The approval state of a server, made on first use. */
    public static ExamineStore of(ApiServer server) {
        synchronized (ALL) {
            ExamineStore s = ALL.get(server);
            if (s == null) {
                s = new ExamineStore();
                ALL.put(server, s);
            }
            return s;
        }
    }
}
