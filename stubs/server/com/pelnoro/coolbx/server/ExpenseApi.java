/*
 * Serves both the draft and the claim endpoints through shared handlers whose draft flag makes
 * claim() accept only an expense in that state, owned by the caller. preCreate makes a draft over
 * unclaimed invoices, setInfo and the trip handlers fill it in, and create turns it into a claim
 * with the same id, moving its invoices to status 1. Totals and trip subsidies are worked out
 * again on each read by totals and refresh, and refresh recomputes only while editable allows.
 * ExamineApi changes the claim's status through follow. Any edit to a claim clears its PDF through
 * changed.
 */
package com.pelnoro.coolbx.server;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * /api/preExpense/* (drafts) and /api/expense/* (claims). A draft is made over chosen invoices,
 * filled in, then expense/create turns it into a claim (same id) whose invoices move to status 1.
 * Worked out here, not stored: a trip's subsidy days from its times (per day or half day, following
 * the standard) and its subsidy from the standard's rate for the destination's city tier; a claim's
 * totals from its invoices and trips; a travel claim's invoice groups by cost type. State: ExpenseStore.
 */
public class ExpenseApi {

    /** Cities of the first and second tier; any other destination gets the "other cities" rate. */
    static final String[] FIRST_TIER = {"北京", "上海", "广州", "深圳"};
    static final String[] SECOND_TIER = {"成都", "重庆", "杭州", "西安", "武汉", "苏州", "郑州", "南京",
            "天津", "长沙", "东莞", "宁波", "佛山", "合肥", "青岛"};

    static final Map<String, String> STATUS_NAMES = new LinkedHashMap<>();

    static {
        STATUS_NAMES.put("0", "未审批");
        STATUS_NAMES.put("1", "审批中");
        STATUS_NAMES.put("3", "已通过");
        STATUS_NAMES.put("5", "已拒绝");
    }

    public static void register(ApiServer server) {
        server.route("/api/preExpense/create", ExpenseApi::preCreate);
        server.route("/api/preExpense/info", r -> info(r, true));
        server.route("/api/preExpense/setInfo", r -> setInfo(r, true));
        server.route("/api/preExpense/travelCreate", r -> travelCreate(r, true));
        server.route("/api/preExpense/travelSetInfo", r -> travelSetInfo(r, true));
        server.route("/api/preExpense/travelDelete", r -> travelDelete(r, true));
        server.route("/api/preExpense/invoiceDelete", r -> invoiceDelete(r, true));
        server.route("/api/expense/create", ExpenseApi::create);
        server.route("/api/expense/list", ExpenseApi::list);
        server.route("/api/expense/info", r -> info(r, false));
        server.route("/api/expense/setInfo", r -> setInfo(r, false));
        server.route("/api/expense/travelCreate", r -> travelCreate(r, false));
        server.route("/api/expense/travelSetInfo", r -> travelSetInfo(r, false));
        server.route("/api/expense/travelDelete", r -> travelDelete(r, false));
        server.route("/api/expense/invoiceDelete", r -> invoiceDelete(r, false));
        server.route("/api/expense/delInfo", ExpenseApi::delInfo);
        server.route("/api/expense/config", ExpenseApi::config);
        server.route("/api/expense/saveTravelSubsidySetting", ExpenseApi::saveSubsidy);
        server.route("/api/expense/putoutFile", ExpenseApi::putoutFile);
        server.route("/api/expense/deleteFile", ExpenseApi::deleteFile);
    }

    // ---- drafts and claims ----

