/*
 * Robolectric tests for the claims tab, its status pages and filter, the daily and travel detail
 * screens, deletion, and making, paging and exporting a claim's PDF. Each test first calls
 * ready(), which signs in and sets user. It then seeds the server's in-process store through
 * claim() and trip() while holding the store's monitor, and drives screens with the base class's
 * start, click, follow and waitUntil. Screens are read back through text, texts and rows. claim()
 * reads user, so ready() must run before any claim is made.
 */
package com.pelnoro.coolbx.expense;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.pelnoro.coolbx.AppTest;
import com.pelnoro.coolbx.R;
import com.pelnoro.coolbx.activity.MainActivity;
import com.pelnoro.coolbx.activity.expense.ExpenseAccountDetailActivity;
import com.pelnoro.coolbx.activity.expense.ExpenseAccountType1DetailActivity;
import com.pelnoro.coolbx.activity.expense.ShowExpenseAccountActivity;
import com.pelnoro.coolbx.activity.invoice.InvoiceDetailShowAllActivity;
import com.pelnoro.coolbx.activity.invoice.InvoiceFilter2Activity;
import com.pelnoro.coolbx.activity.tobe.LoginActivity;
import com.pelnoro.coolbx.adapter.TabPagerAdapter;
import com.pelnoro.coolbx.myfragment.ExpenseAccountFragment;
import com.pelnoro.coolbx.server.ExpenseStore;
import com.pelnoro.coolbx.server.InvoiceApi;
import com.pelnoro.coolbx.server.InvoiceStore;
import com.pelnoro.coolbx.server.Store;
import com.pelnoro.coolbx.util.CommonData;
import com.pelnoro.coolbx.util.WeChatManager;
import com.pelnoro.coolbx.util.WeChatShareUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The claims tab: the list by status and its filter, claim details, delete, the PDF and its export. */
public class ClaimsTest extends AppTest {

    /**
     * Set by ready() and read by claim() as the owner and display name of each seeded claim. A
     * test may point it at another account for a while to seed claims the signed-in user must not
     * see.
     */
    Store.User user;

    /** Signed in after the login screen stored the system config. */
    void ready() {
        start(LoginActivity.class, null);
        // signIn only runs once the login screen has filled the expense part of CommonData's
        // system config, which the expense screens read later.
        waitUntil(() -> CommonData.systemConfigDataBean.getExpense() != null);
        user = signIn();
    }

    /** A claim (type "1" travel, "2" daily) with an invoice per fee. */
    ExpenseStore.Expense claim(String type, String status, String date, String reason, String... fees) {
        ExpenseStore.Expense e = new ExpenseStore.Expense();
        // The id, the fields and the map insert all happen under the store's monitor, so any code
        // that reads the store under the same lock sees the claim whole.
        synchronized (store()) {
            e.id = store().nextId("expense");
            e.userId = user.id;
            e.draft = false;
            e.type = type;
            e.status = status;
            e.department = "研发部";
            e.date = date;
            e.username = user.nickname;
            e.reason = reason;
            // Daily claims ("2") get item type "5"; every other type gets "0".
            e.itemType = "2".equals(type) ? "5" : "0";
            ExpenseStore.of(server).expenses.put(e.id, e);
        }
        // Each fee becomes a real invoice through InvoiceApi. The invoice is then marked used
        // (status "1") and linked both ways: the invoice gets the claim's id, and the claim lists
        // the invoice's id in fee order.
        for (int i = 0; i < fees.length; i++) {
            Map<String, String> f = new HashMap<>();
            f.put("fee", fees[i]);
            // Item types alternate by index: even indices get "5" and odd ones get "2". For fees
            // 120, 80 and 40 the types are 5, 2, 5, so the travel test sees two cost groups, with
            // 120 and 40 together and 80 alone.
            f.put("item_type", i % 2 == 0 ? "5" : "2");
            f.put("title", "发票" + i);
            String id = InvoiceApi.createInvoice(server, user.id, f);
            synchronized (store()) {
                InvoiceStore.Invoice inv = InvoiceStore.of(server).invoices.get(id);
                inv.status = "1";
                inv.expenseId = e.id;
                e.invoiceIds.add(id);
            }
        }
        // The returned object is the one stored in the map. Later edits such as setting draft or
        // preGetFee therefore change what the server serves.
        return e;
    }

