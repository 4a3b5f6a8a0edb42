/*
 * Covers the first-login profile form and the account screen the My tab opens: nickname, avatar,
 * mobile number with an SMS code, and logout. Each test changes something through clicks and
 * dialog buttons. It then checks up to three places the change should land: the Store user on the
 * server, the CommonData copy in the app, and the visible text. Avatar tests push a generated JPEG
 * through the photo picker and crop screens with pickAndCrop and read the upload back with
 * download, which AboutTest also uses.
 */
package com.pelnoro.coolbx.my;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.TextView;

import com.pelnoro.coolbx.AppTest;
import com.pelnoro.coolbx.R;
import com.pelnoro.coolbx.activity.MainActivity;
import com.pelnoro.coolbx.activity.my.AccountSafeActivity;
import com.pelnoro.coolbx.activity.tobe.EditFirstInfoActivity;
import com.pelnoro.coolbx.activity.tobe.LoginActivity;
import com.pelnoro.coolbx.server.Store;
import com.pelnoro.coolbx.util.CommonData;
import com.pelnoro.coolbx.util.SPUtils;
import com.pelnoro.coolbx.util.img.CropImageActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Completing the profile, and the account screen: name, avatar, mobile, logout. */
public class AccountTest extends AppTest {

    /** The picker the host started returns one photo, the crop screen crops it, its result comes back. */
    static void pickAndCrop(Activity host) throws Exception {
        // The host must already have started the picker for a result. Taking it here consumes that
        // queued start, and the class check fails if something else was started.
        Intent picker = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(BGAPhotoPickerActivity.class, classOf(picker));
        File photo = new File(host.getCacheDir(), "photo.jpg");
        // A 400x300 solid red bitmap saved as JPEG at quality 90 gives a real decodable file, so
        // the crop screen and the upload handle actual image data.
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo.getAbsolutePath());
        // The selected path goes back under the extra key the picker uses for its result list. The
        // host reacts by starting the crop screen, which the next line reads.
        shadowOf(host).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("EXTRA_SELECTED_PHOTOS", paths));

        // peek leaves the crop intent queued so that follow on the following line can still take
        // it. The path extra must be the exact photo that was picked.
        Intent cropIntent = shadowOf(host).peekNextStartedActivityForResult().intent;
        assertEquals(photo.getAbsolutePath(), cropIntent.getStringExtra("Path"));
        CropImageActivity crop = follow(host);
        // The condition is already true, so this call serves only for whatever waitUntil runs
        // before returning. That gives the crop screen's pending setup a turn before the crop
        // button is tapped.
        waitUntil(() -> true);
        click(crop, R.id.crop_select);
        // Cropping finishes the screen and leaves the cropped bitmap in the static itbmp field.
        assertTrue(crop.isFinishing());
        assertNotNull(CropImageActivity.itbmp);
        // The crop screen's result code and intent are delivered to the host as the answer to
        // cropIntent, closing the picker, crop and host chain.
        shadowOf(host).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
    }

    /** The bytes served at the url (the uploaded file). */
    static byte[] download(String url) throws Exception {
        // Any status other than 200 fails the test before the body is read, so a missing upload is
        // reported as such and not as an empty array.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            return in.readAllBytes();
        }
    }

    static void grantPhotoPermissions() {
        // Granting on the application shadow makes both permissions hold for every activity in the
        // test, not just one screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE, CAMERA);
    }

    @Test
    public void completeProfileWithAvatarAfterFirstLogin() throws Exception {
        Store.User user = signIn();
        grantPhotoPermissions();
        EditFirstInfoActivity first = start(EditFirstInfoActivity.class, null);
        // An empty name is refused with the enter-your-name toast before any request is made.
        click(first, R.id.txt_ok);
        assertEquals("请输入姓名", lastToast());

        click(first, R.id.img_head);
        pickAndCrop(first);
        // avatar_url is private, so it is read by reflection. It stays "" until the upload
        // completes, and waiting on it makes sure the save below includes the new avatar URL.
        java.lang.reflect.Field avatar = EditFirstInfoActivity.class.getDeclaredField("avatar_url");
        avatar.setAccessible(true);
        waitUntil(() -> {
            try {
                return !"".equals(avatar.get(first));
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        });
        ((EditText) first.findViewById(R.id.edt_name)).setText("张三");
        click(first, R.id.txt_ok);
        waitUntil(first::isFinishing);
        assertEquals("资料已更新", lastToast());
        // Saving finishes the form, shows the updated toast and moves on to the main screen.
        assertEquals(MainActivity.class, nextActivity(first));
        assertEquals("张三", user.nickname);
        byte[] jpeg = download(user.avatarUrl);
        // 0xFF 0xD8 is the JPEG start-of-image marker, so the file stored at the avatar URL is
        // really a JPEG.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
    }

    @Test
    public void skipProfileGoesToMain() {
        Store.User user = signIn();
        String name = user.nickname;
        EditFirstInfoActivity first = start(EditFirstInfoActivity.class, null);
        // txt_login is the skip action here. It goes to the main screen and leaves the nickname
        // unchanged.
        click(first, R.id.txt_login);
        assertEquals(MainActivity.class, nextActivity(first));
        assertEquals(name, user.nickname);
    }

    /** The account screen as the My tab opens it. */
    static AccountSafeActivity openAccount(MainActivity main) {
        // The row lives in MyFragment's view, so it is found through MyTabTest.myView and clicked
        // directly.
        MyTabTest.myView(main, R.id.ly_safe).performClick();
        return follow(main);
    }

    /**
     * Shortcut that opens the My tab for the user first and then the account screen.
     */
    static AccountSafeActivity openAccount(Store.User user) {
        return openAccount(MyTabTest.openMyTab(user));
    }

    @Test
    public void changeNickname() {
        Store.User user = signIn();
        MainActivity main = MyTabTest.openMyTab(user);
        AccountSafeActivity account = openAccount(main);
        click(account, R.id.txt_name);
        EditText name = lastDialog().findViewById(R.id.edt_name);
        assertEquals(user.nickname, name.getText().toString());
        // A single space is refused like an empty name, so the input is trimmed before the
        // emptiness check.
        name.setText(" ");
        click(lastDialog().findViewById(R.id.txt_ok));
        assertEquals("请输入姓名", lastToast());
        name.setText("李四");
        click(lastDialog().findViewById(R.id.txt_ok));
        // The save is asynchronous, so the wait is on its success toast. The three checks after it
        // run only once it has landed.
        waitUntil(() -> "资料已更新".equals(lastToast()));
        assertEquals("李四", user.nickname);
        assertEquals("李四", CommonData.userInfoModel.getNickname());
        assertEquals("李四", ((TextView) account.findViewById(R.id.txt_name)).getText().toString());
        // Back on the My tab, the card reloads.
        android.app.Instrumentation instrumentation = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        // Pausing and resuming through instrumentation runs the My tab's resume path, which
        // reloads the card. Only then does the name there change.
        instrumentation.callActivityOnPause(main);
        instrumentation.callActivityOnResume(main);
        waitUntil(() -> "李四".equals(MyTabTest.text(main, R.id.txt_name)));
    }

    @Test
    public void nicknameOverTwentyCharactersIsRefused() {
        Store.User user = signIn();
        String before = user.nickname;
        AccountSafeActivity account = openAccount(user);
        click(account, R.id.txt_name);
        ((EditText) lastDialog().findViewById(R.id.edt_name)).setText("一二三四五六七八九十一二三四五六七八九十一");
        click(lastDialog().findViewById(R.id.txt_ok));
        waitUntil(() -> "昵称不能超过20个字".equals(lastToast()));
        // Neither the Store user nor the app's copy changes when the name is refused.
        assertEquals(before, user.nickname);
        assertEquals(before, CommonData.userInfoModel.getNickname());
    }

    @Test
    public void changeAvatar() throws Exception {
        Store.User user = signIn();
        AccountSafeActivity account = openAccount(user);
        // The picker waits for both permissions; the grant opens it.
        click(account, R.id.img_head);
        // The first tap finds the permissions missing, so a runtime permission request is queued
        // instead of the picker.
        Intent ask = shadowOf(account).getNextStartedActivityForResult().intent;
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", ask.getAction());
        // Refused for good: a dialog leads to the app's settings.
        account.onRequestPermissionsResult(1, new String[]{WRITE_EXTERNAL_STORAGE, CAMERA}, new int[]{-1, -1});
        click(((android.app.AlertDialog) lastDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(account).getNextStartedActivity().getAction());
        grantPhotoPermissions();
        // After granting, both results are 0 (PERMISSION_GRANTED). The screen then starts the
        // picker that pickAndCrop consumes.
        account.onRequestPermissionsResult(1, new String[]{WRITE_EXTERNAL_STORAGE, CAMERA}, new int[]{0, 0});
        pickAndCrop(account);
        waitUntil(() -> "资料已更新".equals(lastToast()));
        assertFalse(user.avatarUrl.isEmpty());
        assertEquals(user.avatarUrl, CommonData.userInfoModel.getAvatar_url());
        assertTrue(download(user.avatarUrl).length > 0);
    }

    @Test
    public void changeMobileWithSmsCode() {
        Store.User user = signIn();
        AccountSafeActivity account = openAccount(user);
        click(account, R.id.txt_mobile);
        EditText mobile = lastDialog().findViewById(R.id.edt_name);
        EditText code = lastDialog().findViewById(R.id.edt_code);
        assertEquals(user.mobile, mobile.getText().toString());
        String newMobile = newMobile();
        // Dropping the first digit leaves the number too short, and the send-code button stays
        // disabled. The full number enables it.
        mobile.setText(newMobile.substring(1));
        assertFalse(lastDialog().findViewById(R.id.btn_code).isEnabled());
        mobile.setText(newMobile);
        click(lastDialog().findViewById(R.id.btn_code));
        waitUntil(() -> "验证码已发送".equals(lastToast()));
        // The code the store generated for the new number is read back, so the test never has to
        // guess it.
        String sent = Store.lastCaptcha(newMobile);
        click(lastDialog().findViewById(R.id.txt_ok));
        // Confirming with no code is refused locally with the enter-code toast.
        assertEquals("请输入验证码", lastToast());

        // The wrong code always differs from the sent one: 000000 unless that was the code sent,
        // in which case it is 111111.
        code.setText("000000".equals(sent) ? "111111" : "000000");
        click(lastDialog().findViewById(R.id.txt_ok));
        waitUntil(() -> "验证码错误".equals(lastToast()));
        // A wrong code keeps the dialog open so that the user can retry.
        assertTrue(lastDialog().isShowing());

        code.setText(sent);
        click(lastDialog().findViewById(R.id.txt_ok));
        waitUntil(() -> "手机号修改成功".equals(lastToast()));
        assertEquals(newMobile, user.mobile);
        assertEquals(newMobile, ((TextView) account.findViewById(R.id.txt_mobile)).getText().toString());
        assertEquals(newMobile, CommonData.userInfoModel.getMobile());
    }

    @Test
    public void mobileOfAnotherUserIsRefused() {
        // The number already belongs to another account, so the change must be refused.
        Store.User other = store().createUser(newMobile());
        AccountSafeActivity account = openAccount(signIn());
        click(account, R.id.txt_mobile);
        ((EditText) lastDialog().findViewById(R.id.edt_name)).setText(other.mobile);
        click(lastDialog().findViewById(R.id.btn_code));
        ((EditText) lastDialog().findViewById(R.id.edt_code)).setText("123456");
        click(lastDialog().findViewById(R.id.txt_ok));
        waitUntil(() -> "该手机号已被注册".equals(lastToast()));
        // A null captcha shows no SMS code was issued for a number that is taken. The dialog stays
        // open for another attempt.
        assertEquals(null, Store.lastCaptcha(other.mobile));
        assertTrue(lastDialog().isShowing());
    }

    @Test
    public void logoutGoesToLoginAndEndsSession() throws Exception {
        Store.User user = signIn();
        MainActivity main = MyTabTest.openMyTab(user);
        AccountSafeActivity account = openAccount(main);
        // The token is saved before logout so the server can be probed with it afterwards.
        String token = SPUtils.get(account, "accessToken", "").toString();
        click(account, R.id.txt_exit);
        waitUntil(account::isFinishing);
        // Logout finishes the main screen as well, so back cannot return to a signed-in screen.
        assertTrue(main.isFinishing());
        assertEquals("", SPUtils.get(account, "accessToken", ""));
        // Both the stored access token and the current company id are cleared to "".
        assertEquals("", CommonData.companyid);
        assertEquals(LoginActivity.class, nextActivity(account));
        // The server forgot the token.
        HttpURLConnection c = (HttpURLConnection) new URL(com.pelnoro.coolbx.http.Apisite.userInfo).openConnection();
        c.setRequestMethod("POST");
        c.setRequestProperty("x-auth-token", token);
        try (InputStream in = c.getInputStream()) {
            assertTrue(new String(in.readAllBytes(), "UTF-8").contains("\"code\":2"));
        }
    }

    @Test
    public void failedUploadTicketIsShown() throws Exception {
        signIn();
        grantPhotoPermissions();
        EditFirstInfoActivity first = start(EditFirstInfoActivity.class, null);
        // Marking the OSS config route as failing means the upload cannot get its credentials. The
        // user sees the generic unknown-error toast instead of a saved avatar.
        server.failing.add("/api/system/getOssConfig");
        click(first, R.id.img_head);
        pickAndCrop(first);
        waitUntil(() -> lastToast() != null);
        assertEquals("未知错误", lastToast());
    }
}
