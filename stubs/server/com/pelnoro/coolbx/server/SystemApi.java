package com.pelnoro.coolbx.server;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * /api/system/*: the dictionaries the screens read (config), the app version (version) and the upload
 * ticket for the Qiniu-style upload this server takes itself (getOssConfig). All work without a token.
 */
public class SystemApi {

    /** Version offered by system/version; the app's own versionName is "1.0". */
    public static final String VERSION = "1.1";
    static final String AD_FILE = "open_screen_ad.png";
    static final String APK_FILE = "coolbx-" + VERSION + ".apk";

    /** invoice.item_type: the cost type of an invoice or claim. Keys match EXPENSE_CAT_IDS (same meaning). */
    public static final Map<String, String> ITEM_TYPES = map(
            "1", "交通", "2", "住宿", "3", "补助", "4", "市内消费", "5", "餐饮",
            "6", "通讯", "7", "办公", "8", "业务招待", "9", "其它", "10", "市内交通");
    /** expense.cat_id: group names of a travel claim's invoices. */
    public static final Map<String, String> EXPENSE_CAT_IDS = ITEM_TYPES;
    /** expense.type: "1" travel claim, "2" daily claim. */
    public static final Map<String, String> EXPENSE_TYPES = map("1", "差旅费用报销", "2", "日常费用报销");
    /** expense.vehicle_type: vehicle of a trip. */
    public static final Map<String, String> VEHICLE_TYPES = map("1", "飞机", "2", "汽车", "3", "火车", "4", "轮船");
    static final Map<String, String> INVOICE_TYPES = map("0", "国内", "1", "国外", "2", "其他");
    static final Map<String, String> INVOICE_CAT_IDS = map(
            "0", "出差", "1", "交通", "2", "住宿", "3", "补助", "4", "市内消费", "5", "餐饮",
            "6", "通讯", "7", "办公", "8", "业务招待", "9", "其它", "10", "市内交通");

    public static void register(ApiServer server) {
        Store store = server.store();
        store.saveFile(AD_FILE, solidPng(360, 640, 0x2f, 0x80, 0xed));
        store.saveFile(APK_FILE, ("coolbx " + VERSION + " update package placeholder\n").getBytes(StandardCharsets.UTF_8));
        server.openRoute("/api/system/config", SystemApi::config);
        server.openRoute("/api/system/version", SystemApi::version);
        server.openRoute("/api/system/getOssConfig", SystemApi::ossConfig);
    }

    static Object config(Request r) {
        List<String> ads = new ArrayList<>();
        ads.add(r.store.fileUrl(AD_FILE));
        return ApiServer.obj(
                "open_screen_ads", ads,
                "invoice", ApiServer.obj("type", INVOICE_TYPES, "cat_id", INVOICE_CAT_IDS, "item_type", ITEM_TYPES),
                "expense", ApiServer.obj("vehicle_type", VEHICLE_TYPES, "type", EXPENSE_TYPES, "cat_id", EXPENSE_CAT_IDS));
    }

    static Object version(Request r) {
        return ApiServer.obj(
                "version", VERSION,
                "description", "1. 修复已知问题\n2. 优化使用体验",
                "is_force", "0",
                "download_url", r.store.fileUrl(APK_FILE));
    }

    /**
     * Upload ticket: a fresh key, a token for it, and url = where the file will be served. The
     * app reports url itself as the uploaded file's address. type "1" avatar, "2" invoice picture.
     */
    static Object ossConfig(Request r) {
        String prefix = "1".equals(r.str("type")) ? "avatar" : "invoice";
        String key = prefix + "_" + r.store.randomText(16) + ".jpg";
        return ApiServer.obj(
                "key", key,
                "token", r.store.newUploadToken(key),
                "url", r.store.fileUrl(key));
    }

    private static Map<String, String> map(String... keysAndValues) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            m.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    /** A PNG of one colour, written by hand (truecolour, 8 bit, no AWT needed). */
    static byte[] solidPng(int width, int height, int red, int green, int blue) {
        byte[] raw = new byte[height * (1 + width * 3)];
        for (int y = 0, i = 0; y < height; y++) {
            raw[i++] = 0; // filter: none
            for (int x = 0; x < width; x++) {
                raw[i++] = (byte) red;
                raw[i++] = (byte) green;
                raw[i++] = (byte) blue;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) {
            idat.write(buf, 0, deflater.deflate(buf));
        }
        deflater.end();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        byte[] ihdr = new byte[13];
        putInt(ihdr, 0, width);
        putInt(ihdr, 4, height);
        ihdr[8] = 8; // bit depth
        ihdr[9] = 2; // colour type: RGB
        chunk(png, "IHDR", ihdr);
        chunk(png, "IDAT", idat.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] head = new byte[8];
        putInt(head, 0, data.length);
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(typeBytes, 0, head, 4, 4);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        byte[] tail = new byte[4];
        putInt(tail, 0, (int) crc.getValue());
        out.write(head, 0, 8);
        out.write(data, 0, data.length);
        out.write(tail, 0, 4);
    }

    private static void putInt(byte[] b, int at, int v) {
        b[at] = (byte) (v >>> 24);
        b[at + 1] = (byte) (v >>> 16);
        b[at + 2] = (byte) (v >>> 8);
        b[at + 3] = (byte) v;
    }
}
