/*
 * Screen with an empty initView whose Action method posts an account to the login endpoint. When
 * the parsed reply's code is anything but 200, its message is shown as a toast; a reply that fails
 * to parse is only printed.
 */
package com.pelnoro.coolbx.activity;

import android.content.Context;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.pelnoro.coolbx.R;
import com.pelnoro.coolbx.http.Apisite;
import com.pelnoro.coolbx.http.OkGoHttpUtils;
import com.pelnoro.coolbx.model.CommonRes;
import com.pelnoro.coolbx.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

public class ModelActivity extends BaseActivity {



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set and the views are bound before super.onCreate, so they are ready
        // whenever the base class's onCreate runs.
        setContentView(R.layout.activity_model);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {

    }

    public void Action(String account) {

        Map<String, Object> params = new HashMap<>();
        params.put("account", account);

        new OkGoHttpUtils().doPost(this, Apisite.login, params, new OkGoHttpUtils.HttpCallBackString() {
            @Override
            public void doCallBack(Context context, boolean isSuccess, String result) {
                try {
                    waitDialogHide();
                    CommonRes commonRes = JsonUtil.from(result, CommonRes.class);
                    if(commonRes.getCode()!=200)
                        showToast(commonRes.getMsg());

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }
}
