/*
 * Drives the first-launch and login screens against the test server: the splash consent dialog,
 * its agreement links, SMS-code login and the redirects that a stored token causes. Outcomes are
 * read from saved preferences, toasts and the activity each screen starts next. Tests that start a
 * screen a second time depend on what the first start saved.
 */
package com.pelnoro.coolbx;

import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.pelnoro.coolbx.activity.HtmlActivity;
import com.pelnoro.coolbx.activity.MainActivity;
import com.pelnoro.coolbx.activity.SplashActivity;
import com.pelnoro.coolbx.activity.tobe.EditFirstInfoActivity;
import com.pelnoro.coolbx.activity.tobe.LoginActivity;
import com.pelnoro.coolbx.http.Apisite;
import com.pelnoro.coolbx.server.Store;
import com.pelnoro.coolbx.util.CommonData;
import com.pelnoro.coolbx.util.SPUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** First launch, login and the agreement pages. */
public class StartTest extends AppTest {

    @Test
    public void firstLaunchShowsConsentThenAdsThenLogin() {
        SplashActivity splash = start(SplashActivity.class, null);
        lastDialog().findViewById(R.id.txt_ok).performClick();
        // Accepting consent saves "1" under isFirst2, and the second start below relies on that
        // flag to skip the dialog.
        assertEquals("1", SPUtils.get(splash, "isFirst2", ""));

        ViewPager pager = splash.findViewById(R.id.viewpager);
        waitUntil(() -> pager.getAdapter() != null);
        int pages = pager.getAdapter().getCount();
        assertTrue(pages > 0);
        assertFalse(CommonData.systemConfigDataBean.getOpen_screen_ads().isEmpty());
        // Moves to the last page, so the child tapped next is that page's view.
        pager.setCurrentItem(pages - 1);
        pager.getChildAt(pager.getChildCount() - 1).performClick();
        assertEquals(LoginActivity.class, nextActivity(splash));

        // With the flag saved, a second launch goes to login without the consent dialog and
        // finishes the splash.
        SplashActivity again = start(SplashActivity.class, null);
        assertEquals(LoginActivity.class, nextActivity(again));
        assertTrue(again.isFinishing());
    }

    @Test
    public void declinedConsentClosesTheApp() {
        SplashActivity splash = start(SplashActivity.class, null);
        click(lastDialog().findViewById(R.id.txt_cancle));
        assertTrue(splash.isFinishing());
        // Declining leaves isFirst2 unset, so the flag that lets a later launch skip consent is
        // never written.
        assertEquals("", SPUtils.get(splash, "isFirst2", ""));
    }

    @Test
    public void consentDialogOpensAgreementAndPrivacy() {
        start(SplashActivity.class, null);
        TextView text = lastDialog().findViewById(R.id.txt_title);
        Spannable spans = (Spannable) text.getText();
        ClickableSpan[] links = spans.getSpans(0, spans.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        // Sorted by start offset, so links[0] is the link that comes first in the text, whatever
        // order getSpans returns.
        java.util.Arrays.sort(links, (a, b) -> spans.getSpanStart(a) - spans.getSpanStart(b));
        links[0].onClick(text);
        // Each started intent is taken right after its click, so first and second belong to their
        // own links.
        android.content.Intent first = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        links[1].onClick(text);
        android.content.Intent second = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Apisite.agreement, first.getStringExtra("url"));
        assertEquals(Apisite.privacy, second.getStringExtra("url"));
        assertEquals("隐私政策", second.getStringExtra("title"));
    }

    @Test
    public void loginWithSmsCodeLandsOnMain() {
        LoginActivity login = start(LoginActivity.class, null);
        String mobile = newMobile();
        ((EditText) login.findViewById(R.id.edt_mobile)).setText(mobile);
        click(login, R.id.img_check);
        click(login, R.id.btn_code);
        waitUntil(() -> Store.lastCaptcha(mobile) != null);
        ((EditText) login.findViewById(R.id.edt_code)).setText("000000".equals(Store.lastCaptcha(mobile)) ? "111111" : "000000");
        click(login, R.id.txt_ok);
        // Waits for a toast other than the code-sent notice, which is the reply to the wrong code;
        // no token may be saved by then.
        waitUntil(() -> lastToast() != null && !"验证码已发送".equals(lastToast()));
        assertEquals("", SPUtils.get(login, "accessToken", ""));

        ((EditText) login.findViewById(R.id.edt_code)).setText(Store.lastCaptcha(mobile));
        click(login, R.id.txt_ok);
        // Login with the real code finishes the screen and stores an access token.
        waitUntil(login::isFinishing);
        assertFalse(SPUtils.get(login, "accessToken", "").toString().isEmpty());
        // A first login has no name yet, so the profile screen comes before the main screen.
        assertEquals(EditFirstInfoActivity.class, nextActivity(login));
    }

    @Test
    public void savedTokenSkipsLogin() {
        // signIn leaves a token saved, so LoginActivity forwards to MainActivity at once and
        // finishes.
        signIn();
        LoginActivity login = start(LoginActivity.class, null);
        assertEquals(MainActivity.class, nextActivity(login));
        assertTrue(login.isFinishing());
    }

    @Test
    public void emptyMobileIsRefused() {
        LoginActivity login = start(LoginActivity.class, null);
        click(login, R.id.img_check);
        click(login, R.id.btn_code);
        assertEquals("请输入手机号", lastToast());
        // The login button checks the mobile number the same way the code button does.
        click(login, R.id.txt_ok);
        assertEquals("请输入手机号", lastToast());
    }

    @Test
    public void loginLinksOpenAgreementPages() {
        LoginActivity login = start(LoginActivity.class, null);
        click(login, R.id.txt_agree2);
        HtmlActivity page = follow(login);
        assertEquals("隐私政策", ((TextView) page.findViewById(R.id.txt_head_title)).getText().toString());
        // Checks that the page's web view really loaded the privacy URL, not only that the title
        // was set.
        assertEquals(Apisite.privacy, shadowOf(((android.webkit.WebView) page.findViewById(R.id.webview))).getLastLoadedUrl());
        assertNotNull(page);
    }
}
