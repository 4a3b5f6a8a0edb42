/*
 * Shows a QR-code camera scanner and posts each decoded text to the qrcodeScan endpoint.
 * onCreateView binds the ScannerView, registers a completion listener that forwards the decoded
 * text to qrcodeScanAction, and then configures the scanner in initView. A response with code 1
 * opens InputSureActivity with the returned data and finishes the host activity. A failed request
 * or any other code shows a toast and restarts the preview. The scanner's own onResume and onPause
 * are driven from the fragment's lifecycle.
 */
package com.pelnoro.coolbx.activity.invoice.input;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.pelnoro.coolbx.R;
import com.pelnoro.coolbx.http.Apisite;
import com.pelnoro.coolbx.http.OkGoHttpUtils;
import com.pelnoro.coolbx.model.CommonRes;
import com.pelnoro.coolbx.model.res.PicScanResultRes;
import com.pelnoro.coolbx.util.JsonUtil;
import com.pelnoro.coolbx.util.SM;
import com.mylhyl.zxing.scanner.OnScannerCompletionListener;
import com.mylhyl.zxing.scanner.ScannerView;

import java.util.HashMap;
import java.util.Map;

public class ScannerFragment extends Fragment {

    @Bind(R.id.scanner_view)
    ScannerView mScannerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sccanner, container, false);
        // Binding has to come first: the generated ViewBinder fills mScannerView here, and every
        // later line dereferences that field.
        ButterKnife.bind(this, view);
        mScannerView.setOnScannerCompletionListener(new OnScannerCompletionListener() {
            @Override
            public void onScannerCompletion(Result rawResult, ParsedResult parsedResult, Bitmap barcode) {
                // A null rawResult means nothing was decoded, so the result is only logged and no
                // request is sent.
                if (rawResult == null) {
                    System.out.println("=====未发现二维码=====");
                    return;
                }
                qrcodeScanAction(rawResult.getText());
            }
        });

        // initView runs after the listener is set and the view is bound, because every setter goes
        // through mScannerView.
        initView();

        return view;
    }

    public void initView() {
        mScannerView.setMediaResId(R.raw.beep);//设置扫描成功的声音
        mScannerView.setDrawText("将二维码放入框内", true);//提示文本
        mScannerView.setDrawTextColor(Color.RED);//设置提示文本颜色
        // Restricting the mode to QR_CODE keeps other barcode formats from reaching
        // qrcodeScanAction.
        mScannerView.setScanMode("QR_CODE");//扫码模式
        mScannerView.isShowResThumbnail(false);//是否显示扫描成功后的缩略图
        mScannerView.isScanFullScreen(false);//是否全屏扫描
        mScannerView.isHideLaserFrame(false);//是否隐藏激光边框
        mScannerView.isScanInvert(true);//是否识别反色二维码
        mScannerView.setLaserFrameSize(250, 250);//设置激光框大小
        mScannerView.setLaserFrameCornerLength(35);//设置激光框拐角长度
        mScannerView.setLaserFrameCornerWidth(4);//设置激光框拐角宽度
        mScannerView.setLaserColor(getResources().getColor(R.color.blue));//设置激光颜色
        mScannerView.setDrawTextColor(getResources().getColor(R.color.white));//提示文本颜色
        mScannerView.setLaserFrameBoundColor(getResources().getColor(R.color.blue));
        mScannerView.setDrawText("将二维码放入框内，即可自动扫描", true, 30);
        mScannerView.setLaserLineResId(R.mipmap.wx_scan_line);//线条资源

    }

    @Override
    public void onResume() {
        // The scanner is resumed and paused in step with the fragment, so it is only active while
        // the fragment is in the foreground.
        mScannerView.onResume();
        resetStatusView();
        super.onResume();
    }

    @Override
    public void onPause() {
        mScannerView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs the ViewBinder's unbind, which nulls mScannerView so the fragment keeps no
        // reference to the destroyed view hierarchy.
        ButterKnife.unbind(this);
    }

    /**
     * Both callers pass 0, so the preview restarts at once and the next code can be decoded.
     */
    private void restartPreviewAfterDelay(long delayMS) {
        mScannerView.restartPreviewAfterDelay(delayMS);
        resetStatusView();
    }

    private void resetStatusView() {

    }

    /**
     * Sends the raw decoded text as "qrcode_str". A failed request or a non-1 code shows a message
     * and restarts the preview for the next code.
     */
    public void qrcodeScanAction(String qrcodeStr) {
        Map<String, Object> params = new HashMap<>();
        params.put("qrcode_str", qrcodeStr);

        OkGoHttpUtils okGoHttpUtils = new OkGoHttpUtils();
        okGoHttpUtils.doPost(getActivity(), Apisite.qrcodeScan, params, new OkGoHttpUtils.HttpCallBackString() {
            @Override
            public void doCallBack(Context context, boolean isSuccess, String result) {
                try {
                    // A transport failure shows a generic message and restarts the preview so the
                    // user can scan again without leaving.
                    if (!isSuccess) {
                        SM.toast(getActivity(), "未知错误");
                        restartPreviewAfterDelay(0);
                        return;
                    }
                    PicScanResultRes resultRes = JsonUtil.from(result, PicScanResultRes.class);
                    // On code 1, the data is put in a Bundle under "data", and that Bundle is put
                    // in the intent under "Bundle". InputSureActivity has to read both keys.
                    if(resultRes.getCode()==1){
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data",resultRes.getData());
                        Intent intent = new Intent(getActivity(), InputSureActivity.class);
                        intent.putExtra("Bundle", bundle);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        // Finishing the host activity drops the scanner, so leaving the
                        // confirmation screen does not return to it.
                        getActivity().finish();
                    }else{
                        SM.toast(getActivity(), resultRes.getMsg());
                        restartPreviewAfterDelay(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    // This path is reached when parsing as PicScanResultRes or reading its fields
                    // throws. The same body is then parsed as CommonRes: code 1 shows a fixed
                    // message and any other code shows the server's msg.
                    CommonRes resultRes1 = JsonUtil.from(result, CommonRes.class);
                    if(resultRes1.getCode()==1){
                        SM.toast(getActivity(), "未查询到相关发票信息");
                    }else{
                        SM.toast(getActivity(), resultRes1.getMsg());
                    }
                }
            }
        });
    }
}
