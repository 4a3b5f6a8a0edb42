/*
 * Covers the invoice tab of the main screen: its first-use guide, the per-status lists, paging,
 * the filter screen, rows whose sync is pending or failed, a row without a production date, and
 * tabs rebuilt after recreation. Lists are found by inner tab index; 0 holds unclaimed invoices
 * and 3 those with status "5", and a page holds 50 rows. Pull gestures are sent with drag to the
 * list's parent, positive for down and negative for up. The filter screen is built by hand from
 * the started intent, and its result is handed back to the main screen.
 */
package com.pelnoro.coolbx.invoice;

import android.view.*;
import android.widget.*;

import com.pelnoro.coolbx.R;
import com.pelnoro.coolbx.activity.MainActivity;
import com.pelnoro.coolbx.activity.invoice.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 13 and 14: the invoice tab after its first-use guide, the lists by status, filter and sort. */
public class InvoiceListTest extends InvoiceTests {

    @Test
    public void browseByStatusAfterGuide() {
        signInWithConfig();
        invoice("title", "餐饮", "fee", "12.50", "production_date", "2024-03-01", "buyer_name", "甲公司");
        invoice("title", "无需报销的", "status", "5");
        MainActivity main = start(MainActivity.class, null);

        // The guide: two pages over the screen, the bottom bar dimmed and a sample row shown.
        View sample = main.findViewById(R.id.ly_temp);
        View nav = main.findViewById(R.id.ly_nav);
        assertEquals(View.VISIBLE, sample.getVisibility());
        assertEquals(0.3f, nav.getAlpha(), 0.01);
        click(main.findViewById(R.id.txt_next));
        click(main.findViewById(R.id.txt_next));
        assertEquals(View.GONE, sample.getVisibility());
        assertEquals(1f, nav.getAlpha(), 0.01);

        ListView unclaimed = list(main, 0);
        waitUntil(() -> unclaimed.getCount() == 1);
        View row = unclaimed.getChildAt(0);
        // The row shows the fee with a ¥ prefix, 其它 for a missing item_type, 未报销 for this
        // unclaimed invoice and the buyer name in txt_invoice_type.
        assertEquals("¥12.50", text(row, R.id.txt_amount));
        assertEquals("其它", text(row, R.id.txt_type));
        assertEquals("未报销", text(row, R.id.txt_state));
        assertEquals("甲公司", text(row, R.id.txt_invoice_type));
        ListView noClaim = list(main, 3);
        waitUntil(() -> noClaim.getCount() == 1);
        assertEquals("无需报销的", title(noClaim, 0));
        // Tab 1 has no rows; its empty-state text is the last child of the list's grandparent.
        ViewGroup claiming = (ViewGroup) list(main, 1).getParent().getParent();
        TextView empty = (TextView) claiming.getChildAt(claiming.getChildCount() - 1);
        assertEquals("暂无相关发票", empty.getText().toString());
        assertEquals(View.VISIBLE, empty.getVisibility());

        // Pull down: page 1 again, now with the newer invoices first.
        invoice("title", "新的", "production_date", "2024-04-01");
        // All these dates fall in 2023-01-10 to 2023-01-29, older than the other two, so tab 0 now
        // holds 1 + 1 + 50 = 52 rows: page 1 shows 50 with 新的 (2024-04-01) first, and page 2 adds
        // the last 2.
        for (int i = 0; i < 50; i++) invoice("title", "旧" + i, "production_date", "2023-01-" + (10 + i % 20));
        settle();
        drag((View) unclaimed.getParent(), 400);
        waitUntil(() -> unclaimed.getCount() == 50);
        assertEquals("新的", title(unclaimed, 0));
        // Scrolled to the end, pull up: page 2 is added below.
        unclaimed.setSelection(49);
        waitUntil(() -> !unclaimed.canScrollVertically(1));
        settle();
        drag((View) unclaimed.getParent(), -400);
        waitUntil(() -> unclaimed.getCount() == 52);
        assertTrue(title(unclaimed, 51).startsWith("旧"));
    }

