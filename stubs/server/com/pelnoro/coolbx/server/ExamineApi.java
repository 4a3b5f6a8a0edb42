/*
 * Serves the approval endpoints, with every approval held in ExamineStore's map under its id.
 * create checks that the caller owns the claim and that it is neither being approved nor approved.
 * It then builds the chain from the process_data JSON, puts a passed submitter step first and sets
 * the first approver's step to waiting ("1"). examine acts only on the waiting step of the user
 * userOf resolves for it: approving moves "1" to the next step, and the last approval or any
 * refusal ends the approval and passes its status to the claim through ExpenseApi.follow. Each
 * change resets readBy to the acting user, so list, myList and rows count it as unread for
 * everyone else.
 */
package com.pelnoro.coolbx.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * /api/examine/*: approvals over claims. The chain is the one the submitter chose from the company's
 * template (processList); step 0 is the submitter's own, then one approver at a time waits (node
 * status "1"). Approving moves the chain on, refusing ends it; the claim's status follows the
 * approval's, and an approved claim's invoices become reimbursed. Approvers are roster members, whose
 * user is found by mobile in the core Store. State: ExamineStore.
 */
public class ExamineApi {

    public static void register(ApiServer server) {
        server.route("/api/examine/processList", ExamineApi::processList);
        server.route("/api/examine/create", ExamineApi::create);
        server.route("/api/examine/list", ExamineApi::list);
        server.route("/api/examine/myList", ExamineApi::myList);
        server.route("/api/examine/info", ExamineApi::info);
        server.route("/api/examine/examine", ExamineApi::examine);
        server.route("/api/examine/delInfo", ExamineApi::delInfo);
    }

    /** The current company's chain template: [{node_name}] (without the submitter's step). */
    static Object processList(Request r) {
        Store.Company c = r.store.requireCompany(r.user());
        List<Object> nodes = new ArrayList<>();
        for (String name : c.examineProcess) {
            nodes.add(ApiServer.obj("node_name", name));
        }
        return nodes;
    }

    /** c_id, expense_id, process_data (JSON text of [{node_name, name, member_id}]): the new id. */
    static Object create(Request r) {
        Store.User user = r.user();
        Store.Company company = r.store.company(user, r.str("c_id"));
        ExpenseStore.Expense e = ExpenseStore.of(r.server).expenses.get(r.required("expense_id", "请选择报销单"));
        if (e == null || e.draft || !e.userId.equals(user.id)) {
            throw new ApiException("报销单不存在");
        }
        if ("1".equals(e.status)) {
            throw new ApiException("该报销单正在审批中");
        }
        if ("3".equals(e.status)) {
            throw new ApiException("该报销单已审批通过");
        }
        JsonElement chain = r.json("process_data");
        if (chain == null || !chain.isJsonArray() || chain.getAsJsonArray().size() == 0) {
            throw new ApiException("请添加审批流程");
        }
        List<ExamineStore.Node> steps = new ArrayList<>();
        for (JsonElement item : chain.getAsJsonArray()) {
            JsonObject o = item.isJsonObject() ? item.getAsJsonObject() : new JsonObject();
            ExamineStore.Node n = new ExamineStore.Node();
            n.nodeName = text(o, "node_name");
            if (n.nodeName.isEmpty()) {
                throw new ApiException("请输入节点名称");
            }
            n.memberId = text(o, "member_id");
            if (n.memberId.isEmpty()) {
                throw new ApiException("请选择审批人");
            }
            Store.Member m = r.store.memberById(n.memberId);
            if (m == null || !m.companyId.equals(company.id)) {
                throw new ApiException("审批人不在该组织中");
            }
            n.name = m.name == null || m.name.isEmpty() ? text(o, "name") : m.name;
            steps.add(n);
        }
        ExpenseApi.refresh(r.server, e);
        ExpenseApi.Totals totals = ExpenseApi.totals(r.server, e);
        ExamineStore.Examine ex = new ExamineStore.Examine();
        ex.id = r.store.nextId("examine");
        ex.companyId = company.id;
        ex.expenseId = e.id;
        ex.userId = user.id;
        ex.type = e.type;
        ex.username = e.username;
        ex.department = e.department;
        ex.totalFee = totals.total;
        ex.expenseDate = "0".equals(e.date) ? "" : e.date;
        ex.reason = e.reason;
        ex.time = Values.now();
        ExamineStore.Node start = new ExamineStore.Node();
        start.nodeName = "发起审批";
        start.userId = user.id;
        Store.Member self = r.store.memberOf(user, company.id);
        start.name = self != null && self.name != null && !self.name.isEmpty() ? self.name : user.nickname;
        start.status = "3";
        start.time = ex.time;
        ex.nodes.add(start);
        ex.nodes.addAll(steps);
        steps.get(0).status = "1";
        ex.status = "1";
        ex.readBy.add(user.id);
        ExamineStore.of(r.server).examines.put(ex.id, ex);
        ExpenseApi.follow(r.server, e, "1");
        r.msg = "已提交";
        return ex.id;
    }