    /** type "1" travel or "2" daily, invoice_ids of unclaimed invoices: {expense_id}. */
    static Object preCreate(Request r) {
        Store.User user = r.user();
        String type = r.str("type");
        if (!"1".equals(type) && !"2".equals(type)) {
            throw new ApiException("请选择报销类型");
        }
        InvoiceStore invoices = InvoiceStore.of(r.server);
        ExpenseStore.Expense e = new ExpenseStore.Expense();
        for (String id : Values.ids(r.str("invoice_ids"))) {
            checkClaimable(invoices.owned(user, id));
            e.invoiceIds.add(id);
        }
        e.id = r.store.nextId("expense");
        e.userId = user.id;
        e.type = type;
        if ("2".equals(type)) {
            // a daily claim whose invoices share one cost type starts with that type
            String common = null;
            for (String id : e.invoiceIds) {
                String t = invoices.invoices.get(id).itemType;
                common = common == null || common.equals(t) ? t : "";
            }
            e.itemType = common == null || common.isEmpty() ? "0" : common;
        }
        ExpenseStore.of(r.server).expenses.put(e.id, e);
        return ApiServer.obj("expense_id", e.id);
    }

    /** The claim in the shape the app reads for its type (see shape). */
    static Object info(Request r, boolean draft) {
        Store.User user = r.user();
        ExpenseStore.Expense e;
        if (draft) {
            e = claim(r, user, true);
        } else {
            e = ExpenseStore.of(r.server).expenses.get(r.required("expense_id", "请选择报销单"));
            if (e == null || e.draft || !(e.userId.equals(user.id) || ExamineApi.involved(r.server, user.id, e.id))) {
                throw new ApiException("报销单不存在");
            }
        }
        refresh(r.server, e);
        return shape(r.server, e);
    }

    /** department, date, username, reason, plus pre_get_fee (travel) or item_type (daily). */
    static Object setInfo(Request r, boolean draft) {
        ExpenseStore.Expense e = claim(r, r.user(), draft);
        checkEditable(e);
        if (!r.str("type").isEmpty() && !r.str("type").equals(e.type)) {
            throw new ApiException("报销类型不一致，请切换类型");
        }
        String department = limit(r.required("department", "请输入部门"), 50, "部门");
        String date = Values.day(r.required("date", "请选择日期"));
        if (date == null) {
            throw new ApiException("日期格式不正确");
        }
        String username = limit(r.required("username", "请输入报销人"), 50, "报销人");
        String reason = limit(r.required("reason", "请输入报销事由"), 200, "报销事由");
        String preGetFee = e.preGetFee;
        String itemType = e.itemType;
        if ("1".equals(e.type)) {
            if (r.has("pre_get_fee")) {
                BigDecimal fee = Values.amount(r.str("pre_get_fee"));
                if (fee == null || fee.signum() < 0) {
                    throw new ApiException("预借旅费格式不正确");
                }
                preGetFee = Values.money(fee);
            }
        } else {
            itemType = r.required("item_type", "请选择费用类型");
            if (!SystemApi.ITEM_TYPES.containsKey(itemType)) {
                throw new ApiException("费用类型不正确");
            }
        }
        e.department = department;
        e.date = date;
        e.username = username;
        e.reason = reason;
        e.preGetFee = preGetFee;
        e.itemType = itemType;
        changed(e);
        r.msg = "保存成功";
        return null;
    }

    /** Adds a trip to a travel claim; its subsidy is worked out unless is_edit is "1". */
    static Object travelCreate(Request r, boolean draft) {
        Store.User user = r.user();
        ExpenseStore.Expense e = claim(r, user, draft);
        checkEditable(e);
        if (!"1".equals(e.type)) {
            throw new ApiException("只有差旅费报销单可以添加行程");
        }
        ExpenseStore.Trip t = new ExpenseStore.Trip();
        readTrip(r, t);
        t.id = r.store.nextId("travel");
        e.trips.add(t);
        subsidy(r.server, user, t);
        changed(e);
        r.msg = "添加成功";
        return ApiServer.obj("travel_id", t.id);
    }