    @Test
    public void filterByDatesAndBuyerTitleSortedByAmount() {
        signInWithConfig();
        invoice("title", "A", "fee", "100", "production_date", "2024-01-10", "buyer_name", "甲公司");
        invoice("title", "B", "fee", "50", "production_date", "2024-02-10", "buyer_name", "乙公司");
        invoice("title", "C", "fee", "80", "production_date", "2024-03-10", "buyer_name", "甲公司");
        invoice("title", "D", "fee", "10", "production_date", "2024-05-10", "buyer_name", "甲公司");
        MainActivity main = main();
        ListView list = list(main, 0);
        waitUntil(() -> list.getCount() == 4);

        click(main, R.id.txt_search);
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        InvoiceFilterActivity filter = Robolectric.buildActivity(InvoiceFilterActivity.class, request.intent).setup().get();
        ListView titles = filter.findViewById(R.id.listview);
        // The filter lists the distinct buyer names, here 2.
        waitUntil(() -> titles.getCount() == 2);
        click(filter, R.id.rb4);
        click(filter, R.id.txt_time_beg);
        pickDate(2024, 1, 1);
        click(filter, R.id.txt_time_end);
        pickDate(2024, 3, 31);
        // Row 0 must be 甲公司: with the range 2024-01-01 to 2024-03-31 only A (100) and C (80)
        // remain, since B is 乙公司 and D is dated May.
        titles.performItemClick(titles.getChildAt(0), 0, 0);
        click(filter, R.id.txt_ok);
        assertTrue(filter.isFinishing());
        // The filter screen is not a real child of the main screen, so its result is delivered by
        // hand.
        shadowOf(main).receiveResult(request.intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());

        waitUntil(() -> list.getCount() == 2);
        assertEquals("C", title(list, 0));
        assertEquals("A", title(list, 1));
        // An active filter turns the search button red.
        assertEquals(main.getResources().getColor(R.color.red), ((TextView) main.findViewById(R.id.txt_search)).getCurrentTextColor());
    }

    @Test
    public void rowsStillSyncingOrFailedAreNotOpened() {
        signInWithConfig();
        // The failed invoice has the later date and so is row 0; the syncing one is row 1.
        String failed = invoice("title", "失败的", "production_date", "2024-02-01");
        String syncing = invoice("title", "同步中", "production_date", "2024-01-01");
        // is_sync "2" stands for a failed sync and "0" for one still running, as the toasts below
        // show.
        stored(failed).isSync = "2";
        stored(syncing).isSync = "0";
        MainActivity main = main();
        ListView list = list(main, 0);
        waitUntil(() -> list.getCount() == 2);

        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("信息同步中，请稍后查看", lastToast());
        // A row still syncing only shows a toast and starts no screen.
        assertNull(shadowOf(main).peekNextStartedActivity());
        // A failed row offers deletion.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals("请删除后重新导入", text(lastDialog().getWindow().getDecorView(), R.id.txt_info));
        // The dialog's OK deletes the failed invoice, leaving one row.
        click(lastDialog().findViewById(R.id.txt_ok));
        waitUntil(() -> list.getCount() == 1);
        assertEquals("已删除", lastToast());
        assertEquals("同步中", title(list, 0));
        assertNull(stored(failed));
    }

    @Test
    public void rowWithoutConsumptionDateShowsRecordTime() {
        signInWithConfig();
        // The server answers an invoice without production_date.
        server.route("/api/invoice/list", r -> java.util.Collections.singletonList(com.pelnoro.coolbx.server.ApiServer.obj(
                "id", "1", "title", "无日期", "time", "2024-03-01 09:30:00", "fee", "5.00", "item_type", "9",
                "status", "0", "is_sync", "1", "buyer_name", "")));
        try {
            MainActivity main = main();
            ListView list = list(main, 0);
            waitUntil(() -> list.getChildCount() == 1);
            assertEquals("消费日期：2024-03-01 09:30:00", text(list.getChildAt(0), R.id.txt_time));
        } finally {
            settle();
            com.pelnoro.coolbx.server.InvoiceApi.register(server);
        }
    }