    /** status 0: waiting for me; 3: handled by me. {count: waiting for me, data: rows}. */
    static Object list(Request r) {
        Store.User user = r.user();
        boolean handled = r.num("status", 0) != 0;
        List<ExamineStore.Examine> rows = new ArrayList<>();
        int pending = 0;
        for (ExamineStore.Examine ex : ExamineStore.of(r.server).examines.values()) {
            boolean waiting = waitingFor(r.store, ex, user.id);
            if (waiting) {
                pending++;
            }
            if ((handled ? handledBy(ex, user.id) : waiting) && Values.inRange(ex.time.substring(0, 10), r)) {
                rows.add(ex);
            }
        }
        return ApiServer.obj("count", String.valueOf(pending), "data", rows(r, rows, user));
    }

    /** The approvals I submitted: {unread_count, data: rows}. */
    static Object myList(Request r) {
        Store.User user = r.user();
        List<ExamineStore.Examine> rows = new ArrayList<>();
        int unread = 0;
        for (ExamineStore.Examine ex : ExamineStore.of(r.server).examines.values()) {
            if (!ex.userId.equals(user.id)) {
                continue;
            }
            if (!ex.readBy.contains(user.id)) {
                unread++;
            }
            if (Values.inRange(ex.time.substring(0, 10), r)) {
                rows.add(ex);
            }
        }
        return ApiServer.obj("unread_count", String.valueOf(unread), "count", String.valueOf(rows.size()),
                "data", rows(r, rows, user));
    }

    /** Header and timeline; reading marks it read for this user. */
    static Object info(Request r) {
        Store.User user = r.user();
        ExamineStore.Examine ex = find(r);
        if (!ex.userId.equals(user.id) && !involved(r.store, ex, user.id)) {
            throw new ApiException("审批不存在");
        }
        ex.readBy.add(user.id);
        List<Object> nodes = new ArrayList<>();
        for (ExamineStore.Node n : ex.nodes) {
            String uid = userOf(r.store, n);
            Store.Member m = n.memberId.isEmpty() ? null : r.store.memberById(n.memberId);
            String invite = uid.isEmpty() && m != null ? r.store.invitationUrl(m) : "";
            nodes.add(ApiServer.obj("node_name", n.nodeName, "name", n.name, "member_id", n.memberId,
                    "user_id", uid, "status", n.status, "time", n.time, "reason", n.reason,
                    "invitation_url", invite, "is_user", uid.isEmpty() ? "0" : "1"));
        }
        return ApiServer.obj("id", ex.id, "expense_id", ex.expenseId, "type", ex.type, "status", ex.status,
                "user_id", ex.userId, "username", ex.username, "department", ex.department,
                "total_fee", ex.totalFee, "expense_date", ex.expenseDate, "reason", ex.reason,
                "date", ex.time, "process_list", nodes);
    }

    /** status "3" approve or "5" refuse (with reason) the step now waiting for me. */
    static Object examine(Request r) {
        Store.User user = r.user();
        ExamineStore.Examine ex = find(r);
        String status = r.required("status", "请选择审批结果");
        if (!"3".equals(status) && !"5".equals(status)) {
            throw new ApiException("审批结果不正确");
        }
        String reason = r.str("reason");
        if ("5".equals(status) && reason.isEmpty()) {
            throw new ApiException("请输入审批意见");
        }
        if (!"1".equals(ex.status)) {
            throw new ApiException("该审批已结束");
        }
        int at = current(ex);
        if (at < 0 || !userOf(r.store, ex.nodes.get(at)).equals(user.id)) {
            throw new ApiException("当前不是您的审批节点");
        }
        ExamineStore.Node n = ex.nodes.get(at);
        n.userId = user.id;
        n.status = status;
        n.time = Values.now();
        n.reason = reason;
        if ("3".equals(status) && at + 1 < ex.nodes.size()) {
            ex.nodes.get(at + 1).status = "1";
        } else {
            ex.status = status;
            ExpenseStore.Expense e = ExpenseStore.of(r.server).expenses.get(ex.expenseId);
            if (e != null) {
                ExpenseApi.follow(r.server, e, status);
            }
        }
        ex.readBy.clear();
        ex.readBy.add(user.id);
        r.msg = "3".equals(status) ? "已通过" : "已拒绝";
        return null;
    }

