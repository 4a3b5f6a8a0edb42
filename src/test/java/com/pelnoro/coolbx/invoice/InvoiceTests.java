/*
 * Shared base of the invoice tests: it signs a user in, seeds and reads invoices on the test
 * server, and finds and drives the views of the main, batch, detail and edit screens.
 * signInWithConfig must run first, since invoice needs the user it sets. Screen helpers build on
 * the start, follow, click, waitUntil, settle and lastDialog helpers inherited from AppTest.
 */
package com.pelnoro.coolbx.invoice;

import android.app.Activity;
import android.os.*;
import android.support.v4.view.ViewPager;
import android.view.*;
import android.widget.*;

import androidx.test.platform.app.InstrumentationRegistry;

import com.pelnoro.coolbx.AppTest;
import com.pelnoro.coolbx.R;
import com.pelnoro.coolbx.activity.MainActivity;
import com.pelnoro.coolbx.activity.invoice.*;
import com.pelnoro.coolbx.activity.tobe.LoginActivity;
import com.pelnoro.coolbx.adapter.TabPagerAdapter;
import com.pelnoro.coolbx.model.InvoiceModel;
import com.pelnoro.coolbx.server.InvoiceApi;
import com.pelnoro.coolbx.server.InvoiceStore;
import com.pelnoro.coolbx.server.Store;
import com.pelnoro.coolbx.util.SPUtils;

import java.util.*;

import static org.robolectric.Shadows.shadowOf;

/** Setup of the invoice tests: a user signed in after the login screen saved the config; invoices. */
abstract class InvoiceTests extends AppTest {

    /**
     * Set by signInWithConfig; null before it.
     */
    Store.User user;

    void signInWithConfig() {
        LoginActivity login = start(LoginActivity.class, null);
        // Sign-in waits until the login screen has saved a systemConfig value other than "".
        waitUntil(() -> !"".equals(SPUtils.get(login, "systemConfig", "")));
        user = signIn();
    }

    /** A new invoice of the user from key/value pairs (InvoiceApi.createInvoice). */
    String invoice(String... kv) {
        Map<String, String> m = new HashMap<>();
        // Keys and values alternate and a repeated key keeps its last value; an odd count fails at
        // kv[i + 1]. Example: ("title", "一", "status", "5") gives {title=一, status=5}.
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        // Returns the new invoice's id, the key that stored and detail take.
        return InvoiceApi.createInvoice(server, user.id, m);
    }

    static InvoiceStore.Invoice stored(String id) {
        // Reads the server's store directly, so it returns null once an invoice is deleted, and
        // tests can change fields behind the app.
        return InvoiceStore.of(server).invoices.get(id);
    }

    /** The main screen, its first-use guide tapped through. */
    static MainActivity main() {
        MainActivity main = start(MainActivity.class, null);
        View next;
        while ((next = main.findViewById(R.id.txt_next)) != null) click(next);
        return main;
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The title of the list's row. */
    static String title(ListView list, int row) {
        // Reads the adapter's model rather than a row view, so it also works for rows out of
        // sight.
        return ((InvoiceModel) list.getAdapter().getItem(row)).getTitle();
    }

    static ListView list(MainActivity main, int tab) {
        ViewPager vp = main.findViewById(R.id.vp);
        // tab indexes the inner pager vp; the fragment's view must already exist, since getView()
        // is null before then.
        return ((TabPagerAdapter) vp.getAdapter()).getItem(tab).getView().findViewById(R.id.listview);
    }

    /** The batch screen, opened with the row's check icon. */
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
        // Waits for laid-out rows, since field only searches visible children.
        waitUntil(() -> fields.getChildCount() > 0);
        return detail;
    }

    /** The visible value view of the field row named name. */
    static TextView field(ListView fields, String name) {
        // Only rows now laid out are searched; a field scrolled out of view ends in the
        // AssertionError.
        for (int i = 0; i < fields.getChildCount(); i++) {
            View row = fields.getChildAt(i);
            if (!name.contentEquals(((TextView) row.findViewById(R.id.txt_name)).getText())) continue;
            // A row shows its value in one of three views, and the first visible one is taken.
            for (int id : new int[]{R.id.txt_value, R.id.edt_info, R.id.txt_info}) {
                View v = row.findViewById(id);
                if (v != null && v.getVisibility() == View.VISIBLE) return (TextView) v;
            }
        }
        throw new AssertionError("no field " + name);
    }

    static void resume(Activity activity) {
        // Idling the main looper after onPause and onResume runs the work they posted.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    static <T extends View> List<T> dialogViews(Class<T> type) {
        List<T> out = new ArrayList<>();
        List<View> open = new ArrayList<>();
        open.add(lastDialog().getWindow().getDecorView());
        while (!open.isEmpty()) {
            View v = open.remove(0);
            if (type.isInstance(v)) out.add((T) v);
            // A NumberPicker is not entered, so its inner text box is never returned.
            if (v instanceof ViewGroup && !(v instanceof NumberPicker))
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) open.add(i, ((ViewGroup) v).getChildAt(i));
        }
        return out;
    }

    /** Picks the day in the date picker now showing and confirms it. */
    static void pickDate(int year, int month, int day) {
        List<NumberPicker> wheels = dialogViews(NumberPicker.class);
        // Wheels 0, 1 and 2 are taken as year, month and day, in the order found.
        wheels.get(0).setValue(year);
        wheels.get(1).setValue(month);
        wheels.get(2).setValue(day);
        // Every text view reading 确定 is tapped.
        for (TextView t : dialogViews(TextView.class)) if ("确定".contentEquals(t.getText())) click(t);
    }

    /** A tap into the text box, then the text typed over what it held. */
    static void type(TextView box, String text) {
        long t = SystemClock.uptimeMillis();
        // A tap at (1, 1) is delivered and the main looper idled before setText replaces all the
        // text.
        box.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        box.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        box.setText(text);
    }

    /** A finger drag over the view by dy pixels (positive pulls down). */
    static void drag(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        // The drag starts at the view's centre.
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves of dy/10, 10 ms apart; for dy = -400 the finger goes to y - 40, y - 80 and on
        // to y - 400, lifting there at 120 ms.
        for (int i = 1; i <= 10; i++)
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
    }
}
