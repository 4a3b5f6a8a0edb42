/*
 * Drives each invoice import path of the app end to end under Robolectric against the server
 * field, from the entry button or scan screen through to the confirm screen. Helpers build unique
 * invoice QR texts and PNG images of them. They feed these in through the HMS camera view, the
 * photo picker result, a faked WeChat response, the server's Alipay list or a mailbox folder, then
 * look the resulting invoice up in InvoiceStore by user and number. Most tests first run user(),
 * which waits for the login screen's system config before signing in. The confirm helpers then
 * check that the staged flag flips and that the invoice tab's row count matches. Static state such
 * as serial and WeChatApp.asked is shared by all tests in the class.
 */
package com.pelnoro.coolbx.input;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.huawei.hms.hmsscankit.RemoteView;
import com.huawei.hms.ml.scan.HmsScan;
import com.pelnoro.coolbx.AppTest;
import com.pelnoro.coolbx.R;
import com.pelnoro.coolbx.activity.MainActivity;
import com.pelnoro.coolbx.activity.invoice.input.InputSureActivity;
import com.pelnoro.coolbx.activity.invoice.input.PicAndScanInputActivity;
import com.pelnoro.coolbx.activity.invoice.input.PicShowActivity;
import com.pelnoro.coolbx.activity.tobe.LoginActivity;
import com.pelnoro.coolbx.myfragment.InvoiceFragment;
import com.pelnoro.coolbx.server.InvoiceApi;
import com.pelnoro.coolbx.server.InvoiceStore;
import com.pelnoro.coolbx.server.Store;
import com.pelnoro.coolbx.util.CommonData;
import com.pelnoro.coolbx.util.WeChatManager;
import com.pelnoro.coolbx.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbiz.ChooseCardFromWXCardPackage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSensor;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Importing invoices (QR scan, QR in a photo, photograph, WeChat, Alipay, mailbox) and confirming them. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InvoiceImportTest extends AppTest {

    /**
     * Counter behind invoiceQr; it is only pre-incremented, so the first QR in a run carries
     * number 10000001, the next 10000002, and numbers stay unique across every test in the JVM
     * because the field is static.
     */
    private static int serial = 10000000;

    /** An e-invoice QR text with a number no other invoice has. */
    private static String invoiceQr(String fee) {
        // The fourth comma-separated field is the serial, which invoiceNo reads back with
        // split(",")[3]; the fifth is the fee exactly as passed, so invoiceQr("128.50") gives fee
        // "128.50".
        return "01,10,044031900111," + (++serial) + "," + fee + ",20240315,12345678901234567890,A1B2";
    }

    private static byte[] qrPng(String text) throws Exception {
        // Encodes the text as a 300 by 300 matrix; the image is made the same size so each matrix
        // cell maps to one pixel with no scaling.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage img = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                // BitMatrix.get takes column then row, matching setRGB's x, y; set cells become
                // black (0) and the rest white.
                img.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
            }
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        // The PNG is kept in memory so callers can write it to the cache dir or a mailbox folder.
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static File file(String name, byte[] bytes) throws IOException {
        // Files land in the application's cache dir; a repeated name such as "qr.png" overwrites
        // the earlier file.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(f.toPath(), bytes);
        return f;
    }

    private static void grant(String... perms) {
        // Grants straight on the shadow application, so screens find the permissions held;
        // deniedCameraIsNotAskedAgain depends on not calling this.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(perms);
    }

    /**
     * Tests use type 1 for reading a QR code from camera or album and type 2 for a photo that goes
     * on to PicShowActivity.
     */
    private static PicAndScanInputActivity scanScreen(int type) {
        Bundle b = new Bundle();
        b.putInt("type", type);
        return start(PicAndScanInputActivity.class, b);
    }

    /** The picker's answer: the chosen image, under the picker's request code 2. */
    private static void pickImage(PicAndScanInputActivity screen, File image) {
        // Tapping the album button must start the photo picker for a result; the assertion pins
        // the picker class so a change of picker fails here rather than later.
        click(screen, R.id.txt_album);
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity", picker.getComponent().getClassName());
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(image.getAbsolutePath());
        // Answering with the same intent that was started lets the shadow match the screen's
        // pending request; the selected list carries one absolute path.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("EXTRA_SELECTED_PHOTOS", chosen));
    }

    private static InputSureActivity awaitSure(Activity from) {
        // The hand-off to the confirm screen can follow server work, so this polls until the next
        // started activity is InputSureActivity before following it.
        waitUntil(() -> nextActivity(from) == InputSureActivity.class);
        return follow(from);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static InvoiceStore.Invoice invoiceNo(Store.User user, String qr) {
        // Index 3 is the serial field from invoiceQr; a text with fewer than four fields throws
        // ArrayIndexOutOfBoundsException here.
        String number = qr.split(",")[3];
        // Linear scan over every stored invoice; matching both user id and number keeps another
        // user's invoice from answering. Returns null when nothing matches.
        for (InvoiceStore.Invoice inv : InvoiceStore.of(server).invoices.values()) {
            if (inv.userId.equals(user.id) && inv.number.equals(number)) return inv;
        }
        return null;
    }

    /** Confirms the import and checks the invoice is no longer staged. */
    private static void confirm(InputSureActivity sure, Store.User user, String qr) {
        // The invoice must already exist and be staged before submitting, so the scan alone stages
        // it and only the submit clears the flag.
        assertTrue(invoiceNo(user, qr).staged);
        click(sure, R.id.txt_submit);
        // Submit waits on the server, so finishing is polled rather than asserted at once.
        waitUntil(sure::isFinishing);
        assertEquals("导入成功", lastToast());
        assertFalse(invoiceNo(user, qr).staged);
    }

    /** 完成, the only button these imports show, closes the screen; back on the invoice tab, the list has the rows. */
    private static void done(InputSureActivity sure, ActivityController<MainActivity> main, int rows) {
        // Imports that arrive through these paths hide the submit button, leaving only ok.
        assertFalse(sure.findViewById(R.id.txt_submit).isShown());
        click(sure, R.id.txt_ok);
        // Unlike submit, ok closes the screen synchronously, so no wait is needed.
        assertTrue(sure.isFinishing());
        // Pausing and resuming MainActivity, as returning from the confirm screen would, lets the
        // invoice tab reload before the row count is polled.
        main.pause().resume();
        waitUntil(() -> listed(main.get()) == rows);
    }

    private static RemoteView camera(Activity screen) {
        // The scan view is expected as the first child of the rim container; any other view there
        // first makes this cast fail.
        return (RemoteView) ((android.view.ViewGroup) screen.findViewById(R.id.rim)).getChildAt(0);
    }

    /** A user signed in after the login screen saved the system config, as a first run leaves it. */
    private Store.User user() {
        start(LoginActivity.class, null);
        // Waits until the login screen's config fetch has filled CommonData's system config before
        // signing in.
        waitUntil(() -> CommonData.systemConfigDataBean.getInvoice() != null);
        return signIn();
    }

    private static ActivityController<MainActivity> main() {
        // setup() runs create, start, resume and visible, so the invoice tab fragment is attached
        // when callers look it up.
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    private static InvoiceFragment invoiceTab(MainActivity main) {
        // Found by type among the top-level fragments; AssertionError when none is attached.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof InvoiceFragment) return (InvoiceFragment) f;
        }
        throw new AssertionError("no invoice tab");
    }

    /** The rows the invoice tab's lists show. */
    private static int listed(MainActivity main) {
        int rows = 0;
        // Sums over every child fragment of the invoice tab; a child with no view, no list or no
        // adapter adds 0, so the count is 0 before any list loads.
        for (Fragment f : invoiceTab(main).getChildFragmentManager().getFragments()) {
            ListView list = f.getView() == null ? null : f.getView().findViewById(R.id.listview);
            rows += list == null || list.getAdapter() == null ? 0 : list.getAdapter().getCount();
        }
        return rows;
    }

    @Test
    public void scanQrWithCameraThenConfirm() {
        Store.User user = user();
        grant(Manifest.permission.CAMERA);
        ActivityController<MainActivity> controller = main();
        MainActivity main = controller.get();
        // The list starts empty for a freshly signed-in user, so the final count of 1 can only
        // come from this import.
        assertEquals(0, listed(main));
        click(invoiceTab(main).getView().findViewById(R.id.txt_input_scan));
        PicAndScanInputActivity screen = follow(main);
        RemoteView camera = camera(screen);
        // deliverScan hands the view a result as the camera would; a non-invoice URL is refused
        // with a toast and the screen stays.
        assertTrue(camera.deliverScan(new HmsScan[]{new HmsScan("https://example.com/not-an-invoice")}));
        waitUntil(() -> "该二维码不是发票二维码".equals(lastToast()));
        assertFalse(screen.isFinishing());
        // The scanner goes on after a refused code.
        String qr = invoiceQr("128.50");
        assertTrue(camera.deliverScan(new HmsScan[]{new HmsScan(qr)}));
        // The accepted code opens the confirm screen and finishes the scan screen.
        InputSureActivity sure = awaitSure(screen);
        assertTrue(screen.isFinishing());
        assertEquals("可导入的发票（1)", text(sure, R.id.txt_right));
        // The server stored the fee string exactly as it appears in the QR text.
        assertEquals("128.50", invoiceNo(user, qr).fee);
        confirm(sure, user, qr);
        controller.pause().resume();
        waitUntil(() -> listed(main) == 1);
    }

    @Test
    public void qrInAlbumPhotoIsImported() throws Exception {
        Store.User user = user();
        grant(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String qr = invoiceQr("66.00");
        PicAndScanInputActivity screen = scanScreen(1);
        // The blank image has nothing to decode, so recognition fails with a toast and the screen
        // stays open for the second pick.
        pickImage(screen, file("blank.png", blankPng()));
        assertEquals("识别失败，请试试其它二维码", lastToast());
        pickImage(screen, file("qr.png", qrPng(qr)));
        InputSureActivity sure = awaitSure(screen);
        confirm(sure, user, qr);
    }

    @Test
    public void photoIsRecognisedFromItsUpload() throws Exception {
        Store.User user = user();
        grant(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String qr = invoiceQr("300.00");
        File photo = file("photo.png", qrPng(qr));
        // In photograph mode the picked image is shown on PicShowActivity before anything is
        // submitted.
        PicAndScanInputActivity screen = scanScreen(2);
        pickImage(screen, photo);
        assertEquals(PicShowActivity.class, nextActivity(screen));
        PicShowActivity show = follow(screen);
        click(show, R.id.txt_submit);
        InputSureActivity sure = awaitSure(show);
        // A file URL on the test server's /files/ path shows the photo was uploaded there.
        String url = invoiceNo(user, qr).fileUrl;
        assertTrue(url.startsWith("http://127.0.0.1:" + server.getPort() + "/files/"));
        confirm(sure, user, qr);
    }

    /** Plays the WeChat app: its signature, its card provider, and its answer through the SDK's channel. */
    public static class WeChatApp extends ContentProvider {
        /**
         * Selection args of the last query, left static so the test can read what the app asked;
         * nothing resets it between tests.
         */
        static String[] asked;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The query is only recorded; an empty cursor with a single result column is returned.
            asked = args;
            return new MatrixCursor(new String[]{"result"});
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void importFromWeChatCardPackage() throws Exception {
        user();
        Application app = RuntimeEnvironment.getApplication();
        // Reads the SDK's expected WeChat signature by reflection so the fake com.tencent.mm
        // package installed next carries a matching signature.
        java.lang.reflect.Field sig = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        sig.setAccessible(true);
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        wx.applicationInfo = new ApplicationInfo();
        wx.applicationInfo.packageName = "com.tencent.mm";
        wx.signatures = new Signature[]{new Signature((String) sig.get(null))};
        shadowOf(app.getPackageManager()).installPackage(wx);
        // Registers WeChatApp under the SDK's provider authority, so the app's card package
        // request lands in query.
        Robolectric.setupContentProvider(WeChatApp.class, "com.tencent.mm.sdk.comm.provider");
        // The app id is a setting, read when WeChatManager is first made in the process.
        System.setProperty("coolbx.wechat.appid", "wx0123456789abcdef");
        // Clearing the static instance makes the next WeChatManager be created fresh and read the
        // app id set above; an instance left from an earlier test would keep its old id.
        java.lang.reflect.Field instance = WeChatManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);

        ActivityController<MainActivity> controller = main();
        MainActivity main = controller.get();
        click(invoiceTab(main).getView().findViewById(R.id.txt_input_wx));
        // Tapping the WeChat button must reach the provider with "INVOICE" among the selection
        // args.
        assertNotNull("the card package was not asked", WeChatApp.asked);
        assertTrue(java.util.Arrays.asList(WeChatApp.asked).contains("INVOICE"));

        String qr = invoiceQr("45.00");
        ChooseCardFromWXCardPackage.Resp resp = new ChooseCardFromWXCardPackage.Resp();
        // Two cards come back: the first carries the invoice QR text, the second only a card id,
        // and the confirm screen later counts one invoice it cannot import.
        resp.cardItemList = "[{\"card_id\":\"pjZ8Yt1\",\"encrypt_code\":\"x\",\"qrcode_str\":\"" + qr + "\"},{\"card_id\":\"pjZ8Yt2\"}]";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // The token key and the sendresp content make MMessageActV2 deliver the bundle as a
        // response to this app's package.
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.bundle = bundle;
        args.content = "weixin://sendresp?appid=";
        // MainActivity is paused first, as it would be while WeChat is in front, and the
        // started-activity queue is cleared so the next entry is the one send starts.
        controller.pause();
        shadowOf(app).clearNextStartedActivities();
        assertTrue(MMessageActV2.send(app, args));
        Intent back = shadowOf(app).getNextStartedActivity();
        // The response must be routed to WXEntryActivity, which finishes during setup.
        assertEquals(WXEntryActivity.class, classOf(back));
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, back).setup().get();
        assertTrue(entry.isFinishing());

        controller.resume();
        // Advances the main looper by 1.5 s so work posted with a delay after resume runs before
        // the confirm screen is awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        InputSureActivity sure = awaitSure(main);
        assertEquals("无法导入的发票（1)", text(sure, R.id.txt_erro));
        // One row is listed: the card with a QR was imported and the one without was not.
        done(sure, controller, 1);
    }

    @Test
    public void importFromAlipay() {
        Store.User user = user();
        String qr = invoiceQr("88.80");
        // The invoice is placed in the server's Alipay list for this user before the tab opens, so
        // the Alipay button alone imports it.
        InvoiceApi.alipayInvoices(server, user.id).add(qr);
        ActivityController<MainActivity> controller = main();
        MainActivity main = controller.get();
        click(invoiceTab(main).getView().findViewById(R.id.txt_input_zfb));
        done(awaitSure(main), controller, 1);
    }

    @Test
    public void importFromMailboxAndCopyAddress() throws Exception {
        Store.User user = user();
        String qrImage = invoiceQr("19.90");
        String qrText = invoiceQr("20.00");
        File box = InvoiceApi.mailbox(server, user.id);
        // Three mailbox files: a PNG of one QR, a text file with the other QR on its own line, and
        // a text with no invoice, giving the 2 importable and 1 unimportable counts below.
        Files.write(new File(box, "a.png").toPath(), qrPng(qrImage));
        Files.write(new File(box, "b.txt").toPath(), ("发票：\n" + qrText + "\n").getBytes("UTF-8"));
        Files.write(new File(box, "c.txt").toPath(), "hello".getBytes("UTF-8"));
        ActivityController<MainActivity> controller = main();
        MainActivity main = controller.get();
        // The dialog shows the email held in CommonData's user info, so the test waits for it
        // before opening the dialog.
        waitUntil(() -> user.email.equals(CommonData.userInfoModel.getEmail()));
        click(invoiceTab(main).getView().findViewById(R.id.txt_input_email));
        android.app.Dialog dialog = lastDialog();
        assertEquals(user.email, ((TextView) dialog.findViewById(R.id.txt_email)).getText().toString());
        click(dialog.findViewById(R.id.txt_copy));
        assertEquals("复制成功", lastToast());
        ClipboardManager cm = (ClipboardManager) main.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals(user.email, cm.getText().toString());
        // Ok on the dialog starts the mailbox import.
        click(dialog.findViewById(R.id.txt_ok));
        InputSureActivity sure = awaitSure(main);
        assertEquals("可导入的发票（2)", text(sure, R.id.txt_right));
        assertEquals("无法导入的发票（1)", text(sure, R.id.txt_erro));
        done(sure, controller, 2);
    }

    /** An invoice already imported is refused on the next scan, and one staged twice is confirmed once. */
    @Test
    public void refusedScans() throws Exception {
        Store.User user = user();
        grant(Manifest.permission.CAMERA);
        String qr = invoiceQr("10.00");
        PicAndScanInputActivity screen = scanScreen(1);
        // First pass stores qr as imported.
        camera(screen).deliverScan(new HmsScan[]{new HmsScan(qr)});
        confirm(awaitSure(screen), user, qr);

        screen = scanScreen(1);
        camera(screen).deliverScan(new HmsScan[]{new HmsScan(qr)});
        InputSureActivity sure = awaitSure(screen);
        // A second scan of the same code still opens the confirm screen, but lists it as
        // unimportable with a reason.
        assertEquals("可导入的发票（0)", text(sure, R.id.txt_right));
        assertEquals("无法导入的发票（1)", text(sure, R.id.txt_erro));
        ListView invalid = sure.findViewById(R.id.listview_erro);
        // getView with a null convertView builds the first row, whose error text holds the reason.
        TextView reason = invalid.getAdapter().getView(0, null, invalid).findViewById(R.id.txt_error);
        assertEquals("该发票已导入，不可重复导入", reason.getText().toString());
        click(sure, R.id.txt_submit);
        assertEquals("无可导入发票", lastToast());

        // Scanned twice before confirming: one staged invoice; the second confirmation is refused.
        String qr2 = invoiceQr("20.00");
        screen = scanScreen(1);
        camera(screen).deliverScan(new HmsScan[]{new HmsScan(qr2)});
        InputSureActivity first = awaitSure(screen);
        screen = scanScreen(1);
        camera(screen).deliverScan(new HmsScan[]{new HmsScan(qr2)});
        InputSureActivity second = awaitSure(screen);
        confirm(first, user, qr2);
        // Once the first confirm has imported qr2, the second screen's submit is refused with a
        // toast and the screen stays open.
        click(second, R.id.txt_submit);
        waitUntil(() -> "所选发票均已导入，无需重复导入".equals(lastToast()));
        assertFalse(second.isFinishing());
    }

    /** A scan whose request fails says so, and the screen stays for the next try. */
    @Test
    public void failedScanRequestIsReported() throws Exception {
        user();
        grant(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Adding the scan endpoint's path to server.failing makes that request fail on the test
        // server.
        server.failing.add("/api/invoice/qrcodeScan");
        PicAndScanInputActivity screen = scanScreen(1);
        pickImage(screen, file("qr.png", qrPng(invoiceQr("5.00"))));
        // Lets the failed request and its callback finish before the toast is read.
        settle();
        assertEquals("未知错误", lastToast());
        assertFalse(screen.isFinishing());
    }

    /** A denied camera is not asked for again at once. */
    @Test
    public void deniedCameraIsNotAskedAgain() {
        // No permission is granted here, so creating the screen prompts for the camera, which
        // Robolectric records as an activity started for result.
        PicAndScanInputActivity screen = scanScreen(1);
        Intent prompt = shadowOf(screen).getNextStartedActivityForResult().intent;
        String[] asked = prompt.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        assertEquals(Manifest.permission.CAMERA, asked[0]);
        // The answer returns through the same intent with the names and a PERMISSION_DENIED
        // result, as the system's permission screen sends.
        shadowOf(screen).receiveResult(prompt, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_DENIED}));
        shadowOf(Looper.getMainLooper()).idle();
        // Once the main looper has run the denial, no second prompt is started.
        assertNull(shadowOf(screen).getNextStartedActivityForResult());
    }

    /** The photo screen's orientation sensor stops when the screen is closed. */
    @Test
    public void closedPhotoScreenStopsTheOrientationSensor() {
        grant(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // An accelerometer is added so the photo screen has a sensor to register with; one
        // listener after setup shows it did.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        Bundle b = new Bundle();
        b.putInt("type", 2);
        // The Bundle goes under the "Bundle" extra and the activity is built through a controller,
        // so the test can drive pause, stop and destroy itself.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PicAndScanInputActivity.class).putExtra("Bundle", b);
        ActivityController<PicAndScanInputActivity> screen = Robolectric.buildActivity(PicAndScanInputActivity.class, intent).setup();
        assertEquals(1, shadowOf(sensors).getListeners().size());
        // Back is pressed before the lifecycle runs down, as a user closing the screen would; zero
        // listeners afterwards shows the listener was removed.
        screen.get().onBackPressed();
        screen.pause().stop().destroy();
        assertEquals(0, shadowOf(sensors).getListeners().size());
    }

    private static byte[] blankPng() throws IOException {
        // A new TYPE_INT_RGB image has every pixel 0, so this is a plain black square with no code
        // in it.
        BufferedImage img = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
