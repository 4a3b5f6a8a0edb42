/*
 * Signs a user in with a phone number and an SMS code. On start, a saved access token sends the
 * user straight to MainActivity. Otherwise the screen sets up the countdown button and makes its
 * enabled state depend on an 11-character number plus a ticked agreement box. It also fetches the
 * system config into CommonData and shared preferences. The code button requests an SMS. Confirm
 * posts the number and code and saves the returned token, then opens EditFirstInfoActivity when
 * the nickname contains **** and MainActivity otherwise.
 */
package com.pelnoro.coolbx.activity.tobe;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelnoro.coolbx.R;
import com.pelnoro.coolbx.activity.BaseActivity;
import com.pelnoro.coolbx.activity.HtmlActivity;
import com.pelnoro.coolbx.activity.MainActivity;
import com.pelnoro.coolbx.http.Apisite;
import com.pelnoro.coolbx.http.OkGoHttpUtils;
import com.pelnoro.coolbx.model.res.CodeRes;
import com.pelnoro.coolbx.model.res.LoginRes;
import com.pelnoro.coolbx.model.res.SystemConfigRes;
import com.pelnoro.coolbx.util.CommonData;
import com.pelnoro.coolbx.util.JsonUtil;
import com.pelnoro.coolbx.util.SM;
import com.pelnoro.coolbx.util.SPUtils;
import com.pelnoro.coolbx.util.StringUtil;
import com.pelnoro.coolbx.view.TimeButton;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity {

    @Bind(R.id.edt_mobile)
    EditText edtMobile;
    @Bind(R.id.edt_code)
    EditText edtCode;
    @Bind(R.id.btn_code)
    TimeButton timeButton;
    @Bind(R.id.img_check)
    ImageView imgCheck;
    /**
     * Tracks whether the agreement box is ticked. Sending a code and logging in are both refused
     * while it is false.
     */
    boolean isCheck=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set and the views are bound before super.onCreate, so the bound fields
        // exist for anything the base class does during its own onCreate.
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        // A non-blank saved token counts as already logged in. The early return skips all
        // remaining setup, including the config request.
        if(!StringUtil.isBlank(SPUtils.get(this,"accessToken","").toString())){
            doIntent(this,MainActivity.class,new Bundle());
            finish();
            return;
        }

        timeButton.setTextAfter("重新获取(").setTextBefore("获取验证码").setLenght(60 * 1000);// 1分钟
        edtMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The code button is enabled only while the text is exactly 11 characters long and
                // the box is ticked. For example, typing the 11th character with the box ticked
                // enables it, and deleting one character disables it again. Any character counts
                // toward the length, not only digits.
                if(s.length()==11&&isCheck){
                    timeButton.setIs_click(true);
                }else {
                    timeButton.setIs_click(false);
                }
            }
        });

        //获取系统接口
        systemConfigAction();

    }






    /*
     * 短信验证码
     * */
    public void sendCaptchaAction(String mobile) {

        Map<String, Object> map=new HashMap<>();
        map.put("mobile",mobile);
        map.put("type","1");
        // Only sends the request. The countdown button is not started anywhere in this callback.
        new OkGoHttpUtils().doPost(this, Apisite.sendCaptcha, map, new OkGoHttpUtils.HttpCallBackString() {
            @Override
            public void doCallBack(Context context, boolean isSuccess, String result) {
                try {
                    waitDialogHide();
                    if (!isSuccess) {
                        showToast("未知错误");
                        return;
                    }
                    CodeRes res= JsonUtil.from(result, CodeRes.class);
                    // A code of 1 means the SMS was sent. Any other code shows the server's
                    // message.
                    if(res.getCode()==1){

                        SM.toast(LoginActivity.this, "验证码已发送");

                    }else {
                        showToast(res.getMsg());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("未知错误");
                }
            }
        });
    }


    /*
     * 注册登录
     * */
    public void loginAction(String mobile, String capatcha) {

        Map<String, Object> map=new HashMap<>();
        map.put("mobile",mobile);
        map.put("captcha",capatcha);
        new OkGoHttpUtils().doPost(this, Apisite.login, map, new OkGoHttpUtils.HttpCallBackString() {
            @Override
            public void doCallBack(Context context, boolean isSuccess, String result) {
                try {
                    waitDialogHide();
                    if (!isSuccess) {
                        showToast("未知错误");
                        return;
                    }
                    LoginRes res= JsonUtil.from(result, LoginRes.class);
                    if(res.getCode()==1){
                        // The token is saved before navigating, so the next initView finds it and
                        // skips this screen.
                        SPUtils.put(LoginActivity.this,"accessToken",res.getData().getToken());
                        // A nickname containing **** leads to the profile screen first. Both
                        // branches finish this activity, so pressing back does not return to
                        // login. A null nickname throws here and ends in the generic error toast.
                        if(res.getData().getNickname().contains("****")){
                            doIntent(LoginActivity.this,EditFirstInfoActivity.class,new Bundle());
                            finish();
                        }else {
                            doIntent(LoginActivity.this,MainActivity.class,new Bundle());
                            finish();
                        }

                    }else {
                        showToast(res.getMsg());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("未知错误");
                }
            }
        });
    }

    /*
     * 获取系统配置
     * */
    public void systemConfigAction() {
        // The config request is posted with a null parameter map.
        new OkGoHttpUtils().doPost(this, Apisite.systemConfig, null, new OkGoHttpUtils.HttpCallBackString() {
            @Override
            public void doCallBack(Context context, boolean isSuccess, String result) {
                try {
                    // isSuccess is not checked here. The result is parsed whatever it is, and any
                    // exception is only logged, with no toast.
                    waitDialogHide();
                    SystemConfigRes res = JsonUtil.from(result, SystemConfigRes.class);
                    if (res.getCode() == 1) {
                        // The config is kept both in memory through CommonData and as JSON in
                        // preferences under the key systemConfig.
                        CommonData.systemConfigDataBean=res.getData();
                        SPUtils.put(LoginActivity.this,"systemConfig", JsonUtil.parse(res.getData()));
                    }else {
                        showToast(res.getMsg());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @OnClick({R.id.txt_agree1, R.id.txt_agree2,R.id.btn_code,R.id.img_check,R.id.txt_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txt_agree1:
                HtmlActivity.start(this, Apisite.agreement,"用户协议");
                break;
            case R.id.txt_agree2:
                HtmlActivity.start(this, Apisite.privacy,"隐私政策");
                break;
            case R.id.btn_code://短信验证码
                String mobile=edtMobile.getText().toString().trim();
                // The checks run in order: empty, then a length other than 11, then the agreement.
                // Only the first check that fails is shown; a 10-digit entry, for example, gets
                // the wrong-number toast.
                if(StringUtil.isBlank(mobile)){
                    showToast("请输入手机号");
                }else if(mobile.length()!=11){
                    showToast("手机号输入有误");
                }else if(!isCheck){
                    showToast("请阅读并同意《用户协议》和《隐私政策》");
                    // Hides the soft keyboard, using the code field as the target view.
                    SM.goneKeyboard(edtCode);
                }else {
                    //短信验证码
                    sendCaptchaAction(mobile);

                }

                break;
            case R.id.img_check:
                if(!isCheck){
                    isCheck=true;
                    // Ticking the box enables the code button whatever the number's length. The
                    // click handler still checks the length before sending.
                    timeButton.setIs_click(true);
                    imgCheck.setImageResource(R.mipmap.icon_check_on);
                }else {
                    isCheck=false;
                    timeButton.setIs_click(false);
                    imgCheck.setImageResource(R.mipmap.icon_check_off);
                }
                break;
            case R.id.txt_ok://注册登录
                String mobile1=edtMobile.getText().toString().trim();
                String capatcha=edtCode.getText().toString().trim();
                // Login checks only that the number and code are non-blank and that the box is
                // ticked. Unlike the code button, it does not check the number's length.
                if(StringUtil.isBlank(mobile1)){
                    showToast("请输入手机号");
                }else if(StringUtil.isBlank(capatcha)){
                    showToast("请输入验证码");
                }else if(!isCheck){
                    showToast("请阅读并同意《用户协议》和《隐私政策》");
                }else {
                    loginAction(mobile1,capatcha);
                }

                break;


        }
    }


}