    /** A train trip from Guangzhou; its subsidy is left to the server. */
    void trip(ExpenseStore.Expense e, String start, String end, String to) {
        ExpenseStore.Trip t = new ExpenseStore.Trip();
        t.id = store().nextId("travel");
        t.startTime = start;
        t.endTime = end;
        t.startLocation = "广州";
        t.endLocation = to;
        // Type "3" is the one the travel breakdown shows as 火车.
        t.vehicleType = "3";
        // Only the list append needs the lock, because the trip object is not reachable by
        // anything else until it is added.
        synchronized (store()) {
            e.trips.add(t);
        }
    }

    /**
     * The claims tab has its own pager "vp", with one page per status. The tests use 0 for
     * unapproved, 1 for under approval and 3 for refused. The page fragment's view must already
     * exist, or getView() is null.
     */
    static ListView page(ExpenseAccountFragment tab, int i) {
        ViewPager vp = tab.getView().findViewById(R.id.vp);
        return ((TabPagerAdapter) vp.getAdapter()).getItem(i).getView().findViewById(R.id.listview);
    }

    /**
     * Each row is built afresh with a null convertView. The result therefore reflects the
     * adapter's data, not just the rows laid out on screen. Each entry joins name, date, amount,
     * status and type.
     */
    static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            out.add(texts(row, R.id.txt_name, R.id.txt_time, R.id.txt_amount, R.id.txt_state, R.id.txt_type));
        }
        return out;
    }

    /** A finger moved across the view in six steps, 10 ms apart. */
    static void drag(View view, int x0, int y0, int x1, int y1) {
        // All seven events share the down time t and are stamped 10 ms apart. Step 0 is DOWN, step
        // 6 is UP, and steps 1 to 5 are MOVE. Points are interpolated linearly, so a drag from
        // (100,400) to (100,100) visits y = 400, 350, 300, 250, 200, 150, 100.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 6; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 6 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, x0 + (x1 - x0) * i / 6, y0 + (y1 - y0) * i / 6, 0));
        }
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        // Throws if the id is absent from the tree or is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The texts of the views, joined by "|". */
    static String texts(View root, int... ids) {
        StringBuilder sb = new StringBuilder();
        for (int id : ids) sb.append(sb.length() == 0 ? "" : "|").append(text(root, id));
        return sb.toString();
    }

    /** Opens the claims tab of the main screen. */
    ExpenseAccountFragment claimsTab(MainActivity main) {
        // The claims tab is taken as whatever fragment the main pager shows right after the tab
        // click. In recreatedTabsKeepTheirStatus the same fragment sits at pager position 1.
        click(main, R.id.tab_expense);
        ViewPager pager = main.findViewById(R.id.viewpager);
        return (ExpenseAccountFragment) ((TabPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
    }

    /** Taps the only claim on the first tab and answers the detail screen. */
    <T extends Activity> T openFromList() {
        // The single row must already be loaded before the click. follow() returns the next
        // started screen typed as the caller's T: a daily claim opens ExpenseAccountDetailActivity
        // and a travel claim opens ExpenseAccountType1DetailActivity.
        MainActivity main = start(MainActivity.class, null);
        ListView list = page(claimsTab(main), 0);
        waitUntil(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        return follow(main);
    }

    /** The filter screen from the tab: a sort, a start date (year, month, day), OK. */
    void filter(MainActivity main, ExpenseAccountFragment tab, int sortButton, int... from) {
        click(tab.getView().findViewById(R.id.txt_search));
        // The request intent is taken before follow() consumes it, because receiveResult below
        // needs the original request to route the result.
        Intent request = shadowOf(main).peekNextStartedActivityForResult().intent;
        InvoiceFilter2Activity f = follow(main);
        click(f, sortButton);
        if (from.length > 0) {
            // When from is given it must hold at least three values: year, month and day.
            click(f, R.id.txt_time_beg);
            // a bar (cancel, title, OK), a line, the wheels with their labels
            ViewGroup picker = (ViewGroup) ((ViewGroup) lastDialog().findViewById(android.R.id.content)).getChildAt(0);
            // The wheel container holds the three wheels at children 0, 2 and 4, with their labels
            // between them. So from[0], from[1] and from[2] set year, month and day in that order.
            for (int i = 0; i < 3; i++) ((NumberPicker) ((ViewGroup) picker.getChildAt(2)).getChildAt(2 * i)).setValue(from[i]);
            // The third child of the bar is its OK button, which takes the picked date.
            click(((ViewGroup) picker.getChildAt(0)).getChildAt(2));
        }
        click(f, R.id.txt_ok);
        assertTrue(f.isFinishing());
        // Robolectric does not pass a finished screen's result back to its caller, so the result
        // code and data are delivered to the main screen by hand.
        shadowOf(main).receiveResult(request, shadowOf(f).getResultCode(), shadowOf(f).getResultIntent());
    }


    @Test
    public void browseClaimsByStatusAndFilter() {
        ready();
        // Two unapproved claims should show. The draft, the under-approval claim and the other
        // user's claim all stay off the first page.
        claim("2", "0", "2026-03-01", "午餐", "50");
        claim("1", "0", "2026-05-01", "出差北京", "120", "80");
        claim("2", "1", "2026-04-01", "打车", "30");
        // draft is set after the claim is stored, which still works because the store holds this
        // same object.
        claim("2", "0", "2026-04-02", "草稿", "10").draft = true;
        Store.User me = user;
        // Seeds one claim under a fresh account, then restores the signed-in user so later seeding
        // belongs to them again.
        user = store().createUser(newMobile());
        claim("2", "0", "2026-04-03", "别人的", "10");
        user = me;
        MainActivity main = start(MainActivity.class, null);
        ExpenseAccountFragment tab = claimsTab(main);
        ListView unapproved = page(tab, 0);
        waitUntil(() -> unapproved.getAdapter().getCount() == 2);
        // The newest claim comes first. The travel claim's amount is the sum of its invoices, 120
        // + 80 = 200.
        assertEquals("[出差北京|报销日期:2026-05-01|¥200.00|未审批|差旅费用报销, 午餐|报销日期:2026-03-01|¥50.00|未审批|日常费用报销]",
                rows(unapproved).toString());

        // The first child of the sliding tab strip holds one title view per status page, in page
        // order.
        ViewGroup titles = (ViewGroup) ((ViewGroup) tab.getView().findViewById(R.id.slide_tab)).getChildAt(0);
        click(titles.getChildAt(1));
        ListView approving = page(tab, 1);
        waitUntil(() -> approving.getAdapter().getCount() == 1);
        assertEquals("打车|报销日期:2026-04-01|¥30.00|审批中|日常费用报销", rows(approving).get(0));
        click(titles.getChildAt(3));
        ListView refused = page(tab, 3);
        // An empty status page hides the list's container. The empty message is the last child of
        // the container's parent.
        waitUntil(() -> ((View) refused.getParent()).getVisibility() == View.GONE);
        ViewGroup empty = (ViewGroup) refused.getParent().getParent();
        assertEquals("暂无相关报销", ((TextView) empty.getChildAt(empty.getChildCount() - 1)).getText().toString());

        click(titles.getChildAt(0));
        // rb4 with no date reverses the order, so the older daily claim leads while both rows
        // remain.
        filter(main, tab, R.id.rb4);
        waitUntil(() -> rows(unapproved).get(0).startsWith("午餐"));
        assertEquals(2, unapproved.getAdapter().getCount());
        // A start date on the travel claim's own day drops the earlier daily claim and leaves one
        // row.
        filter(main, tab, R.id.rb4, 2026, 5, 1);
        waitUntil(() -> unapproved.getAdapter().getCount() == 1);
        assertTrue(rows(unapproved).get(0).startsWith("出差北京"));
        // The search label is red after a filter with a start date has been applied.
        assertEquals(main.getResources().getColor(R.color.red), ((TextView) tab.getView().findViewById(R.id.txt_search)).getCurrentTextColor());
    }

    /** 50 claims a page: a pull up at the end of the list adds the next page. */
    @Test
    public void pullUpLoadsTheNextPage() {
        ready();
        // The claims have no fees. Their days cycle through 1 to 28 by i % 28 + 1; for example, i
        // = 27 gives day 28 and i = 28 gives day 1.
        for (int i = 1; i <= 51; i++) claim("2", "0", String.format("2026-01-%02d", i % 28 + 1), "第" + i + "单");
        ListView list = page(claimsTab(start(MainActivity.class, null)), 0);
        // The first request returns only 50 of the 51 claims.
        waitUntil(() -> list.getAdapter().getCount() == 50);
        // Lets layout finish so that setSelection can scroll to the last loaded row.
        settle();
        list.setSelection(49);
        waitUntil(() -> list.getLastVisiblePosition() == 49);
        // The drag goes to the list's parent, 300 px upward, while the list rests at its end. The
        // 51st claim then arrives as a second page.
        drag((View) list.getParent(), 100, 400, 100, 100);
        waitUntil(() -> list.getAdapter().getCount() == 51);
    }

    @Test
    public void viewDailyClaim() {
        ready();
        // Two fees, 50 + 30.5, make the ¥80.50 total checked below.
        ExpenseStore.Expense e = claim("2", "0", "2026-03-01", "午餐", "50", "30.5");
        ExpenseAccountDetailActivity detail = openFromList();
        waitUntil(() -> text(detail, R.id.txt_amount).length() > 0);
        View v = detail.getWindow().getDecorView();
        assertEquals("餐饮|午餐|" + user.nickname + "|研发部|2026-03-01|¥80.50",
                texts(v, R.id.txt_type, R.id.txt_reason, R.id.txt_user, R.id.txt_department, R.id.txt_time, R.id.txt_amount));
        ListView invoices = detail.findViewById(R.id.listview);
        assertEquals(2, invoices.getAdapter().getCount());
        // For an unapproved claim ("0") both the action bar and the PDF button are shown.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ly_bottom).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.txt_create_bx).getVisibility());
        // Position 1 is the second invoice, so its id must reach the invoice screen.
        invoices.performItemClick(null, 1, 1);
        InvoiceDetailShowAllActivity invoice = follow(detail);
        assertEquals(e.invoiceIds.get(1), invoice.getIntent().getBundleExtra("Bundle").getString("invoice_id"));
        assertEquals(View.GONE, invoice.findViewById(R.id.txt_ok).getVisibility());
        // Read only: tapping the date or the cost type opens no picker.
        ListView fields = invoice.findViewById(R.id.listview);
        waitUntil(() -> fields.getChildCount() > 0);
        // The last dialog is recorded before tapping each visible value. An unchanged last dialog
        // afterwards means no picker opened.
        android.app.Dialog shown = lastDialog();
        for (int i = 0; i < fields.getChildCount(); i++) {
            View value = fields.getChildAt(i).findViewById(R.id.txt_info);
            if (value.getVisibility() == View.VISIBLE) click(value);
        }
        assertEquals(shown, lastDialog());
    }

    @Test
    public void viewTravelClaimAndItsBreakdown() {
        ready();
        ExpenseStore.Expense e = claim("1", "0", "2026-05-01", "出差北京", "120", "80", "40");
        // 500 drawn in advance, which the second amount below shows.
        e.preGetFee = "500.00";
        // The first trip spans three calendar days and the second starts and ends on one day,
        // giving the 3 + 1 subsidy days.
        trip(e, "2026-04-28 08:00:00", "2026-04-30 18:00:00", "北京");
        trip(e, "2026-04-30 19:00:00", "2026-04-30 23:00:00", "广州");
        ExpenseAccountType1DetailActivity detail = openFromList();
        View v = detail.getWindow().getDecorView();
        waitUntil(() -> text(v, R.id.txt_amount).length() > 0);
        // invoices 240 + subsidy 3 + 1 days in first-tier cities at 100 = 640; 500 drawn in advance
        assertEquals("¥640.00|¥500.00|¥140.00|¥0.00", texts(v, R.id.txt_amount, R.id.txt_amount1, R.id.txt_amount2, R.id.txt_amount3));
        click(detail, R.id.txt_show);
        ShowExpenseAccountActivity show = follow(detail);
        View w = show.getWindow().getDecorView();
        waitUntil(() -> text(w, R.id.txt_amount).length() > 0);
        assertEquals("研发部|2026-05-01|出差北京|¥640.00|¥500.00|¥140.00|¥0.00", texts(w, R.id.txt_department, R.id.txt_time,
                R.id.txt_reason, R.id.txt_amount, R.id.txt_amount1, R.id.txt_amount2, R.id.txt_amount3));
        ListView trips = show.findViewById(R.id.listview_trip);
        assertEquals(2, trips.getAdapter().getCount());
        View trip = trips.getAdapter().getView(0, null, trips);
        // Times are cut to minutes, the route joins start and end places, and 3 days at 100 give
        // ¥300.00.
        assertEquals("2026-04-28 08:00-2026-04-30 18:00|广州-北京|火车|出差补贴3天 ¥300.00",
                texts(trip, R.id.txt_time, R.id.txt_name, R.id.txt_vehicle_type, R.id.txt_type));
        ExpandableListView groups = show.findViewById(R.id.expandlistview);
        // grouped by cost type: 住宿 80, then 餐饮 120 + 40
        assertEquals(2, groups.getExpandableListAdapter().getGroupCount());
        // Group 1 holds the two invoices whose index is even, 120 + 40 = 160.
        assertEquals("餐饮(2)|¥160.00", texts(groups.getExpandableListAdapter().getGroupView(1, false, null, groups), R.id.txt_name, R.id.txt_price));
        groups.expandGroup(0);
        // The first child of group 0 is the 80 invoice, which has index 1 in the claim's list, so
        // that is the id expected below.
        groups.performItemClick(null, groups.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
        InvoiceDetailShowAllActivity invoice = follow(show);
        assertEquals(e.invoiceIds.get(1), invoice.getIntent().getBundleExtra("Bundle").getString("invoice_id"));
    }

    /**
     * Detail screens read the claim's id and the isNewExpense flag from this bundle.
     */
    static Bundle claimBundle(ExpenseStore.Expense e, boolean isNew) {
        Bundle b = new Bundle();
        b.putString("id", e.id);
        b.putBoolean("isNewExpense", isNew);
        return b;
    }

    @Test
    public void deleteClaimAfterConfirmation() {
        ready();
        // Status "5" is a refused claim, which recreatedTabsKeepTheirStatus lists as 已拒绝, and its
        // screen still offers deletion.
        ExpenseStore.Expense e = claim("2", "5", "2026-03-01", "午餐", "50");
        ExpenseAccountDetailActivity detail = start(ExpenseAccountDetailActivity.class, claimBundle(e, false));
        waitUntil(() -> detail.findViewById(R.id.ly_bottom).getVisibility() == View.VISIBLE);
        click(detail, R.id.txt_delete);
        assertEquals("确认删除这1张报销单么", text(lastDialog().getWindow().getDecorView(), R.id.txt_sum));
        click(lastDialog().findViewById(R.id.txt_delete));
        waitUntil(detail::isFinishing);
        assertEquals("删除成功", lastToast());
        synchronized (store()) {
            assertNull(ExpenseStore.of(server).expenses.get(e.id));
            InvoiceStore.Invoice inv = InvoiceStore.of(server).invoices.get(e.invoiceIds.get(0));
            // The claim is gone and its invoice is freed. Status goes back to "0" and expenseId is
            // empty, since a null would print as "null|".
            assertEquals("0|", inv.status + "|" + inv.expenseId);
        }
    }

    /** Approved claims can't be deleted: the daily screen hides the bar, the server refuses the travel one. */
    @Test
    public void claimsUnderApprovalStay() {
        ready();
        // Status "3" is approved; on the daily screen the whole action bar is hidden.
        ExpenseStore.Expense daily = claim("2", "3", "2026-03-01", "午餐", "50");
        ExpenseAccountDetailActivity detail = start(ExpenseAccountDetailActivity.class, claimBundle(daily, false));
        waitUntil(() -> text(detail, R.id.txt_amount).length() > 0);
        assertEquals(View.GONE, detail.findViewById(R.id.ly_bottom).getVisibility());

        ExpenseStore.Expense travel = claim("1", "3", "2026-03-01", "出差", "50");
        ExpenseAccountType1DetailActivity travelDetail = start(ExpenseAccountType1DetailActivity.class, claimBundle(travel, false));
        waitUntil(() -> text(travelDetail, R.id.txt_amount).length() > 0);
        // The travel screen still lets the user ask for deletion, so the refusal comes from the
        // server and the screen stays open.
        click(travelDetail, R.id.txt_delete);
        click(lastDialog().findViewById(R.id.txt_delete));
        waitUntil(() -> "已审批通过的报销单不可删除".equals(lastToast()));
        assertFalse(travelDetail.isFinishing());
        synchronized (store()) {
            // The invoice keeps its used status, and the claim stays in the store.
            assertEquals("1", InvoiceStore.of(server).invoices.get(travel.invoiceIds.get(0)).status);
            assertTrue(ExpenseStore.of(server).expenses.containsKey(travel.id));
        }
    }


    /** A claim long enough for a two-page PDF, with its PDF made on its detail screen. */
    ExpenseAccountDetailActivity claimWithPdf() {
        // Forty fees, 10 through 49 (total 1180), give enough rows for two PDF pages.
        String[] fees = new String[40];
        for (int i = 0; i < fees.length; i++) fees[i] = String.valueOf(10 + i);
        ExpenseStore.Expense e = claim("2", "0", "2026-03-01", "团建", fees);
        ExpenseAccountDetailActivity detail = start(ExpenseAccountDetailActivity.class, claimBundle(e, false));
        waitUntil(() -> text(detail, R.id.txt_amount).length() > 0);
        click(detail, R.id.txt_create_bx);
        // A wait dialog shows while the PDF is being made.
        assertEquals("生成中...", text(lastDialog().getWindow().getDecorView(), R.id.txt_title));
        // The page counter only appears once the PDF is loaded into the viewer.
        waitUntil(() -> text(detail, R.id.txt_sum).startsWith("第1/"));
        return detail;
    }

    @Test
    public void generateThePdfAndPageThroughIt() {
        ready();
        ExpenseAccountDetailActivity detail = claimWithPdf();
        assertEquals("生成成功", lastToast());
        assertFalse(lastDialog().isShowing());
        TextView counter = detail.findViewById(R.id.txt_sum);
        assertEquals("第1/2页", counter.getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.txt_right_button).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.txt_create_bx).getVisibility());
        // A 300 px leftward swipe on the viewer turns to the second page.
        drag(detail.findViewById(R.id.pdfView), 400, 300, 100, 300);
        waitUntil(() -> "第2/2页".equals(counter.getText().toString()));
    }

    /** WeChat's public signing certificate, which the WeChat SDK checks on the installed app. */
    static final String WECHAT_CERT = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499";

    /** Puts a WeChat app that supports file sharing on the device, and drops the SDK singletons of earlier tests. */
    static void installWeChat() throws Exception {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature(WECHAT_CERT)};
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = "com.tencent.mm";
        wechat.applicationInfo.metaData = new Bundle();
        // The SDK reads this metadata value to decide which features the installed app supports.
        wechat.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", 0x28000000);
        // Registers the package with Robolectric's package manager, so the SDK finds WeChat
        // installed with this signature.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        // Both singletons are static and would otherwise keep state built in earlier tests, before
        // WeChat was installed. WeChatManager's instance is reached by reflection because it is
        // not accessible from here.
        WeChatShareUtils.weChatShareUtils = null;
        Field f = WeChatManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    @Test
    public void exportThePdf() throws Exception {
        ready();
        installWeChat();
        ExpenseAccountDetailActivity detail = claimWithPdf();
        click(detail, R.id.txt_right_button);
        // The local-save option writes the PDF under the app's file directory and reports this
        // with a toast.
        click(lastDialog().findViewById(R.id.txt_location));
        assertEquals("已保存至本地com.pelnoro.coolbx/file目录", lastToast());

        click(detail, R.id.txt_right_button);
        // The "more" option wraps an ACTION_SEND of the PDF in a system chooser.
        click(lastDialog().findViewById(R.id.txt_more));
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.pelnoro.coolbx.fileprovider", uri.getAuthority());
        // Queries the FileProvider URI for its display name and size. A size above 1000 bytes
        // shows that a real, non-empty PDF is served.
        try (Cursor c = detail.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertTrue(c.getString(c.getColumnIndex("_display_name")).endsWith(".pdf"));
            assertTrue(c.getLong(c.getColumnIndex("_size")) > 1000);
        }

        click(detail, R.id.txt_right_button);
        click(lastDialog().findViewById(R.id.txt_wx));
        // The WeChat share starts its activity through the application context rather than the
        // detail screen, so it is read from the application's shadow.
        Intent toWeChat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        String shared = toWeChat.getExtras().getString("_wxfileobject_filePath");
        assertTrue(shared, shared.startsWith("content://com.pelnoro.coolbx.fileprovider/"));
        // The shared title is built from the claim's date.
        assertEquals("费用报销单2026-03-01.pdf", toWeChat.getExtras().getString("_wxobject_title"));
    }

    /** Each PDF is made anew under a new name; a claim reopened as new (after an edit) drops its PDF. */
    @Test
    public void travelPdfIsDroppedWhenTheClaimIsNew() {
        ready();
        ExpenseStore.Expense e = claim("1", "0", "2026-05-01", "出差", "120");
        trip(e, "2026-04-28 08:00:00", "2026-04-30 18:00:00", "北京");
        ExpenseAccountType1DetailActivity detail = start(ExpenseAccountType1DetailActivity.class, claimBundle(e, false));
        waitUntil(() -> text(detail, R.id.txt_amount).length() > 0);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.txt_create_bx).getVisibility());
        click(detail, R.id.txt_create_bx);
        waitUntil(() -> "第1/1页".equals(text(detail, R.id.txt_sum)));
        // The PDF's name is stored on the claim itself, so the test reads it straight from the
        // store object.
        String first = e.pdfUrl;
        assertTrue(first.endsWith(".pdf"));

        // Opening the same claim with isNewExpense true makes the server clear its PDF. The screen
        // then shows the create button again and hides the share button.
        ExpenseAccountType1DetailActivity again = start(ExpenseAccountType1DetailActivity.class, claimBundle(e, true));
        waitUntil(() -> e.pdfUrl.isEmpty() && text(again, R.id.txt_amount).length() > 0);
        assertEquals(View.VISIBLE, again.findViewById(R.id.txt_create_bx).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.txt_right_button).getVisibility());
        click(again, R.id.txt_create_bx);
        waitUntil(() -> !e.pdfUrl.isEmpty());
        // A newly made PDF gets a different name from the first one.
        assertNotEquals(first, e.pdfUrl);
    }

    /** A detail screen handed another claim (singleTask) edits and shows that claim. */
    @Test
    public void aReusedDetailScreenActsOnItsNewClaim() {
        ready();
        ExpenseStore.Expense a = claim("2", "0", "2026-03-01", "午餐", "50");
        ExpenseStore.Expense b = claim("2", "0", "2026-03-02", "晚餐", "60");
        ExpenseAccountDetailActivity daily = reuse(ExpenseAccountDetailActivity.class, claimBundle(a, false), claimBundle(b, false));
        // After the second claim is handed over, editing must open the editor for that claim and
        // not for the first.
        click(daily, R.id.txt_edit);
        assertEquals(b.id, shadowOf(daily).getNextStartedActivity().getBundleExtra("Bundle").getString("id"));

        ExpenseStore.Expense c = claim("1", "0", "2026-05-01", "出差北京", "120");
        ExpenseStore.Expense d = claim("1", "0", "2026-05-02", "出差上海", "80");
        Bundle onlyShown = claimBundle(c, false);
        // The first claim's screen is opened in show-only mode. The second intent lacks the flag,
        // and the visible action bar shows the mode was not carried over.
        onlyShown.putBoolean("isShowDetailOnly", true);
        ExpenseAccountType1DetailActivity travel = reuse(ExpenseAccountType1DetailActivity.class, onlyShown, claimBundle(d, false));
        assertEquals(View.VISIBLE, travel.findViewById(R.id.ly_bottom).getVisibility());
        click(travel, R.id.txt_show);
        assertEquals(d.id, shadowOf(travel).getNextStartedActivity().getBundleExtra("Bundle").getString("id"));
    }

    /** Opens the screen for the first claim, then hands it the second as Android does for a singleTask screen. */
    static <T extends Activity> T reuse(Class<T> cls, Bundle first, Bundle second) {
        // setup() runs the screen through create, start and resume with the first claim in its
        // intent.
        org.robolectric.android.controller.ActivityController<T> c = org.robolectric.Robolectric.buildActivity(cls,
                new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("Bundle", first)).setup();
        // Lets the first claim finish loading before the new one is handed over.
        settle();
        // newIntent delivers the second bundle the way Android does for a screen already on top.
        c.newIntent(new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("Bundle", second));
        String reason = ExpenseStore.of(server).expenses.get(second.getString("id")).reason;
        // Returns only once the screen shows the second claim's reason, proving it has reloaded.
        waitUntil(() -> text(c.get(), R.id.txt_reason).equals(reason));
        return c.get();
    }

    /** A PDF that could not be made takes its "生成中..." dialog away. */
    @Test
    public void aFailedPdfClosesTheWaitDialog() {
        ready();
        // Makes the server fail the PDF export endpoint for this test.
        server.failing.add("/api/expense/putoutFile");
        ExpenseAccountDetailActivity daily = start(ExpenseAccountDetailActivity.class, claimBundle(claim("2", "0", "2026-03-01", "团建", "10"), false));
        waitUntil(() -> text(daily, R.id.txt_amount).length() > 0);
        click(daily, R.id.txt_create_bx);
        settle();
        // After the failed request the wait dialog must be closed, not left showing.
        assertFalse(lastDialog().isShowing());
    }

    /** After the system re-creates the screen each tab keeps its status and takes the filter. */
    @Test
    public void recreatedTabsKeepTheirStatus() {
        ready();
        // No fees, so each claim's amount is ¥0.00.
        claim("2", "0", "2026-01-05", "未审批的");
        claim("2", "5", "2026-02-01", "被拒的");
        org.robolectric.android.controller.ActivityController<MainActivity> c = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup();
        ExpenseAccountFragment tab = claimsTab(c.get());
        // Switches to the refused page (index 3) before the re-creation.
        click(((ViewGroup) ((ViewGroup) tab.getView().findViewById(R.id.slide_tab)).getChildAt(0)).getChildAt(3));
        settle();
        // Destroys and rebuilds the main screen. Fragments come back from saved state under the
        // pager tags "android:switcher:<pager id>:<position>" and not through claimsTab.
        c.recreate();
        // Position 1 of the main pager is the claims tab.
        ExpenseAccountFragment again = (ExpenseAccountFragment) c.get().getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":1");
        // The restored refused page is page 3 of the tab's own pager.
        ListView refused = again.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp + ":3")
                .getView().findViewById(R.id.listview);
        waitUntil(() -> refused.getAdapter().getCount() > 0);
        assertEquals("[被拒的|报销日期:2026-02-01|¥0.00|已拒绝|日常费用报销]", rows(refused).toString());
        // the filter still reaches the list shown
        filter(c.get(), again, R.id.rb4, 2026, 3, 1);
        waitUntil(() -> refused.getAdapter().getCount() == 0);
    }
}