    static Object travelSetInfo(Request r, boolean draft) {
        Store.User user = r.user();
        ExpenseStore.Expense e = claim(r, user, draft);
        checkEditable(e);
        ExpenseStore.Trip t = trip(r, e);
        ExpenseStore.Trip edited = new ExpenseStore.Trip();
        readTrip(r, edited);
        t.startTime = edited.startTime;
        t.endTime = edited.endTime;
        t.startLocation = edited.startLocation;
        t.endLocation = edited.endLocation;
        t.vehicleType = edited.vehicleType;
        t.isEdit = edited.isEdit;
        if (t.isEdit) {
            t.subsidyDay = edited.subsidyDay;
            t.subsidyFee = edited.subsidyFee;
        }
        subsidy(r.server, user, t);
        changed(e);
        r.msg = "保存成功";
        return null;
    }

    static Object travelDelete(Request r, boolean draft) {
        ExpenseStore.Expense e = claim(r, r.user(), draft);
        checkEditable(e);
        e.trips.remove(trip(r, e));
        changed(e);
        r.msg = "删除成功";
        return null;
    }

    /** Takes an invoice out of the claim; a claim's invoice becomes unclaimed again. */
    static Object invoiceDelete(Request r, boolean draft) {
        ExpenseStore.Expense e = claim(r, r.user(), draft);
        checkEditable(e);
        String id = r.required("invoice_id", "请选择发票");
        if (!e.invoiceIds.remove(id)) {
            throw new ApiException("该发票不在报销单中");
        }
        InvoiceStore.Invoice inv = InvoiceStore.of(r.server).invoices.get(id);
        if (!draft && inv != null) {
            inv.status = "0";
            inv.expenseId = "";
        }
        changed(e);
        r.msg = "删除成功";
        return null;
    }

    /** Turns the filled-in draft into a claim (status 0, same id); its invoices move to status 1. */
    static Object create(Request r) {
        Store.User user = r.user();
        ExpenseStore.Expense e = claim(r, user, true);
        if (e.department.isEmpty() || "0".equals(e.date) || e.username.isEmpty() || e.reason.isEmpty()) {
            throw new ApiException("请先完善报销单信息");
        }
        if ("2".equals(e.type) && !SystemApi.ITEM_TYPES.containsKey(e.itemType)) {
            throw new ApiException("请选择费用类型");
        }
        if ("2".equals(e.type) && e.invoiceIds.isEmpty()) {
            throw new ApiException("请添加发票");
        }
        if ("1".equals(e.type) && e.invoiceIds.isEmpty() && e.trips.isEmpty()) {
            throw new ApiException("请添加行程或发票");
        }
        InvoiceStore invoices = InvoiceStore.of(r.server);
        List<InvoiceStore.Invoice> list = new ArrayList<>();
        for (String id : e.invoiceIds) {
            InvoiceStore.Invoice inv = invoices.invoices.get(id);
            if (inv == null || inv.staged || !inv.userId.equals(user.id)) {
                throw new ApiException("报销单中的发票已被删除，请重新选择");
            }
            checkClaimable(inv);
            list.add(inv);
        }
        for (InvoiceStore.Invoice inv : list) {
            inv.status = "1";
            inv.expenseId = e.id;
        }
        e.draft = false;
        e.status = "0";
        e.created = System.currentTimeMillis();
        r.msg = "创建成功";
        return ApiServer.obj("expense_id", e.id);
    }

    /** Deletes a claim that is not being approved or approved; its invoices become unclaimed. */
    static Object delInfo(Request r) {
        Store.User user = r.user();
        ExpenseStore store = ExpenseStore.of(r.server);
        ExpenseStore.Expense e = store.expenses.get(r.required("expense_id", "请选择报销单"));
        if (e == null || !e.userId.equals(user.id)) {
            throw new ApiException("报销单不存在");
        }
        if ("1".equals(e.status)) {
            throw new ApiException("报销单审批中，不可删除");
        }
        if ("3".equals(e.status)) {
            throw new ApiException("已审批通过的报销单不可删除");
        }
        if (!e.draft) {
            for (String id : e.invoiceIds) {
                InvoiceStore.Invoice inv = InvoiceStore.of(r.server).invoices.get(id);
                if (inv != null && e.id.equals(inv.expenseId)) {
                    inv.status = "0";
                    inv.expenseId = "";
                }
            }
        }
        store.expenses.remove(e.id);
        r.msg = "删除成功";
        return null;
    }

