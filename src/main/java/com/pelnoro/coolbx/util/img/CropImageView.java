package com.pelnoro.coolbx.util.img;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 裁剪控件：中间是固定比例（outputX:outputY）的裁剪框，图片在框下可拖动、双指缩放，
 * 且始终铺满裁剪框；getCroppedImageBitmap 返回框内的原图部分，缩放到输出尺寸。
 */
public class CropImageView extends ImageView {

    /**
     * 裁剪框与控件边缘的距离（px）
     */
    private int MARGIN = 50;
    private int outputX;
    private int outputY;

    private Bitmap mBitmap;
    private final Matrix mMatrix = new Matrix();
    private final RectF mFrame = new RectF();
    private float mMinScale = 1f;

    private final Paint mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mMaskPath = new Path();

    private ScaleGestureDetector mScaleDetector;
    private float mLastX, mLastY;
    private int mActivePointerId = -1;

    public CropImageView(Context context) {
        super(context);
        init(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setScaleType(ScaleType.MATRIX);
        mMaskPaint.setColor(0x99000000);
        mMaskPaint.setStyle(Paint.Style.FILL);
        mBorderPaint.setColor(Color.WHITE);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float scale = getCurrentScale();
                float target = Math.max(mMinScale, Math.min(scale * factor, mMinScale * 5));
                factor = target / scale;
                mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                fixTranslation();
                setImageMatrix(mMatrix);
                return true;
            }
        });
    }

    /**
     * 设置裁剪框边距
     *
     * @param margin px
     */
    public void setMARGIN(int margin) {
        MARGIN = Math.max(0, margin);
        resetMatrix();
    }

    /**
     * 设置输出尺寸，同时决定裁剪框的宽高比；任一值不大于 0 时裁剪框占满可用区域，输出原图像素
     */
    public void setOutput(int outputX, int outputY) {
        this.outputX = outputX;
        this.outputY = outputY;
        resetMatrix();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        mBitmap = bm;
        super.setImageBitmap(bm);
        resetMatrix();
    }

    /**
     * 清除当前图片和位置
     */
    public void clear() {
        mBitmap = null;
        mMatrix.reset();
        super.setImageDrawable(null);
    }

    /**
     * 裁剪框内的图片
     *
     * @return 没有图片时返回 null
     */
    public Bitmap getCroppedImageBitmap() {
        if (mBitmap == null || mBitmap.isRecycled() || mFrame.isEmpty()) {
            return null;
        }
        Matrix inverse = new Matrix();
        if (!mMatrix.invert(inverse)) {
            return null;
        }
        RectF src = new RectF(mFrame);
        inverse.mapRect(src);
        Rect srcRect = new Rect(Math.max(0, Math.round(src.left)), Math.max(0, Math.round(src.top)),
                Math.min(mBitmap.getWidth(), Math.round(src.right)), Math.min(mBitmap.getHeight(), Math.round(src.bottom)));
        if (srcRect.width() <= 0 || srcRect.height() <= 0) {
            return null;
        }
        int outW = outputX > 0 && outputY > 0 ? outputX : srcRect.width();
        int outH = outputX > 0 && outputY > 0 ? outputY : srcRect.height();
        Bitmap out = Bitmap.createBitmap(outW, outH, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(mBitmap, srcRect, new Rect(0, 0, outW, outH), new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetMatrix();
    }

    /**
     * 计算裁剪框，并让图片以最小缩放铺满裁剪框、居中
     */
    private void resetMatrix() {
        int w = getWidth();
        int h = getHeight();
        if (w <= 0 || h <= 0) {
            return;
        }
        float availW = Math.max(1, w - 2 * MARGIN);
        float availH = Math.max(1, h - 2 * MARGIN);
        float frameW = availW;
        float frameH = availH;
        if (outputX > 0 && outputY > 0) {
            float ratio = (float) outputX / outputY;
            if (availW / availH > ratio) {
                frameW = availH * ratio;
            } else {
                frameH = availW / ratio;
            }
        }
        float left = (w - frameW) / 2f;
        float top = (h - frameH) / 2f;
        mFrame.set(left, top, left + frameW, top + frameH);

        mMatrix.reset();
        if (mBitmap != null && !mBitmap.isRecycled()) {
            int bw = mBitmap.getWidth();
            int bh = mBitmap.getHeight();
            mMinScale = Math.max(frameW / bw, frameH / bh);
            mMatrix.postScale(mMinScale, mMinScale);
            mMatrix.postTranslate(mFrame.centerX() - bw * mMinScale / 2f, mFrame.centerY() - bh * mMinScale / 2f);
        }
        setImageMatrix(mMatrix);
        invalidate();
    }

    private float getCurrentScale() {
        float[] values = new float[9];
        mMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * 限制平移，图片不能露出裁剪框
     */
    private void fixTranslation() {
        if (mBitmap == null) {
            return;
        }
        RectF img = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        mMatrix.mapRect(img);
        float dx = 0, dy = 0;
        if (img.left > mFrame.left) {
            dx = mFrame.left - img.left;
        } else if (img.right < mFrame.right) {
            dx = mFrame.right - img.right;
        }
        if (img.top > mFrame.top) {
            dy = mFrame.top - img.top;
        } else if (img.bottom < mFrame.bottom) {
            dy = mFrame.bottom - img.bottom;
        }
        mMatrix.postTranslate(dx, dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null) {
            return super.onTouchEvent(event);
        }
        mScaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mActivePointerId = event.getPointerId(0);
                mLastX = event.getX();
                mLastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_POINTER_UP: {
                // Continue dragging with a remaining finger.
                int upIndex = event.getActionIndex();
                if (event.getPointerId(upIndex) == mActivePointerId) {
                    int newIndex = upIndex == 0 ? 1 : 0;
                    mActivePointerId = event.getPointerId(newIndex);
                    mLastX = event.getX(newIndex);
                    mLastY = event.getY(newIndex);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                int index = event.findPointerIndex(mActivePointerId);
                if (index < 0) {
                    break;
                }
                float x = event.getX(index);
                float y = event.getY(index);
                if (!mScaleDetector.isInProgress()) {
                    mMatrix.postTranslate(x - mLastX, y - mLastY);
                    fixTranslation();
                    setImageMatrix(mMatrix);
                }
                mLastX = x;
                mLastY = y;
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mActivePointerId = -1;
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mFrame.isEmpty()) {
            return;
        }
        // Darken everything outside the frame, then outline the frame.
        mMaskPath.reset();
        mMaskPath.setFillType(Path.FillType.EVEN_ODD);
        mMaskPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        mMaskPath.addRect(mFrame, Path.Direction.CW);
        canvas.drawPath(mMaskPath, mMaskPaint);
        canvas.drawRect(mFrame, mBorderPaint);
    }
}
