/*
 * Shows a titled organization-list screen built on the model layout, where initView only sets the
 * title. Action posts the given account to the login endpoint. It shows the server message in a
 * toast when the response code is anything other than 200. Parsing errors are only logged.
 */
package com.pelnoro.coolbx.activity.my;

import android.content.Context;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.pelnoro.coolbx.R;
import com.pelnoro.coolbx.activity.BaseActivity;
import com.pelnoro.coolbx.http.Apisite;
import com.pelnoro.coolbx.http.OkGoHttpUtils;
import com.pelnoro.coolbx.model.CommonRes;
import com.pelnoro.coolbx.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

public class OrganizationsActivity extends BaseActivity{


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_model);
        // Binding follows setContentView so that view ids resolve against the inflated layout.
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
    }


    @Override
    public void initView() {
        setTitle("组织列表");
    }


    public void Action(String account) {
        Map<String, Object> map = new HashMap<>();
        map.put("account", account);
        new OkGoHttpUtils().doPost(this, Apisite.login, map, new OkGoHttpUtils.HttpCallBackString() {
            public void doCallBack(Context context, boolean isSuccess, String res) {
                try {
                    // Hiding the wait dialog before parsing makes it close even when the response
                    // cannot be read.
                    waitDialogHide();
                    CommonRes requstRes = JsonUtil.from(res, CommonRes.class);
                    if (requstRes.getCode() != 200) {
                        OrganizationsActivity.this.showToast(requstRes.getMsg());
                        return;
                    }

                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        });
    }

}
