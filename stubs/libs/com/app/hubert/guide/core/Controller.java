// Stand-in for NewbieGuide's Controller (not served by the registry): shows a guide's pages one after another in a full-screen overlay, once per label.
package com.app.hubert.guide.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;

import java.util.ArrayList;
import java.util.List;

public class Controller {

    /** SharedPreferences file holding one "shown" flag per label. */
    static final String PREFS_NAME = "NewbieGuide";

    private final Fragment fragment;
    private final String label;
    private final List<GuidePage> pages;
    private final OnGuideChangedListener listener;
    private GuideLayout overlay;
    private int current;

    Controller(Fragment fragment, String label, List<GuidePage> pages, OnGuideChangedListener listener) {
        this.fragment = fragment;
        this.label = String.valueOf(label);
        this.pages = new ArrayList<>(pages);
        this.listener = listener;
    }

    /**
     * Does nothing when this label was shown before. Otherwise, once the screen is laid out, adds
     * the overlay over the activity's content, records the label and calls onShowed.
     */
    void show() {
        final Activity activity = fragment.getActivity();
        if (activity == null || pages.isEmpty()) {
            return;
        }
        final SharedPreferences prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (prefs.getBoolean(label, false)) {
            return;
        }
        final ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        content.post(new Runnable() {
            @Override
            public void run() {
                if (overlay != null || activity.isFinishing() || !fragment.isAdded()
                        || prefs.getBoolean(label, false)) {
                    return;
                }
                prefs.edit().putBoolean(label, true).apply();
                overlay = new GuideLayout(activity);
                content.addView(overlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                showPage(0);
                if (listener != null) {
                    listener.onShowed(Controller.this);
                }
            }
        });
    }

    private void showPage(int index) {
        current = index;
        GuidePage page = pages.get(index);
        overlay.removeAllViews();
        overlay.page = page;
        View.OnClickListener next = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (current + 1 < pages.size()) {
                    showPage(current + 1);
                } else {
                    remove();
                }
            }
        };
        boolean hasNextButton = false;
        if (page.getLayoutRes() != 0) {
            View pageView = LayoutInflater.from(overlay.getContext()).inflate(page.getLayoutRes(), overlay, false);
            overlay.addView(pageView);
            for (int id : page.getClickToNextIds()) {
                View button = pageView.findViewById(id);
                if (button != null) {
                    button.setOnClickListener(next);
                    hasNextButton = true;
                }
            }
        }
        // The overlay always takes the touches; without a next button any tap moves on, so the
        // guide can always be left.
        overlay.setOnClickListener(page.isEverywhereCancelable() || !hasNextButton ? next : null);
        overlay.setClickable(true);
        overlay.invalidate();
    }

    private void remove() {
        if (overlay == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) overlay.getParent();
        if (parent != null) {
            parent.removeView(overlay);
        }
        overlay = null;
        if (listener != null) {
            listener.onRemoved(this);
        }
    }

    /** Dims the screen, cuts the page's highlights out of the dim, and holds the page layout. */
    private static class GuideLayout extends FrameLayout {

        private static final int BACKGROUND = 0xb2000000;

        private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF rect = new RectF();
        private final int[] ownLocation = new int[2];
        private final int[] viewLocation = new int[2];
        GuidePage page;

        GuideLayout(Context context) {
            super(context);
            setWillNotDraw(false);
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
            canvas.drawColor(BACKGROUND);
            if (page != null) {
                getLocationInWindow(ownLocation);
                for (HighLight highLight : page.getHighLights()) {
                    View view = highLight.getView();
                    if (view == null || view.getWidth() == 0) {
                        continue;
                    }
                    view.getLocationInWindow(viewLocation);
                    float left = viewLocation[0] - ownLocation[0];
                    float top = viewLocation[1] - ownLocation[1];
                    rect.set(left, top, left + view.getWidth(), top + view.getHeight());
                    if (highLight.getShape() == HighLight.Shape.CIRCLE) {
                        float radius = Math.max(rect.width(), rect.height()) / 2f;
                        canvas.drawCircle(rect.centerX(), rect.centerY(), radius, clearPaint);
                    } else {
                        canvas.drawRoundRect(rect, highLight.getRound(), highLight.getRound(), clearPaint);
                    }
                }
            }
            canvas.restoreToCount(layer);
            super.onDraw(canvas);
        }
    }
}
