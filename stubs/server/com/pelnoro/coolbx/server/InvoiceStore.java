package com.pelnoro.coolbx.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The invoices of one server (InvoiceApi's state), kept in memory like Store. A scan first makes a
 * staged invoice that only the import screen shows; invoice/import moves it into the user's list.
 * The WeChat, Alipay and mailbox imports add theirs to the list at once. Guarded by the server's
 * Store lock like every handler.
 */
public class InvoiceStore {

    private static final Map<ApiServer, InvoiceStore> ALL = new WeakHashMap<>();

    /** A form field of an invoice, as invoice/info lists it in "template". */
    public static class Field {
        public final String field;
        public final String name;
        public final String type;
        public final String required;

        Field(String field, String name, String type, String required) {
            this.field = field;
            this.name = name;
            this.type = type;
            this.required = required;
        }
    }

    public static class Invoice {
        public String id;
        public String userId;
        /** Still waiting for invoice/import; staged invoices are not listed. */
        public boolean staged = true;
        /** qrcode, camera, wechat, alipay, mail or manual. */
        public String source = "manual";
        /** The kind code of the e-invoice QR ("10" e-invoice (ordinary), "01" special ...), "" when unknown. */
        public String kind = "";
        public String code = "";
        public String number = "";
        public String checkCode = "";
        public String title = "";
        public String sellerName = "";
        public String buyerName = "";
        public String fee = "0.00";
        /** Invoice date "yyyy-MM-dd". */
        public String productionDate = "";
        /** When it was recorded, "yyyy-MM-dd HH:mm:ss". */
        public String time = "";
        /** Key of invoice.item_type. */
        public String itemType = "9";
        public String fileUrl = "";
        /** "0" unclaimed, "1" in a claim, "3" reimbursed, "5" no claim needed. */
        public String status = "0";
        /** "1" complete (this server never fetches invoices in the background). */
        public String isSync = "1";
        /** The claim it belongs to, "" when none (drafts do not hold invoices this way). */
        public String expenseId = "";
        /** The form of this invoice, chosen from its kind when it is made. */
        public List<Field> template = new ArrayList<>();
        /** Values of template fields that have no column of their own. */
        public final Map<String, String> extra = new LinkedHashMap<>();

        /** Same invoice on paper: the same code and number (only when a number is known). */
        boolean sameAs(Invoice o) {
            return !number.isEmpty() && number.equals(o.number) && code.equals(o.code);
        }
    }

    public final Map<String, Invoice> invoices = new LinkedHashMap<>();
    /** Mailbox files already read, per user: file key (name|size|time) -> imported invoice id, "" if unreadable. */
    final Map<String, Map<String, String>> mailSeen = new HashMap<>();
    /** Per user: the e-invoices (QR texts) held in the user's Alipay invoice wallet. */
    final Map<String, List<String>> alipay = new HashMap<>();

    /** The invoice state of a server, made on first use. */
    public static InvoiceStore of(ApiServer server) {
        synchronized (ALL) {
            InvoiceStore s = ALL.get(server);
            if (s == null) {
                s = new InvoiceStore();
                ALL.put(server, s);
            }
            return s;
        }
    }

    /** The user's imported invoice, refused when unknown, staged or someone else's. */
    Invoice owned(Store.User user, String id) {
        Invoice inv = invoices.get(id);
        if (inv == null || inv.staged || !inv.userId.equals(user.id)) {
            throw new ApiException("发票不存在");
        }
        return inv;
    }

    /** The user's imported invoice that is the same paper invoice as inv, or null. */
    Invoice imported(String userId, Invoice inv) {
        for (Invoice o : invoices.values()) {
            if (!o.staged && o.userId.equals(userId) && o != inv && o.sameAs(inv)) {
                return o;
            }
        }
        return null;
    }

    /** The user's staged invoice that is the same paper invoice as inv, or null. */
    Invoice staged(String userId, Invoice inv) {
        for (Invoice o : invoices.values()) {
            if (o.staged && o.userId.equals(userId) && o != inv && o.sameAs(inv)) {
                return o;
            }
        }
        return null;
    }

    /** The value of a template field of the invoice ("" when unset). */
    static String value(Invoice inv, String field) {
        switch (field) {
            case "title":
                return inv.title;
            case "invoice_code":
                return inv.code;
            case "invoice_no":
                return inv.number;
            case "check_code":
                return inv.checkCode;
            case "production_date":
                return inv.productionDate;
            case "fee":
                return inv.fee;
            case "seller_name":
                return inv.sellerName;
            case "buyer_name":
                return inv.buyerName;
            case "item_type":
                return inv.itemType;
            default:
                return Values.text(inv.extra.get(field));
        }
    }

    /** Sets a template field (the value already checked). */
    static void set(Invoice inv, String field, String v) {
        switch (field) {
            case "title":
                inv.title = v;
                break;
            case "invoice_code":
                inv.code = v;
                break;
            case "invoice_no":
                inv.number = v;
                break;
            case "check_code":
                inv.checkCode = v;
                break;
            case "production_date":
                inv.productionDate = v;
                break;
            case "fee":
                inv.fee = v;
                break;
            case "seller_name":
                inv.sellerName = v;
                break;
            case "buyer_name":
                inv.buyerName = v;
                break;
            case "item_type":
                inv.itemType = v;
                break;
            default:
                inv.extra.put(field, v);
        }
    }
}
