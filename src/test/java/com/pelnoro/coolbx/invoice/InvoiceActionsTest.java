/*
 * Tests marking invoices as needing no reimbursement and deleting them, first from one invoice's
 * detail screen and then from the batch screen opened off the unclaimed list. It also covers
 * paging on the batch screen and the refusals for claimed invoices and empty selections. Each test
 * signs in, seeds invoices on the test server through the shared helpers, drives the screens by
 * taps, and checks toasts, list counts and the stored invoices. A marked invoice gets status "5"
 * and moves from tab 0 to tab 3 of the main screen.
 */
package com.pelnoro.coolbx.invoice;

import android.view.*;
import android.widget.*;

import com.pelnoro.coolbx.R;
import com.pelnoro.coolbx.activity.MainActivity;
import com.pelnoro.coolbx.activity.invoice.*;

import org.junit.Test;

import static org.junit.Assert.*;

/** Jobs 24 and 25: mark "no reimbursement needed" and delete, one invoice or several. */
public class InvoiceActionsTest extends InvoiceTests {

    @Test
    public void markOneOrSeveralNoReimbursementNeeded() {
        signInWithConfig();
        String one = invoice("title", "一");
        String two = invoice("title", "二");
        String three = invoice("title", "三");
        InvoiceDetailActivity detail = detail(one);
        click(detail, R.id.txt_nouse);
        waitUntil(detail::isFinishing);
        assertEquals("已修改", lastToast());
        assertEquals("5", stored(one).status);

        MainActivity main = main();
        ListView list = list(main, 0);
        // One of the three is marked, so the unclaimed tab shows the other two.
        waitUntil(() -> list.getCount() == 2);
        // Row 0's check icon opens the batch screen with that row already chosen.
        EditAllInvoiceActivity batch = batch(main, list, 0);
        assertEquals("已选1张发票", text(batch, R.id.txt_head_title));
        // The right header button selects every row, here 2; pressed again it clears them, as the
        // last test shows.
        click(batch, R.id.txt_right_button);
        assertEquals("已选2张发票", text(batch, R.id.txt_head_title));
        click(batch, R.id.txt_nouse);
        waitUntil(batch::isFinishing);
        assertEquals("5", stored(two).status);
        assertEquals("5", stored(three).status);
        ListView noClaim = list(main, 3);
        // The main screen is paused and resumed before the counts are awaited; then all three
        // marked invoices are in tab 3 and tab 0 is empty.
        resume(main);
        waitUntil(() -> noClaim.getCount() == 3 && list.getCount() == 0);
    }

    @Test
    public void deleteOneOrSeveral() {
        signInWithConfig();
        String one = invoice("title", "一");
        String two = invoice("title", "二");
        String three = invoice("title", "三");
        String four = invoice("title", "四");
        InvoiceDetailActivity detail = detail(one);
        click(detail, R.id.txt_delete);
        // The detail screen's delete asks first, and the dialog's own txt_delete button confirms
        // it.
        click(lastDialog().findViewById(R.id.txt_delete));
        waitUntil(detail::isFinishing);
        assertEquals("已删除", lastToast());
        assertNull(stored(one));

        MainActivity main = main();
        ListView list = list(main, 0);
        waitUntil(() -> list.getCount() == 3);
        EditAllInvoiceActivity batch = batch(main, list, 0);
        ListView rows = batch.findViewById(R.id.listview);
        // Row 0 is already chosen and tapping row 1 adds it; rows come newest first, so rows 0 and
        // 1 are four and three, which is why only two remains.
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        click(batch, R.id.txt_delete);
        assertEquals("确认删除这2张发票么", text(lastDialog().getWindow().getDecorView(), R.id.txt_sum));
        click(lastDialog().findViewById(R.id.txt_delete));
        waitUntil(() -> rows.getCount() == 1);
        assertEquals("删除成功", lastToast());
        assertNull(stored(four));
        assertNull(stored(three));
        assertNotNull(stored(two));
    }

    @Test
    public void batchScreenLoadsTheNextPage() {
        signInWithConfig();
        // 52 invoices are one 50-row page plus two rows, so the batch screen has to fetch a second
        // page itself.
        for (int i = 0; i < 52; i++) invoice("title", "票" + i);
        MainActivity main = main();
        ListView list = list(main, 0);
        waitUntil(() -> list.getCount() == 50);
        EditAllInvoiceActivity batch = batch(main, list, 0);
        ListView rows = batch.findViewById(R.id.listview);
        rows.setSelection(49);
        // Pull-up only counts once the list cannot scroll any further down.
        waitUntil(() -> !rows.canScrollVertically(1));
        drag((View) rows.getParent(), -400);
        settle();
        assertEquals(52, rows.getCount());
    }

    @Test
    public void claimedInvoicesAndEmptySelectionsAreRefused() {
        signInWithConfig();
        String id = invoice("title", "一");
        InvoiceDetailActivity detail = detail(id);
        // Meanwhile the invoice went into a claim: the server refuses to mark or delete it.
        stored(id).status = "1";
        // The detail screen loaded before the change, so it still offers both actions and only the
        // server's answer refuses them.
        click(detail, R.id.txt_nouse);
        waitUntil(() -> lastToast() != null);
        assertEquals("报销中或已报销的发票不可修改状态", lastToast());
        click(detail, R.id.txt_delete);
        click(lastDialog().findViewById(R.id.txt_delete));
        waitUntil(() -> "报销中或已报销的发票不可删除".equals(lastToast()));
        // A refused delete leaves the detail screen open and the invoice stored.
        assertFalse(detail.isFinishing());
        assertNotNull(stored(id));
        // Opened again, a claimed invoice offers no actions.
        InvoiceDetailActivity claimed = detail(id);
        assertEquals(View.GONE, claimed.findViewById(R.id.ly_bottom).getVisibility());
        assertEquals(View.GONE, claimed.findViewById(R.id.ly_edit).getVisibility());

        invoice("title", "二");
        MainActivity main = main();
        ListView list = list(main, 0);
        waitUntil(() -> list.getCount() == 1);
        EditAllInvoiceActivity batch = batch(main, list, 0);
        click(batch, R.id.txt_right_button);
        // With one row, the first press selects all and the second clears the choice, leaving 0.
        click(batch, R.id.txt_right_button);
        assertEquals("已选0张发票", text(batch, R.id.txt_head_title));
        click(batch, R.id.txt_nouse);
        assertEquals("请选择相应的发票", lastToast());
        click(batch, R.id.txt_delete);
        assertEquals("请选择相应的发票", lastToast());
        assertFalse(batch.isFinishing());
    }
}
