/*
 * A camera preview tied to the SurfaceView's lifecycle. surfaceCreated opens the first back-facing
 * camera, or id 0, and attaches the holder. surfaceChanged stops any running preview, sets the
 * display rotation, chooses preview and picture sizes, focus mode and JPEG settings, then restarts
 * the preview. surfaceDestroyed releases the camera. takePicture does nothing while no camera is
 * open or a capture is pending (mTaking); the wrapped callback, a failed call, a surface change or
 * a release clears that flag.
 */
package com.pelnoro.coolbx.view.carmer;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.pelnoro.coolbx.util.SM;

import java.io.IOException;
import java.util.List;

/**
 * 后置相机预览（android.hardware.Camera），随 Surface 的创建/销毁打开/释放相机。
 * 拍照的 JPEG 保持传感器方向，由调用方旋转；拍照后由回调自己重新开始预览。
 */
public class SurfacePreview extends SurfaceView implements SurfaceHolder.Callback {

    private static final String TAG = "SurfacePreview";

    /**
     * 照片长边上限，避免解码整张大图时内存不足
     */
    private static final int MAX_PICTURE_SIDE = 2600;

    private Camera mCamera;
    /**
     * Set by findBackCamera; getDisplayOrientation reads this camera's sensor orientation.
     */
    private int mCameraId = 0;
    /**
     * True from a takePicture call until its JPEG arrives, the call fails, or the preview is
     * restarted or released.
     */
    private boolean mTaking;

