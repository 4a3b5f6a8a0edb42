package com.pelnoro.coolbx.server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Helpers shared by the invoice, expense and approval areas: amounts as "123.50", the date formats the
 * app sends, the list filters (start_date / end_date) and paging (page with page_size or limit).
 */
final class Values {

    private Values() {
    }

    /** The amount in s, or null when s is not a number (blank counts as not a number). */
    static BigDecimal amount(String s) {
        if (s == null || s.trim().isEmpty()) {
            return null;
        }
        try {
            return new BigDecimal(s.trim().replace("¥", "").replace(",", ""));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The amount with two decimals, e.g. 12 -> "12.00". */
    static String money(BigDecimal v) {
        return (v == null ? BigDecimal.ZERO : v).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** A number without trailing zeros, e.g. 2.50 -> "2.5", 3.0 -> "3". */
    static String plain(BigDecimal v) {
        BigDecimal s = v.stripTrailingZeros();
        return s.scale() < 0 ? s.setScale(0).toPlainString() : s.toPlainString();
    }

    static String format(Date d, String pattern) {
        return new SimpleDateFormat(pattern).format(d);
    }

    /** Now as "yyyy-MM-dd HH:mm:ss". */
    static String now() {
        return format(new Date(), "yyyy-MM-dd HH:mm:ss");
    }

    /** s parsed with the pattern, strictly (whole text, real calendar date), or null. */
    static Date parse(String s, String pattern) {
        if (s == null) {
            return null;
        }
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setLenient(false);
        ParsePosition pos = new ParsePosition(0);
        Date d = f.parse(s.trim(), pos);
        return d != null && pos.getIndex() == s.trim().length() ? d : null;
    }

    /** A time as the app sends it: "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm" or "yyyy-MM-dd"; else null. */
    static Date time(String s) {
        Date d = parse(s, "yyyy-MM-dd HH:mm:ss");
        if (d == null) {
            d = parse(s, "yyyy-MM-dd HH:mm");
        }
        if (d == null) {
            d = parse(s, "yyyy-MM-dd");
        }
        return d;
    }

    /** The date part "yyyy-MM-dd" of any accepted time text, or null. */
    static String day(String s) {
        Date d = time(s);
        return d == null ? null : format(d, "yyyy-MM-dd");
    }

    /**
     * Whether the day "yyyy-MM-dd" lies within the request's start_date and end_date (either may be
     * blank; a blank day passes only when both are blank).
     */
    static boolean inRange(String day, Request r) {
        String from = day(r.str("start_date"));
        String to = day(r.str("end_date"));
        if (from == null && to == null) {
            return true;
        }
        if (day == null || day.isEmpty()) {
            return false;
        }
        return (from == null || day.compareTo(from) >= 0) && (to == null || day.compareTo(to) <= 0);
    }

    /** The slice of the list for page (from 1) and page_size (or limit); 50 rows when not given. */
    static <T> List<T> page(List<T> all, Request r) {
        int page = Math.max(1, r.num("page", 1));
        int size = r.num("page_size", r.num("limit", 50));
        if (size <= 0) {
            size = 50;
        }
        long from = (long) (page - 1) * size;
        List<T> out = new ArrayList<>();
        for (long i = from; i < all.size() && i < from + size; i++) {
            out.add(all.get((int) i));
        }
        return out;
    }

    /** The ids of a comma list such as "12,15" (blanks dropped, order kept, no repeats). */
    static List<String> ids(String csv) {
        Set<String> ids = new LinkedHashSet<>();
        for (String s : csv.split("[,，]")) {
            if (!s.trim().isEmpty()) {
                ids.add(s.trim());
            }
        }
        return new ArrayList<>(ids);
    }

    /** s, or "" for null. */
    static String text(String s) {
        return s == null ? "" : s;
    }

    /** Compares two amounts given as text (unparsable counts as 0). */
    static int compareMoney(String a, String b) {
        BigDecimal x = amount(a);
        BigDecimal y = amount(b);
        return (x == null ? BigDecimal.ZERO : x).compareTo(y == null ? BigDecimal.ZERO : y);
    }
}
