// Stand-in for LoadingLayout (com.weavey.loading.lib, not served by the registry): content / empty-page switcher.
package com.weavey.loading.lib;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Wraps the content declared in XML. Empty hides the content and shows a centred text; Success shows
 * the content again. Starts in Success.
 */
public class LoadingLayout extends FrameLayout {

    public static final int Success = 0;
    public static final int Empty = 1;

    private TextView emptyView;
    private String emptyText = "暂无数据";

    public LoadingLayout(Context context) {
        this(context, null);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingLayout setEmptyText(String text) {
        emptyText = text;
        if (emptyView != null) emptyView.setText(text);
        return this;
    }

    public void setStatus(int status) {
        boolean empty = status == Empty;
        if (empty && emptyView == null) {
            emptyView = new TextView(getContext());
            emptyView.setGravity(Gravity.CENTER);
            emptyView.setTextColor(Color.parseColor("#999999"));
            emptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            emptyView.setText(emptyText);
            addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == emptyView) {
                child.setVisibility(empty ? VISIBLE : GONE);
            } else {
                child.setVisibility(empty ? GONE : VISIBLE);
            }
        }
    }
}
