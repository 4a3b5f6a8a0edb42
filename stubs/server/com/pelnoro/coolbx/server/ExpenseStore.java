package com.pelnoro.coolbx.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The expense claims of one server (ExpenseApi's state): drafts made by preExpense/create, the claims
 * expense/create turns them into, their trips, and the travel-subsidy standards. Guarded by the
 * server's Store lock like every handler.
 */
public class ExpenseStore {

    private static final Map<ApiServer, ExpenseStore> ALL = new WeakHashMap<>();

    public static class Trip {
        public String id;
        /** "yyyy-MM-dd HH:mm:ss". */
        public String startTime;
        public String endTime;
        public String startLocation;
        public String endLocation;
        /** Key of expense.vehicle_type. */
        public String vehicleType;
        /** Days as text ("2", "1.5"); computed unless the user set them (isEdit). */
        public String subsidyDay = "0";
        public String subsidyFee = "0.00";
        public boolean isEdit;
    }

    public static class Expense {
        public String id;
        public String userId;
        /** Until expense/create a claim is a draft, seen only through preExpense/*. */
        public boolean draft = true;
        /** "1" travel, "2" daily. */
        public String type;
        /** "0" not submitted, "1" being approved, "3" approved, "5" refused. */
        public String status = "0";
        public String department = "";
        /** "yyyy-MM-dd", "0" = unset. */
        public String date = "0";
        public String username = "";
        public String reason = "";
        /** Key of invoice.item_type (daily claims), "0" = unset. */
        public String itemType = "0";
        /** Money drawn in advance (travel claims). */
        public String preGetFee = "0";
        public String pdfUrl = "";
        /** Invoice ids, in the order they were added. */
        public final List<String> invoiceIds = new ArrayList<>();
        public final List<Trip> trips = new ArrayList<>();
        public long created = System.currentTimeMillis();
    }

    /** A travel-subsidy standard: type "1" per day, "2" per half day; an amount per city tier. */
    public static class Subsidy {
        public String type = "1";
        public String first = "100.00";
        public String second = "80.00";
        public String other = "60.00";
    }

    public final Map<String, Expense> expenses = new LinkedHashMap<>();
    /** Standards by scope: "c:<company id>" for a company, "u:<user id>" for a user without one. */
    final Map<String, Subsidy> subsidies = new HashMap<>();

    /** The expense state of a server, made on first use. */
    public static ExpenseStore of(ApiServer server) {
        synchronized (ALL) {
            ExpenseStore s = ALL.get(server);
            if (s == null) {
                s = new ExpenseStore();
                ALL.put(server, s);
            }
            return s;
        }
    }

    /** The scope whose standard applies to the user: the current company, else the user. */
    static String scope(Store.User user) {
        return user.companyId.isEmpty() ? "u:" + user.id : "c:" + user.companyId;
    }

    Subsidy subsidy(Store.User user) {
        return subsidies.computeIfAbsent(scope(user), k -> new Subsidy());
    }
}
