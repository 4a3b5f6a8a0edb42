package com.pelnoro.coolbx.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * /api/invoice/*: the user's invoices (list, info with the invoice's field template, edits, status,
 * delete, buyer titles) and the import flow: a scan (qrcodeScan, cameraScan) stages invoices and
 * invoice/import then moves the staged ids into the user's list; the imports (wechatImport,
 * alipayImport, mailImport) add the invoices to the list at once. Every scan or import answers
 * {data:[…], invalid_data:[…]}. State: InvoiceStore.
 */
public class InvoiceApi {

    /** System property naming the folder that holds one mailbox folder per invoice e-mail address. */
    public static final String MAIL_DIR_PROPERTY = "coolbx.mailDir";

    private static final long MAX_MAIL_FILE = 20L * 1024 * 1024;

    /** Kind codes of the e-invoice QR text and their names (the invoice's title). */
    static final Map<String, String> KINDS = new HashMap<>();

    static {
        KINDS.put("01", "增值税专用发票");
        KINDS.put("04", "增值税普通发票");
        KINDS.put("08", "增值税电子专用发票");
        KINDS.put("10", "增值税电子普通发票");
        KINDS.put("11", "增值税普通发票（卷式）");
        KINDS.put("14", "增值税电子普通发票（通行费）");
        KINDS.put("15", "二手车销售统一发票");
        KINDS.put("31", "电子发票（增值税专用发票）");
        KINDS.put("32", "电子发票（普通发票）");
    }

    public static void register(ApiServer server) {
        server.route("/api/invoice/list", InvoiceApi::list);
        server.route("/api/invoice/info", InvoiceApi::info);
        server.route("/api/invoice/setInfo", InvoiceApi::setInfo);
        server.route("/api/invoice/setFileUrl", InvoiceApi::setFileUrl);
        server.route("/api/invoice/setStatus", InvoiceApi::setStatus);
        server.route("/api/invoice/delInfo", InvoiceApi::delInfo);
        server.route("/api/invoice/config", InvoiceApi::config);
        server.route("/api/invoice/qrcodeScan", InvoiceApi::qrcodeScan);
        server.route("/api/invoice/cameraScan", InvoiceApi::cameraScan);
        server.route("/api/invoice/wechatImport", InvoiceApi::wechatImport);
        server.route("/api/invoice/alipayImport", InvoiceApi::alipayImport);
        server.route("/api/invoice/mailImport", InvoiceApi::mailImport);
        server.route("/api/invoice/import", InvoiceApi::importInvoices);
    }

    // ---- hooks for tests ----

    /**
     * Test hook: adds an imported invoice for the user directly and answers its id. fields (all
     * optional) use the invoice's JSON keys: title, invoice_code, invoice_no, check_code, kind, fee,
     * production_date (yyyy-MM-dd), item_type, seller_name, buyer_name, file_url, status (0/5).
     */
    public static String createInvoice(ApiServer server, String userId, Map<String, String> fields) {
        synchronized (server.store()) {
            if (server.store().userById(userId) == null) {
                throw new IllegalArgumentException("no user " + userId);
            }
            Map<String, String> f = fields == null ? Collections.<String, String>emptyMap() : fields;
            InvoiceStore.Invoice inv = new InvoiceStore.Invoice();
            inv.kind = Values.text(f.get("kind"));
            inv.title = f.containsKey("title") ? f.get("title") : kindName(inv.kind);
            inv.code = Values.text(f.get("invoice_code"));
            inv.number = Values.text(f.get("invoice_no"));
            inv.checkCode = Values.text(f.get("check_code"));
            inv.sellerName = Values.text(f.get("seller_name"));
            inv.buyerName = Values.text(f.get("buyer_name"));
            inv.fileUrl = Values.text(f.get("file_url"));
            BigDecimal fee = Values.amount(f.containsKey("fee") ? f.get("fee") : "0");
            if (fee == null) {
                throw new IllegalArgumentException("fee is not an amount: " + f.get("fee"));
            }
            inv.fee = Values.money(fee);
            String day = Values.day(f.get("production_date"));
            inv.productionDate = day != null ? day : Values.format(new Date(), "yyyy-MM-dd");
            inv.itemType = SystemApi.ITEM_TYPES.containsKey(f.get("item_type")) ? f.get("item_type") : defaultItemType(inv.kind);
            inv.status = "5".equals(f.get("status")) ? "5" : "0";
            inv.source = "manual";
            add(server.store(), InvoiceStore.of(server), userId, inv);
            inv.staged = false;
            return inv.id;
        }
    }

