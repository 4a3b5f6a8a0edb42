/*
 * Lets the user pick an approver for each step of an approval process for one expense, then submit
 * it. initView reads the expense type and id from the launching Bundle, attaches an empty process
 * adapter, then starts two independent requests. One loads the expense summary into the header
 * text views; the other loads the process steps into the adapter. Approvers are chosen in
 * ChooseUserActivity (request 11), or the whole process is replaced from EditProcessActivity
 * (request 22), and onActivityResult writes both results back. Submitting checks every step, posts
 * the steps as JSON and, on success, opens the created approval and closes this screen.
 */
package com.pelnoro.coolbx.activity.approval;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelnoro.coolbx.R;
import com.pelnoro.coolbx.activity.BaseActivity;
import com.pelnoro.coolbx.activity.approval.process.ChooseUserActivity;
import com.pelnoro.coolbx.activity.approval.process.EditProcessActivity;
import com.pelnoro.coolbx.activity.expense.ExpenseAccountDetailActivity;
import com.pelnoro.coolbx.activity.expense.ExpenseAccountType1DetailActivity;
import com.pelnoro.coolbx.activity.my.MyOrganizationsActivity;
import com.pelnoro.coolbx.adapter.ApprovalProcessAdapter;
import com.pelnoro.coolbx.http.Apisite;
import com.pelnoro.coolbx.http.OkGoHttpUtils;
import com.pelnoro.coolbx.model.ProcessNodeModel;
import com.pelnoro.coolbx.model.res.ApplyApprovalRes;
import com.pelnoro.coolbx.model.res.ExpensePreInfoRes;
import com.pelnoro.coolbx.model.res.ExpensePreInfoType2Res;
import com.pelnoro.coolbx.model.res.ProcessListRes;
import com.pelnoro.coolbx.myfragment.ApprovalMyFragment;
import com.pelnoro.coolbx.myfragment.ApprovalUnfishFragment;
import com.pelnoro.coolbx.myfragment.ExpenseUnfishFragment;
import com.pelnoro.coolbx.util.CommonData;
import com.pelnoro.coolbx.util.JsonUtil;
import com.pelnoro.coolbx.util.SM;
import com.pelnoro.coolbx.util.StringUtil;
import com.pelnoro.coolbx.view.FullLoadListView;
import com.pelnoro.coolbx.view.dialog.MyDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class ApplyApprovalActivity extends BaseActivity {

    @Bind(R.id.listview)
    FullLoadListView listview;

    ApprovalProcessAdapter approvalProcessAdapter;
    @Bind(R.id.ly_bottom1)
    TextView lyBottom1;
    @Bind(R.id.txt_type)
    TextView txtType;
    @Bind(R.id.txt_reason)
    TextView txtReason;
    @Bind(R.id.txt_user)
    TextView txtUser;
    @Bind(R.id.txt_department)
    TextView txtDepartment;
    @Bind(R.id.txt_amount)
    TextView txtAmount;
    @Bind(R.id.txt_time)
    TextView txtTime;

    /**
     * Row index saved when a choose action fires; the request-11 result writes the chosen approver
     * into this row. It stays -1 until then.
     */
    int positionNow = -1;

    List<ProcessNodeModel> processNodeModels;

    /**
     * Set from the launching Bundle in initView before either request is sent, because both
     * requests read it when building their parameters.
     */
    String expense_id = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Layout and binding come before super.onCreate, so the bound views exist when the base
        // class runs.
        setContentView(R.layout.activity_apply_approval);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
    }
     /**
      * Expense type from the launching Bundle: "1" selects ExpensePreInfoRes parsing, and any
      * other value selects the type-2 model.
      */
     String type;
    @Override
    public void initView() {
        setTitle("发起审批");
          // The launcher must supply a Bundle under the extra key "Bundle" that carries
          // "Expensetype" and "id".
          Bundle bundle = getIntent().getBundleExtra("Bundle");

         type = bundle.getString("Expensetype");
         expense_id = bundle.getString("id");
        System.out.println("===type========"+type);


        // Starts empty and in add mode; rows arrive from processListAction or from the edited
        // process.
        approvalProcessAdapter = new ApprovalProcessAdapter(this, new ArrayList(), R.layout.item_approval_process);
        approvalProcessAdapter.setAdd(true);
        approvalProcessAdapter.setOnClickListenner(new ApprovalProcessAdapter.OnClickListenner() {
            @Override
            public void onConfig(int position, int id, String value) {
                // Only a callback with position 1 reacts, and its id is the row that needs an
                // approver.
                if (position == 1) {

                    positionNow = id;
                    // Choosing approvers needs an organisation. With no company id, a dialog
                    // offers to open MyOrganizationsActivity with isProcess set, and cancelling
                    // does nothing.
                    if (StringUtil.isBlank(CommonData.companyid)) {
                        MyDialog myDialog = new MyDialog();
                        myDialog.dialogWithOK(ApplyApprovalActivity.this, "您还没有加入组织", "您当前是个人用户，请先加入一个组织", "加入组织");
                        myDialog.setOnPopClickListenner(new MyDialog.OnPopClickListenner() {
                            @Override
                            public void onConfig(String value) {
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("isProcess", true);
                                doIntent(ApplyApprovalActivity.this, MyOrganizationsActivity.class, bundle);

                            }

                            @Override
                            public void onCancle() {

                            }
                        });

                    } else {
                        Intent intent = new Intent(ApplyApprovalActivity.this, ChooseUserActivity.class);
                        // Request code 11 routes the chosen user back to row positionNow in
                        // onActivityResult.
                        startActivityForResult(intent, 11);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }
                }

            }
        });

        listview.setAdapter(approvalProcessAdapter);


        // Both requests start without waiting for each other, so the header and the rows may fill
        // in either order; each callback hides the wait dialog.
        preExpenseInfoAction();
        processListAction();
    }


    public void processListAction() {
        new OkGoHttpUtils().doPost(this, Apisite.processList, null, new OkGoHttpUtils.HttpCallBackString() {
            @Override
            public void doCallBack(Context context, boolean isSuccess, String result) {
                try {
                    waitDialogHide();
                    ProcessListRes processListRes = JsonUtil.from(result, ProcessListRes.class);
                    if (processListRes.getCode() == 1) {
                        // Kept in a field and appended to the adapter; submission later reads the
                        // adapter's rows, not this list.
                        processNodeModels = processListRes.getData();

                        approvalProcessAdapter.addAll(processNodeModels);

                    } else {
                        showToast(processListRes.getMsg());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }


    public void examineCreateAction(String process_data) {

        Map<String, Object> params = new HashMap<>();
        // c_id comes from the shared CommonData, so it is whatever organisation is current when
        // the user submits.
        params.put("c_id", CommonData.companyid);
        params.put("expense_id", expense_id);
        params.put("process_data", process_data);

        new OkGoHttpUtils().doPost(this, Apisite.examineCreate, params, new OkGoHttpUtils.HttpCallBackString() {
            @Override
            public void doCallBack(Context context, boolean isSuccess, String result) {
                try {
                    waitDialogHide();
                    ApplyApprovalRes applyApprovalRes = JsonUtil.from(result, ApplyApprovalRes.class);
                    if (applyApprovalRes.getCode() == 1) {

                        SM.toast(ApplyApprovalActivity.this,"已提交");
                        // On success, static flags on two expense detail screens and three list
                        // fragments are set. Then the new approval opens by the returned
                        // examine_id and this screen finishes.
                        ExpenseAccountDetailActivity.needClose= true;
                        ExpenseAccountType1DetailActivity.needClose = true;

                        ExpenseUnfishFragment.needRefesh = true;
                        ApprovalUnfishFragment.needRefesh = true;
                        ApprovalMyFragment.needRefesh = true;
                        Bundle bundle = new Bundle();
                        bundle.putString("examine_id", applyApprovalRes.getData());
                        doIntent(ApplyApprovalActivity.this, MyApprovalDetailActivity.class, bundle);
                        finish();


                    } else {
                        showToast(applyApprovalRes.getMsg());
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    boolean isOk = true;//判断是否选择了审批人

    @OnClick({R.id.ly_bottom1, R.id.txt_edit_process})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ly_bottom1:

                List<ProcessNodeModel> list = new ArrayList<>();

                // Every row needs a member_id, and the first blank one stops submission with a
                // toast. With no rows (the process not loaded) there is nothing to submit.
                isOk = approvalProcessAdapter.getCount() > 0;
                if (!isOk) showToast("请选择审批人");
                // Example: rows with members "7" and blank give one toast, leave isOk false and
                // send nothing. Rows "7" and "9" leave isOk true with both rows in list.
                for (int i = 0; i < approvalProcessAdapter.getCount(); i++) {
                    if (StringUtil.isBlank(approvalProcessAdapter.getData(i).getMember_id())) {
                        showToast("请选择审批人");
                        isOk =false;
                        break;
                    }
                    isOk =true;
                    list.add( approvalProcessAdapter.getData(i));

                }

                if(isOk){

                    // The wait dialog shown here is hidden by examineCreateAction's callback.
                    waitDialogShow(ApplyApprovalActivity.this,"",true);
                    // The whole row list goes to the server as one JSON string in process_data.
                    examineCreateAction(JsonUtil.parse(list));
                }

                break;
            case R.id.txt_edit_process:

                Intent intent = new Intent(this, EditProcessActivity.class);
                // An empty Bundle is passed under the same "Bundle" key that this screen reads
                // from its own intent.
                intent.putExtra("Bundle", new Bundle());
                startActivityForResult(intent, 22);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result without data, such as returning with back, leaves the rows unchanged.
        if (data == null) {
            return;
        }


        if (requestCode == 11) {

            // The extra keys "useId" and "userNam" must match exactly what the chooser puts in its
            // result.
            String userId = data.getStringExtra("useId");
            String userName = data.getStringExtra("userNam");
            System.out.println("=====useId==========="+userId+"==="+userName);

            approvalProcessAdapter.getData(positionNow).setMember_id(userId);
            approvalProcessAdapter.getData(positionNow).setName(userName);
            // notifyDataSetChanged redraws the row with the new name.
            approvalProcessAdapter.notifyDataSetChanged();

        } else if(requestCode == 22){
            // The edited process is read from EditProcessActivity's static field. When it is null
            // the current rows are kept; otherwise they are replaced.
            if(EditProcessActivity.processNodeModels!=null){
                approvalProcessAdapter.clear();
                approvalProcessAdapter.addAll(EditProcessActivity.processNodeModels);
            }


        }



    }

    public void preExpenseInfoAction() {

        Map<String, Object> params = new HashMap<>();
        params.put("expense_id", expense_id);


        new OkGoHttpUtils().doPost(this, Apisite.expenseInfo, params, new OkGoHttpUtils.HttpCallBackString() {
            @Override
            public void doCallBack(Context context, boolean isSuccess, String result) {
                try {
                    waitDialogHide();

                    // type is read when the reply arrives; a null type throws inside the try and
                    // is only printed.
                    if(type.equals("1")){
                        ExpensePreInfoRes expensePreInfoRes = JsonUtil.from(result, ExpensePreInfoRes.class);

                        if (expensePreInfoRes.getCode() == 1) {
                            ExpensePreInfoRes.DataBean dataBean = expensePreInfoRes.getData();
                            txtReason.setText(dataBean.getReason());
                            txtUser.setText("提交人:"+dataBean.getUsername());
                            txtDepartment.setText("部门："+dataBean.getDepartment());
                            txtAmount.setText("¥"+dataBean.getTotal_fee());
                            txtTime.setText("报销日期:"+dataBean.getDate());
                            // The type label is looked up by the expense's type in the shared
                            // system config that SplashActivity stores in CommonData. A missing
                            // key shows empty text through Objects.toString.
                            txtType.setText(Objects.toString(CommonData.systemConfigDataBean.getExpense().getType().get(dataBean.getType()), ""));
                        } else {
                            showToast(expensePreInfoRes.getMsg());
                        }

                    }else{

                        // Same fields as the type 1 branch, read from ExpensePreInfoType2Res.
                        ExpensePreInfoType2Res expensePreInfoRes = JsonUtil.from(result, ExpensePreInfoType2Res.class);

                        if (expensePreInfoRes.getCode() == 1) {
                            ExpensePreInfoType2Res.DataBean dataBean = expensePreInfoRes.getData();
                            txtReason.setText(dataBean.getReason());
                            txtUser.setText("提交人:"+dataBean.getUsername());
                            txtDepartment.setText("部门："+dataBean.getDepartment());
                            txtAmount.setText("¥"+dataBean.getTotal_fee());
                            txtTime.setText("报销日期:"+dataBean.getDate());
                            txtType.setText(Objects.toString(CommonData.systemConfigDataBean.getExpense().getType().get(dataBean.getType()), ""));
                        } else {
                            showToast(expensePreInfoRes.getMsg());
                        }

                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }
}
