// Stand-in for mylhyl zxing-scanner's ScannerView (not served by the registry): only the unused ScannerFragment holds one, so it is a plain view whose scanner settings and lifecycle calls are no-ops (it never scans).
package com.mylhyl.zxing.scanner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ScannerView extends FrameLayout {

    public ScannerView(Context context) {
        super(context);
    }

    public ScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScannerCompletionListener(OnScannerCompletionListener listener) {
    }

    public void setMediaResId(int resId) {
    }

    public void setDrawText(String text, boolean bottom) {
    }

    public void setDrawText(String text, boolean bottom, int textSize) {
    }

    public void setDrawTextColor(int color) {
    }

    public void setScanMode(String scanMode) {
    }

    public void isShowResThumbnail(boolean show) {
    }

    public void isScanFullScreen(boolean fullScreen) {
    }

    public void isHideLaserFrame(boolean hide) {
    }

    public void isScanInvert(boolean invert) {
    }

    public void setLaserFrameSize(int width, int height) {
    }

    public void setLaserFrameCornerLength(int length) {
    }

    public void setLaserFrameCornerWidth(int width) {
    }

    public void setLaserColor(int color) {
    }

    public void setLaserFrameBoundColor(int color) {
    }

    public void setLaserLineResId(int resId) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void restartPreviewAfterDelay(long delayMS) {
    }
}
