/*
 * Screen for adding a member to the current company. Name and mobile are typed in. The department
 * comes from ChooseDepartmentActivity, which opens when the department field is tapped and returns
 * its name and id through onActivityResult. OK validates the name first, then the mobile, and
 * posts c_id, name, mobile and department_id. A code of 1 closes the screen; any other code shows
 * the server's message.
 */
package com.pelnoro.coolbx.activity.approval.process;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelnoro.coolbx.R;
import com.pelnoro.coolbx.activity.BaseActivity;
import com.pelnoro.coolbx.http.Apisite;
import com.pelnoro.coolbx.http.OkGoHttpUtils;
import com.pelnoro.coolbx.model.CommonRes;
import com.pelnoro.coolbx.util.CommonData;
import com.pelnoro.coolbx.util.JsonUtil;
import com.pelnoro.coolbx.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * 添加成员
 */
public class AddMemberActivity extends BaseActivity {

    @Bind(R.id.edt_depart)
    TextView edtDepart;
    @Bind(R.id.edt_name)
    EditText edtName;
    @Bind(R.id.edt_mobile)
    EditText edtMobile;
    /**
     * Department id sent as department_id. It stays "0", the id ChooseDepartmentActivity gives the
     * company entry, unless a department is chosen.
     */
    String parent_id = "0";
    String c_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound before super.onCreate so they exist when the base class's onCreate runs.
        setContentView(R.layout.activity_proval_add_member);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
    }


    @Override
    public void initView() {
        setTitle("添加成员");
        c_id = CommonData.companyid;
    }

    /**
     * 创建人员
     */
    public void createMemberAction(String name, String phone) {
        Map<String, Object> params = new HashMap<>();
        params.put("c_id", c_id);
        params.put("name", name);
        params.put("mobile", phone);
        params.put("department_id", parent_id);
        // The response is parsed as CommonRes. A parse failure or any other exception is only
        // printed and leaves the form open without feedback.
        new OkGoHttpUtils().doPost(this, Apisite.createMember, params,
                new OkGoHttpUtils.HttpCallBackString() {
                    @Override
                    public void doCallBack(Context context, boolean status_ok, String returnVal) {
                        try {
                            waitDialogHide();
                            CommonRes res = JsonUtil.from(returnVal, CommonRes.class);
                            if (res.getCode() == 1) {
                                finish();
                            } else {
                                showToast(res.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    @OnClick({R.id.txt_ok, R.id.edt_depart})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txt_ok:
                String name = edtName.getText().toString().trim();
                String phone = edtMobile.getText().toString().trim();
                // Checks run in order, so with both fields empty only the name prompt appears. The
                // mobile value is checked only for blankness, not for format.
                if (StringUtil.isBlank(name)) {
                    showToast("请输入姓名");
                } else if (StringUtil.isBlank(phone)) {
                    showToast("请输入手机号");
                } else {
                    createMemberAction(name, phone);
                }

                break;

            case R.id.edt_depart:
                // Forwards the Bundle extra this screen was started with, under the same key, to
                // the chooser, which is started with request code 1.
                Bundle bundle = getIntent().getBundleExtra("Bundle");
                Intent intent = new Intent(this, ChooseDepartmentActivity.class);
                intent.putExtra("Bundle", bundle);
                startActivityForResult(intent, 1);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

                break;

        }
    }

    @Override
    protected void onActivityResult(
            int requestCode,
            int resultCode,
            Intent
                    data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // Result code 11 marks a department choice: the chooser's name is shown and its id
            // replaces parent_id for the next submit.
            if (resultCode == 11) {
                edtDepart.setText(data.getStringExtra("departName"));
                parent_id = data.getStringExtra("departId");
            }
        }
    }
}