    /** status 0/1/3/5, sort 1 newest, 2 oldest, 3 amount high-low, 4 low-high; dates on the claim date. */
    static Object list(Request r) {
        Store.User user = r.user();
        String status = String.valueOf(r.num("status", 0));
        final Map<String, String> totals = new LinkedHashMap<>();
        List<ExpenseStore.Expense> rows = new ArrayList<>();
        for (ExpenseStore.Expense e : ExpenseStore.of(r.server).expenses.values()) {
            if (!e.draft && e.userId.equals(user.id) && e.status.equals(status) && Values.inRange(day(e), r)) {
                refresh(r.server, e);
                totals.put(e.id, totals(r.server, e).total);
                rows.add(e);
            }
        }
        final int sort = r.num("sort", 1);
        rows.sort((a, b) -> {
            int c = sort == 3 || sort == 4 ? Values.compareMoney(totals.get(a.id), totals.get(b.id)) : day(a).compareTo(day(b));
            if (c == 0) {
                c = Long.compare(Long.parseLong(a.id), Long.parseLong(b.id));
            }
            return sort == 2 || sort == 4 ? c : -c;
        });
        List<Object> out = new ArrayList<>();
        for (ExpenseStore.Expense e : Values.page(rows, r)) {
            out.add(ApiServer.obj("id", e.id, "type", e.type, "status", e.status, "reason", e.reason,
                    "date", e.date, "total_fee", totals.get(e.id), "department", e.department,
                    "username", e.username, "pdf_url", e.pdfUrl));
        }
        return out;
    }

    // ---- travel subsidy standard ----

    static Object config(Request r) {
        ExpenseStore.Subsidy s = ExpenseStore.of(r.server).subsidy(r.user());
        return ApiServer.obj(
                "travel_subsidy", ApiServer.obj("type", s.type, "travel_first_city_fee", s.first,
                        "travel_second_city_fee", s.second, "travel_other_city_fee", s.other),
                "travel_subsidy_data", ApiServer.obj("first_city", String.join("、", FIRST_TIER),
                        "second_city", String.join("、", SECOND_TIER)));
    }

    /**
     * type 1 per day / 2 per half day; first_city, second_city, other_city are the AMOUNTS per tier.
     * The standard is the current company's (admin only), or the user's own without a company.
     */
    static Object saveSubsidy(Request r) {
        Store.User user = r.user();
        Store.Company c = r.store.companyById(user.companyId);
        if (c != null && !r.store.isAdmin(user, c)) {
            throw new ApiException("仅组织管理员可修改出差补贴标准");
        }
        int type = r.num("type", 0);
        if (type != 1 && type != 2) {
            throw new ApiException("请选择补贴方式");
        }
        String first = rate(r, "first_city", "一线城市");
        String second = rate(r, "second_city", "二线城市");
        String other = rate(r, "other_city", "其他城市");
        ExpenseStore.Subsidy s = ExpenseStore.of(r.server).subsidy(user);
        s.type = String.valueOf(type);
        s.first = first;
        s.second = second;
        s.other = other;
        r.msg = "保存成功";
        return null;
    }

    // ---- the claim's PDF ----

    /** Writes the claim's PDF under a new name each time and answers {file_url}. */
    static Object putoutFile(Request r) {
        Store.User user = r.user();
        ExpenseStore.Expense e = claim(r, user, false);
        refresh(r.server, e);
        byte[] pdf = ExpensePdf.render(("1".equals(e.type) ? "差旅费报销单" : "费用报销单"), pdfLines(r.server, e));
        String name = "expense_" + e.id + "_" + Values.format(new Date(), "yyyyMMddHHmmss") + "_"
                + r.store.randomText(6) + ".pdf";
        e.pdfUrl = r.store.saveFile(name, pdf);
        r.msg = "生成成功";
        return ApiServer.obj("file_url", e.pdfUrl);
    }

