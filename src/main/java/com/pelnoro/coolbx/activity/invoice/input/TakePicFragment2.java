/*
 * Shows a camera preview and takes a photo on request. The photo is cropped and rotated to match
 * how the device is held, saved as a temporary JPEG, and its path is passed to PicShowActivity.
 * initView starts an OrientationEventListener that keeps curRotation up to date and adds a
 * SurfacePreview to the bound frame. takePic asks that preview to shoot, with this fragment as the
 * PictureCallback. onPictureTaken builds and saves the output bitmap, restarts the camera preview
 * and finishes the host activity.
 */
package com.pelnoro.coolbx.activity.invoice.input;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelnoro.coolbx.R;
import com.pelnoro.coolbx.util.SM;
import com.pelnoro.coolbx.util.uikit.StorageType;
import com.pelnoro.coolbx.util.uikit.StorageUtil;
import com.pelnoro.coolbx.view.carmer.CameraUtil;
import com.pelnoro.coolbx.view.carmer.SurfacePreview;

import java.io.ByteArrayInputStream;
import java.lang.ref.SoftReference;

public class TakePicFragment2 extends Fragment implements Camera.PictureCallback {

    @Bind(R.id.camera_preview)
    FrameLayout preview;
    private SurfacePreview mCameraSurPreview;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_takepic2, container, false);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }


    public void initView() {
        // The listener starts before the preview exists, so curRotation is tracked from the start.
        // onDestroyView disables it.
        screenDirectionListener();
        mCameraSurPreview = new SurfacePreview(getActivity());
        preview.addView(mCameraSurPreview);
    }

    public void takePic() {
        // The JPEG bytes come back in onPictureTaken because this fragment implements
        // Camera.PictureCallback.
        mCameraSurPreview.takePicture(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        orientationListener.disable();
        ButterKnife.unbind(this);
    }


    @Override
    public void onPictureTaken(byte[] data, Camera camera) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        // ARGB_8888 decodes at full colour, using four bytes per pixel.
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        ByteArrayInputStream inputStream = new ByteArrayInputStream(data);
        Bitmap picture = new SoftReference<Bitmap>(BitmapFactory.decodeStream(inputStream, null, options)).get();

        Matrix matrix = new Matrix();
        matrix.reset();
        matrix.setRotate(curRotation);
        Bitmap cropped = null;
        // Forty dp converted to pixels gives the offset skipped along the longer side of the
        // photo.
        int cropOffset = SM.dip2px(getActivity(), 40.0F);
        if (picture.getWidth() > picture.getHeight()) {

            // In landscape, cropOffset columns are skipped from the left and width minus
            // PicAndScanInputActivity.height columns are kept, then the region is rotated by
            // curRotation. createBitmap throws IllegalArgumentException unless the offset plus the
            // kept width stays within the source width, so cropOffset must not exceed that height.
            // The else branch applies the same rule vertically for portrait.
            cropped = Bitmap.createBitmap(picture, cropOffset, 0, picture.getWidth() - PicAndScanInputActivity.height, picture.getHeight(), matrix, false);
        } else
            cropped = Bitmap.createBitmap(picture, 0, cropOffset, picture.getWidth(), picture.getHeight() - PicAndScanInputActivity.height, matrix, false);
        // The file name comes from the current date, and the file is written to temporary storage.
        String name = SM.getDate_default() + ".jpg";
        String path = StorageUtil.getWritePath(getActivity(), name, StorageType.TYPE_TEMP);

        CameraUtil.saveBitmap(cropped, path, getActivity());

        if (cropped != null || picture != null) {
            picture.recycle();
        }
        System.gc();
        System.out.println("=======PATH=====" + path);

        // The camera is restarted because its preview stops after a picture is taken.
        camera.startPreview();

        Bundle bundle = new Bundle();
        // PicShowActivity receives the saved file path under "PATH", inside the Bundle extra.
        bundle.putString("PATH", path);
        Intent intent = new Intent(getActivity(), PicShowActivity.class);
        intent.putExtra("Bundle", bundle);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        getActivity().finish();
    }

    private int curRotation = 0;
    private OrientationEventListener orientationListener;

    // 根据手机偏离度设置照片的角度
    private void screenDirectionListener() {
        // 重力检测
        orientationListener = new OrientationEventListener(getActivity()) {
            @Override
            public void onOrientationChanged(int rotation) {
                // Sensor angles map to photo rotations as follows: 30 gives 90, 100 gives 180, 200
                // gives 270. The range above 225 up to 315 keeps 0, and so does -1, which Android
                // reports when the device lies flat.
                int rotate = 0;
                if ((rotation >= 0 && rotation <= 45) || rotation > 315) {
                    rotate = 90;
                } else if (rotation > 45 && rotation <= 135) {
                    rotate = 180;
                } else if (rotation > 135 && rotation <= 225) {
                    rotate = 270;
                }
                curRotation = rotate;
            }
        };
        orientationListener.enable();
    }
}