    /** Test hook: the user's mailbox folder (made if missing); files dropped there are read by mailImport. */
    public static File mailbox(ApiServer server, String userId) {
        synchronized (server.store()) {
            Store.User user = server.store().userById(userId);
            if (user == null) {
                throw new IllegalArgumentException("no user " + userId);
            }
            return mailbox(user);
        }
    }

    /** Test hook: the e-invoice QR texts the user holds in Alipay; alipayImport imports them. */
    public static List<String> alipayInvoices(ApiServer server, String userId) {
        synchronized (server.store()) {
            return InvoiceStore.of(server).alipay.computeIfAbsent(userId, k -> Collections.synchronizedList(new ArrayList<>()));
        }
    }

    /** The text of the QR code in an image (PNG, JPEG, GIF, BMP), or null when there is none. */
    public static String decodeQr(byte[] image) {
        BufferedImage img;
        try {
            img = ImageIO.read(new ByteArrayInputStream(image));
        } catch (IOException | RuntimeException e) {
            return null;
        }
        if (img == null) {
            return null;
        }
        LuminanceSource source = new ImageLuminanceSource(img);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        for (int pass = 0; pass < 2; pass++) {
            BinaryBitmap bitmap = new BinaryBitmap(pass == 0 ? new HybridBinarizer(source) : new GlobalHistogramBinarizer(source));
            try {
                return new QRCodeReader().decode(bitmap, hints).getText();
            } catch (ReaderException e) {
                // try the other binarizer
            }
        }
        return null;
    }

    /**
     * The invoice in an e-invoice QR text, or null when the text is not one. The text is comma
     * separated: [version "01",] kind, code, number, amount, date yyyyMMdd, check code, … ; the
     * newer fully-digital invoices have no code and a 20-digit number.
     */
    static InvoiceStore.Invoice parseQr(String text) {
        if (text == null) {
            return null;
        }
        String[] f = text.trim().split("\\s*[,，]\\s*", -1);
        for (int off = 1; off >= 0; off--) {
            if (f.length < off + 5 || (off == 1 && !f[0].matches("\\d{2}"))) {
                continue;
            }
            String kind = f[off];
            String code = f[off + 1];
            String number = f[off + 2];
            String amount = f[off + 3];
            String checkCode = f.length > off + 5 ? f[off + 5] : "";
            Date date = Values.parse(f[off + 4], "yyyyMMdd");
            boolean codeOk = code.matches("\\d{10,12}") || (code.isEmpty() && number.length() == 20);
            if (!kind.matches("\\d{2}") || !codeOk || !number.matches("\\d{8,20}")
                    || !amount.matches("-?\\d{1,12}(\\.\\d{1,2})?") || date == null
                    || !checkCode.matches("[0-9A-Za-z]{0,32}")) {
                continue;
            }
            InvoiceStore.Invoice inv = new InvoiceStore.Invoice();
            inv.kind = kind;
            inv.code = code;
            inv.number = number;
            inv.fee = Values.money(new BigDecimal(amount));
            inv.productionDate = Values.format(date, "yyyy-MM-dd");
            inv.checkCode = checkCode;
            inv.title = kindName(kind);
            inv.itemType = defaultItemType(kind);
            return inv;
        }
        return null;
    }

    // ---- the user's invoices ----

