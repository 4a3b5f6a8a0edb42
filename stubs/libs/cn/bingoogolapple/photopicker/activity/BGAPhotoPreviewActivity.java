// Stand-in for BGAPhotoPicker 1.x's BGAPhotoPreviewActivity (not served by the registry): shows one image (URL or file path) full screen with pinch zoom; a tap closes it.
package cn.bingoogolapple.photopicker.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.squareup.picasso.Picasso;

import java.io.File;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class BGAPhotoPreviewActivity extends Activity {

    private static final String EXTRA_PHOTO_PATH = "EXTRA_PHOTO_PATH";

    /** saveImgDir is not used: the stand-in offers no saving. */
    public static Intent newIntent(Context context, File saveImgDir, String photoPath) {
        Intent intent = new Intent(context, BGAPhotoPreviewActivity.class);
        intent.putExtra(EXTRA_PHOTO_PATH, photoPath);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PhotoView photoView = new PhotoView(this);
        photoView.setBackgroundColor(Color.BLACK);
        photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                finish();
            }
        });
        setContentView(photoView);

        String path = getIntent().getStringExtra(EXTRA_PHOTO_PATH);
        if (TextUtils.isEmpty(path)) {
            return;
        }
        if (path.startsWith("/")) {
            Picasso.with(this).load(new File(path)).into(photoView);
        } else {
            Picasso.with(this).load(path).into(photoView);
        }
    }
}
