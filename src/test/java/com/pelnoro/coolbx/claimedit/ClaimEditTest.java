package com.pelnoro.coolbx.claimedit;

import android.app.Activity;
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

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Expense claims made from invoices, their trips, the subsidy standard, edits and the type switch. */
public class ClaimEditTest extends AppTest {

    Store.User me;

    /** A signed-in user, with the system config loaded as the login screen loads it. */
    private void signInWithConfig() {
        start(LoginActivity.class, null);
        waitUntil(() -> CommonData.systemConfigDataBean.getInvoice() != null);
        me = signIn();
        CommonData.userInfoModel.setNickname(me.nickname);
    }

    private String invoice(String fee, String itemType) {
        Map<String, String> f = new HashMap<>();
        f.put("fee", fee);
        f.put("item_type", itemType);
        f.put("seller_name", "商户" + fee);
        return InvoiceApi.createInvoice(server, me.id, f);
    }

    /** Opens the invoice, taps 创建报销单 and the type ("1" travel, "2" daily): the claim editor, loaded. */
    private EditExpenseAccountActivity claimFrom(String invoiceId, String type) {
        Bundle b = new Bundle();
        b.putString("invoice_id", invoiceId);
        InvoiceDetailActivity detail = start(InvoiceDetailActivity.class, b);
        ListView fields = detail.findViewById(R.id.listview);
        waitUntil(() -> fields.getAdapter().getCount() > 0);
        click(detail, R.id.txt_create);
        click(lastDialog().findViewById("1".equals(type) ? R.id.txt_type1 : R.id.txt_type2));
        EditExpenseAccountActivity edit = follow(detail);
        waitUntil(() -> claim() != null && list(edit, R.id.listview).getAdapter().getCount() + list(edit, R.id.listview_trip).getAdapter().getCount() + groups(edit) > 0);
        return edit;
    }

    /** The user's latest draft or claim on the server. */
    private ExpenseStore.Expense claim() {
        ExpenseStore.Expense last = null;
        for (ExpenseStore.Expense e : ExpenseStore.of(server).expenses.values()) {
            if (e.userId.equals(me.id)) last = e;
        }
        return last;
    }

    /** Back on the editor after another screen closed. */
    private static void resume(Activity a) {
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
        android.widget.ExpandableListAdapter a = ((android.widget.ExpandableListView) edit.findViewById(R.id.expandlistview)).getExpandableListAdapter();
        return a == null ? 0 : a.getGroupCount();
    }

    private static ListView list(Activity a, int id) {
        return a.findViewById(id);
    }

