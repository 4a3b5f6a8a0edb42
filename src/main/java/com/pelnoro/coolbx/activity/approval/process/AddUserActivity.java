/*
 * Screen titled for adding a member that uses the generic model layout. It has one request method,
 * Action, which posts an account value to the login endpoint.
 */
package com.pelnoro.coolbx.activity.approval.process;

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

public class AddUserActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set and bound before super.onCreate, in the same order as the other
        // screens here.
        setContentView(R.layout.activity_model);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initView() {
        setTitle("添加成员");
    }

    /**
     * Posts only the account. The callback hides the wait dialog and shows the server message when
     * the code is anything other than 200; otherwise it does nothing. Exceptions while parsing are
     * only printed.
     */
    public void Action(String account) {
        Map<String, Object> params = new HashMap<>();
        params.put("account", account);

        new OkGoHttpUtils().doPost(this, Apisite.login, params,
                new OkGoHttpUtils.HttpCallBackString() {
                    @Override
                    public void doCallBack(Context context, boolean status_ok, String returnVal) {
                        try {
                            waitDialogHide();
                            CommonRes res = JsonUtil.from(returnVal, CommonRes.class);
                            if (res.getCode() != 200) {
                                showToast(res.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });


    }
}
