/*
 * Shows the invite-members screen and routes taps on its options through one id switch. The
 * add-user option checks whether CommonData holds a company id. If not, a dialog sends the user to
 * MyOrganizationsActivity with isProcess set; if so, AddMemberActivity opens for a result. The
 * code option opens a name-input dialog. Action posts an account to the login endpoint and shows
 * the server message on any code other than 200.
 */
package com.pelnoro.coolbx.activity.my;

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
import com.pelnoro.coolbx.activity.approval.process.AddMemberActivity;
import com.pelnoro.coolbx.http.Apisite;
import com.pelnoro.coolbx.http.OkGoHttpUtils;
import com.pelnoro.coolbx.model.CommonRes;
import com.pelnoro.coolbx.util.CommonData;
import com.pelnoro.coolbx.util.JsonUtil;
import com.pelnoro.coolbx.util.StringUtil;
import com.pelnoro.coolbx.view.dialog.MyDialog;

import java.util.HashMap;
import java.util.Map;

public class InviteMemberActivity extends BaseActivity {


    /**
     * Filled by the binder when ButterKnife.bind runs and nulled on unbind, so it is only usable
     * between the two.
     */
    @Bind(R.id.txt_code)
    TextView txtCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_invite);
        // Binding has to follow setContentView because the binder looks the ids up in the inflated
        // content. Binding earlier would fail on the first required view.
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
    }


    @Override
    public void initView() {
        setTitle("邀请成员");
    }


    public void Action(String account) {
        Map<String, Object> map = new HashMap<>();
        map.put("account", account);
        // The callback hides the wait dialog before parsing, so it closes even when parsing
        // throws. A parse failure is only printed, with no toast.
        new OkGoHttpUtils().doPost(this, Apisite.login, map, new OkGoHttpUtils.HttpCallBackString() {
            public void doCallBack(Context context, boolean isSuccess, String res) {
                try {
                    waitDialogHide();
                    CommonRes requstRes = JsonUtil.from(res, CommonRes.class);
                    if (requstRes.getCode() != 200) {
                        InviteMemberActivity.this.showToast(requstRes.getMsg());
                        return;
                    }

                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        });
    }


    /**
     * These are the same ids the binder wires. An id added here must also exist in the layout,
     * because the binder treats each one as required.
     */
    @OnClick({R.id.txt_code, R.id.txt_wx, R.id.txt_qwx, R.id.txt_feishu, R.id.txt_dingding, R.id.txt_url, R.id.txt_add_user, R.id.txt_address})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txt_code:
                final MyDialog dialog = new MyDialog();
                dialog.dialogNamInput(this);
                dialog.setOnPopClickListenner(new MyDialog.OnPopClickListenner() {
                    @Override
                    public void onConfig(String info) {

                    }

                    @Override
                    public void onCancle() {

                    }
                });
                break;
            case R.id.txt_wx:
                break;
            case R.id.txt_qwx:
                break;
            case R.id.txt_feishu:
                break;
            case R.id.txt_dingding:
                break;
            case R.id.txt_url:
                break;
            case R.id.txt_address:
                break;
            case R.id.txt_add_user:
                // A user without a company must join an organization before adding members
                if (StringUtil.isBlank(CommonData.companyid)) {
                    // Confirming the dialog opens MyOrganizationsActivity with isProcess true.
                    // That screen closes itself once the user ends up with exactly one company,
                    // which sets CommonData.companyid and returns the user here.
                    MyDialog dialogcheck = new MyDialog();                    dialogcheck.dialogWithOK(this,"您还没有加入组织",
                            "您当前是个人用户，请先加入一个组织", "加入组织");

                    dialogcheck.setOnPopClickListenner(new MyDialog.OnPopClickListenner() {
                        @Override
                        public void onCancle() {

                        }

                        @Override
                        public void onConfig(String info) {
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("isProcess", true);
                                doIntent(InviteMemberActivity.this, MyOrganizationsActivity.class, bundle);
                            }
                    });
                }else{
                    // Starts AddMemberActivity under request code 11. The slide-left transition
                    // must be set right after the start call so it applies to this launch.
                    startActivityForResult(new Intent(this, AddMemberActivity.class),11);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
                break;
        }
    }
}