    /** The submitter withdraws an approval still running; the claim can be edited again (status 0). */
    static Object delInfo(Request r) {
        Store.User user = r.user();
        ExamineStore.Examine ex = find(r);
        if (!ex.userId.equals(user.id)) {
            throw new ApiException("只有发起人可以撤回审批");
        }
        if (!"1".equals(ex.status)) {
            throw new ApiException("审批已结束，不可撤回");
        }
        ExamineStore.of(r.server).examines.remove(ex.id);
        ExpenseStore.Expense e = ExpenseStore.of(r.server).expenses.get(ex.expenseId);
        if (e != null) {
            ExpenseApi.follow(r.server, e, "0");
        }
        r.msg = "已撤回";
        return null;
    }

    /** Whether the user submitted or is an approver of an approval of the claim (may view the claim). */
    static boolean involved(ApiServer server, String userId, String expenseId) {
        for (ExamineStore.Examine ex : ExamineStore.of(server).examines.values()) {
            if (ex.expenseId.equals(expenseId) && (ex.userId.equals(userId) || involved(server.store(), ex, userId))) {
                return true;
            }
        }
        return false;
    }

    // ---- helpers ----

    private static ExamineStore.Examine find(Request r) {
        ExamineStore.Examine ex = ExamineStore.of(r.server).examines.get(r.required("examine_id", "请选择审批"));
        if (ex == null) {
            throw new ApiException("审批不存在");
        }
        return ex;
    }

    /** sort 1 newest, 2 oldest (by submit time), 3 amount high-low, 4 low-high; paged rows, dated by the claim (the rows label it 报销日期). */
    private static List<Object> rows(Request r, List<ExamineStore.Examine> list, Store.User user) {
        final int sort = r.num("sort", 1);
        list.sort((a, b) -> {
            int c = sort == 3 || sort == 4 ? Values.compareMoney(a.totalFee, b.totalFee) : a.time.compareTo(b.time);
            if (c == 0) {
                c = Long.compare(Long.parseLong(a.id), Long.parseLong(b.id));
            }
            return sort == 2 || sort == 4 ? c : -c;
        });
        List<Object> out = new ArrayList<>();
        for (ExamineStore.Examine ex : Values.page(list, r)) {
            Map<String, Object> row = ApiServer.obj("id", ex.id, "examine_id", ex.id, "expense_id", ex.expenseId,
                    "type", ex.type, "status", ex.status, "reason", ex.reason, "date", ex.expenseDate,
                    "username", ex.username, "department", ex.department, "total_fee", ex.totalFee,
                    "is_read", ex.readBy.contains(user.id) ? "1" : "0");
            out.add(row);
        }
        return out;
    }

    /** The index of the step now waiting, or -1. */
    private static int current(ExamineStore.Examine ex) {
        for (int i = 0; i < ex.nodes.size(); i++) {
            if ("1".equals(ex.nodes.get(i).status)) {
                return i;
            }
        }
        return -1;
    }

    private static boolean waitingFor(Store store, ExamineStore.Examine ex, String userId) {
        int at = current(ex);
        return "1".equals(ex.status) && at >= 0 && userOf(store, ex.nodes.get(at)).equals(userId);
    }

    private static boolean handledBy(ExamineStore.Examine ex, String userId) {
        for (int i = 1; i < ex.nodes.size(); i++) {
            ExamineStore.Node n = ex.nodes.get(i);
            if (("3".equals(n.status) || "5".equals(n.status)) && n.userId.equals(userId)) {
                return true;
            }
        }
        return false;
    }

    /** Whether the user is an approver of the chain. */
    private static boolean involved(Store store, ExamineStore.Examine ex, String userId) {
        for (int i = 1; i < ex.nodes.size(); i++) {
            if (userOf(store, ex.nodes.get(i)).equals(userId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The user of a step: the one who acted on it, else the user whose mobile the chosen member has
     * (a member without an account yet gets one when that mobile signs up).
     */
    private static String userOf(Store store, ExamineStore.Node n) {
        if (n.memberId.isEmpty() || "3".equals(n.status) || "5".equals(n.status)) {
            return n.userId;
        }
        Store.Member m = store.memberById(n.memberId);
        Store.User u = m == null ? null : store.userByMobile(m.mobile);
        return u == null ? "" : u.id;
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || !e.isJsonPrimitive() ? "" : e.getAsString().trim();
    }
}