    static Object deleteFile(Request r) {
        ExpenseStore.Expense e = claim(r, r.user(), false);
        checkEditable(e);
        e.pdfUrl = "";
        r.msg = "已删除";
        return ApiServer.obj("file_url", "");
    }

    // ---- used by the other areas ----

    /** A claim's invoice was edited: its PDF no longer matches, so it is dropped. */
    static void invoiceChanged(ApiServer server, InvoiceStore.Invoice inv) {
        ExpenseStore.Expense e = inv.expenseId.isEmpty() ? null : ExpenseStore.of(server).expenses.get(inv.expenseId);
        if (e != null) {
            changed(e);
        }
    }

    /** An invoice was deleted or set aside: drafts no longer hold it. */
    static void invoiceRemoved(ApiServer server, String invoiceId) {
        for (ExpenseStore.Expense e : ExpenseStore.of(server).expenses.values()) {
            if (e.draft) {
                e.invoiceIds.remove(invoiceId);
            }
        }
    }

    /** The amounts of a claim, as text with two decimals. */
    static class Totals {
        String invoices;
        String subsidy;
        String total;
        String preGet;
        String reget;
        String refund;
    }

    static Totals totals(ApiServer server, ExpenseStore.Expense e) {
        BigDecimal invoices = BigDecimal.ZERO;
        for (InvoiceStore.Invoice inv : invoices(server, e)) {
            BigDecimal fee = Values.amount(inv.fee);
            invoices = invoices.add(fee == null ? BigDecimal.ZERO : fee);
        }
        BigDecimal subsidy = BigDecimal.ZERO;
        if ("1".equals(e.type)) {
            for (ExpenseStore.Trip t : e.trips) {
                BigDecimal fee = Values.amount(t.subsidyFee);
                subsidy = subsidy.add(fee == null ? BigDecimal.ZERO : fee);
            }
        }
        BigDecimal total = invoices.add(subsidy);
        BigDecimal pre = "1".equals(e.type) && Values.amount(e.preGetFee) != null ? Values.amount(e.preGetFee) : BigDecimal.ZERO;
        Totals t = new Totals();
        t.invoices = Values.money(invoices);
        t.subsidy = Values.money(subsidy);
        t.total = Values.money(total);
        t.preGet = Values.money(pre);
        t.reget = Values.money(total.subtract(pre).max(BigDecimal.ZERO));
        t.refund = Values.money(pre.subtract(total).max(BigDecimal.ZERO));
        return t;
    }

    /** Sets the claim's status as its approval moves; on approval its invoices are reimbursed. */
    static void follow(ApiServer server, ExpenseStore.Expense e, String status) {
        e.status = status;
        if ("3".equals(status)) {
            for (InvoiceStore.Invoice inv : invoices(server, e)) {
                inv.status = "3";
            }
        }
    }

    /** Works out again the subsidy of trips the user did not set, while the claim can still change. */
    static void refresh(ApiServer server, ExpenseStore.Expense e) {
        if (!editable(e)) {
            return;
        }
        Store.User owner = server.store().userById(e.userId);
        if (owner == null) {
            return;
        }
        for (ExpenseStore.Trip t : e.trips) {
            subsidy(server, owner, t);
        }
    }

    // ---- helpers ----

