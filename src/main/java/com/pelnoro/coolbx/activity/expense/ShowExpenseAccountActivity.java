/*
 * Shows one expense claim read-only. It reads the claim id from the starting intent, posts it to
 * the expense-info endpoint, and fills the header text views, the trip list and the grouped
 * invoice list from the reply. The trip adapter is made empty in initView and refilled from each
 * reply, while the invoice adapter is rebuilt from each reply. Tapping an invoice row opens that
 * invoice's detail screen with isAdd set to false.
 */
package com.pelnoro.coolbx.activity.expense;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelnoro.coolbx.R;
import com.pelnoro.coolbx.activity.BaseActivity;
import com.pelnoro.coolbx.activity.invoice.InvoiceDetailShowAllActivity;
import com.pelnoro.coolbx.adapter.OtherCostAdapter;
import com.pelnoro.coolbx.adapter.TraveInfoAdapter;
import com.pelnoro.coolbx.http.Apisite;
import com.pelnoro.coolbx.http.OkGoHttpUtils;
import com.pelnoro.coolbx.model.res.ExpensePreInfoRes;
import com.pelnoro.coolbx.util.CommonData;
import com.pelnoro.coolbx.util.JsonUtil;
import com.pelnoro.coolbx.view.FullLoadSwipeMenuListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/*
* 报销单详情
* */
public class ShowExpenseAccountActivity extends BaseActivity {

  @Bind(R.id.listview_trip)
  FullLoadSwipeMenuListView listviewTrip;//行程的listview
  @Bind(R.id.expandlistview)
  ExpandableListView expandlistview;
  @Bind(R.id.txt_department)
  TextView txtDepartment;
  @Bind(R.id.txt_time)
  TextView txtTime;
  @Bind(R.id.txt_user)
  TextView txtUser;
  @Bind(R.id.txt_type)
  TextView txtType;
  @Bind(R.id.txt_reason)
  TextView txtReason;
  @Bind(R.id.txt_amount)
  TextView txtAmount;
  @Bind(R.id.txt_amount1)
  TextView txtAmount1;
  @Bind(R.id.txt_amount2)
  TextView txtAmount2;
  @Bind(R.id.txt_amount3)
  TextView txtAmount3;
  @Bind(R.id.txt_no_other)
  TextView txtNoOther;
  TraveInfoAdapter traveInfoAdapter;
  /**
   * Starts empty and is replaced in initView by the id passed in the intent; it is the only
   * request parameter.
   */
  String expense_id = ""; // 报销单id
  /**
   * Kept from the last successful reply so the child-click listener can look up invoice ids after
   * the reply has been shown.
   */
  ExpensePreInfoRes.DataBean dataBean;
  OtherCostAdapter otherCostAdapter;


  /**
   * The layout is set and the fields bound before super.onCreate runs, so the views already exist
   * when the superclass code executes.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    setContentView(R.layout.activity_edit_expense_account_show);
    ButterKnife.bind(this);
    super.onCreate(savedInstanceState);
    manager.putActivity(this);
  }


  @Override
  public void initView() {
    setTitle("报销单详情");

    Intent intent = getIntent();
    // The starting intent must carry a Bundle extra named "Bundle" holding the key "id"; without
    // it getBundleExtra returns null and the next line throws.
    Bundle bundle = intent.getBundleExtra("Bundle");
    expense_id = bundle.getString("id");
    preExpenseInfoAction();
    // The trip adapter starts with an empty list and edit mode off; rows arrive only when the
    // reply is handled.
    traveInfoAdapter = new TraveInfoAdapter(this, new ArrayList<>(), R.layout.item_invoice_trip);//行程的adpater
    traveInfoAdapter.setEdit(false);
    listviewTrip.setAdapter(traveInfoAdapter);
  }


  public void preExpenseInfoAction() {
    Map<String, Object> params = new HashMap<String, Object>();
    params.put("expense_id", expense_id);
    new OkGoHttpUtils().doPost(this, Apisite.expenseInfo, params, (context, isSuccess, jsonStr) -> {
      try {
        // The wait dialog is hidden before parsing, so it is gone even if parsing or filling the
        // views throws.
        waitDialogHide();
        ExpensePreInfoRes expensePreInfoRes = JsonUtil.from(jsonStr, ExpensePreInfoRes.class);
        // A code of 1 means success; any other code leaves the screen unchanged and only shows the
        // server's message.
        if (expensePreInfoRes.getCode() == 1) {
          dataBean = expensePreInfoRes.getData();
          txtDepartment.setText(dataBean.getDepartment());
          txtTime.setText(dataBean.getDate());
          txtUser.setText(dataBean.getUsername());
          // The claim's item_type is looked up in the shared config's invoice item types, and the
          // appended empty string turns the result into text, so a null entry shows as "null".
          txtType.setText(CommonData.systemConfigDataBean.getInvoice().getItem_type().get(dataBean.getItem_type()) + "");
          txtReason.setText(dataBean.getReason());
          // Each fee gets a yuan sign in front, e.g. a total_fee of 120.5 is shown as ¥120.5.
          txtAmount.setText("¥" + dataBean.getTotal_fee());
          txtAmount1.setText("¥" + dataBean.getPre_get_fee());
          txtAmount2.setText("¥" + dataBean.getReget_fee());
          txtAmount3.setText("¥" + dataBean.getReturn_fee());
          // Clearing before addAll replaces the trip rows instead of appending them to rows from
          // an earlier reply.
          traveInfoAdapter.clear();
          traveInfoAdapter.addAll(dataBean.getTravel_data());
          otherCostAdapter = new OtherCostAdapter(ShowExpenseAccountActivity.this, dataBean.getInvoice_data());
          expandlistview.setAdapter(otherCostAdapter);
          expandlistview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
              // 打开所点发票的详情
              Bundle data = new Bundle();
              // groupPosition indexes invoice_data, and childPosition indexes that group's list.
              data.putString("invoice_id", dataBean.getInvoice_data().get(groupPosition).getList().get(childPosition).getId());
              data.putBoolean("isAdd", false);
              doIntent(ShowExpenseAccountActivity.this, InvoiceDetailShowAllActivity.class, data);
              // Returning false reports the click as not handled, after the detail screen has been
              // started.
              return false;
            }
          });
          if (expensePreInfoRes.getData().getInvoice_data().size() != 0) {
            txtNoOther.setVisibility(View.VISIBLE);
          } else {
            txtNoOther.setVisibility(View.GONE);
          }
        } else {
          showToast(expensePreInfoRes.getMsg());
        }
      } catch (Exception e) {
        // Any exception in the handler, such as a reply that cannot be parsed, is only printed,
        // and the views keep what they showed before.
        e.printStackTrace();
      }
    });
  }

}
