// Stand-in for FlycoTabLayout's com.flyco.tablayout.SlidingTabLayout (not served by the registry): tab strip for a ViewPager.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;

/**
 * One equal-width tab per title with an underline under the current one. Tapping a tab moves the
 * pager (onTabSelect) or reports a reselect; swiping the pager moves the selection and the underline.
 * showDot/hideMsg toggle a small red dot next to a tab's title.
 */
public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    /**
     * Colours are fixed, and the constructor reads no XML attributes. The library takes text and
     * indicator colours and sizes from its tl_ attributes and setters.
     */
    private static final int TEXT_SELECT_COLOR = Color.parseColor("#333333");
    private static final int TEXT_UNSELECT_COLOR = Color.parseColor("#999999");
    private static final int INDICATOR_COLOR = Color.parseColor("#3F8CFF");
    private static final int DOT_COLOR = Color.parseColor("#F40023");

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private OnTabSelectListener listener;
    private int currentTab;
    private float currentPositionOffset;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(INDICATOR_COLOR);
    }

    public void setViewPager(ViewPager vp, String[] titles) {
        if (vp == null || vp.getAdapter() == null) {
            throw new IllegalStateException("ViewPager or ViewPager adapter can not be NULL !");
        }
        // This stub accepts any non-empty title array. The library also throws
        // IllegalStateException when the number of titles differs from the adapter's page count.
        if (titles == null || titles.length == 0) {
            throw new IllegalStateException("Titles can not be EMPTY !");
        }
        if (viewPager != null) viewPager.removeOnPageChangeListener(this);
        viewPager = vp;
        viewPager.addOnPageChangeListener(this);
        tabsContainer.removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            // Every tab always gets an equal share of the width here. The library does this only
            // with tl_tab_space_equal; otherwise it sizes each tab to its title plus padding.
            tabsContainer.addView(createTab(i, titles[i]),
                    new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        }
        currentTab = Math.min(vp.getCurrentItem(), titles.length - 1);
        currentPositionOffset = 0;
        updateTabSelection();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public void showDot(int position) {
        View dot = dotAt(position);
        if (dot != null) dot.setVisibility(VISIBLE);
    }

    public void hideMsg(int position) {
        View dot = dotAt(position);
        if (dot != null) dot.setVisibility(GONE);
    }

    private View dotAt(int position) {
        if (position < 0 || position >= tabsContainer.getChildCount()) return null;
        return ((LinearLayout) tabsContainer.getChildAt(position)).getChildAt(1);
    }

    private View createTab(final int position, String title) {
        LinearLayout tab = new LinearLayout(getContext());
        tab.setOrientation(LinearLayout.HORIZONTAL);
        tab.setGravity(Gravity.CENTER);

        TextView text = new TextView(getContext());
        text.setText(title);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        text.setSingleLine();
        tab.addView(text);

        int dotSize = dp(6);
        View dot = new View(getContext());
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(DOT_COLOR);
        dot.setBackground(circle);
        dot.setVisibility(GONE);
        LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(dotSize, dotSize);
        // Centred, then lifted so it sits at the title's top-right corner whatever the strip height.
        dotParams.gravity = Gravity.CENTER_VERTICAL;
        dotParams.leftMargin = dp(2);
        dotParams.bottomMargin = dp(12);
        tab.addView(dot, dotParams);

        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewPager.getCurrentItem() != position) {
                    viewPager.setCurrentItem(position);
                    if (listener != null) listener.onTabSelect(position);
                } else {
                    if (listener != null) listener.onTabReselect(position);
                }
            }
        });
        return tab;
    }

    private void updateTabSelection() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView text = (TextView) ((LinearLayout) tabsContainer.getChildAt(i)).getChildAt(0);
            boolean selected = i == currentTab;
            text.setTextColor(selected ? TEXT_SELECT_COLOR : TEXT_UNSELECT_COLOR);
            text.setTypeface(Typeface.DEFAULT, selected ? Typeface.BOLD : Typeface.NORMAL);
        }
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentTab = position;
        currentPositionOffset = positionOffset;
        scrollToCurrentTab();
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        currentTab = position;
        updateTabSelection();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private void scrollToCurrentTab() {
        View tab = tabsContainer.getChildAt(currentTab);
        if (tab == null) return;
        int target = tab.getLeft() + (int) (currentPositionOffset * tab.getWidth());
        target -= (getWidth() - tab.getWidth()) / 2;
        scrollTo(Math.max(0, target), 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(currentTab);
        if (tab == null) return;
        // The underline spans the title, sliding toward the next tab while the pager scrolls.
        float left = titleLeft(currentTab);
        float right = titleRight(currentTab);
        View next = tabsContainer.getChildAt(currentTab + 1);
        if (next != null && currentPositionOffset > 0) {
            left += currentPositionOffset * (titleLeft(currentTab + 1) - left);
            right += currentPositionOffset * (titleRight(currentTab + 1) - right);
        }
        int height = dp(2);
        int bottom = getHeight() - getPaddingBottom();
        float x = tabsContainer.getLeft();
        canvas.drawRect(x + left, bottom - height, x + right, bottom, indicatorPaint);
    }

    private float titleLeft(int position) {
        LinearLayout tab = (LinearLayout) tabsContainer.getChildAt(position);
        return tab.getLeft() + tab.getChildAt(0).getLeft();
    }

    private float titleRight(int position) {
        LinearLayout tab = (LinearLayout) tabsContainer.getChildAt(position);
        return tab.getLeft() + tab.getChildAt(0).getRight();
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
