package com.pelnoro.coolbx.invoice;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnoro.coolbx.R;
import com.pelnoro.coolbx.activity.MainActivity;
import com.pelnoro.coolbx.model.InvoiceModel;

import org.junit.Test;

import static org.junit.Assert.*;

/** Job 13: the invoice tab, its first-use guide and the list by status with refresh and load-more. */
public class InvoiceListTest extends InvoiceTests {

    static String title(ListView list, int row) {
        return ((InvoiceModel) list.getAdapter().getItem(row)).getTitle();
    }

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
        assertNull(main.findViewById(R.id.txt_next));
        assertEquals(View.GONE, sample.getVisibility());
        assertEquals(1f, nav.getAlpha(), 0.01);

        ListView unclaimed = list(main, 0);
        waitUntil(() -> unclaimed.getCount() == 1);
        View row = unclaimed.getChildAt(0);
        assertEquals("餐饮", ((TextView) row.findViewById(R.id.txt_name)).getText().toString());
        assertEquals("消费日期：2024-03-01", ((TextView) row.findViewById(R.id.txt_time)).getText().toString());
        assertEquals("¥12.50", ((TextView) row.findViewById(R.id.txt_amount)).getText().toString());
        assertEquals("其它", ((TextView) row.findViewById(R.id.txt_type)).getText().toString());
        assertEquals("未报销", ((TextView) row.findViewById(R.id.txt_state)).getText().toString());
        assertEquals("甲公司", ((TextView) row.findViewById(R.id.txt_invoice_type)).getText().toString());
        ListView noClaim = list(main, 3);
        waitUntil(() -> noClaim.getCount() == 1);
        assertEquals("无需报销的", title(noClaim, 0));

        // Pull down: page 1 again, now with the newer invoices first.
        invoice("title", "新的", "production_date", "2024-04-01");
        for (int i = 0; i < 50; i++) invoice("title", "旧" + i, "production_date", "2023-01-" + (10 + i % 20));
        drag((View) unclaimed.getParent(), 400);
        waitUntil(() -> unclaimed.getCount() == 50);
        assertEquals("新的", title(unclaimed, 0));
        // Scrolled to the end, pull up: page 2 is added below.
        unclaimed.setSelection(49);
        waitUntil(() -> !unclaimed.canScrollVertically(1));
        drag((View) unclaimed.getParent(), -400);
        waitUntil(() -> unclaimed.getCount() == 52);
        assertTrue(title(unclaimed, 51).startsWith("旧"));
    }
}