    /** status 0/1/3/5, sort 1 newest, 2 oldest, 3 amount high-low, 4 low-high; dates; buyer title. */
    static Object list(Request r) {
        Store.User user = r.user();
        String status = String.valueOf(r.num("status", 0));
        String title = r.str("title");
        List<InvoiceStore.Invoice> rows = new ArrayList<>();
        for (InvoiceStore.Invoice inv : InvoiceStore.of(r.server).invoices.values()) {
            if (!inv.staged && inv.userId.equals(user.id) && inv.status.equals(status)
                    && (title.isEmpty() || title.equals(inv.buyerName)) && Values.inRange(day(inv), r)) {
                rows.add(inv);
            }
        }
        final int sort = r.num("sort", 1);
        rows.sort((a, b) -> {
            int c;
            if (sort == 3 || sort == 4) {
                c = Values.compareMoney(a.fee, b.fee);
            } else {
                c = day(a).compareTo(day(b));
            }
            if (c == 0) {
                c = Long.compare(Long.parseLong(a.id), Long.parseLong(b.id));
            }
            return sort == 2 || sort == 4 ? c : -c;
        });
        List<Object> out = new ArrayList<>();
        for (InvoiceStore.Invoice inv : Values.page(rows, r)) {
            out.add(row(inv));
        }
        return out;
    }

    /** The invoice with its form: "template" (field, name, type, show, edit, required, value) and "data". */
    static Object info(Request r) {
        String id = r.required("invoice_id", "请选择发票");
        InvoiceStore.Invoice inv = InvoiceStore.of(r.server).invoices.get(id);
        if (inv == null || !approverOf(r, id)) {
            inv = InvoiceStore.of(r.server).owned(r.user(), id);
        }
        Map<String, Object> m = row(inv);
        List<Object> template = new ArrayList<>();
        Map<String, Object> data = new LinkedHashMap<>();
        for (InvoiceStore.Field f : inv.template) {
            String v = InvoiceStore.value(inv, f.field);
            template.add(ApiServer.obj("field", f.field, "name", f.name, "type", f.type,
                    "show", "1", "edit", "1", "required", f.required, "value", v));
            data.put(f.field, v);
        }
        m.put("template", template);
        m.put("data", data);
        return m;
    }

    /** Whether the user is in an approval of a claim that holds the invoice (and so may open it). */
    private static boolean approverOf(Request r, String invoiceId) {
        for (ExpenseStore.Expense e : ExpenseStore.of(r.server).expenses.values()) {
            if (e.invoiceIds.contains(invoiceId) && ExamineApi.involved(r.server, r.user().id, e.id)) {
                return true;
            }
        }
        return false;
    }

    /** One key per template field; keys left out keep their value. */
    static Object setInfo(Request r) {
        InvoiceStore store = InvoiceStore.of(r.server);
        InvoiceStore.Invoice inv = store.owned(r.user(), r.required("invoice_id", "请选择发票"));
        checkEditable(r, inv);
        Map<String, String> values = new LinkedHashMap<>();
        for (InvoiceStore.Field f : inv.template) {
            if (r.has(f.field)) {
                values.put(f.field, checkValue(f, r.str(f.field)));
            }
        }
        InvoiceStore.Invoice probe = new InvoiceStore.Invoice();
        probe.code = values.containsKey("invoice_code") ? values.get("invoice_code") : inv.code;
        probe.number = values.containsKey("invoice_no") ? values.get("invoice_no") : inv.number;
        for (InvoiceStore.Invoice other : store.invoices.values()) {
            if (other != inv && !other.staged && other.userId.equals(inv.userId) && other.sameAs(probe)) {
                throw new ApiException("已有相同代码和号码的发票");
            }
        }
        for (Map.Entry<String, String> e : values.entrySet()) {
            InvoiceStore.set(inv, e.getKey(), e.getValue());
        }
        ExpenseApi.invoiceChanged(r.server, inv);
        r.msg = "保存成功";
        return null;
    }

