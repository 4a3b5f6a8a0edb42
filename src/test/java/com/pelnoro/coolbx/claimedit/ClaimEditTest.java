/*
 * Drives the expense-claim screens end to end under Robolectric and checks the claims, trips and
 * invoice states that end up on the test server. The test base class supplies the helpers used
 * here (start, follow, click, waitUntil, lastToast, lastDialog, settle, signIn) and the server.
 * Each UI test signs in first, creates invoices through InvoiceApi, walks the screens, and then
 * reads ExpenseStore and InvoiceStore directly. The last group of tests skips the screens and
 * posts JSON to the server's /api endpoints to check its subsidy, total and invoice-status rules.
 * The field me must be set before invoice(), claim() or post() is called.
 */
package com.pelnoro.coolbx.claimedit;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.pelnoro.coolbx.activity.MainActivity;
import com.pelnoro.coolbx.adapter.InvoiceAdapter;
import com.pelnoro.coolbx.server.InvoiceStore;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import static org.robolectric.Shadows.shadowOf;
import android.app.Dialog;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.pelnoro.coolbx.AppTest;
import com.pelnoro.coolbx.R;
import com.pelnoro.coolbx.activity.expense.AddTripActivity;
import com.pelnoro.coolbx.activity.expense.EditExpenseAccountActivity;
import com.pelnoro.coolbx.activity.expense.EditSubsidiesStandardsActivity;
import com.pelnoro.coolbx.activity.expense.ExpenseAccountDetailActivity;
import com.pelnoro.coolbx.activity.expense.ExpenseAccountType1DetailActivity;
import com.pelnoro.coolbx.activity.invoice.EditAllInvoiceActivity;
import com.pelnoro.coolbx.activity.invoice.InvoiceDetailActivity;
import com.pelnoro.coolbx.activity.invoice.InvoiceDetailAllActivity;
import com.pelnoro.coolbx.activity.tobe.LoginActivity;
import com.pelnoro.coolbx.server.ExpenseStore;
import com.pelnoro.coolbx.server.InvoiceApi;
import com.pelnoro.coolbx.server.Store;
import com.pelnoro.coolbx.util.CommonData;
import com.weigan.loopview.LoopView;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Expense claims made from invoices, their trips, the subsidy standard, edits and the type switch. */
public class ClaimEditTest extends AppTest {

    /**
     * Set by signIn(); invoice(), claim(), existingClaim() and post() all read its id, so every
     * test assigns it before using them.
     */
    Store.User me;

    /** A signed-in user, with the system config loaded as the login screen loads it. */
    private void signInWithConfig() {
        // The login screen is started only for its side effect of loading
        // CommonData.systemConfigDataBean, which the claim screens read later.
        start(LoginActivity.class, null);
        waitUntil(() -> CommonData.systemConfigDataBean.getInvoice() != null);
        me = signIn();
        // The nickname is copied into CommonData by hand, because signIn() runs outside the login
        // screen's own flow.
        CommonData.userInfoModel.setNickname(me.nickname);
    }

    /**
     * Creates one server-side invoice for me and returns its id. The invoice number is "0000"
     * followed by the fee without its dot, so "120.50" gives "000012050" and the seller gives
     * "商户120.50". Two invoices with the same fee therefore share an invoice number.
     */
    private String invoice(String fee, String itemType) {
        Map<String, String> f = new HashMap<>();
        f.put("fee", fee);
        f.put("item_type", itemType);
        f.put("seller_name", "商户" + fee);
        f.put("invoice_no", "0000" + fee.replace(".", ""));
        return InvoiceApi.createInvoice(server, me.id, f);
    }

    /** Opens the invoice, taps 创建报销单 and the type ("1" travel, "2" daily): the claim editor, loaded. */
    private EditExpenseAccountActivity claimFrom(String invoiceId, String type) {
        Bundle b = new Bundle();
        b.putString("invoice_id", invoiceId);
        InvoiceDetailActivity detail = start(InvoiceDetailActivity.class, b);
        ListView fields = detail.findViewById(R.id.listview);
        // Waits until the detail fields have loaded before tapping create, because the create
        // action works on the loaded invoice.
        waitUntil(() -> fields.getAdapter().getCount() > 0);
        click(detail, R.id.txt_create);
        click(lastDialog().findViewById("1".equals(type) ? R.id.txt_type1 : R.id.txt_type2));
        // follow() returns the activity that the detail screen started, cast to the editor type.
        EditExpenseAccountActivity edit = follow(detail);
        // loaded: a travel claim's invoice groups, or a daily claim's cost type (one invoice, one type)
        waitUntil(() -> "1".equals(type) ? groups(edit) > 0 : !text(edit, R.id.edt_type).isEmpty());
        return edit;
    }

