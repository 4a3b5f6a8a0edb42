/*
 * Shows the installed version name and opens the user agreement or privacy page. It also asks the
 * server whether a newer version exists. A tap reaches onViewClicked, which for the version row
 * calls versionAction. versionAction posts a request and, on a code-1 reply, compares the server
 * version with the local one through compareVersion. The result is either an up-to-date toast or
 * an update dialog.
 */
package com.pelnoro.coolbx.activity.my;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelnoro.coolbx.R;
import com.pelnoro.coolbx.activity.BaseActivity;
import com.pelnoro.coolbx.activity.HtmlActivity;
import com.pelnoro.coolbx.http.Apisite;
import com.pelnoro.coolbx.http.OkGoHttpUtils;
import com.pelnoro.coolbx.model.res.VersionRes;
import com.pelnoro.coolbx.util.JsonUtil;
import com.pelnoro.coolbx.util.SM;
import com.pelnoro.coolbx.view.dialog.MyDialog;

import java.util.HashMap;
import java.util.Map;

public class AboutUsActivity extends BaseActivity {

    @Bind(R.id.txt_vesion_code)
    TextView txtVesionCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set and views bound before super.onCreate, so txtVesionCode is already
        // non-null when the base class's onCreate runs.
        setContentView(R.layout.activity_about_us);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        setTitle("关于我们");

        String versionNo = SM.getLocVersionName(this);
        // A local version name "1.2.0" is shown as "v1.2.0".
        txtVesionCode.setText("v" + versionNo);
    }

    /**
     * 检查服务器上是否有新版本
     */
    public void versionAction() {
        Map<String, Object> params;
        params = new HashMap<>();
        params.put("type", "2");

        new OkGoHttpUtils().doPost(this, Apisite.version, params, new OkGoHttpUtils.HttpCallBackString() {
            @Override
            public void doCallBack(Context context, boolean isResSuccess, String resJson) {
                try {
                    waitDialogHide();
                    // A reply that cannot be parsed, or has null data, throws here and ends in the
                    // catch below, so the user sees neither toast nor dialog.
                    VersionRes mRes = JsonUtil.from(resJson, VersionRes.class);
                    // Replies with any code other than 1 are ignored without feedback.
                    if (mRes.getCode() == 1) {
                        String version = mRes.getData().getVersion();
                        // The parts are compared as numbers, so "1.10" is newer than a local
                        // "1.9". Equal or older counts as up to date.
                        if (compareVersion(version.trim(), SM.getLocVersionName(AboutUsActivity.this)) < 1) {
                            SM.toast(AboutUsActivity.this, "当前已是最新版");
                        } else {
                            new MyDialog().dialogVersion(AboutUsActivity.this, mRes.getData());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Compares dotted version names part by part as numbers; a missing part counts as 0.
     */
    private static int compareVersion(String a, String b) {
        // The dot is escaped because split takes a regular expression; an unescaped "." would
        // match every character.
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            // Each part must parse as an int; "1.2-beta" throws NumberFormatException, which
            // escapes to versionAction's catch. Example: "1.10" against "1.9" gives 1 = 1, then 10
            // > 9, returning 1.
            int c = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (c != 0) {
                return c;
            }
        }
        // Missing parts count as 0, so "1.0" and "1" are equal and return 0.
        return 0;
    }

    /**
     * These three ids match the listeners in the generated binder; adding a case here also needs
     * the id in this list.
     */
    @OnClick({R.id.txt_agree1, R.id.txt_agree2, R.id.txt_vesion})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txt_agree1:
                HtmlActivity.start(this, Apisite.agreement, "用户协议");
                break;
            case R.id.txt_agree2:
                HtmlActivity.start(this, Apisite.privacy, "隐私政策");
                break;
            case R.id.txt_vesion:
                versionAction();
                break;
        }
    }
}
