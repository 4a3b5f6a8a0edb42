// Stand-in for HMS Scan Kit's RemoteView (not served by the registry): there is no camera scanner, so the code's text is typed in (or handed in with deliverScan) and passed to the OnResultCallback.
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hms.ml.scan.HmsScan;

public class RemoteView extends FrameLayout {

    private final EditText input;
    private OnResultCallback onResultCallback;
    /** Results are delivered only between onResume and onPause, like a live scanner. */
    private boolean resumed;

    private RemoteView(Activity activity) {
        super(activity);
        setBackgroundColor(Color.BLACK);
        LinearLayout panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        panel.setPadding(pad, pad, pad, pad);

        TextView hint = new TextView(activity);
        hint.setTextColor(Color.WHITE);
        hint.setText("请输入二维码内容");
        panel.addView(hint);

        input = new EditText(activity);
        input.setTextColor(Color.WHITE);
        input.setHintTextColor(Color.GRAY);
        input.setHint("二维码内容");
        panel.addView(input, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        Button ok = new Button(activity);
        ok.setText("确定");
        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                if (!TextUtils.isEmpty(text)) {
                    deliverScan(new HmsScan[]{new HmsScan(text)});
                }
            }
        });
        panel.addView(ok, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        addView(panel, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
    }

    public void setOnResultCallback(OnResultCallback onResultCallback) {
        this.onResultCallback = onResultCallback;
    }

    /**
     * Hands scanned codes to the callback, as the camera would. Returns false (and drops them)
     * while paused or when no callback is set.
     */
    public boolean deliverScan(HmsScan[] result) {
        if (!resumed || onResultCallback == null) {
            return false;
        }
        onResultCallback.onResult(result);
        return true;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    public static class Builder {

        private Activity context;

        public Builder setContext(Activity context) {
            this.context = context;
            return this;
        }

        /** Any format is accepted: the text is entered, not decoded. */
        public Builder setFormat(int format, int... moreFormats) {
            return this;
        }

        public RemoteView build() {
            if (context == null) {
                throw new IllegalStateException("RemoteView.Builder needs setContext(Activity)");
            }
            return new RemoteView(context);
        }
    }
}
