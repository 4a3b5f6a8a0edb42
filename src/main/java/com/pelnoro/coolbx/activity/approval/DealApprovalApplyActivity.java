package com.pelnoro.coolbx.activity.approval;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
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
import com.pelnoro.coolbx.model.ProcessListBean;
import com.pelnoro.coolbx.model.res.ApprovalListRes;
import com.pelnoro.coolbx.model.res.ExamineInfoRes;
import com.pelnoro.coolbx.myfragment.ApprovalFishFragment;
import com.pelnoro.coolbx.myfragment.ApprovalMyFragment;
import com.pelnoro.coolbx.myfragment.ApprovalUnfishFragment;
import com.pelnoro.coolbx.util.CommonData;
import com.pelnoro.coolbx.util.JsonUtil;
import com.pelnoro.coolbx.util.SM;
import com.pelnoro.coolbx.util.StringUtil;
import com.pelnoro.coolbx.view.FullLoadListView;
import com.pelnoro.coolbx.view.dialog.MyDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * 审批申请详情页
 */
public class DealApprovalApplyActivity extends BaseActivity {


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
    @Bind(R.id.txt_pre)
    TextView txtPre;
    @Bind(R.id.txt_state)
    TextView txtState;
    @Bind(R.id.txt_next)
    TextView txtNext;
    @Bind(R.id.ly_bottom4)
    LinearLayout lyBottom4;
    @Bind(R.id.txt_cancle2)
    TextView txtCancle2;
    @Bind(R.id.txt_refuse)
    TextView txtRefuse;
    @Bind(R.id.txt_pass)
    TextView txtPass;
    @Bind(R.id.ly_bottom3)
    LinearLayout lyBottom3;
    ApprovalProcessFinalAdapter approvalProcessAdapter;
    String examine_id;
    int sort = 1, status = 0, page = 1;
    String date = "";
    ExamineInfoRes.DataBean dataBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_approval_detail);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        setTitle("审批详情");
        Bundle bundle = getIntent().getBundleExtra("Bundle");
        examine_id = bundle.getString("examine_id");
        approvalProcessAdapter = new ApprovalProcessFinalAdapter(this, new ArrayList<>(),
                R.layout.item_approval_process);
        listview.setAdapter(approvalProcessAdapter);
        examineInfoAction();
    }

    //单据详情接口
    public void examineInfoAction() {
        Map<String, Object> map = new HashMap<>();
        map.put("examine_id", examine_id);
        new OkGoHttpUtils().doPost(this, Apisite.examineInfo, map, new OkGoHttpUtils.HttpCallBackString() {
            @Override
            public void doCallBack(Context context, boolean isOk, String response) {
                try {
                    waitDialogHide();
                    if (!isOk) {
                        showToast("未知错误");
                        return;
                    }
                    ExamineInfoRes res = JsonUtil.from(response, ExamineInfoRes.class);
                    if (res.getCode() == 1) {
                        dataBean = res.getData();
                        txtReason.setText(dataBean.getReason());
                        txtUser.setText("提交人:" + dataBean.getUsername());
                        txtDepartment.setText("部门:" + dataBean.getDepartment());
                        txtAmount.setText("\u00a5" + dataBean.getTotal_fee());
                        txtTime.setText("报销日期:" + dataBean.getExpense_date());
                        txtType.setText(Objects.toString(CommonData.systemConfigDataBean.getExpense().getType().get(dataBean.getType()), ""));
                        if (dataBean.getStatus().equals("0")) {
                            lyBottom3.setVisibility(View.VISIBLE);
                            txtEditProcess.setText("未审批");
                        } else if (dataBean.getStatus().equals("1")) {
                            lyBottom3.setVisibility(View.VISIBLE);
                            lyBottom4.setVisibility(View.GONE);
                            txtEditProcess.setText("审批中");

                            String current_user_id = "";
                            //判断当前的审批人是不是我自己
                            for (int i = 0; i < res.getData().getProcess_list().size(); i++) {
                                ProcessListBean bean = res.getData().getProcess_list().get(i);
                                if (bean.getStatus().equals("1")) {
                                    current_user_id = bean.getUser_id();
                                    break;
                                }
                            }
                            System.out.println("============");
                            if (StringUtil.isBlank(current_user_id) || !current_user_id.equals(CommonData.userInfoModel.getId())) {
                                txtRefuse.setVisibility(View.GONE);
                                txtPass.setVisibility(View.GONE);
                            } else {
                                System.out.println("当前审批人是我自己==========");
                                txtRefuse.setVisibility(View.VISIBLE);
                                txtPass.setVisibility(View.VISIBLE);
                            }

                            if (dataBean.getUser_id().equals(CommonData.userInfoModel.getId())) {
                                txtCancle2.setVisibility(View.VISIBLE);
                            } else {
                                txtCancle2.setVisibility(View.GONE);
                            }

                        } else if (dataBean.getStatus().equals("3")) {
                            lyBottom3.setVisibility(View.GONE);
                            lyBottom4.setVisibility(View.VISIBLE);
                            txtEditProcess.setText("已通过");
                            txtState.setText("已通过");
                            txtEditProcess.setTextColor(getResources().getColor(R.color.greed));
                            txtEditProcess.setBackgroundResource(R.drawable.bg_greed2_light);
                            txtState.setTextColor(getResources().getColor(R.color.greed));
                            txtPre.setVisibility(View.GONE);
                            txtNext.setVisibility(View.GONE);
                        } else if (dataBean.getStatus().equals("5")) {
                            lyBottom3.setVisibility(View.GONE);
                            lyBottom4.setVisibility(View.VISIBLE);
                            txtEditProcess.setText("已拒绝");
                            txtEditProcess.setTextColor(getResources().getColor(R.color.red));
                            txtEditProcess.setBackgroundResource(R.drawable.bg_red2_light);
                            txtPre.setVisibility(View.GONE);
                            txtNext.setVisibility(View.GONE);
                        }
                        approvalProcessAdapter.clear();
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


    //申请撤回
    public void examineDelInfoAction() {
        Map<String, Object> map = new HashMap<>();
        map.put("examine_id", examine_id);
        new OkGoHttpUtils().doPost(this, Apisite.examineDelInfo, map, new OkGoHttpUtils.HttpCallBackString() {
            @Override
            public void doCallBack(Context context, boolean isOk, String response) {
                try {

                    waitDialogHide();
                    CommonRes res = JsonUtil.from(response, CommonRes.class);
                    if (res.getCode() == 1) {
                        showToast("已撤回");
                        finish();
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

    //获取审批列表接口
    public void examineListAction() {
        Map<String, Object> map = new HashMap<>();
        map.put("status", status);
        map.put("sort", sort);
        map.put("date", date);
        map.put("page", page);
        map.put("page_size", 1);
        new OkGoHttpUtils().doPost(this, Apisite.examineList, map, new OkGoHttpUtils.HttpCallBackString() {
            @Override
            public void doCallBack(Context context, boolean isOk, String response) {
                try {

                    ApprovalListRes res = JsonUtil.from(response, ApprovalListRes.class);
                    res.getCode();
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });
    }

    @OnClick({R.id.txt_cancle2, R.id.txt_next, R.id.txt_refuse, R.id.txt_pass, R.id.txt_pre, R.id.ly_detail})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ly_detail://查看详情
                if (dataBean == null) break;
                Bundle bundle = new Bundle();
                bundle.putString("id", dataBean.getExpense_id());
                if (dataBean.getType().equals("1")) {
                    bundle.putBoolean("isAdd", false);
                    bundle.putString("Expensetype", "1");
                    bundle.putBoolean("isShowDetailOnly", true);
                    doIntent(this, ExpenseAccountType1DetailActivity.class, bundle);
                } else {
                    doIntent(this, ExpenseAccountDetailActivity.class, bundle);
                }
                break;
            case R.id.txt_cancle2://撤回
                MyDialog dialog = new MyDialog();
                dialog.dialogWithOKCancle(this, "系统提示", "是的确认撤回本次审批申请", "取消", "确定");
                dialog.setOnPopClickListenner(new MyDialog.OnPopClickListenner() {
                    @Override
                    public void onConfig(String value) {
                        examineDelInfoAction();
                    }

                    @Override
                    public void onCancle() {

                    }
                });
                break;

            case R.id.txt_next://查看审批列表
                examineListAction();
                break;

            case R.id.txt_pass://通过
                examineExamineAction(dataBean.getId(), "3", "");
                break;
            case R.id.txt_refuse://拒绝
                MyDialog refuseDialog = new MyDialog();
                refuseDialog.dialogRefuseReason(this);
                refuseDialog.setOnPopClickListenner(new MyDialog.OnPopClickListenner() {
                    @Override
                    public void onConfig(String reason) {
                        ApprovalUnfishFragment.needRefesh = true;
                        ApprovalFishFragment.needRefesh = true;
                        examineExamineAction(dataBean.getId(), "5", reason);
                    }

                    @Override
                    public void onCancle() {

                    }
                });
                break;
        }
    }

    //审批接口
    public void examineExamineAction(String examine_id, String status, String reason) {
        Map<String, Object> map = new HashMap<>();
        map.put("examine_id", examine_id);
        map.put("status", status);
        map.put("reason", reason);
        new OkGoHttpUtils().doPost(this, Apisite.examineExamine, map, new OkGoHttpUtils.HttpCallBackString() {
            @Override
            public void doCallBack(Context context, boolean isOk, String response) {
                try {
                    waitDialogHide();
                    if (!isOk) {
                        showToast("未知错误");
                        return;
                    }
                    CommonRes res = JsonUtil.from(response, CommonRes.class);
                    if (res.getCode() == 1) {
                        ApprovalUnfishFragment.needRefesh = true;
                        ApprovalFishFragment.needRefesh = true;
                        examineInfoAction();
                    } else {
                        SM.toast(DealApprovalApplyActivity.this, res.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    SM.toast(DealApprovalApplyActivity.this, "未知错误");
                }


            }
        });
    }

}
