package com.pelnoro.coolbx.invoice;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnoro.coolbx.R;
import com.pelnoro.coolbx.activity.MainActivity;
import com.pelnoro.coolbx.activity.invoice.EditAllInvoiceActivity;
import com.pelnoro.coolbx.activity.invoice.InvoiceDetailActivity;
import com.pelnoro.coolbx.model.InvoiceModel;

import org.junit.Test;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The rules the invoice jobs rest on: sync states in the list, refusals, empty selections. */
public class InvoiceRulesTest extends InvoiceTests {

    @Test
    public void listRowsBySyncStateAndEmptyTab() {
        signInWithConfig();
        String failed = invoice("title", "失败的", "production_date", "2024-02-01");
        String syncing = invoice("title", "同步中", "production_date", "2024-01-01");
        stored(failed).isSync = "2";
        stored(syncing).isSync = "0";
        MainActivity main = main();
        ListView list = list(main, 0);
        waitUntil(() -> list.getCount() == 2);

        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("信息同步中，请稍后查看", lastToast());
        assertNull(shadowOf(main).peekNextStartedActivity());

        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals("请删除后重新导入", ((TextView) lastDialog().findViewById(R.id.txt_info)).getText().toString());
        click(lastDialog().findViewById(R.id.txt_ok));
        waitUntil(() -> list.getCount() == 1);
        assertEquals("已删除", lastToast());
        assertEquals("同步中", ((InvoiceModel) list.getAdapter().getItem(0)).getTitle());
        assertNull(stored(failed));

        ViewGroup claiming = (ViewGroup) list(main, 1).getParent().getParent();
        TextView empty = (TextView) claiming.getChildAt(claiming.getChildCount() - 1);
        assertEquals("暂无相关发票", empty.getText().toString());
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    @Test
    public void claimedInvoicesAreRefusedAndNothingSelectedIsRefused() {
        signInWithConfig();
        String id = invoice("title", "一");
        InvoiceDetailActivity detail = detail(id);
        // Meanwhile the invoice went into a claim: the server refuses to mark or delete it.
        stored(id).status = "1";
        click(detail, R.id.txt_nouse);
        waitUntil(() -> lastToast() != null);
        assertEquals("报销中或已报销的发票不可修改状态", lastToast());
        click(detail, R.id.txt_delete);
        click(lastDialog().findViewById(R.id.txt_delete));
        waitUntil(() -> "报销中或已报销的发票不可删除".equals(lastToast()));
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
        click(batch, R.id.txt_right_button);
        assertEquals("已选0张发票", ((TextView) batch.findViewById(R.id.txt_head_title)).getText().toString());
        click(batch, R.id.txt_nouse);
        assertEquals("请选择相应的发票", lastToast());
        click(batch, R.id.txt_delete);
        assertEquals("请选择相应的发票", lastToast());
        assertFalse(batch.isFinishing());
    }
}
