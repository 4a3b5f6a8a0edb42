/*
 * Shows one submitted expense approval and lets its submitter reopen or withdraw it. initView
 * reads examine_id from the launching intent and posts it to the examine-info endpoint; the
 * callback fills the labels and a status badge, shows the withdraw or resubmit control that fits
 * the status, and loads the approval steps into the list. Withdrawing asks for confirmation, posts
 * to the delete endpoint, closes the screen and flags the approval list to reload. The static
 * needClose lets another screen make this one close the next time it resumes.
 */
package com.pelnoro.coolbx.activity.approval;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelnoro.coolbx.R;
import com.pelnoro.coolbx.activity.BaseActivity;
import com.pelnoro.coolbx.activity.expense.ExpenseAccountDetailActivity;
import com.pelnoro.coolbx.activity.expense.ExpenseAccountType1DetailActivity;
import com.pelnoro.coolbx.adapter.ApprovalProcessFinalAdapter;
import com.pelnoro.coolbx.http.Apisite;
import com.pelnoro.coolbx.http.OkGoHttpUtils;
import com.pelnoro.coolbx.model.CommonRes;
import com.pelnoro.coolbx.model.res.ExamineInfoRes;
import com.pelnoro.coolbx.myfragment.ApprovalMyFragment;
import com.pelnoro.coolbx.util.CommonData;
import com.pelnoro.coolbx.util.JsonUtil;
import com.pelnoro.coolbx.view.FullLoadListView;
import com.pelnoro.coolbx.view.dialog.MyDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class MyApprovalDetailActivity extends BaseActivity {
    @Bind(R.id.txt_type)
    TextView txtType;
    @Bind(R.id.txt_reason)
    TextView txtReason;
    @Bind(R.id.txt_department)
    TextView txtDepartment;
    @Bind(R.id.txt_user)
    TextView txtUser;
    @Bind(R.id.txt_amount)
    TextView txtAmount;
    @Bind(R.id.txt_time)
    TextView txtTime;
    @Bind(R.id.txt_edit_process)
    TextView txtEditProcess;
    @Bind(R.id.listview)
    FullLoadListView listview;
    @Bind(R.id.ly_again)
    TextView lyAgain;
    @Bind(R.id.txt_output)
    TextView txtOutput;
    @Bind(R.id.txt_cancle)
    TextView txtCancle;
    ExamineInfoRes.DataBean dataBean;
    ApprovalProcessFinalAdapter approvalProcessAdapter;
    String examine_id;
    /**
     * Shared by every instance: the first instance to resume while it is true resets it and
     * finishes, so one request closes one screen.
     */
    public static boolean needClose= false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setContentView(R.layout.activity_approve_detail_my_apply);
        ButterKnife.bind(this);
        // The layout is set and the fields bound before the base onCreate runs, so the views
        // already exist for anything that runs during it.
        super.onCreate(savedInstanceState);
    }


    @Override
    public void initView() {
        setTitle("审批详情");
        // The id arrives inside a nested bundle stored under the key "Bundle"; if that bundle is
        // absent, this line throws a NullPointerException.
        examine_id = getIntent().getBundleExtra("Bundle").getString("examine_id");
        // The adapter starts with an empty list and is filled only when the info request succeeds.
        approvalProcessAdapter = new ApprovalProcessFinalAdapter(this, new ArrayList<>(), R.layout.item_approval_process);
        listview.setAdapter(approvalProcessAdapter);
        examineInfoAction();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, including the first one, so a flag set before this screen opens
        // closes it at once.
        if (needClose){
            needClose = false;
            finish();
        }

    }

    /**
     * 审批信息
     */
    public void examineInfoAction() {
        Map<String, Object> params = new HashMap();
        params.put("examine_id", examine_id);
        new OkGoHttpUtils().doPost(this, Apisite.examineInfo, params, new OkGoHttpUtils.HttpCallBackString() {
            @Override
            public void doCallBack(Context context, boolean isSuccess, String strResponse) {
                try {
                    // Hiding the wait dialog comes first, so it is dismissed on every path,
                    // including a failed request and a parse error.
                    waitDialogHide();
                    if (!isSuccess) {
                        showToast("未知错误");
                        return;
                    }
                    ExamineInfoRes res = JsonUtil.from(strResponse, ExamineInfoRes.class);
                    // A code of 1 means success; any other code shows the server's message and
                    // leaves the views as the layout set them.
                    if (res.getCode() == 1) {
                        dataBean = res.getData();
                        txtReason.setText(dataBean.getReason());
                        txtUser.setText("提交人:" + dataBean.getUsername());
                        txtDepartment.setText("部门:" + dataBean.getDepartment());
                        // The fee is joined to the currency sign as it is, so a total_fee of
                        // "12.5" shows as "¥12.5".
                        txtAmount.setText("¥" + dataBean.getTotal_fee());
                        txtTime.setText("报销日期:" + dataBean.getExpense_date());
                        // The type string is a key into the configured expense types. An unknown
                        // key shows an empty label.
                        txtType.setText(Objects.toString(CommonData.systemConfigDataBean.getExpense().getType().get(dataBean.getType()), ""));
                        // Statuses "0" and "1" show the withdraw button, "3" shows a green badge,
                        // and "5" shows a red badge and the resubmit control. Any other status
                        // leaves the badge text and the buttons as the layout set them. A null
                        // status throws here, and the catch below turns that into the generic
                        // toast.
                        if (dataBean.getStatus().equals("0")) {
                            txtCancle.setVisibility(View.VISIBLE);
                            txtEditProcess.setText("未审批");
                        } else if (dataBean.getStatus().equals("1")) {
                            txtCancle.setVisibility(View.VISIBLE);
                            txtEditProcess.setText("审批中");
                        } else if (dataBean.getStatus().equals("3")){
                            txtEditProcess.setText("已通过");
                            txtEditProcess.setTextColor(getResources().getColor(R.color.greed));
                            txtEditProcess.setBackgroundResource(R.drawable.bg_greed2_light);
                        } else if (dataBean.getStatus().equals("5")) {
                            lyAgain.setVisibility(View.VISIBLE);
                            txtEditProcess.setText("已拒绝");
                            txtEditProcess.setTextColor(getResources().getColor(R.color.red));
                            txtEditProcess.setBackgroundResource(R.drawable.bg_red2_light);
                        }
                        // The approval steps are added after the labels, so a failure above leaves
                        // the list empty.
                        approvalProcessAdapter.addAll(res.getData().getProcess_list());

                    } else {
                        showToast(res.getMsg());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("未知错误");
                }

            }
        });
    }

    /**
     * 撤回审批申请
     */
    public void examineDelInfoAction() {
        Map<String, Object> params = new HashMap();
        params.put("examine_id", examine_id);
        // The callback never reads isSuccess, so a failed request shows up only as a non-1 code or
        // as an exception that is printed without a toast.
        new OkGoHttpUtils().doPost(this, Apisite.examineDelInfo, params, new OkGoHttpUtils.HttpCallBackString() {
            @Override
            public void doCallBack(Context context, boolean isSuccess, String strResponse) {
                try {
                    waitDialogHide();
                    CommonRes res = JsonUtil.from(strResponse, CommonRes.class);
                    if (res.getCode() == 1) {
                        showToast("已撤回");
                        finish();
                        // finish does not stop this method, so the flag is still set, and the
                        // approval list reloads and drops the withdrawn item.
                        ApprovalMyFragment.needRefesh = true;
                    } else {
                        showToast(res.getMsg());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @OnClick({R.id.ly_again, R.id.txt_cancle, R.id.txt_output,R.id.ly_detail})
    public void onViewClicked(View view) {
        // Both detail branches read dataBean, which only a successful examineInfoAction sets; until
        // then a tap does nothing.
        Bundle bundle = null;
        switch (view.getId()) {
            // Both ids share one branch; the resubmit control and the detail row differ only in
            // the extras they pass and in whether this screen closes.
            case R.id.ly_again:  //详情 查看是否可编辑
            case R.id.ly_detail:  //详情，查看详情
                if (dataBean == null) break;
                bundle = new Bundle();
                bundle.putString("id", dataBean.getExpense_id());
                // Type "1" opens the type-1 editor: from ly_again it gets only the id and so opens
                // for editing, and from ly_detail it gets flags that make it a read-only view.
                // Every other type opens the general detail screen with the id alone.
                if (dataBean.getType().equals("1")) {
                    if(view.getId() == R.id.ly_again){
                        doIntent(this, ExpenseAccountType1DetailActivity.class, bundle);
                    }else {
                        bundle.putBoolean("isAdd", false);
                        bundle.putString("Expensetype","1");
                        bundle.putBoolean("isShowDetailOnly", true);
                        doIntent(this, ExpenseAccountType1DetailActivity.class, bundle);
                    }
                } else {
                    doIntent(this, ExpenseAccountDetailActivity.class, bundle);
                }
// Only the resubmit path closes this screen, so after editing the user returns to the list rather
// than to an outdated detail view.
if (view.getId() == R.id.ly_again)
                finish();
                break;
            // A tap on this control is accepted and does nothing.
            case R.id.txt_output:
                break;
            case R.id.txt_cancle:
                MyDialog pop = new MyDialog();
                // The dialog is shown first and the listener attached after; only a confirm
                // withdraws, and cancel leaves everything as it is.
                pop.dialogWithOKCancle(this,
                        "系统提示",
                        "是的确认撤回本次审批申请",
                        "取消",
                        "确定");
                pop.setOnPopClickListenner(new MyDialog.OnPopClickListenner() {
                    @Override
                    public void onConfig(String value) {
                        examineDelInfoAction();
                    }

                    @Override
                    public void onCancle() {
                    }
                });
                break;
        }
    }
}