    /** The claim's data: daily {…, invoice_data:{list}}; travel {…, travel_data, invoice_data:[{cat_id, fee, list}]}. */
    private static Map<String, Object> shape(ApiServer server, ExpenseStore.Expense e) {
        Totals t = totals(server, e);
        Map<String, Object> m = ApiServer.obj(
                "id", e.id, "expense_id", e.id, "type", e.type, "status", e.status,
                "department", e.department, "date", e.date, "username", e.username, "reason", e.reason,
                "item_type", e.itemType, "pre_get_fee", "1".equals(e.type) ? e.preGetFee : "0",
                "total_fee", t.total, "invoice_fee", t.invoices, "pdf_url", e.pdfUrl);
        List<InvoiceStore.Invoice> invoices = invoices(server, e);
        if ("1".equals(e.type)) {
            m.put("subsidy_fee", t.subsidy);
            m.put("reget_fee", t.reget);
            m.put("return_fee", t.refund);
            List<Object> trips = new ArrayList<>();
            for (ExpenseStore.Trip trip : e.trips) {
                trips.add(ApiServer.obj("id", trip.id, "expense_id", e.id, "start_time", trip.startTime,
                        "end_time", trip.endTime, "start_location", trip.startLocation,
                        "end_location", trip.endLocation, "vehicle_type", trip.vehicleType,
                        "subsidy_day", trip.subsidyDay, "subsidy_fee", trip.subsidyFee,
                        "is_edit", trip.isEdit ? "1" : "0", "fee", "", "invoice_id", ""));
            }
            m.put("travel_data", trips);
            m.put("invoice_data", groups(invoices));
        } else {
            List<Object> rows = new ArrayList<>();
            for (InvoiceStore.Invoice inv : invoices) {
                rows.add(InvoiceApi.row(inv));
            }
            m.put("invoice_data", ApiServer.obj("list", rows));
        }
        return m;
    }

    /** The invoices grouped by cost type (expense.cat_id order, unknown types last): [{cat_id, fee, list}]. */
    private static List<Object> groups(List<InvoiceStore.Invoice> invoices) {
        Map<String, List<InvoiceStore.Invoice>> byType = new LinkedHashMap<>();
        for (String key : SystemApi.EXPENSE_CAT_IDS.keySet()) {
            byType.put(key, new ArrayList<>());
        }
        for (InvoiceStore.Invoice inv : invoices) {
            byType.computeIfAbsent(inv.itemType, k -> new ArrayList<>()).add(inv);
        }
        List<Object> groups = new ArrayList<>();
        for (Map.Entry<String, List<InvoiceStore.Invoice>> g : byType.entrySet()) {
            if (g.getValue().isEmpty()) {
                continue;
            }
            BigDecimal fee = BigDecimal.ZERO;
            List<Object> rows = new ArrayList<>();
            for (InvoiceStore.Invoice inv : g.getValue()) {
                BigDecimal f = Values.amount(inv.fee);
                fee = fee.add(f == null ? BigDecimal.ZERO : f);
                rows.add(InvoiceApi.row(inv));
            }
            groups.add(ApiServer.obj("cat_id", g.getKey(), "fee", Values.money(fee), "list", rows));
        }
        return groups;
    }

    /** The text of the claim's PDF. */
    private static List<String> pdfLines(ApiServer server, ExpenseStore.Expense e) {
        Totals t = totals(server, e);
        List<String> lines = new ArrayList<>();
        lines.add("报销单号：" + e.id + "    状态：" + STATUS_NAMES.get(e.status));
        lines.add("报销人：" + e.username + "    部门：" + e.department);
        lines.add("报销日期：" + ("0".equals(e.date) ? "" : e.date));
        if ("2".equals(e.type)) {
            lines.add("费用类型：" + Values.text(SystemApi.ITEM_TYPES.get(e.itemType)));
        }
        lines.add("报销事由：" + e.reason);
        lines.add("");
        if ("1".equals(e.type)) {
            lines.add("行程（" + e.trips.size() + "）");
            int i = 1;
            for (ExpenseStore.Trip trip : e.trips) {
                lines.add(i++ + ". " + trip.startTime.substring(0, 16) + " 至 " + trip.endTime.substring(0, 16) + "  "
                        + trip.startLocation + " — " + trip.endLocation + "  "
                        + Values.text(SystemApi.VEHICLE_TYPES.get(trip.vehicleType))
                        + "  出差补贴 " + trip.subsidyDay + " 天 ¥" + trip.subsidyFee);
            }
            lines.add("");
        }
        List<InvoiceStore.Invoice> invoices = invoices(server, e);
        lines.add("发票明细（" + invoices.size() + "）");
        int i = 1;
        for (InvoiceStore.Invoice inv : invoices) {
            lines.add(i++ + ". " + inv.title + "  " + InvoiceApi.day(inv) + "  "
                    + Values.text(SystemApi.ITEM_TYPES.get(inv.itemType)) + "  ¥" + inv.fee
                    + (inv.number.isEmpty() ? "" : "  号码 " + inv.number)
                    + (inv.sellerName.isEmpty() ? "" : "  " + inv.sellerName));
        }
        lines.add("");
        lines.add("发票金额：¥" + t.invoices);
        if ("1".equals(e.type)) {
            lines.add("出差补贴：¥" + t.subsidy);
        }
        lines.add("报销总额：¥" + t.total);
        if ("1".equals(e.type)) {
            lines.add("预借旅费：¥" + t.preGet + "    补领金额：¥" + t.reget + "    退还金额：¥" + t.refund);
        }
        lines.add("");
        lines.add("生成时间：" + Values.now());
        return lines;
    }