    /** The user's latest draft or claim on the server. */
    private ExpenseStore.Expense claim() {
        // Returns the last expense of me in the map's iteration order, or null when me has none.
        // Other users' expenses on the same server are skipped.
        ExpenseStore.Expense last = null;
        for (ExpenseStore.Expense e : ExpenseStore.of(server).expenses.values()) {
            if (e.userId.equals(me.id)) last = e;
        }
        return last;
    }

    /** Back on the editor after another screen closed. */
    private static void resume(Activity a) {
        // A pause followed by a resume replays what happens when a child screen finishes, so the
        // editor runs its onResume reload.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(a);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(a);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int groups(EditExpenseAccountActivity edit) {
        ExpandableListAdapter a = ((ExpandableListView) edit.findViewById(R.id.expandlistview)).getExpandableListAdapter();
        // Before the travel editor has set its adapter, the count is 0, so waitUntil can poll this
        // safely.
        return a == null ? 0 : a.getGroupCount();
    }

    private static ListView list(Activity a, int id) {
        return a.findViewById(id);
    }

    /** The text of each row's view with the given id. */
    private static String rows(ListView list, int id) {
        // Builds a fresh view for each adapter position rather than reading on-screen children, so
        // rows that are scrolled off are included too. Each text is followed by ';', for example
        // "火车;" for a single row and "" for an empty list.
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            s.append(((TextView) row.findViewById(id)).getText()).append(';');
        }
        return s.toString();
    }

    /** Picks the wheel entry with this label and taps OK. */
    private static void wheel(String label) {
        Dialog d = lastDialog();
        LoopView loop = d.findViewById(R.id.loopView1);
        String[] items = loop.getDisplayedValues();
        for (int i = 0; i < items.length; i++) {
            // When several entries share the label, the last one wins. When none matches, the
            // wheel stays where it was and OK is still tapped.
            if (items[i].equals(label)) loop.setValue(loop.getMinValue() + i);
        }
        click(d.findViewById(R.id.txt_ok));
    }

    /** Sets the date picker's wheels (year, month, day, hour, minute) and taps 确定. */
    private static void pick(int... values) {
        Dialog d = lastDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        // The wheels are gathered in view-tree order, which is taken to be year, month, day, hour,
        // minute.
        collect(d.getWindow().getDecorView(), NumberPicker.class, wheels);
        // Only as many wheels as values are set, so pick(2025, 3, 9) leaves any time wheels
        // untouched. Passing more values than there are wheels throws IndexOutOfBoundsException.
        for (int i = 0; i < values.length; i++) wheels.get(i).setValue(values[i]);
        clickText(d.getWindow().getDecorView(), "确定");
    }

    /**
     * Clicks every TextView under root whose text equals the label, not only the first one.
     */
    private static void clickText(View root, String label) {
        List<TextView> texts = new ArrayList<>();
        collect(root, TextView.class, texts);
        for (TextView t : texts) {
            if (label.contentEquals(t.getText())) click(t);
        }
    }

    private static <T> void collect(View v, Class<T> cls, List<T> out) {
        // A NumberPicker is itself a ViewGroup of views, so it is added only when NumberPicker
        // itself is requested. The recursion also stops at it, which keeps its inner text field
        // out of TextView searches.
        if (cls.isInstance(v) && !(v instanceof NumberPicker && cls != NumberPicker.class)) out.add(cls.cast(v));
        if (v instanceof ViewGroup && !(v instanceof NumberPicker)) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), cls, out);
        }
    }

    /** Swipes the row open and taps its 删除 button. */
    private static void swipeDelete(ListView list, int position) {
        ((SwipeMenuListView) list).smoothOpenMenu(position);
        // getChildAt takes an index among the laid-out children, so it lines up with the adapter
        // position only while the list is scrolled to its top.
        clickText(list.getChildAt(position), "删除");
    }

    // ---- jobs ----

    @Test
    public void dailyClaimFromSeveralInvoices() {
        signInWithConfig();
        String a = invoice("120.50", "5");
        String b = invoice("30", "1");
        String syncing = invoice("9", "1");
        // Marking one invoice as not synced makes the create step below refuse until that invoice
        // is unchecked.
        InvoiceStore.of(server).invoices.get(syncing).isSync = "0";
        // the invoice list's check icon opens the several-invoices screen
        MainActivity main = start(MainActivity.class, null);
        List<ListView> lists = new ArrayList<>();
        waitUntil(() -> {
            lists.clear();
            collect(main.getWindow().getDecorView(), ListView.class, lists);
            // The list is searched again on every poll, because the main screen can hold several
            // ListViews. Only one with an InvoiceAdapter and exactly the three new invoices
            // counts.
            lists.removeIf(l -> !(l.getAdapter() instanceof InvoiceAdapter) || l.getAdapter().getCount() != 3);
            return !lists.isEmpty();
        });
        click(lists.get(0).getAdapter().getView(0, null, lists.get(0)).findViewById(R.id.img_check));
        EditAllInvoiceActivity all = follow(main);
        // Two taps on the right button take the selection from all to none, so the first create
        // has nothing selected and shows a toast.
        click(all, R.id.txt_right_button); // all checked
        click(all, R.id.txt_right_button); // none checked
        click(all, R.id.txt_create);
        assertEquals("请选择相应的发票", lastToast());
        // A third tap checks all three again, including the unsynced one, which triggers the
        // blocking dialog.
        click(all, R.id.txt_right_button);
        click(all, R.id.txt_create);
        assertEquals("存在未同步/同步失败的发票，不可创建报销单", ((TextView) lastDialog().findViewById(R.id.txt_info)).getText().toString());
        ListView rows = all.findViewById(R.id.listview);
        // Clicking the unsynced row toggles it off, leaving a and b, which is why the editor later
        // shows two invoices.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (((InvoiceAdapter) rows.getAdapter()).getData(i).getId().equals(syncing)) rows.performItemClick(null, i, 0);
        }
        click(all, R.id.txt_create);
        click(lastDialog().findViewById(R.id.txt_type2));
        EditExpenseAccountActivity edit = follow(all);
        ListView invoices = list(edit, R.id.listview);
        waitUntil(() -> invoices.getAdapter().getCount() == 2);
        assertEquals("测试" + me.id, text(edit, R.id.edt_purchaser));

        // the required fields, in the code's order
        click(edit, R.id.txt_ok);
        // Each empty required field is reported on its own, one per tap, in the order department,
        // date, reason, cost type.
        assertEquals("请输入部门", lastToast());
        type(edit, R.id.edt_depart, "市场部");
        // The date field is cleared because the editor fills it in by default. Without this, the
        // date check would pass.
        type(edit, R.id.edt_date, "");
        click(edit, R.id.txt_ok);
        assertEquals("请选择日期", lastToast());
        click(edit, R.id.edt_date);
        pick(2025, 3, 9);
        type(edit, R.id.edt_reason, "");
        click(edit, R.id.txt_ok);
        assertEquals("请输入报销事由", lastToast());
        type(edit, R.id.edt_reason, "客户拜访");
        click(edit, R.id.txt_ok);
        assertEquals("请选择费用类型", lastToast()); // invoices of two cost types
        click(edit, R.id.edt_type);
        wheel("业务招待");
        click(edit, R.id.txt_ok);
        waitUntil(() -> "创建成功".equals(lastToast()));
        // Picking 业务招待 is expected to store item type "8". The claimed invoice a moves to status
        // "1".
        ExpenseStore.Expense e = claim();
        assertEquals("8", e.itemType);
        assertEquals("2025-03-09", e.date);
        assertEquals("1", invoiceStatus(a));
        assertEquals(ExpenseAccountDetailActivity.class, nextActivity(edit));
    }

    /**
     * Reads the invoice's status straight from the server store. "1" follows a claim and "0"
     * follows removal.
     */
    private String invoiceStatus(String id) {
        return InvoiceStore.of(server).invoices.get(id).status;
    }

    @Test
    public void travelClaimFromOneInvoice() {
        signInWithConfig();
        String a = invoice("800", "1");
        EditExpenseAccountActivity edit = claimFrom(a, "1");
        assertEquals(View.VISIBLE, edit.findViewById(R.id.ly_type2).getVisibility());
        assertEquals(View.VISIBLE, edit.findViewById(R.id.txt_no_other).getVisibility());
        // an invoice among the other costs opens with a save button
        ExpandableListView other = edit.findViewById(R.id.expandlistview);
        // Once group 0 is expanded, flat position 0 is its header and position 1 is its first
        // child, the invoice row.
        other.expandGroup(0);
        other.performItemClick(null, 1, 0);
        Activity shown = follow(edit);
        assertEquals(com.pelnoro.coolbx.activity.invoice.InvoiceDetailShowAllActivity.class, shown.getClass());
        assertEquals(View.VISIBLE, shown.findViewById(R.id.txt_ok).getVisibility());
        type(edit, R.id.edt_depart, "研发部");
        type(edit, R.id.edt_reason, "出差");
        click(edit, R.id.txt_ok);
        assertEquals("请输入预借旅费", lastToast());
        type(edit, R.id.edt_pre_get_fee, "500");
        click(edit, R.id.txt_ok);
        waitUntil(() -> "创建成功".equals(lastToast()));
        // The advance typed as "500" comes back from the server formatted to two decimals.
        assertEquals("500.00", claim().preGetFee);
        assertEquals(ExpenseAccountType1DetailActivity.class, nextActivity(edit));
    }

    @Test
    public void tripsAddEditDelete() {
        signInWithConfig();
        EditExpenseAccountActivity edit = claimFrom(invoice("200", "2"), "1");
        click(edit, R.id.txt_add_trip);
        AddTripActivity trip = follow(edit);
        // The trip screen checks start time, then start city, then vehicle, one toast per tap.
        click(trip, R.id.txt_ok);
        assertEquals("请选择出发时间", lastToast());
        click(trip, R.id.txt_time_start_time);
        pick(2025, 5, 6, 9, 0);
        click(trip, R.id.txt_end_time);
        pick(2025, 5, 8, 18, 30);
        click(trip, R.id.txt_ok);
        assertEquals("请输入出发城市", lastToast());
        type(trip, R.id.txt_start_location, "上海");
        type(trip, R.id.txt_end_location, "北京市朝阳区");
        click(trip, R.id.txt_ok);
        assertEquals("请选择交通工具", lastToast());
        click(trip, R.id.txt_vehicle_type);
        wheel("火车");
        click(trip, R.id.txt_ok);
        // The trip is saved once the trip screen finishes. The editor only reloads the list after
        // resume().
        waitUntil(trip::isFinishing);
        resume(edit);
        ListView trips = list(edit, R.id.listview_trip);
        // 9:00 on the 6th to 18:30 on the 8th covers the 6th, 7th and 8th, so 3 days at 100 gives
        // 300.00. The destination 北京市朝阳区 only contains the first-tier city name.
        waitUntil(() -> trips.getAdapter().getCount() == 1);
        // three calendar days in a first-tier city at the default 100 a day
        assertEquals("出差补贴3天 ¥300.00;", rows(trips, R.id.txt_type));
        assertEquals("火车;", rows(trips, R.id.txt_vehicle_type));

        // a new destination with the subsidy left as shown: worked out again (second tier, 80 a day)
        trips.performItemClick(trips.getChildAt(0), 0, 0);
        // Reopening the row edits the same trip. Only the destination changes here, so the days
        // stay at 3 and the fee becomes 3 × 80 = 240.00.
        trip = follow(edit);
        type(trip, R.id.txt_end_location, "成都");
        click(trip, R.id.txt_ok);
        waitUntil(trip::isFinishing);
        resume(edit);
        waitUntil(() -> rows(trips, R.id.txt_type).equals("出差补贴3天 ¥240.00;"));

        // the subsidy set by hand is kept
        trips.performItemClick(trips.getChildAt(0), 0, 0);
        trip = follow(edit);
        // Once the days and the amount are typed by hand, the server keeps them as given (2 days,
        // 150.00) instead of working them out again.
        type(trip, R.id.txt_days, "2");
        type(trip, R.id.txt_amouns, "150");
        click(trip, R.id.txt_ok);
        waitUntil(trip::isFinishing);
        resume(edit);
        waitUntil(() -> rows(trips, R.id.txt_type).equals("出差补贴2天 ¥150.00;"));

        // Deleting the only trip through the swipe menu also clears the trips stored on the server
        // claim.
        swipeDelete(trips, 0);
        waitUntil(() -> trips.getAdapter().getCount() == 0);
        assertTrue(claim().trips.isEmpty());
    }

    @Test
    public void subsidyStandardChangesTripSubsidies() {
        signInWithConfig();
        EditExpenseAccountActivity edit = claimFrom(invoice("50", "2"), "1");
        // The trip is added straight into the stored draft, with no screen involved, so only the
        // subsidy-standard screen's save can make the editor show it.
        ExpenseStore.Trip t = new ExpenseStore.Trip();
        t.id = "t" + me.id;
        t.startTime = "2025-05-06 09:00:00";
        t.endTime = "2025-05-08 10:00:00";
        t.startLocation = "上海";
        t.endLocation = "杭州";
        t.vehicleType = "3";
        claim().trips.add(t);

        click(edit, R.id.txt_edit_standard);
        EditSubsidiesStandardsActivity standard = follow(edit);
        // Waits until the first-tier amount has loaded, shown as "100.00", before editing, so the
        // form has its values.
        waitUntil(() -> text(standard, R.id.edt_money1).equals("100.00"));
        assertTrue(text(standard, R.id.txt_city1).contains("北京"));
        // With the second-tier amount blank, saving is refused with a toast that names that field.
        type(standard, R.id.edt_money2, "");
        click(standard, R.id.txt_ok);
        assertEquals("请输入二线城市补贴金额", lastToast());
        // The half-day option changes the unit label, which confirms the rate below is per half
        // day.
        click(standard, R.id.rb_half_day);
        assertEquals("元/半天", text(standard, R.id.txt_dw2));
        type(standard, R.id.edt_money2, "45");
        click(standard, R.id.txt_ok);
        waitUntil(standard::isFinishing);
        resume(edit);
        // 9:00 on the 6th to 10:00 on the 8th covers five half days, shown as 2.5 days. At 45 each
        // that is 225.00, so 杭州 is priced as a second-tier city.
        ListView trips = list(edit, R.id.listview_trip);
        // 6th morning to 8th morning: five half days at 45
        waitUntil(() -> rows(trips, R.id.txt_type).equals("出差补贴2.5天 ¥225.00;"));

    }

    @Test
    public void invoiceInsideClaimEditedAndRemoved() {
        signInWithConfig();
        EditExpenseAccountActivity edit = claimFrom(invoice("88", "5"), "2");
        ListView invoices = list(edit, R.id.listview);
        assertEquals("餐饮", text(edit, R.id.edt_type));
        invoices.performItemClick(invoices.getChildAt(0), 0, 0);
        InvoiceDetailAllActivity detail = follow(edit);
        ListView fields = detail.findViewById(R.id.listview);
        waitUntil(() -> fields.getAdapter() != null && fields.getAdapter().getCount() > 0);
        // getChildCount only covers the rows that are laid out, so the 金额 row must be on screen to
        // be found.
        for (int i = 0; i < fields.getChildCount(); i++) {
            View row = fields.getChildAt(i);
            if ("金额".contentEquals(((TextView) row.findViewById(R.id.txt_name)).getText())) {
                EditText fee = row.findViewById(R.id.edt_info);
                long now = SystemClock.uptimeMillis();
                // A touch down and up, then focus, come before setText, the same order in which a
                // user taps the field and types.
                fee.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
                fee.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
                fee.requestFocus();
                fee.setText("66.6");
            }
        }
        click(detail, R.id.txt_ok);
        waitUntil(detail::isFinishing);
        resume(edit);
        // "66.6" is shown as "¥66.60;", which confirms that the edited fee came back into the
        // claim.
        waitUntil(() -> rows(invoices, R.id.txt_amount).equals("¥66.60;"));

        swipeDelete(invoices, 0);
        waitUntil(() -> invoices.getAdapter().getCount() == 0);
        assertTrue(claim().invoiceIds.isEmpty());
    }

    @Test
    public void switchDraftBetweenDailyAndTravel() {
        signInWithConfig();
        String a = invoice("300", "1");
        EditExpenseAccountActivity edit = claimFrom(a, "2");
        // The id of the daily draft is kept so the wait below can detect that a different draft
        // took its place.
        String daily = claim().id;
        click(edit, R.id.txt_change_type);
        assertEquals("切换类型后，已填写的内容将会丢失，是否确认切换？", ((TextView) lastDialog().findViewById(R.id.txt_info)).getText().toString());
        click(lastDialog().findViewById(R.id.txt_ok));
        click(lastDialog().findViewById(R.id.txt_type1));
        // Switching type creates a new travel draft with one invoice group, the single invoice's
        // cost type.
        waitUntil(() -> !claim().id.equals(daily) && groups(edit) == 1);
        assertEquals("1", claim().type);
        assertEquals(View.VISIBLE, edit.findViewById(R.id.ly_type2).getVisibility());
    }

    /** An existing claim of the type ("1" travel, "2" daily) over the invoices, made as expense/create leaves it. */
    private ExpenseStore.Expense existingClaim(String claimType, String... invoiceIds) {
        // Builds a submitted, non-draft claim directly in the stores and links each invoice to it
        // with status "1" and expenseId. This is what editFromDetail needs to open an existing
        // claim.
        ExpenseStore.Expense e = new ExpenseStore.Expense();
        e.id = store().nextId("expense");
        e.userId = me.id;
        e.draft = false;
        e.type = claimType;
        e.department = "财务部";
        e.date = "2025-04-01";
        e.username = "张三";
        e.reason = "办公用品";
        // Item type "7" is expected to show as 办公 in the editor.
        e.itemType = "7";
        for (String invoiceId : invoiceIds) {
            e.invoiceIds.add(invoiceId);
            InvoiceStore.Invoice inv = InvoiceStore.of(server).invoices.get(invoiceId);
            inv.status = "1";
            inv.expenseId = e.id;
        }
        ExpenseStore.of(server).expenses.put(e.id, e);
        return e;
    }

    private EditExpenseAccountActivity editFromDetail(ExpenseStore.Expense e) {
        Bundle b = new Bundle();
        b.putString("id", e.id);
        // Travel claims ("1") and daily claims open on different detail screens, and both have a
        // txt_edit button.
        Activity detail = "1".equals(e.type) ? start(ExpenseAccountType1DetailActivity.class, b) : start(ExpenseAccountDetailActivity.class, b);
        waitUntil(() -> text(detail, R.id.txt_reason).contains(e.reason));
        click(detail, R.id.txt_edit);
        EditExpenseAccountActivity edit = follow(detail);
        // The editor counts as loaded only when the reason has been filled in and every invoice of
        // the claim is listed.
        waitUntil(() -> text(edit, R.id.edt_reason).equals(e.reason) && list(edit, R.id.listview).getAdapter().getCount() == e.invoiceIds.size());
        return edit;
    }

    @Test
    public void editExistingClaim() {
        signInWithConfig();
        ExpenseStore.Expense e = existingClaim("2", invoice("45", "7"));
        // A stored PDF link lets the test check that resubmitting an edited claim clears it.
        e.pdfUrl = "http://127.0.0.1/old.pdf";
        EditExpenseAccountActivity edit = editFromDetail(e);
        assertEquals("办公", text(edit, R.id.edt_type));
        type(edit, R.id.edt_reason, "");
        click(edit, R.id.txt_ok);
        assertEquals("请输入报销事由", lastToast());
        type(edit, R.id.edt_reason, "打印纸");
        click(edit, R.id.txt_ok);
        waitUntil(() -> "已提交".equals(lastToast()));
        assertEquals("打印纸", e.reason);
        // The edit writes back into the same Expense object, so e reflects the server state
        // without a fresh lookup.
        assertEquals("", e.pdfUrl);
        Intent next = shadowOf(edit).getNextStartedActivity();
        assertEquals(ExpenseAccountDetailActivity.class, classOf(next));
        // The detail screen is started with a bundle under the key "Bundle" that has isNewExpense
        // set to true.
        assertTrue(next.getBundleExtra("Bundle").getBoolean("isNewExpense"));
    }

    @Test
    public void switchExistingTravelClaimToDailyKeepsItsInvoices() {
        signInWithConfig();
        String a = invoice("45", "7");
        String b = invoice("60", "7");
        ExpenseStore.Expense e = existingClaim("1", a, b);
        EditExpenseAccountActivity edit = editFromDetail(e);
        click(edit, R.id.txt_change_type);
        click(lastDialog().findViewById(R.id.txt_ok));
        click(lastDialog().findViewById(R.id.txt_type2));
        // The switch replaces the claim with a new draft. settle() then lets the list finish
        // loading before it is counted.
        waitUntil(() -> claim() != null && !claim().id.equals(e.id));
        settle();
        assertEquals(2, list(edit, R.id.listview).getAdapter().getCount());
        click(edit, R.id.txt_ok);
        waitUntil(() -> "创建成功".equals(lastToast()));
        assertEquals("2", claim().type);
        // The invoices stay in their original order after the switch and are claimed again when
        // the draft is created.
        assertEquals(Arrays.asList(a, b), claim().invoiceIds);
        assertEquals("1", invoiceStatus(b));
    }

    @Test
    public void switchExistingClaimToTravel() {
        signInWithConfig();
        String a = invoice("45", "7");
        ExpenseStore.Expense e = existingClaim("2", a);
        EditExpenseAccountActivity edit = editFromDetail(e);
        click(edit, R.id.txt_change_type);
        click(lastDialog().findViewById(R.id.txt_ok));
        click(lastDialog().findViewById(R.id.txt_type1));
        waitUntil(() -> claim() != null && !claim().id.equals(e.id) && groups(edit) == 1);
        // Switching an existing claim to travel deletes the old claim and returns its invoice to
        // status "0", although the new draft still groups it.
        assertNull(ExpenseStore.of(server).expenses.get(e.id));
        assertEquals("1", claim().type);
        assertEquals("0", invoiceStatus(a));
        // the new draft takes trips through the draft endpoints
        click(edit, R.id.txt_add_trip);
        AddTripActivity trip = follow(edit);
        click(trip, R.id.txt_time_start_time);
        pick(2025, 6, 1, 8, 0);
        click(trip, R.id.txt_end_time);
        pick(2025, 6, 1, 20, 0);
        type(trip, R.id.txt_start_location, "上海");
        type(trip, R.id.txt_end_location, "苏州");
        click(trip, R.id.txt_vehicle_type);
        wheel("汽车");
        click(trip, R.id.txt_ok);
        waitUntil(trip::isFinishing);
        // 8:00 to 20:00 on the same day is one calendar day, and 苏州 is expected at 80.00.
        assertEquals("80.00", claim().trips.get(0).subsidyFee);
    }

    // ---- the server's rules ----

    private String token;

    /**
     * Posts a JSON body built from key/value pairs, sending a token made once per test instance,
     * and parses the JSON reply. An odd number of arguments throws ArrayIndexOutOfBoundsException,
     * and a non-2xx response throws when the input stream is read.
     */
    private JSONObject post(String path, Object... keyValues) throws Exception {
        if (token == null) token = store().newToken(me);
        JSONObject body = new JSONObject();
        for (int i = 0; i < keyValues.length; i += 2) body.put((String) keyValues[i], keyValues[i + 1]);
        HttpURLConnection c = (HttpURLConnection) new URL(
                "http://127.0.0.1:" + server.getPort() + "/api/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("x-auth-token", token);
        c.setRequestProperty("Content-Type", "application/json");
        c.getOutputStream().write(body.toJSONString().getBytes("UTF-8"));
        try (InputStream in = c.getInputStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), "UTF-8"));
        }
    }

    /**
     * Formats a trip's subsidy as "days/fee", for example "2/120.00".
     */
    private static String sub(JSONArray trips, int i) {
        return trips.getJSONObject(i).getString("subsidy_day") + "/" + trips.getJSONObject(i).getString("subsidy_fee");
    }

    /**
     * Creates a trip on a draft with is_edit "0", so the server works out the subsidy, and returns
     * the new trip's id.
     */
    private String trip(String id, String start, String end, String to) throws Exception {
        return post("preExpense/travelCreate", "expense_id", id, "start_time", start, "end_time", end,
                "start_location", "上海", "end_location", to, "vehicle_type", "1", "is_edit", "0")
                .getJSONObject("data").getString("travel_id");
    }

    @Test
    public void travelSubsidyAndTotalsAreWorkedOut() throws Exception {
        // Only signIn() is needed, because these tests make no screen depend on the login config.
        me = signIn();
        String ids = invoice("100", "1") + "," + invoice("50.5", "1") + "," + invoice("300", "2");
        String id = post("preExpense/create", "type", "1", "invoice_ids", ids).getJSONObject("data").getString("expense_id");
        // an arrival at midnight ends the day before; a first-tier city within a longer place name
        trip(id, "2025-05-06 20:00:00", "2025-05-08 00:00:00", "西藏拉萨");
        // 20:00 on the 6th to midnight on the 8th counts as the 6th and 7th, and the first trip is
        // expected at "2/120.00", that is 60 a day for 拉萨. 广东深圳 matches a first-tier city, so 8:00
        // to noon is "1/100.00".
        trip(id, "2025-05-06 08:00:00", "2025-05-06 12:00:00", "广东深圳");
        String handSet = trip(id, "2025-05-01 08:00:00", "2025-05-03 08:00:00", "重庆");
        // Setting is_edit "1" with a subsidy of 1 day and 10 makes the server keep those values.
        // It stays at "1/10.00" later, even after the standard changes.
        post("preExpense/travelSetInfo", "expense_id", id, "travel_id", handSet, "start_time", "2025-05-01 08:00",
                "end_time", "2025-05-03 08:00", "start_location", "上海", "end_location", "重庆", "vehicle_type", "1",
                "is_edit", "1", "subsidy_day", "1", "subsidy_fee", "10");
        post("preExpense/setInfo", "expense_id", id, "type", "1", "department", "d", "date", "2025-05-09",
                "username", "u", "reason", "r", "pre_get_fee", "1000");
        JSONObject d = post("preExpense/info", "expense_id", id).getJSONObject("data");
        JSONArray trips = d.getJSONArray("travel_data");
        assertEquals("2/120.00", sub(trips, 0));
        assertEquals("1/100.00", sub(trips, 1));
        assertEquals("1/10.00", sub(trips, 2));
        JSONArray groups = d.getJSONArray("invoice_data");
        // The invoices are grouped by cost type: type 1 holds 100 + 50.5 = 150.50 across two
        // invoices, and type 2 holds 300.00.
        assertEquals(2, groups.size());
        assertEquals("1/150.50/2", groups.getJSONObject(0).getString("cat_id") + "/" + groups.getJSONObject(0).getString("fee")
                + "/" + groups.getJSONObject(0).getJSONArray("list").size());
        assertEquals("2/300.00", groups.getJSONObject(1).getString("cat_id") + "/" + groups.getJSONObject(1).getString("fee"));
        // 450.50 of invoices and 230.00 of subsidy against 1000 drawn in advance
        assertEquals("680.50", d.getString("total_fee"));
        // The subsidy is 120 + 100 + 10 = 230, so the total is 450.50 + 230 = 680.50. That is
        // below the 1000 advance, so 319.50 is returned and nothing more is claimed.
        assertEquals("0.00", d.getString("reget_fee"));
        assertEquals("319.50", d.getString("return_fee"));

        // per half day: 6th afternoon to 7th afternoon; 8:00 to noon is one half day
        post("expense/saveTravelSubsidySetting", "type", 2, "first_city", "50", "second_city", "40", "other_city", "30");
        // With the per-half-day standard, the 拉萨 trip spans three half days, 1.5 days at 30 each =
        // 90.00, and the 深圳 morning is 0.5 day at 50.
        d = post("preExpense/info", "expense_id", id).getJSONObject("data");
        trips = d.getJSONArray("travel_data");
        assertEquals("1.5/90.00", sub(trips, 0));
        assertEquals("0.5/50.00", sub(trips, 1));
        assertEquals("10.00", trips.getJSONObject(2).getString("subsidy_fee"));
        // The total becomes 450.50 + 90 + 50 + 10 = 600.50. Against a 500 advance, 100.50 is still
        // owed to the claimant and nothing is returned.
        post("preExpense/setInfo", "expense_id", id, "type", "1", "department", "d", "date", "2025-05-09",
                "username", "u", "reason", "r", "pre_get_fee", "500");
        d = post("preExpense/info", "expense_id", id).getJSONObject("data");
        assertEquals("600.50", d.getString("total_fee"));
        assertEquals("100.50", d.getString("reget_fee"));
        assertEquals("0.00", d.getString("return_fee"));
    }

    @Test
    public void claimInvoicesFollowTheClaim() throws Exception {
        me = signIn();
        String a = invoice("10", "5");
        String b = invoice("20", "5");
        String c = invoice("30", "6");
        // The draft takes a and c only. b stays unclaimed, which the status check below shows as
        // "0".
        String id = post("preExpense/create", "type", "2", "invoice_ids", a + "," + c).getJSONObject("data").getString("expense_id");
        post("preExpense/setInfo", "expense_id", id, "type", "2", "department", "d", "date", "2025-05-09",
                "username", "u", "reason", "r", "item_type", "6");
        // A "code" of 1 means success and 0 means refusal. The claimed total is 10 + 30 = 40.00.
        assertEquals(1, post("expense/create", "expense_id", id).getIntValue("code"));
        assertEquals("1/1/0", invoiceStatus(a) + "/" + invoiceStatus(c) + "/" + invoiceStatus(b));
        assertEquals("40.00", post("expense/info", "expense_id", id).getJSONObject("data").getString("total_fee"));
        // a claimed invoice cannot go into another claim
        assertEquals(0, post("preExpense/create", "type", "2", "invoice_ids", a).getIntValue("code"));
        // taken out of the claim, it is unclaimed again
        post("expense/invoiceDelete", "expense_id", id, "invoice_id", c);
        // Removing c from the claim sets its status back to "0" and lowers the total to 10.00.
        assertEquals("0", invoiceStatus(c));
        assertEquals("10.00", post("expense/info", "expense_id", id).getJSONObject("data").getString("total_fee"));
    }

    /** A draft that could not be made says so. */
    @Test
    public void failedDraftSaysSo() {
        signInWithConfig();
        Bundle b = new Bundle();
        b.putString("invoice_id", invoice("25", "5"));
        InvoiceDetailActivity detail = start(InvoiceDetailActivity.class, b);
        ListView fields = detail.findViewById(R.id.listview);
        waitUntil(() -> fields.getAdapter().getCount() > 0);
        // Every call to this path now fails on the test server, so the type choice below cannot
        // create a draft.
        server.failing.add("/api/preExpense/create");
        click(detail, R.id.txt_create);
        click(lastDialog().findViewById(R.id.txt_type2));
        follow(detail);
        // settle() lets the failed request and its toast finish before the toast is read.
        settle();
        assertEquals("未知错误", lastToast());
    }
}