    public SurfacePreview(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            mCameraId = findBackCamera();
            // Camera.open can throw when the camera is busy or the permission is missing; the
            // catch then releases the camera and shows a toast.
            mCamera = Camera.open(mCameraId);
            if (mCamera == null) {
                SM.toast(getContext(), "没有可用的相机");
                return;
            }
            // The preview is not started here; surfaceChanged, which follows surface creation,
            // starts it.
            mCamera.setPreviewDisplay(holder);
        } catch (Exception e) {
            Log.e(TAG, "open camera failed", e);
            releaseCamera();
            SM.toast(getContext(), "相机打开失败，请检查相机权限");
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Returns quietly if opening the camera failed in surfaceCreated.
        if (mCamera == null || holder.getSurface() == null) {
            return;
        }
        try {
            // The preview is stopped before its size and other parameters are changed.
            mCamera.stopPreview();
        } catch (Exception e) {
            // Preview was not running.
        }
        try {
            // The same angle decides below whether the view's sides are swapped against the
            // sensor's landscape sizes.
            int rotation = getDisplayOrientation();
            mCamera.setDisplayOrientation(rotation);
            Camera.Parameters parameters = mCamera.getParameters();
            // Preview sizes are in sensor (landscape) orientation.
            boolean portrait = rotation == 90 || rotation == 270;
            // When the preview is turned by 90 or 270 degrees, the view's height lies along the
            // sensor's long side.
            int viewLong = portrait ? height : width;
            int viewShort = portrait ? width : height;
            // The target ratio is long side over short side, and Math.max(1, ...) avoids dividing
            // by zero on a zero-sized surface. Example: a 1080x1920 view gives 1920/1080 = 1.78,
            // favouring 16:9 preview sizes.
            Camera.Size preview = chooseSize(parameters.getSupportedPreviewSizes(), (float) Math.max(viewLong, viewShort) / Math.max(1, Math.min(viewLong, viewShort)), Integer.MAX_VALUE);
            if (preview != null) {
                parameters.setPreviewSize(preview.width, preview.height);
                // The picture size follows the chosen preview's aspect ratio so the photo frames
                // what was shown, with its long side at most 2600.
                Camera.Size picture = chooseSize(parameters.getSupportedPictureSizes(), (float) preview.width / preview.height, MAX_PICTURE_SIDE);
                if (picture != null) {
                    parameters.setPictureSize(picture.width, picture.height);
                }
            }
            List<String> focusModes = parameters.getSupportedFocusModes();
            // Continuous-picture focus is preferred, then auto focus; otherwise the device's
            // default focus mode is kept.
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            } else if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
            parameters.setPictureFormat(android.graphics.ImageFormat.JPEG);
            parameters.setJpegQuality(90);
            try {
                // If the device rejects this combination of parameters, the camera keeps its
                // earlier settings and the preview still starts.
                mCamera.setParameters(parameters);
            } catch (RuntimeException e) {
                Log.e(TAG, "setParameters failed, using defaults", e);
            }
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
            // Clears any capture left pending across a surface change so that takePicture works
            // again.
            mTaking = false;
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "start preview failed", e);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    /**
     * 拍照，JPEG 数据交给 callback
     *
     * @param callback
     */
    public void takePicture(final Camera.PictureCallback callback) {
        // A camera that is not open or already released, or a capture still in progress, makes the
        // call return silently.
        if (mCamera == null || mTaking) {
            return;
        }
        mTaking = true;
        try {
            mCamera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera camera) {
                    // The flag is cleared before the data is handed on, so the callback itself may
                    // call takePicture again.
                    mTaking = false;
                    callback.onPictureTaken(data, camera);
                }
            });
        } catch (RuntimeException e) {
            // On failure the flag is cleared so the user can retry, and a toast is shown.
            mTaking = false;
            Log.e(TAG, "takePicture failed", e);
            SM.toast(getContext(), "拍照失败，请重试");
        }
    }

    private void releaseCamera() {
        if (mCamera != null) {
            try {
                // stopPreview may throw when the preview is not running; this is ignored so that
                // release still happens.
                mCamera.stopPreview();
            } catch (Exception e) {
                // ignore
            }
            mCamera.release();
            mCamera = null;
        }
        mTaking = false;
    }

    private int findBackCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Returns the first back-facing camera index, or 0 when there is none, such as on a device
        // with only a front camera.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                return i;
            }
        }
        return 0;
    }

    /**
     * 预览需要旋转的角度（屏幕方向与传感器方向之差）
     */
    private int getDisplayOrientation() {
        int degrees = 0;
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // Uses the Activity's display when the context is an Activity, otherwise the window
        // service, and assumes no rotation if neither is available.
        int rotation = getContext() instanceof Activity
                ? ((Activity) getContext()).getWindowManager().getDefaultDisplay().getRotation()
                : (wm != null ? wm.getDefaultDisplay().getRotation() : Surface.ROTATION_0);
        switch (rotation) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(mCameraId, info);
        // Example: a sensor at 90 degrees with the screen at rotation 0 gives 90, and with the
        // screen at 90 gives 0. Adding 360 keeps the result non-negative, for example 90 - 270 +
        // 360 = 180.
        return (info.orientation - degrees + 360) % 360;
    }

    /**
     * 选宽高比最接近 ratio（长边/短边）、长边不超过 maxSide 的最大尺寸
     */
    private static Camera.Size chooseSize(List<Camera.Size> sizes, float ratio, int maxSide) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        // The first pass finds the smallest ratio difference among the sizes whose long side is
        // within maxSide.
        float minDiff = Float.MAX_VALUE;
        for (Camera.Size s : sizes) {
            // Sizes with a zero side are skipped, which avoids dividing by zero.
            if (Math.max(s.width, s.height) <= maxSide && Math.min(s.width, s.height) > 0) {
                minDiff = Math.min(minDiff, Math.abs((float) Math.max(s.width, s.height) / Math.min(s.width, s.height) - ratio));
            }
        }
        Camera.Size best = null;
        for (Camera.Size s : sizes) {
            if (Math.max(s.width, s.height) > maxSide || Math.min(s.width, s.height) <= 0) {
                continue;
            }
            // Example: with ratio 1.78 and sizes 1920x1080 (1.78), 1280x720 (1.78) and 1440x1080
            // (1.33), the first two fall within the 0.05 tolerance and 1920x1080 wins on area.
            float diff = Math.abs((float) Math.max(s.width, s.height) / Math.min(s.width, s.height) - ratio);
            // Ratios within 0.05 of the closest count as equal; then the larger size wins.
            if (diff <= minDiff + 0.05f && (best == null || (long) s.width * s.height > (long) best.width * best.height)) {
                best = s;
            }
        }
        // This fallback ignores the ratio and also covers lists where every size within maxSide
        // had a zero side.
        if (best == null) {
            // Every size is larger than maxSide: take the smallest.
            for (Camera.Size s : sizes) {
                if (best == null || (long) s.width * s.height < (long) best.width * best.height) {
                    best = s;
                }
            }
        }
        return best;
    }
}
