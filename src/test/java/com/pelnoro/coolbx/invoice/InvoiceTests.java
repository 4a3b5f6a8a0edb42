package com.pelnoro.coolbx.invoice;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.pelnoro.coolbx.AppTest;
import com.pelnoro.coolbx.R;
import com.pelnoro.coolbx.activity.MainActivity;
import com.pelnoro.coolbx.activity.invoice.EditAllInvoiceActivity;
import com.pelnoro.coolbx.activity.invoice.InvoiceDetailActivity;
import com.pelnoro.coolbx.activity.tobe.LoginActivity;
import com.pelnoro.coolbx.adapter.TabPagerAdapter;
import com.pelnoro.coolbx.server.InvoiceApi;
import com.pelnoro.coolbx.server.InvoiceStore;
import com.pelnoro.coolbx.server.Store;
import com.pelnoro.coolbx.util.SPUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** The invoice area's setup: a signed-in user whose config the login screen saved, and invoices. */
abstract class InvoiceTests extends AppTest {

    Store.User user;

    /** Opens the login screen once (it saves the system config), then signs a new user in. */
    Store.User signInWithConfig() {
        LoginActivity login = start(LoginActivity.class, null);
        waitUntil(() -> !"".equals(SPUtils.get(login, "systemConfig", "")));
        user = signIn();
        return user;
    }

    /** An invoice of the user, made through the server's Java API from key/value pairs. */
    String invoice(String... kv) {
        Map<String, String> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return InvoiceApi.createInvoice(server, user.id, m);
    }

    static InvoiceStore.Invoice stored(String id) {
        return InvoiceStore.of(server).invoices.get(id);
    }

    /** The main screen with the invoice tab's guide already seen. */
    MainActivity main() {
        MainActivity main = start(MainActivity.class, null);
        View next;
        while ((next = main.findViewById(R.id.txt_next)) != null) click(next);
        return main;
    }

    static ListView list(MainActivity main, int tab) {
        ViewPager vp = main.findViewById(R.id.vp);
        return ((TabPagerAdapter) vp.getAdapter()).getItem(tab).getView().findViewById(R.id.listview);
    }

    /** Opens the detail of the list's row as a tap does. */
    static InvoiceDetailActivity openRow(MainActivity main, ListView list, int row) {
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        return follow(main);
    }

    /** The list's batch screen, opened with the row's check icon. */
    static EditAllInvoiceActivity batch(MainActivity main, ListView list, int row) {
        click(list.getChildAt(row).findViewById(R.id.img_check));
        return follow(main);
    }

    /** The detail screen of an invoice, its fields loaded. */
    static InvoiceDetailActivity detail(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("invoice_id", id);
        InvoiceDetailActivity detail = start(InvoiceDetailActivity.class, bundle);
        ListView fields = detail.findViewById(R.id.listview);
        waitUntil(() -> fields.getCount() > 0);
        return detail;
    }

    /** The shown value of the field named name in a field list (txt_value, else the edit box). */
    static TextView field(ListView fields, String name) {
        for (int i = 0; i < fields.getChildCount(); i++) {
            View row = fields.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.txt_name)).getText().toString())) {
                TextView value = row.findViewById(R.id.txt_value);
                return value != null ? value : (TextView) row.findViewById(R.id.edt_info);
            }
        }
        throw new AssertionError("no field " + name);
    }

    static void resume(Activity activity) {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the day in the date picker dialog now showing and confirms it. */
    static void pickDate(int year, int month, int day) {
        ViewGroup root = (ViewGroup) lastDialog().getWindow().getDecorView();
        List<NumberPicker> wheels = new ArrayList<>();
        collect(root, NumberPicker.class, wheels);
        wheels.get(0).setValue(year);
        wheels.get(1).setValue(month);
        wheels.get(2).setValue(day);
        List<TextView> texts = new ArrayList<>();
        collect(root, TextView.class, texts);
        for (TextView t : texts) if ("确定".contentEquals(t.getText())) click(t);
    }

    @SuppressWarnings("unchecked")
    static <T> void collect(View view, Class<T> type, List<T> out) {
        if (type.isInstance(view)) out.add((T) view);
        if (view instanceof ViewGroup && !(view instanceof NumberPicker))
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), type, out);
    }

    /** A tap into the text box, then the text typed over what it held. */
    static void type(TextView box, String text) {
        long t = SystemClock.uptimeMillis();
        box.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        box.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        box.setText(text);
    }

    /** A finger drag over the view by dy pixels (positive pulls down). */
    static void drag(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
    }
}