    /** The user's draft (draft) or claim named by expense_id. */
    private static ExpenseStore.Expense claim(Request r, Store.User user, boolean draft) {
        ExpenseStore.Expense e = ExpenseStore.of(r.server).expenses.get(r.required("expense_id", "请选择报销单"));
        if (e == null || e.draft != draft || !e.userId.equals(user.id)) {
            throw new ApiException("报销单不存在");
        }
        return e;
    }

    private static boolean editable(ExpenseStore.Expense e) {
        return e.draft || "0".equals(e.status) || "5".equals(e.status);
    }

    private static void checkEditable(ExpenseStore.Expense e) {
        if ("1".equals(e.status)) {
            throw new ApiException("报销单审批中，不可修改");
        }
        if ("3".equals(e.status)) {
            throw new ApiException("报销单已审批通过，不可修改");
        }
    }

    /** The claim changed: a PDF made before no longer matches it. */
    private static void changed(ExpenseStore.Expense e) {
        if (!e.draft) {
            e.pdfUrl = "";
        }
    }

    private static void checkClaimable(InvoiceStore.Invoice inv) {
        if (!"0".equals(inv.status) || !inv.expenseId.isEmpty() || !"1".equals(inv.isSync)) {
            throw new ApiException("发票“" + inv.title + "”不是未报销状态，不可报销");
        }
    }

    private static List<InvoiceStore.Invoice> invoices(ApiServer server, ExpenseStore.Expense e) {
        List<InvoiceStore.Invoice> list = new ArrayList<>();
        for (String id : e.invoiceIds) {
            InvoiceStore.Invoice inv = InvoiceStore.of(server).invoices.get(id);
            if (inv != null) {
                list.add(inv);
            }
        }
        return list;
    }

    private static ExpenseStore.Trip trip(Request r, ExpenseStore.Expense e) {
        String id = r.required("travel_id", "请选择行程");
        for (ExpenseStore.Trip t : e.trips) {
            if (t.id.equals(id)) {
                return t;
            }
        }
        throw new ApiException("行程不存在");
    }

    /** Reads the trip's fields; with is_edit "1" also the user's subsidy days and amount. */
    private static void readTrip(Request r, ExpenseStore.Trip t) {
        Date start = Values.time(r.required("start_time", "请选择出发时间"));
        Date end = Values.time(r.required("end_time", "请选择返回时间"));
        if (start == null || end == null) {
            throw new ApiException("时间格式不正确");
        }
        if (end.before(start)) {
            throw new ApiException("返回时间不能早于出发时间");
        }
        t.startTime = Values.format(start, "yyyy-MM-dd HH:mm:ss");
        t.endTime = Values.format(end, "yyyy-MM-dd HH:mm:ss");
        t.startLocation = limit(r.required("start_location", "请输入出发地"), 50, "出发地");
        t.endLocation = limit(r.required("end_location", "请输入目的地"), 50, "目的地");
        t.vehicleType = r.required("vehicle_type", "请选择交通工具");
        if (!SystemApi.VEHICLE_TYPES.containsKey(t.vehicleType)) {
            throw new ApiException("交通工具不正确");
        }
        t.isEdit = "1".equals(r.str("is_edit"));
        if (t.isEdit) {
            BigDecimal days = Values.amount(r.str("subsidy_day"));
            BigDecimal fee = Values.amount(r.str("subsidy_fee"));
            if (days == null || days.signum() < 0 || fee == null || fee.signum() < 0) {
                throw new ApiException("补贴天数或金额格式不正确");
            }
            t.subsidyDay = Values.plain(days);
            t.subsidyFee = Values.money(fee);
        }
    }

