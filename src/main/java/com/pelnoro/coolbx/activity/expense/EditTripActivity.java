/*
 * Shows a titled screen on a generic layout. Action posts the given account to Apisite.login,
 * hides the wait dialog and shows the server's message when the code is not 200.
 */
package com.pelnoro.coolbx.activity.expense;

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

/*
 * 编辑行程
 */
public class EditTripActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_model);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        setTitle("编辑行程");
    }


    /**
     * Nothing in this class calls Action; the response is only used to show a message, and the
     * screen's state does not change.
     */
    public void Action(String account) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("account", account);
        new OkGoHttpUtils().doPost(EditTripActivity.this, Apisite.login, params, new OkGoHttpUtils.HttpCallBackString() {
            @Override
            public void doCallBack(Context context, boolean isSuccess, String content) {
                try {
                    waitDialogHide();
                    // isSuccess is not checked, so a failed request goes straight to parsing; any
                    // exception there is only logged and no message is shown.
                    CommonRes res = JsonUtil.from(content, CommonRes.class);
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