    @Test
    public void failedPullUpIsAskedAgainAndABackFromDetailScrollsOnlyOnce() {
        signInWithConfig();
        // 120 unclaimed invoices: page 1 holds 50 and one pull-up adds page 2, for 100 rows, not
        // all 120.
        for (int i = 0; i < 120; i++) invoice("title", "票" + i, "production_date", "2023-01-" + (10 + i % 20));
        MainActivity main = main();
        ListView list = list(main, 0);
        waitUntil(() -> list.getCount() == 50);
        list.setSelection(49);
        waitUntil(() -> !list.canScrollVertically(1));
        settle();
        // The first pull-up meets a failing list request and adds nothing; once the failure is
        // cleared, a second pull-up must ask for the same page again.
        server.failing.add("/api/invoice/list");
        drag((View) list.getParent(), -400);
        settle();
        server.failing.clear();
        drag((View) list.getParent(), -400);
        waitUntil(() -> list.getCount() > 50);
        assertEquals(100, list.getCount());

        // Back from a row's detail the list scrolls to it; a later pull-down stays at the top.
        list.setSelection(40);
        waitUntil(() -> list.getFirstVisiblePosition() == 40);
        // Position 40 is the first visible row, so it is child 0.
        list.performItemClick(list.getChildAt(0), 40, 0);
        assertEquals(InvoiceDetailActivity.class, nextActivity(main));
        resume(main);
        settle();
        // After the resume the list is back to its first page and scrolled to the row that was
        // opened.
        waitUntil(() -> list.getCount() == 50 && list.getFirstVisiblePosition() == 40);
        list.setSelection(0);
        waitUntil(() -> list.canScrollVertically(1) && !list.canScrollVertically(-1));
        drag((View) list.getParent(), 400);
        settle();
        // Idling the main looper runs any posted scroll; the list must stay at 0, so the return to
        // row 40 happens only once.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, list.getFirstVisiblePosition());
    }

    @Test
    public void recreatedTabsKeepTheirStatus() {
        signInWithConfig();
        invoice("title", "未报销的", "production_date", "2024-03-01");
        invoice("title", "无需报销的", "status", "5");
        org.robolectric.android.controller.ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        View next;
        while ((next = c.get().findViewById(R.id.txt_next)) != null) click(next);
        settle();
        c.recreate();
        // Fragments of a FragmentPagerAdapter are tagged "android:switcher:<pager id>:<position>",
        // so the rebuilt invoice page and its inner tabs 3 and 0 are found by tag.
        android.support.v4.app.Fragment invoices = c.get().getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":0");
        ListView noClaim = invoices.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp + ":3")
                .getView().findViewById(R.id.listview);
        waitUntil(() -> noClaim.getCount() == 1);
        assertEquals("无需报销的", title(noClaim, 0));

        // The filter still reaches the list shown.
        ListView unclaimed = invoices.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp + ":0")
                .getView().findViewById(R.id.listview);
        waitUntil(() -> unclaimed.getCount() == 1);
        click(invoices.getView().findViewById(R.id.txt_search));
        ShadowActivity.IntentForResult request = shadowOf(c.get()).getNextStartedActivityForResult();
        InvoiceFilterActivity filter = Robolectric.buildActivity(InvoiceFilterActivity.class, request.intent).setup().get();
        click(filter, R.id.txt_time_beg);
        // A start date of 2024-04-01 excludes the only unclaimed invoice, dated 2024-03-01, so the
        // list must empty.
        pickDate(2024, 4, 1);
        click(filter, R.id.txt_ok);
        shadowOf(c.get()).receiveResult(request.intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        waitUntil(() -> unclaimed.getCount() == 0);
    }
}