    /** The trip's subsidy from the standard: days (or half days) spent times the destination tier's rate. */
    private static void subsidy(ApiServer server, Store.User owner, ExpenseStore.Trip t) {
        if (t.isEdit) {
            return;
        }
        ExpenseStore.Subsidy s = ExpenseStore.of(server).subsidy(owner);
        int tier = tier(t.endLocation);
        BigDecimal rate = Values.amount(tier == 1 ? s.first : tier == 2 ? s.second : s.other);
        if (rate == null) {
            rate = BigDecimal.ZERO;
        }
        LocalDateTime start = local(Values.time(t.startTime));
        LocalDateTime end = local(Values.time(t.endTime));
        if ("2".equals(s.type)) {
            long halves = halfDays(start, end);
            t.subsidyDay = Values.plain(BigDecimal.valueOf(halves).divide(BigDecimal.valueOf(2)));
            t.subsidyFee = Values.money(rate.multiply(BigDecimal.valueOf(halves)));
        } else {
            long days = days(start, end);
            t.subsidyDay = String.valueOf(days);
            t.subsidyFee = Values.money(rate.multiply(BigDecimal.valueOf(days)));
        }
    }

    /** Calendar days touched, start and end day included (an arrival at 00:00 ends the day before). */
    static long days(LocalDateTime start, LocalDateTime end) {
        LocalDateTime last = end.isAfter(start) && end.toLocalTime().equals(LocalTime.MIDNIGHT) ? end.minusSeconds(1) : end;
        return ChronoUnit.DAYS.between(start.toLocalDate(), last.toLocalDate()) + 1;
    }

    /** Half days (00:00-12:00, 12:00-24:00) touched; an arrival at 00:00 or 12:00 ends the half before. */
    static long halfDays(LocalDateTime start, LocalDateTime end) {
        LocalDateTime last = end;
        if (end.isAfter(start) && (end.toLocalTime().equals(LocalTime.MIDNIGHT) || end.toLocalTime().equals(LocalTime.NOON))) {
            last = end.minusSeconds(1);
        }
        long from = start.toLocalDate().toEpochDay() * 2 + (start.getHour() >= 12 ? 1 : 0);
        long to = last.toLocalDate().toEpochDay() * 2 + (last.getHour() >= 12 ? 1 : 0);
        return to - from + 1;
    }

    /** 1 first-tier city, 2 second-tier, 3 any other (by the city name within the place). */
    static int tier(String place) {
        for (String c : FIRST_TIER) {
            if (place.contains(c)) {
                return 1;
            }
        }
        for (String c : SECOND_TIER) {
            if (place.contains(c)) {
                return 2;
            }
        }
        return 3;
    }

    private static LocalDateTime local(Date d) {
        return LocalDateTime.ofInstant(d.toInstant(), ZoneId.systemDefault());
    }

    /** The day the claim lists under: its date, else the day it was made. */
    private static String day(ExpenseStore.Expense e) {
        return "0".equals(e.date) ? Values.format(new Date(e.created), "yyyy-MM-dd") : e.date;
    }

    private static String rate(Request r, String key, String name) {
        BigDecimal v = Values.amount(r.required(key, "请输入" + name + "补贴金额"));
        if (v == null || v.signum() < 0) {
            throw new ApiException(name + "补贴金额格式不正确");
        }
        return Values.money(v);
    }

    private static String limit(String s, int max, String name) {
        if (s.length() > max) {
            throw new ApiException(name + "不能超过" + max + "个字");
        }
        return s;
    }
}
