/*
 * Lets the user crop an image file chosen by the caller. start() launches it for a result with the
 * path and the target output size, onCreate reads those extras into the CropImageView, and
 * showImg1 decodes, orients and displays the file. Two rotate buttons reload the same file through
 * different ImageUtil orientation helpers and redraw the view. Pressing crop stores the cropped
 * bitmap in the static itbmp and returns result code 2, so the caller reads the image from itbmp,
 * since the intent carries none. The cancel and back buttons close the screen without setting a
 * result.
 */
package com.pelnoro.coolbx.util.img;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.pelnoro.coolbx.R;
import com.pelnoro.coolbx.activity.BaseActivity;
import com.pelnoro.coolbx.util.uikit.BitmapDecoder;
import com.pelnoro.coolbx.util.uikit.ImageUtil;

@SuppressLint("NewApi")
/**
 * 裁剪图像的Activity
 */
public class CropImageActivity extends BaseActivity {


    /**
     * Intent extra keys for the crop output width and height; onCreate reads both with a default
     * of 0 when absent.
     */
    public static String EXTRA_OUTPUTX = "outputX";
    public static String EXTRA_OUTPUTY = "outputY";
    TextView txt_cancle;

    /**
     * Start the crop activity
     */
    public static void start(Context context, String path, int outputX, int outputY) {
        // The context is cast to Activity below, so it must be one; request code 2 matches the
        // result code set by the crop button.
        Intent i = new Intent();
        i.setClass(context, CropImageActivity.class);
        i.putExtra(EXTRA_OUTPUTX, outputX);
        i.putExtra(EXTRA_OUTPUTY, outputY);
        // The path travels under "Path" and is read back by each showImg1 variant.
        i.putExtra("Path", path);
        ((Activity) context).startActivityForResult(i, 2);
        ((Activity) context).overridePendingTransition(R.anim.push_left_in,
                R.anim.push_left_out);
    }

    private CropImageView cropImageView;

    String srcFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set up the basic view
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);

        txt_cancle = (TextView) findViewById(R.id.txt_cancle);

        ((TextView) findViewById(R.id.txt_return)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImg1Left();
            }
        });
        ((TextView) findViewById(R.id.txt_return_right)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImg1Right();
            }
        });
        // Neither this button nor crop_back calls setResult, so the caller receives
        // Activity.RESULT_CANCELED.
        txt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CropImageActivity.this.finish();
                overridePendingTransition(R.anim.push_right_in,
                        R.anim.push_right_out);
            }
        });

        // Clears any bitmap left from an earlier crop, so itbmp is null unless the crop button is
        // pressed in this screen.
        itbmp = null;
        cropImageView = (CropImageView) findViewById(R.id.cropable_image_view);

        // Grab extras from the intent
        Intent i = getIntent();
        int outputX = i.getIntExtra(EXTRA_OUTPUTX, 0);
        int outputY = i.getIntExtra(EXTRA_OUTPUTY, 0);
        // start() never puts a MARGIN extra, so launches through it use 50.
        int MARGIN = i.getIntExtra("MARGIN", 50);
        cropImageView.setMARGIN(MARGIN);
        cropImageView.setOutput(outputX, outputY);

        // Load the image to crop
        showImg1();

        // The crop button
        findViewById(R.id.crop_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cropped image goes back through the static itbmp, not the intent; the Data
                // extra is a fixed string.
                itbmp = cropImageView.getCroppedImageBitmap();
                Intent intent = new Intent();
                intent.putExtra("Data", "假数据");
                // Result code 2 equals the request code used in start().
                CropImageActivity.this.setResult(2, intent);
                finish();
            }
        });
        findViewById(R.id.crop_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.push_right_in,
                        R.anim.push_right_out);
            }
        });
    }

    /**
     * Shared by every instance and by callers; holds the last cropped bitmap, or null until the
     * crop button is pressed.
     */
    public static Bitmap itbmp = null;

    public void showImg1() {
        Bundle extras = getIntent().getExtras();
        srcFile = extras.getString("Path");
        // The Handler is bound to the main thread's looper, so the decode runs there after the
        // current message, here onCreate, finishes.
        Handler handler = new Handler();
        handler.post(new Runnable() {

            @Override
            public void run() {
                // 返回原始bitmap ，view 进行切割
                Bitmap decoded = BitmapDecoder.decodeSampledForDisplay(srcFile);

                Bitmap bitmap = ImageUtil.rotateBitmapInNeeded(srcFile, decoded);
                // 进行裁剪的 显示
                cropImageView.setImageBitmap(bitmap);
            }
        });
    }

    public void showImg1Right() {
        Bundle extras = getIntent().getExtras();
        srcFile = extras.getString("Path");
        Handler handler = new Handler();
        handler.post(new Runnable() {

            @Override
            public void run() {
                // The file is decoded again from srcFile, so each tap starts from the file rather
                // than from the bitmap already shown.
                cropImageView.clear();
                // 返回原始bitmap ，view 进行切割
                Bitmap decoded = BitmapDecoder.decodeSampledForDisplay(srcFile);

                Bitmap bitmap = ImageUtil.rotateBitmapInNeeded3(srcFile, decoded);
                // 进行裁剪的 显示
                cropImageView.setImageBitmap(bitmap);
                // Forces a redraw after the bitmap is swapped.
                cropImageView.invalidate();
            }
        });
    }

    public void showImg1Left() {
        Bundle extras = getIntent().getExtras();
        srcFile = extras.getString("Path");
        Handler handler = new Handler();
        handler.post(new Runnable() {

            @Override
            public void run() {
                cropImageView.clear();
                // 返回原始bitmap ，view 进行切割
                Bitmap decoded = BitmapDecoder.decodeSampledForDisplay(srcFile);

                // Same flow as showImg1Right but with rotateBitmapInNeeded2; the txt_return button
                // triggers it.
                Bitmap bitmap = ImageUtil.rotateBitmapInNeeded2(srcFile, decoded);
                // 进行裁剪的 显示
                cropImageView.setImageBitmap(bitmap);
                cropImageView.invalidate();
            }
        });
    }

    /**
     * Empty; all setup happens in onCreate.
     */
    @Override
    public void initView() {

    }

}
