/*
 * Embeds a Huawei HMS Scan Kit RemoteView in the rim frame and posts each newly decoded value to
 * the qrcodeScan endpoint. The result callback ignores empty results and repeats of the previous
 * value. For a new value it pauses the view, shows a wait dialog and calls qrcodeScanAction. Code
 * 1 opens InputSureActivity with the returned data and finishes the host activity; other codes
 * show the server's message and resume the view. The dialog field is shared between the callback,
 * which creates it, and the response handler, which dismisses it.
 */
package com.pelnoro.coolbx.activity.invoice.input;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.huawei.hms.hmsscankit.OnResultCallback;
import com.huawei.hms.hmsscankit.RemoteView;
import com.huawei.hms.ml.scan.HmsScan;
import com.pelnoro.coolbx.R;
import com.pelnoro.coolbx.http.Apisite;
import com.pelnoro.coolbx.http.OkGoHttpUtils;
import com.pelnoro.coolbx.model.CommonRes;
import com.pelnoro.coolbx.model.res.PicScanResultRes;
import com.pelnoro.coolbx.util.JsonUtil;
import com.pelnoro.coolbx.util.SM;
import com.pelnoro.coolbx.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class ScannerHuaweiFragment extends Fragment {

    private RemoteView remoteView;// 定义RemoteView,属于可以放在布局中的View
    private FrameLayout rim;
    boolean isSearch = false;
    /**
     * Holds the last value that was sent. It starts empty and is only replaced by a newer value,
     * so scanning the same code again is ignored even after the server refused it, until a
     * different code is scanned.
     */
    String preData = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sccanner_huwei, container, false);
        rim = (FrameLayout) view.findViewById(R.id.rim);
        // ALL_SCAN_TYPE lets the view decode every format the kit supports, not only QR codes.
        remoteView = new RemoteView.Builder().setContext(getActivity()).setFormat(HmsScan.ALL_SCAN_TYPE).build();// 为了得到HmsScanResult，创建一个RemoteView实例
        remoteView.setOnResultCallback(new OnResultCallback() {// 为了处理扫码结果，在回调函数中得到
            @Override
            public void onResult(HmsScan[] result) {
                // Null arrays, empty arrays, a null first entry and an empty original value are
                // all dropped; only result[0] is ever used.
                if (result != null && result.length > 0 && result[0] != null && !TextUtils.isEmpty(result[0].getOriginalValue())) {
                    System.out.println("======result[0]=====" + result[0].originalValue);
                    if (preData.equals(result[0].originalValue)) {
                        System.out.println("同一个发票=====");
                        return;
                    }
                    // Pausing stops further results while the request is in flight. A refused code
                    // and the catch path resume scanning.
                    remoteView.onPause();
                    // The value is recorded before the request is sent, so repeat callbacks for
                    // the same code stop at the check above while the request is pending.
                    preData = result[0].originalValue;
                    // dialogWithOK stores the new Dialog in the dialog field, which doCallBack
                    // later dismisses.
                    dialogWithOK(getActivity());
                    qrcodeScanAction(result[0].originalValue);
                }
            }
        });
        // The saved state is handed to the view's onCreate before it is added to rim. The onStart,
        // onResume and onPause overrides below forward the rest of the lifecycle.
        remoteView.onCreate(savedInstanceState);// 加载扫码视图的生命周期管理
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        rim.addView(remoteView, params);// 将RemoteView加入到预留的地方
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        remoteView.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        remoteView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        remoteView.onPause();
    }

    public void qrcodeScanAction(String qrcodeStr) {
        Map<String, Object> params = new HashMap<>();
        params.put("qrcode_str", qrcodeStr);

        OkGoHttpUtils okGoHttpUtils = new OkGoHttpUtils();
        okGoHttpUtils.doPost(getActivity(), Apisite.qrcodeScan, params, new OkGoHttpUtils.HttpCallBackString() {
            @Override
            public void doCallBack(Context context, boolean isSuccess, String result) {
                try {
                    // waitDialogHide only clears progressDialog, which only waitDialogShow sets.
                    // The wait Dialog from dialogWithOK is dismissed separately further down.
                    waitDialogHide();
                    isSearch = false;
                    // isSuccess is not checked here. Whatever result holds is parsed, and if
                    // parsing or reading the fields throws, control moves to the catch block.
                    PicScanResultRes resultRes = JsonUtil.from(result, PicScanResultRes.class);
                    if (resultRes.getCode() == 1) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data", resultRes.getData());
                        Intent intent = new Intent(getActivity(), InputSureActivity.class);
                        intent.putExtra("Bundle", bundle);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        getActivity().finish();
                    } else {
                        SM.toast(getActivity(), resultRes.getMsg());
                        // A refused code resumes scanning. The same text is still blocked by
                        // preData.
                        remoteView.onResume();
                    }
                    // Reached after either branch, so the wait dialog closes whether the activity
                    // navigated or a toast was shown.
                    if (dialog != null) {
                        dialog.dismiss();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    isSearch = false;
                    // Scanning resumes before the fallback parse, whatever code that parse yields.
                    remoteView.onResume();
                    CommonRes resultRes1 = JsonUtil.from(result, CommonRes.class);
                    if (resultRes1.getCode() == 1) {
                        // For CommonRes code 1, the dialog is dismissed, a toast is shown and the
                        // activity is finished after a 2000 ms delay. Until then the resumed view
                        // can still deliver results.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                SM.toast(getActivity(), "导入成功");
                                getActivity().finish();
                            }
                        }, 2000);
                    } else if (resultRes1.getCode() == 0) {
                        // Code 0 and every other code take the same action: dismiss the dialog at
                        // once and show the server's msg.
                        dialog.dismiss();
                        SM.toast(getActivity(), resultRes1.getMsg());
                    } else {
                        dialog.dismiss();
                        SM.toast(getActivity(), resultRes1.getMsg());
                    }
                }
            }
        });
    }

    ProgressDialog progressDialog;

    /**
     * A blank message is replaced by a default text. The dialog is only shown after 1000 ms, and
     * only if the field still holds it, it is not already showing and the activity is not
     * finishing. For example, if waitDialogHide runs 500 ms after this call, the field is null
     * when the runnable fires, and nothing is shown.
     */
    public void waitDialogShow(final Activity mContent, String message, final boolean goBack) {
        try {
            if (StringUtil.isBlank(message)) {
                message = "数据加载中...";
            }
            // When goBack is true, the back key can dismiss the dialog.
            progressDialog = new ProgressDialog(mContent, AlertDialog.THEME_HOLO_LIGHT);
            progressDialog.setCancelable(goBack);
            progressDialog.setMessage(message);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog != null && !progressDialog.isShowing()) {
                        if (!mContent.isFinishing()) {
                            progressDialog.show();
                        }
                    }
                }
            }, 1000);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void waitDialogHide() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }


    Dialog dialog;

    /**
     * Each call replaces the dialog field with a freshly shown Dialog using the msg_dialog style
     * and the dialog_wait layout.
     */
    public void dialogWithOK(Context context) {
        dialog = new Dialog(context, R.style.msg_dialog);
        dialog.setContentView(R.layout.dialog_wait);
        dialog.show();
    }
}
