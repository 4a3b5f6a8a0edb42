/*
 * Draws the current drawable as a circle centred in the padded content area. onDraw gets a bitmap
 * from getBitmap, scales it so its shorter side covers the circle's diameter, centres it through a
 * shader matrix and fills a circle with that shader. A BitmapDrawable's own bitmap is used
 * directly. Any other drawable is rendered once into an ARGB bitmap that is cached together with
 * the drawable it came from, and that cache is replaced when a different drawable object appears.
 */
package com.pelnoro.coolbx.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片（头像），图片居中裁剪后画成圆
 */
public class RoundImageView extends ImageView {

    /**
     * The paint and the matrix are reused on every draw; only the shader is rebuilt each frame.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Matrix mShaderMatrix = new Matrix();

    /**
     * 非 BitmapDrawable 时画出来的位图缓存
     */
    private Bitmap mCacheBitmap;
    /**
     * The drawable object rendered into mCacheBitmap; it is compared by reference to decide
     * whether the cache can be reused.
     */
    private Drawable mCacheDrawable;

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        // Nothing is drawn when there is no drawable or no room left inside the padding.
        if (drawable == null || w <= 0 || h <= 0) {
            return;
        }
        Bitmap bitmap = getBitmap(drawable, w, h);
        if (bitmap == null) {
            // For a recycled bitmap or a failed render, drawing falls back to ImageView's normal
            // rectangular drawing.
            super.onDraw(canvas);
            return;
        }
        float radius = Math.min(w, h) / 2f;
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;
        // Center-crop the bitmap onto the circle's bounding square.
        float size = radius * 2;
        // Example: a 200x100 bitmap in an unpadded 100x100 view gives radius 50 and scale max(0.5,
        // 1.0) = 1.0. The translation is (50-100, 50-50) = (-50, 0), so the bitmap's centre sits
        // on the circle's centre and the sides overflow.
        float scale = Math.max(size / bitmap.getWidth(), size / bitmap.getHeight());
        mShaderMatrix.reset();
        mShaderMatrix.setScale(scale, scale);
        mShaderMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
        // CLAMP only matters at the edges; the circle always lies inside the scaled bitmap because
        // both of its sides cover the diameter.
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(mShaderMatrix);
        mPaint.setShader(shader);
        canvas.drawCircle(cx, cy, radius, mPaint);
    }

    private Bitmap getBitmap(Drawable drawable, int w, int h) {
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                return bitmap;
            }
            // A missing or recycled bitmap returns null, which sends onDraw to the default drawing
            // path.
            return null;
        }
        // The cached bitmap is reused only for the same drawable object.
        if (mCacheDrawable == drawable && mCacheBitmap != null) {
            return mCacheBitmap;
        }
        // Drawables without an intrinsic size, such as a plain colour, are rendered at the view's
        // content size.
        int dw = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : w;
        int dh = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : h;
        try {
            Bitmap bitmap = Bitmap.createBitmap(dw, dh, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bitmap);
            // The drawable's bounds are saved and restored so that rendering into the cache does
            // not move where ImageView itself would draw it.
            Rect old = new Rect(drawable.getBounds());
            drawable.setBounds(0, 0, dw, dh);
            drawable.draw(c);
            drawable.setBounds(old);
            // The cache is updated only after a successful render; an OutOfMemoryError leaves the
            // previous entry in place.
            mCacheDrawable = drawable;
            mCacheBitmap = bitmap;
            return bitmap;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }
}
