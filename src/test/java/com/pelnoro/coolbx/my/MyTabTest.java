/*
 * Checks the My tab of the main screen: the profile card, company state and expired-token
 * handling, the help page, the business-mail action and scan-to-login. openMyTab, myView and text
 * are static helpers that AboutTest and AccountTest also use. They look views up inside the
 * MyFragment attached to MainActivity, because those views belong to the fragment and not to the
 * activity layout. Each test signs in first and then waits until the card shows the user's
 * nickname, which marks the asynchronous profile load as done.
 */
package com.pelnoro.coolbx.my;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.huawei.hms.hmsscankit.ScanKitActivity;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.pelnoro.coolbx.AppTest;
import com.pelnoro.coolbx.R;
import com.pelnoro.coolbx.activity.HtmlActivity;
import com.pelnoro.coolbx.activity.MainActivity;
import com.pelnoro.coolbx.activity.tobe.LoginActivity;
import com.pelnoro.coolbx.myfragment.MyFragment;
import com.pelnoro.coolbx.server.Store;
import com.pelnoro.coolbx.util.CommonData;
import com.pelnoro.coolbx.util.SPUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static android.Manifest.permission.CAMERA;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The My tab: profile card, help, mail, scan. */
public class MyTabTest extends AppTest {

    /** MainActivity on the My tab, its profile loaded. */
    static MainActivity openMyTab(Store.User user) {
        // Starts the main screen with no extras and switches to the My tab. Returning only once
        // the name matches keeps callers from reading a card that has not loaded yet.
        MainActivity main = start(MainActivity.class, null);
        click(main, R.id.tab_my);
        waitUntil(() -> user.nickname.equals(text(main, R.id.txt_name)));
        return main;
    }

    static View myView(MainActivity main, int id) {
        // Walks the attached fragments and takes the first MyFragment. It fails with "no My tab"
        // if none has been added, which is why openMyTab taps the tab first.
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyFragment) return f.getView().findViewById(id);
        }
        throw new AssertionError("no My tab");
    }

    /**
     * Reads a text view's current text from the My tab, so it works only for ids that are
     * TextViews there.
     */
    static String text(MainActivity main, int id) {
        return ((TextView) myView(main, id)).getText().toString();
    }

    @Test
    public void profileCardShowsUserAndCopiesEmail() {
        Store.User user = signIn();
        MainActivity main = openMyTab(user);
        // A user with no company shows as a personal user with no organisation.
        assertEquals("个人用户", text(main, R.id.txt_role));
        assertEquals("暂无组织", text(main, R.id.txt_cname));
        assertEquals("v1.0", text(main, R.id.txt_vesion));
        // No avatar: the name stands in for it.
        assertEquals(View.VISIBLE, myView(main, R.id.txt_head).getVisibility());
        assertEquals(user.nickname, text(main, R.id.txt_head));
        assertEquals(user.email, text(main, R.id.txt_my_email));

        // Tapping the email copies it to the clipboard and confirms with a copied toast.
        click(myView(main, R.id.txt_my_email));
        assertEquals("复制成功", lastToast());
        ClipboardManager clip = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(user.email, clip.getText().toString());
    }

    @Test
    public void companyUserShowsCompanyAndExpiredTokenGoesToLogin() {
        Store.User user = signIn();
        store().createCompany(user, "甲公司");
        MainActivity main = openMyTab(user);
        // Once the user has a company, the card shows an enterprise user with its name, and
        // CommonData holds its id as current.
        assertEquals("企业用户", text(main, R.id.txt_role));
        assertEquals("甲公司", text(main, R.id.txt_cname));
        assertEquals(user.companyId, CommonData.companyid);

        // Lets the first screen's pending requests finish before the stored token is replaced, so
        // they cannot race with the second start.
        settle();
        // A token the server does not know makes the next main screen's profile request fail. The
        // app then sends the user to login and clears both the token and the company id.
        SPUtils.put(main, "accessToken", "expired");
        MainActivity again = start(MainActivity.class, null);
        waitUntil(() -> nextActivity(again) == LoginActivity.class);
        assertEquals("", SPUtils.get(again, "accessToken", ""));
        assertEquals("", CommonData.companyid);
    }

    @Test
    public void helpOpensFeedbackPage() {
        MainActivity main = openMyTab(signIn());
        click(myView(main, R.id.ly_faq));
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(HtmlActivity.class, classOf(page));
        assertEquals("帮助与反馈", page.getStringExtra("title"));
        // Only the URL prefix is checked. The page itself is not loaded.
        assertTrue(page.getStringExtra("url").startsWith("https://support.qq.com/products/"));
    }

    @Test
    public void businessMailOpensMailChooser() {
        MainActivity main = openMyTab(signIn());
        click(myView(main, R.id.txt_hezuo));
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The actual mail intent is wrapped inside the chooser as EXTRA_INTENT, with a mailto URI
        // as its data.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
    }

    @Test
    public void scanSendsTextToScanLogin() {
        Store.User user = signIn();
        MainActivity main = openMyTab(user);
        // Without the camera the scanner does not start; the permission is asked for.
        click(myView(main, R.id.img_scan));
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS",
                shadowOf(main).getNextStartedActivityForResult().intent.getAction());

        // With the camera granted, a second tap starts the scanner activity for a result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        click(myView(main, R.id.img_scan));
        Intent scan = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(ScanKitActivity.class, classOf(scan));
        Intent result = new Intent().putExtra(ScanUtil.RESULT, new HmsScan("web-login-" + user.id));
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, result);
        waitUntil(() -> "扫码登录成功".equals(lastToast()));
        assertEquals(user.id, store().scanLogins.get("web-login-" + user.id));
    }
}
