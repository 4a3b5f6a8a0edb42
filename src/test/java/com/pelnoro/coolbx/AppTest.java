package com.pelnoro.coolbx;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.pelnoro.coolbx.http.OkGoHttpUtils;
import com.pelnoro.coolbx.model.res.SystemConfigRes;
import com.pelnoro.coolbx.model.res.UserInfoRes;
import com.pelnoro.coolbx.server.ApiServer;
import com.pelnoro.coolbx.server.Store;
import com.pelnoro.coolbx.util.CommonData;
import com.pelnoro.coolbx.util.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the replacement server, started once in this JVM.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static ApiServer server;
    private static final AtomicInteger MOBILES = new AtomicInteger();

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            server = ApiServer.start(0);
        }
        // Each Robolectric sandbox (one per configuration) has its own copy of this class and server.
        System.setProperty("coolbx.api.url", "http://127.0.0.1:" + server.getPort());
        System.setProperty("coolbx.upload.host", "127.0.0.1:" + server.getPort());
        CommonData.companyid = "";
        CommonData.userInfoModel = new UserInfoRes.UserInfoModel();
        CommonData.systemConfigDataBean = new SystemConfigRes.SystemConfigDataBean();
        OkGoHttpUtils.time = 0;
        server.failing.clear();
        // The support FileProvider keeps the first test's directories; each test has its own.
        java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    @After
    public void lastAnswers() {
        settle();
    }

    /** Waits until no request is on its way and every answer has been handled, so that answers to
     * earlier screens reach neither the next user nor the next test. */
    protected static void settle() {
        okhttp3.Dispatcher calls = com.lzy.okgo.OkGo.getInstance().getOkHttpClient().dispatcher();
        do {
            waitUntil(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
            shadowOf(Looper.getMainLooper()).idle();
        } while (calls.runningCallsCount() + calls.queuedCallsCount() > 0);
    }

    protected static Store store() {
        return server.store();
    }

    /** A mobile number no other test uses. */
    protected static String newMobile() {
        return String.format("139%08d", MOBILES.incrementAndGet());
    }

    /** Signs a new user in as the login screen would leave it: the token saved. */
    protected Store.User signIn() {
        Store.User user = store().createUser(newMobile());
        user.nickname = "测试" + user.id;
        SPUtils.put(RuntimeEnvironment.getApplication(), "accessToken", store().newToken(user));
        return user;
    }

    /** Runs the main looper until the condition holds (HTTP answers arrive on other threads). */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** A tap as a person makes it: ButterKnife's listeners take one click per main-looper turn. */
    protected static void click(android.view.View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    protected static <T extends Activity> T start(Class<T> cls, Bundle bundle) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        if (bundle != null) intent.putExtra("Bundle", bundle);
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
        return controller.setup().get();
    }

    /** The activity the given one started last, or null. */
    protected static Class<?> nextActivity(Activity activity) {
        Intent intent = shadowOf(activity).peekNextStartedActivity();
        return intent == null ? null : classOf(intent);
    }

    protected static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** Starts the activity the given one started last, as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return (T) Robolectric.buildActivity((Class<T>) classOf(intent), intent).setup().get();
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static Dialog lastDialog() {
        return ShadowDialog.getLatestDialog();
    }
}