    /** The text of each row's view with the given id. */
    private static String rows(ListView list, int id) {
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
            if (items[i].equals(label)) loop.setValue(loop.getMinValue() + i);
        }
        click(d.findViewById(R.id.txt_ok));
    }

    /** Sets the date picker's wheels (year, month, day, hour, minute) and taps 确定. */
    private static void pick(int... values) {
        Dialog d = lastDialog();
        java.util.List<NumberPicker> wheels = new java.util.ArrayList<>();
        collect(d.getWindow().getDecorView(), NumberPicker.class, wheels);
        for (int i = 0; i < values.length; i++) wheels.get(i).setValue(values[i]);
        java.util.List<TextView> texts = new java.util.ArrayList<>();
        collect(d.getWindow().getDecorView(), TextView.class, texts);
        for (TextView t : texts) {
            if ("确定".contentEquals(t.getText())) click(t);
        }
    }

    private static <T> void collect(View v, Class<T> cls, java.util.List<T> out) {
        if (cls.isInstance(v) && !(v instanceof NumberPicker && cls != NumberPicker.class)) out.add(cls.cast(v));
        if (v instanceof ViewGroup && !(v instanceof NumberPicker)) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), cls, out);
        }
    }

    /** Swipes the row open and taps its 删除 button. */
    private static void swipeDelete(ListView list, int position) {
        ((com.baoyz.swipemenulistview.SwipeMenuListView) list).smoothOpenMenu(position);
        java.util.List<TextView> texts = new java.util.ArrayList<>();
        collect(list.getChildAt(position), TextView.class, texts);
        for (TextView t : texts) {
            if ("删除".contentEquals(t.getText())) click(t);
        }
    }

    // ---- jobs ----

    @Test
    public void dailyClaimFromSeveralInvoices() {
        signInWithConfig();
        String a = invoice("120.50", "5");
        String b = invoice("30", "1");
        // the invoice list's check icon opens the several-invoices screen
        com.pelnoro.coolbx.activity.MainActivity main = start(com.pelnoro.coolbx.activity.MainActivity.class, null);
        java.util.List<ListView> lists = new java.util.ArrayList<>();
        waitUntil(() -> {
            lists.clear();
            collect(main.getWindow().getDecorView(), ListView.class, lists);
            lists.removeIf(l -> !(l.getAdapter() instanceof com.pelnoro.coolbx.adapter.InvoiceAdapter) || l.getAdapter().getCount() != 2);
            return !lists.isEmpty();
        });
        click(lists.get(0).getAdapter().getView(0, null, lists.get(0)).findViewById(R.id.img_check));
        EditAllInvoiceActivity all = follow(main);
        click(all, R.id.txt_right_button); // all checked
        click(all, R.id.txt_right_button); // none checked
        click(all, R.id.txt_create);
        assertEquals("请选择相应的发票", lastToast());
        click(all, R.id.txt_right_button);
        click(all, R.id.txt_create);
        click(lastDialog().findViewById(R.id.txt_type2));
        EditExpenseAccountActivity edit = follow(all);
        ListView invoices = list(edit, R.id.listview);
        waitUntil(() -> invoices.getAdapter().getCount() == 2);
        assertEquals(View.VISIBLE, edit.findViewById(R.id.ly_type1).getVisibility());
        assertEquals("测试" + me.id, text(edit, R.id.edt_purchaser));
        assertTrue(rows(invoices, R.id.txt_amount).contains("¥120.50"));

        // the required fields, in the code's order
        click(edit, R.id.txt_ok);
        assertEquals("请输入部门", lastToast());
        type(edit, R.id.edt_depart, "市场部");
        type(edit, R.id.edt_date, "");
        click(edit, R.id.txt_ok);
        assertEquals("请选择日期", lastToast());
        click(edit, R.id.edt_date);
        pick(2025, 3, 9);
        assertEquals("2025-03-09", text(edit, R.id.edt_date));
        type(edit, R.id.edt_reason, "");
        click(edit, R.id.txt_ok);
        assertEquals("请输入报销事由", lastToast());
        type(edit, R.id.edt_reason, "客户拜访");
        click(edit, R.id.txt_ok);
        assertEquals("请选择费用类型", lastToast()); // invoices of two cost types
        click(edit, R.id.edt_type);
        wheel("业务招待");
        assertEquals("业务招待", text(edit, R.id.edt_type));
        click(edit, R.id.txt_ok);
        waitUntil(() -> "创建成功".equals(lastToast()));
        ExpenseStore.Expense e = claim();
        assertFalse(e.draft);
        assertEquals("8", e.itemType);
        assertEquals("2025-03-09", e.date);
        assertEquals("1", invoiceStatus(a));
        assertEquals(ExpenseAccountDetailActivity.class, nextActivity(edit));
        assertTrue(edit.isFinishing());
    }

    private String invoiceStatus(String id) {
        return com.pelnoro.coolbx.server.InvoiceStore.of(server).invoices.get(id).status;
    }

    @Test
    public void travelClaimFromOneInvoice() {
        signInWithConfig();
        String a = invoice("800", "1");
        EditExpenseAccountActivity edit = claimFrom(a, "1");
        assertEquals(View.VISIBLE, edit.findViewById(R.id.ly_type2).getVisibility());
        assertEquals(View.GONE, edit.findViewById(R.id.ly_type1).getVisibility());
        assertEquals("差旅费报销", text(edit, R.id.txt_name));
        assertEquals(1, ((android.widget.ExpandableListView) edit.findViewById(R.id.expandlistview)).getExpandableListAdapter().getGroupCount());
        type(edit, R.id.edt_depart, "研发部");
        type(edit, R.id.edt_reason, "出差");
        click(edit, R.id.txt_ok);
        assertEquals("请输入预借旅费", lastToast());
        type(edit, R.id.edt_pre_get_fee, "500");
        click(edit, R.id.txt_ok);
        waitUntil(() -> "创建成功".equals(lastToast()));
        assertEquals("500.00", claim().preGetFee);
        assertFalse(claim().draft);
        assertEquals(ExpenseAccountType1DetailActivity.class, nextActivity(edit));
    }
}