    /** Attaches the picture or PDF uploaded for the invoice. */
    static Object setFileUrl(Request r) {
        InvoiceStore.Invoice inv = InvoiceStore.of(r.server).owned(r.user(), r.required("invoice_id", "请选择发票"));
        String url = r.required("file_url", "请上传发票图片");
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            throw new ApiException("文件地址不正确");
        }
        checkEditable(r, inv);
        inv.fileUrl = url;
        ExpenseApi.invoiceChanged(r.server, inv);
        r.msg = "已修改";
        return null;
    }

    /** status "5" (no claim needed) or back to "0", for unclaimed invoices only. */
    static Object setStatus(Request r) {
        Store.User user = r.user();
        String status = r.required("status", "请选择状态");
        if (!"0".equals(status) && !"5".equals(status)) {
            throw new ApiException("不支持的发票状态");
        }
        List<InvoiceStore.Invoice> list = invoices(r, user);
        for (InvoiceStore.Invoice inv : list) {
            if (!"0".equals(inv.status) && !"5".equals(inv.status)) {
                throw new ApiException("报销中或已报销的发票不可修改状态");
            }
        }
        for (InvoiceStore.Invoice inv : list) {
            inv.status = status;
            if ("5".equals(status)) {
                ExpenseApi.invoiceRemoved(r.server, inv.id);
            }
        }
        r.msg = "已修改";
        return null;
    }

    static Object delInfo(Request r) {
        Store.User user = r.user();
        List<InvoiceStore.Invoice> list = invoices(r, user);
        for (InvoiceStore.Invoice inv : list) {
            if ("1".equals(inv.status) || "3".equals(inv.status)) {
                throw new ApiException("报销中或已报销的发票不可删除");
            }
        }
        InvoiceStore store = InvoiceStore.of(r.server);
        for (InvoiceStore.Invoice inv : list) {
            store.invoices.remove(inv.id);
            ExpenseApi.invoiceRemoved(r.server, inv.id);
        }
        r.msg = "删除成功";
        return null;
    }

    /** The buyer titles on the user's invoices, for the list filter: {title:[…]}. */
    static Object config(Request r) {
        Store.User user = r.user();
        Set<String> titles = new LinkedHashSet<>();
        for (InvoiceStore.Invoice inv : InvoiceStore.of(r.server).invoices.values()) {
            if (!inv.staged && inv.userId.equals(user.id) && !inv.buyerName.isEmpty()) {
                titles.add(inv.buyerName);
            }
        }
        return ApiServer.obj("title", new ArrayList<>(titles));
    }

    // ---- staging ----

    static Object qrcodeScan(Request r) {
        Store.User user = r.user();
        InvoiceStore.Invoice inv = parseQr(r.required("qrcode_str", "未识别到二维码"));
        if (inv == null) {
            throw new ApiException("该二维码不是发票二维码");
        }
        inv.source = "qrcode";
        Scan scan = new Scan();
        stage(r, user, inv, scan);
        return scan.answer();
    }

    /** The photo (img_url / key of the upload, or img as Base64) must show the invoice's QR code. */
    static Object cameraScan(Request r) {
        Store.User user = r.user();
        String key = r.str("key");
        String url = r.str("img_url");
        if (key.isEmpty() && url.contains("/files/")) {
            try {
                key = URLDecoder.decode(url.substring(url.lastIndexOf("/files/") + "/files/".length()), "UTF-8");
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        byte[] image = null;
        Store.StoredFile file = key.isEmpty() ? null : r.store.file(key);
        if (file != null) {
            image = file.bytes;
        } else if (r.has("img")) {
            try {
                image = Base64.getMimeDecoder().decode(r.str("img"));
            } catch (IllegalArgumentException e) {
                throw new ApiException("图片数据不正确");
            }
        }
        if (image == null) {
            throw new ApiException("未找到上传的图片，请重新拍照");
        }
        String text = decodeQr(image);
        if (text == null) {
            throw new ApiException("未在图片中识别到发票二维码");
        }
        InvoiceStore.Invoice inv = parseQr(text);
        if (inv == null) {
            throw new ApiException("图片中的二维码不是发票二维码");
        }
        inv.source = "camera";
        if (file != null) {
            inv.fileUrl = url.isEmpty() ? r.store.fileUrl(key) : url;
        }
        Scan scan = new Scan();
        stage(r, user, inv, scan);
        return scan.answer();
    }

    /** card_data: the WeChat card list (JSON array), imported; cards carrying no invoice data are reported invalid. */
    static Object wechatImport(Request r) {
        Store.User user = r.user();
        JsonElement cards = r.json("card_data");
        if (cards == null) {
            throw new ApiException("未选择发票");
        }
        List<JsonElement> items = new ArrayList<>();
        if (cards.isJsonArray()) {
            for (JsonElement e : cards.getAsJsonArray()) {
                items.add(e);
            }
        } else {
            items.add(cards);
        }
        Scan scan = new Scan();
        for (JsonElement item : items) {
            InvoiceStore.Invoice inv = carried(item);
            if (inv == null) {
                String name = item.isJsonObject() && item.getAsJsonObject().has("card_id")
                        ? "微信卡包发票 " + str(item.getAsJsonObject(), "card_id") : "微信卡包发票";
                scan.invalid.add(blankRow(name, "未能获取该发票的信息"));
            } else {
                inv.source = "wechat";
                importNow(r, user, inv, scan);
            }
        }
        return scan.answer();
    }

    /**
     * invoice_token: the Alipay authorisation. This server has no Alipay connection: invoice data the
     * request itself carries (a JSON token, or an "invoices" array) is imported, else the invoices of the
     * user's Alipay wallet (alipayInvoices).
     */
    static Object alipayImport(Request r) {
        Store.User user = r.user();
        String token = r.required("invoice_token", "支付宝授权失败");
        JsonElement carried = r.json("invoices");
        if (carried == null) {
            try {
                carried = new JsonParser().parse(token);
            } catch (RuntimeException e) {
                carried = null;
            }
        }
        List<JsonElement> items = new ArrayList<>();
        if (carried != null && carried.isJsonArray()) {
            for (JsonElement e : carried.getAsJsonArray()) {
                items.add(e);
            }
        } else if (carried != null && carried.isJsonObject()) {
            items.add(carried);
        }
        if (items.isEmpty()) {
            for (String qr : alipayInvoices(r.server, user.id)) {
                items.add(new com.google.gson.JsonPrimitive(qr));
            }
        }
        if (items.isEmpty()) {
            throw new ApiException("未能从支付宝获取发票信息，请扫描发票二维码导入");
        }
        Scan scan = new Scan();
        for (JsonElement item : items) {
            InvoiceStore.Invoice inv = carried(item);
            if (inv == null) {
                scan.invalid.add(blankRow("支付宝发票", "发票信息不完整"));
            } else {
                inv.source = "alipay";
                importNow(r, user, inv, scan);
            }
        }
        return scan.answer();
    }

    /**
     * Reads the user's mailbox folder: each file holding an e-invoice QR text or a QR image is
     * imported; files read before are skipped.
     */
    static Object mailImport(Request r) {
        Store.User user = r.user();
        InvoiceStore store = InvoiceStore.of(r.server);
        File dir = mailbox(user);
        File[] files = dir.listFiles();
        if (files == null) {
            throw new ApiException("邮箱读取失败");
        }
        Arrays.sort(files);
        Map<String, String> seen = store.mailSeen.computeIfAbsent(user.id, k -> new HashMap<>());
        Scan scan = new Scan();
        for (File file : files) {
            if (!file.isFile() || file.getName().startsWith(".")) {
                continue;
            }
            String key = file.getName() + "|" + file.length() + "|" + file.lastModified();
            if (seen.containsKey(key)) {
                continue;
            }
            InvoiceStore.Invoice inv = null;
            byte[] bytes = null;
            if (file.length() <= MAX_MAIL_FILE) {
                try {
                    bytes = Files.readAllBytes(file.toPath());
                } catch (IOException e) {
                    bytes = null;
                }
            }
            boolean image = false;
            if (bytes != null) {
                String qr = decodeQr(bytes);
                image = qr != null;
                inv = image ? parseQr(qr) : mailText(new String(bytes, StandardCharsets.UTF_8));
            }
            if (inv == null) {
                scan.invalid.add(blankRow(file.getName(), "未识别到发票二维码"));
                seen.put(key, "");
                continue;
            }
            inv.source = "mail";
            if (image) {
                String ext = file.getName().contains(".") ? file.getName().substring(file.getName().lastIndexOf('.')) : "";
                inv.fileUrl = r.store.saveFile("mail_" + user.id + "_" + r.store.randomText(12) + ext.toLowerCase(), bytes);
            }
            InvoiceStore.Invoice added = importNow(r, user, inv, scan);
            seen.put(key, added == null ? "" : added.id);
        }
        return scan.answer();
    }

    /** Moves staged invoices into the user's list; ones already there are reported and not added twice. */
    static Object importInvoices(Request r) {
        Store.User user = r.user();
        InvoiceStore store = InvoiceStore.of(r.server);
        List<String> ids = Values.ids(r.required("invoice_ids", "请选择要导入的发票"));
        List<InvoiceStore.Invoice> add = new ArrayList<>();
        List<String> duplicate = new ArrayList<>();
        for (String id : ids) {
            InvoiceStore.Invoice inv = store.invoices.get(id);
            if (inv == null || !inv.userId.equals(user.id)) {
                throw new ApiException("发票不存在");
            }
            if (!inv.staged || store.imported(user.id, inv) != null) {
                duplicate.add(id);
            } else {
                add.add(inv);
            }
        }
        if (add.isEmpty()) {
            throw new ApiException("所选发票均已导入，无需重复导入");
        }
        List<String> imported = new ArrayList<>();
        for (InvoiceStore.Invoice inv : add) {
            inv.staged = false;
            inv.status = "0";
            imported.add(inv.id);
        }
        for (String id : duplicate) {
            InvoiceStore.Invoice inv = store.invoices.get(id);
            if (inv.staged) {
                store.invoices.remove(id);
            }
        }
        r.msg = duplicate.isEmpty() ? "导入成功"
                : "导入成功" + imported.size() + "张，" + duplicate.size() + "张发票已导入过，未重复导入";
        return ApiServer.obj("imported", imported, "duplicate", duplicate);
    }

    // ---- helpers ----

    /** The answer of every scan: {data:[…], invalid_data:[…]} (both always lists). */
    static class Scan {
        final Map<String, Object> data = new LinkedHashMap<>();
        final List<Object> invalid = new ArrayList<>();

        void add(InvoiceStore.Invoice inv) {
            data.put(inv.id, scanRow(inv, ""));
        }

        Object answer() {
            return ApiServer.obj("data", new ArrayList<>(data.values()), "invalid_data", invalid);
        }
    }

    /**
     * Stages the parsed invoice for the user and adds it to the answer; an invoice the user already
     * imported goes to invalid_data, and one already staged is answered again instead of a copy.
     * Answers the staged invoice, or null.
     */
    static InvoiceStore.Invoice stage(Request r, Store.User user, InvoiceStore.Invoice inv, Scan scan) {
        InvoiceStore store = InvoiceStore.of(r.server);
        InvoiceStore.Invoice done = store.imported(user.id, inv);
        if (done != null) {
            scan.invalid.add(scanRow(done, "该发票已导入，不可重复导入"));
            return null;
        }
        InvoiceStore.Invoice same = store.staged(user.id, inv);
        if (same != null) {
            if (same.fileUrl.isEmpty()) {
                same.fileUrl = inv.fileUrl;
            }
            scan.add(same);
            return same;
        }
        add(r.store, store, user.id, inv);
        scan.add(inv);
        return inv;
    }

    /** Stages the invoice as stage does, then puts it in the user's list at once (status 0). */
    static InvoiceStore.Invoice importNow(Request r, Store.User user, InvoiceStore.Invoice inv, Scan scan) {
        InvoiceStore.Invoice added = stage(r, user, inv, scan);
        if (added != null) {
            added.staged = false;
            added.status = "0";
        }
        return added;
    }

    /** Gives the new invoice its id, owner, time and form, and keeps it (still staged). */
    private static void add(Store core, InvoiceStore store, String userId, InvoiceStore.Invoice inv) {
        inv.id = core.nextId("invoice");
        inv.userId = userId;
        inv.time = Values.now();
        inv.template = template(inv.kind);
        store.invoices.put(inv.id, inv);
    }

    /** The form of an invoice of this kind: fields without a value on that kind are left out. */
    static List<InvoiceStore.Field> template(String kind) {
        List<InvoiceStore.Field> t = new ArrayList<>();
        t.add(new InvoiceStore.Field("title", "发票名称", "text", "1"));
        if (!"31".equals(kind) && !"32".equals(kind)) {
            t.add(new InvoiceStore.Field("invoice_code", "发票代码", "text", "0"));
        }
        t.add(new InvoiceStore.Field("invoice_no", "发票号码", "text", "1"));
        t.add(new InvoiceStore.Field("production_date", "开票日期", "date", "1"));
        t.add(new InvoiceStore.Field("fee", "金额", "text", "1"));
        if (!"01".equals(kind) && !"08".equals(kind) && !"31".equals(kind)) {
            t.add(new InvoiceStore.Field("check_code", "校验码", "text", "0"));
        }
        t.add(new InvoiceStore.Field("seller_name", "销售方名称", "text", "0"));
        t.add(new InvoiceStore.Field("buyer_name", "购买方名称", "text", "0"));
        t.add(new InvoiceStore.Field("item_type", "费用类型", "select", "1"));
        return t;
    }

    /** A template value checked for its field, in stored form. */
    private static String checkValue(InvoiceStore.Field f, String v) {
        if (v.isEmpty()) {
            if ("1".equals(f.required)) {
                throw new ApiException("请填写" + f.name);
            }
            return "";
        }
        if (v.length() > 100) {
            throw new ApiException(f.name + "过长");
        }
        switch (f.field) {
            case "fee": {
                BigDecimal fee = Values.amount(v);
                if (fee == null) {
                    throw new ApiException("金额格式不正确");
                }
                return Values.money(fee);
            }
            case "item_type":
                if (!SystemApi.ITEM_TYPES.containsKey(v)) {
                    throw new ApiException("费用类型不正确");
                }
                return v;
            case "invoice_code":
            case "invoice_no":
                if (!v.matches("[0-9A-Za-z]+")) {
                    throw new ApiException(f.name + "只能包含数字和字母");
                }
                return v;
            default:
                break;
        }
        if ("date".equals(f.type)) {
            String day = Values.day(v);
            if (day == null) {
                throw new ApiException(f.name + "格式不正确");
            }
            return day;
        }
        return v;
    }

    /** Refuses changes to a reimbursed invoice or one whose claim is being approved. */
    static void checkEditable(Request r, InvoiceStore.Invoice inv) {
        if ("3".equals(inv.status)) {
            throw new ApiException("已报销的发票不可修改");
        }
        ExpenseStore.Expense e = inv.expenseId.isEmpty() ? null : ExpenseStore.of(r.server).expenses.get(inv.expenseId);
        if (e != null && ("1".equals(e.status) || "3".equals(e.status))) {
            throw new ApiException("发票所在报销单审批中，不可修改");
        }
    }

    /** The user's invoices named by invoice_ids (all must exist). */
    private static List<InvoiceStore.Invoice> invoices(Request r, Store.User user) {
        InvoiceStore store = InvoiceStore.of(r.server);
        List<InvoiceStore.Invoice> list = new ArrayList<>();
        for (String id : Values.ids(r.required("invoice_ids", "请选择发票"))) {
            list.add(store.owned(user, id));
        }
        return list;
    }

    /** A list row of an invoice (InvoiceModel). */
    static Map<String, Object> row(InvoiceStore.Invoice inv) {
        return ApiServer.obj(
                "id", inv.id,
                "title", inv.title,
                "production_date", inv.productionDate,
                "time", inv.time,
                "fee", inv.fee,
                "item_type", inv.itemType,
                "status", inv.status,
                "is_sync", inv.isSync,
                "buyer_name", inv.buyerName,
                "seller_name", inv.sellerName,
                "file_url", inv.fileUrl,
                "invoice_code", inv.code,
                "invoice_no", inv.number,
                "check_code", inv.checkCode,
                "source", inv.source,
                "expense_id", inv.expenseId);
    }

    /** A row of a scan answer (PicScanDataModel). */
    private static Map<String, Object> scanRow(InvoiceStore.Invoice inv, String invalidTitle) {
        return ApiServer.obj(
                "invoice_id", inv.id,
                "title", inv.title,
                "time", day(inv),
                "fee", inv.fee,
                "item_type", inv.itemType,
                "buyer_name", inv.buyerName,
                "invalid_title", invalidTitle);
    }

    /** An invalid_data row for something that held no invoice. */
    private static Map<String, Object> blankRow(String title, String invalidTitle) {
        return ApiServer.obj("invoice_id", "", "title", title, "time", "", "fee", "",
                "item_type", "", "buyer_name", "", "invalid_title", invalidTitle);
    }

    /** The invoice's day: its date, else the day it was recorded. */
    static String day(InvoiceStore.Invoice inv) {
        if (!inv.productionDate.isEmpty()) {
            return inv.productionDate;
        }
        return inv.time.length() >= 10 ? inv.time.substring(0, 10) : inv.time;
    }

    static String kindName(String kind) {
        String name = KINDS.get(kind);
        return name == null ? "发票" : name;
    }

    /** Toll invoices are transport; anything else starts as "other" until the user picks a type. */
    private static String defaultItemType(String kind) {
        return "14".equals(kind) ? "1" : "9";
    }

    /** An invoice given as data: a QR text, or an object with fee and invoice number (and more). */
    private static InvoiceStore.Invoice carried(JsonElement item) {
        if (item == null || item.isJsonNull()) {
            return null;
        }
        if (item.isJsonPrimitive()) {
            return parseQr(item.getAsString());
        }
        if (!item.isJsonObject()) {
            return null;
        }
        JsonObject o = item.getAsJsonObject();
        String qr = str(o, "qrcode_str", "qrcode", "qr_code");
        if (!qr.isEmpty()) {
            return parseQr(qr);
        }
        BigDecimal fee = Values.amount(str(o, "fee", "amount", "total_amount"));
        String number = str(o, "invoice_no", "invoice_number", "number");
        if (fee == null || number.isEmpty() || !number.matches("[0-9A-Za-z]+")) {
            return null;
        }
        InvoiceStore.Invoice inv = new InvoiceStore.Invoice();
        inv.kind = str(o, "kind", "invoice_type");
        inv.code = str(o, "invoice_code", "code");
        inv.number = number;
        inv.checkCode = str(o, "check_code");
        inv.fee = Values.money(fee);
        String date = str(o, "production_date", "invoice_date", "billing_time", "date");
        String day = Values.day(date);
        if (day == null && Values.parse(date, "yyyyMMdd") != null) {
            day = Values.format(Values.parse(date, "yyyyMMdd"), "yyyy-MM-dd");
        }
        inv.productionDate = day == null ? "" : day;
        String title = str(o, "title", "invoice_title");
        inv.title = title.isEmpty() ? kindName(inv.kind) : title;
        inv.sellerName = str(o, "seller_name", "payee_name");
        inv.buyerName = str(o, "buyer_name", "payer_name");
        String itemType = str(o, "item_type");
        inv.itemType = SystemApi.ITEM_TYPES.containsKey(itemType) ? itemType : defaultItemType(inv.kind);
        return inv;
    }

    /** The first non-blank value among the keys, as text. */
    private static String str(JsonObject o, String... keys) {
        for (String k : keys) {
            JsonElement e = o.get(k);
            if (e != null && e.isJsonPrimitive() && !e.getAsString().trim().isEmpty()) {
                return e.getAsString().trim();
            }
        }
        return "";
    }

    /** The invoice in a mailed text: the whole text, or else any of its lines, as a QR text. */
    private static InvoiceStore.Invoice mailText(String text) {
        InvoiceStore.Invoice inv = parseQr(text);
        if (inv != null) {
            return inv;
        }
        for (String line : text.split("\\r?\\n")) {
            inv = parseQr(line);
            if (inv != null) {
                return inv;
            }
        }
        return null;
    }

    /** The user's mailbox folder: <base>/<invoice e-mail address>, made if missing. */
    private static File mailbox(Store.User user) {
        String base = System.getProperty(MAIL_DIR_PROPERTY);
        File root = base == null || base.trim().isEmpty()
                ? new File(System.getProperty("java.io.tmpdir"), "coolbx-mail") : new File(base.trim());
        File dir = new File(root, user.email.replaceAll("[^0-9A-Za-z@._-]", "_"));
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new ApiException("邮箱目录不可用");
        }
        return dir;
    }
}
