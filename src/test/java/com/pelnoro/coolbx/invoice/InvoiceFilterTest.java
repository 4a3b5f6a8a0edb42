package com.pelnoro.coolbx.invoice;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnoro.coolbx.R;
import com.pelnoro.coolbx.activity.MainActivity;
import com.pelnoro.coolbx.activity.invoice.InvoiceFilterActivity;
import com.pelnoro.coolbx.model.InvoiceModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 14: filter and sort the invoice list. */
public class InvoiceFilterTest extends InvoiceTests {

    @Test
    public void filterByDatesTitleAndSortByAmount() {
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
        waitUntil(() -> titles.getCount() == 2);
        click(filter, R.id.rb4);
        click(filter, R.id.txt_time_beg);
        pickDate(2024, 1, 1);
        click(filter, R.id.txt_time_end);
        pickDate(2024, 3, 31);
        titles.performItemClick(titles.getChildAt(0), 0, 0);
        click(filter, R.id.txt_ok);
        assertTrue(filter.isFinishing());
        shadowOf(main).receiveResult(request.intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());

        waitUntil(() -> list.getCount() == 2);
        assertEquals("C", ((InvoiceModel) list.getAdapter().getItem(0)).getTitle());
        assertEquals("A", ((InvoiceModel) list.getAdapter().getItem(1)).getTitle());
        assertEquals(main.getResources().getColor(R.color.red), ((TextView) main.findViewById(R.id.txt_search)).getCurrentTextColor());
    }
}
