// Stand-in for SwipeMenuListView (com.baoyz.swipemenulistview, not served by the registry): ListView with swipe-left row menus.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import java.util.List;

/**
 * setAdapter wraps every row in a MenuRow: the row view plus, to its right, the buttons built by the
 * menu creator. A left swipe slides the row and reveals the buttons (one row open at a time); a tap
 * on a button calls the OnMenuItemClickListener and closes the menu unless it returns true. A touch
 * elsewhere while a menu is open only closes it. Row taps still reach OnItemClickListener.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private final int touchSlop;

    private int openPosition = INVALID_POSITION;
    private MenuRow touchRow;
    private float downX;
    private float downY;
    private float swipeStartX;
    private float swipeStartOffset;
    private boolean swiping;
    private boolean scrolling;
    private boolean blocked;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    /**
     * This stub has only this click listener; the library also offers setOnSwipeListener and
     * setOnMenuStateChangeListener, which report the start and end of a swipe and the opening and
     * closing of a menu.
     */
    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        openPosition = INVALID_POSITION;
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    public void smoothOpenMenu(int position) {
        MenuRow row = rowAtPosition(position);
        if (row == null) return;
        row.ensureMenu();
        if (!row.hasMenu()) return;
        if (openPosition != position) smoothCloseMenu();
        openPosition = position;
        row.slideTo(-row.menuWidth(), true);
    }

    public void smoothCloseMenu() {
        MenuRow row = rowAtPosition(openPosition);
        openPosition = INVALID_POSITION;
        if (row != null) row.slideTo(0, true);
    }

    private MenuRow rowAtPosition(int position) {
        if (position == INVALID_POSITION) return null;
        View child = getChildAt(position - getFirstVisiblePosition());
        return child instanceof MenuRow ? (MenuRow) child : null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                blocked = false;
                swiping = false;
                scrolling = false;
                downX = x;
                downY = y;
                touchRow = rowAtPosition(pointToPosition((int) x, (int) y));
                MenuRow open = rowAtPosition(openPosition);
                if (open == null) {
                    openPosition = INVALID_POSITION;
                } else if (open != touchRow || !open.isInMenu(x)) {
                    // The touch that closes an open menu does nothing else.
                    smoothCloseMenu();
                    blocked = true;
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (blocked) return true;
                if (!swiping && !scrolling && touchRow != null) {
                    float dx = x - downX;
                    float dy = y - downY;
                    // Only a leftward drag can open a menu in this stub; the library's swipe
                    // direction can also be set to the right with setSwipeDirection.
                    if (Math.abs(dy) > touchSlop && Math.abs(dy) >= Math.abs(dx)) {
                        scrolling = true;
                    } else if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy) * 2
                            && (dx < 0 || touchRow.offset() < 0)) {
                        touchRow.ensureMenu();
                        if (touchRow.hasMenu()) {
                            swiping = true;
                            swipeStartX = x;
                            swipeStartOffset = touchRow.offset();
                            if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                            MotionEvent cancel = MotionEvent.obtain(ev);
                            cancel.setAction(MotionEvent.ACTION_CANCEL);
                            super.dispatchTouchEvent(cancel);
                            cancel.recycle();
                        }
                    }
                }
                if (swiping) {
                    float next = swipeStartOffset + x - swipeStartX;
                    touchRow.slideTo(Math.max(-touchRow.menuWidth(), Math.min(0, next)), false);
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (blocked) {
                    blocked = false;
                    return true;
                }
                if (swiping) {
                    swiping = false;
                    // In this stub only the row's offset decides: past half the menu width the
                    // menu opens, otherwise it closes. The library's row opens when the drag
                    // passes half the menu width, and also on a quick fling.
                    if (touchRow.offset() < -touchRow.menuWidth() / 2f) {
                        int position = touchRow.position;
                        if (openPosition != position) smoothCloseMenu();
                        openPosition = position;
                        touchRow.slideTo(-touchRow.menuWidth(), true);
                    } else {
                        if (openPosition == touchRow.position) openPosition = INVALID_POSITION;
                        touchRow.slideTo(0, true);
                    }
                    return true;
                }
                break;
            }
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void onMenuButtonClick(MenuRow row, int index) {
        boolean keepOpen = onMenuItemClickListener != null
                && onMenuItemClickListener.onMenuItemClick(row.position, row.menu, index);
        if (!keepOpen) smoothCloseMenu();
    }

    /** Passes everything to the app's adapter and wraps its row views. */
    private class MenuAdapter implements WrapperListAdapter {

        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuRow row = convertView instanceof MenuRow ? (MenuRow) convertView : new MenuRow(getContext());
            row.setContent(adapter.getView(position, row.content, parent));
            row.position = position;
            row.ensureMenu();
            // A recycled row is shown open again when it comes back to the open position. The
            // library closes every recycled row in getView instead.
            row.slideTo(position == openPosition && row.hasMenu() ? -row.menuWidth() : 0, false);
            return row;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }

    /** One row: the app's row view, with the menu buttons laid out just past its right edge. */
    private class MenuRow extends ViewGroup {

        View content;
        SwipeMenu menu;
        final LinearLayout menuView;
        int position;

        MenuRow(Context context) {
            super(context);
            menuView = new LinearLayout(context);
            menuView.setOrientation(LinearLayout.HORIZONTAL);
            addView(menuView);
        }

        void setContent(View view) {
            if (view == content) return;
            if (content != null) removeView(content);
            content = view;
            if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
            addView(view, 0);
        }

        /** Builds the buttons once, as soon as a creator is set. */
        void ensureMenu() {
            if (menu != null || menuCreator == null) return;
            // The menu carries no view type in this stub, so every row gets the same creator call.
            // The library sets the adapter's item view type on each SwipeMenu so the creator can
            // build different buttons per type.
            menu = new SwipeMenu();
            menuCreator.create(menu);
            List<SwipeMenuItem> items = menu.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                SwipeMenuItem item = items.get(i);
                TextView button = new TextView(getContext());
                button.setGravity(Gravity.CENTER);
                button.setText(item.getTitle());
                button.setTextColor(item.getTitleColor());
                if (item.getTitleSize() > 0) button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
                button.setBackground(item.getBackground());
                final int index = i;
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onMenuButtonClick(MenuRow.this, index);
                    }
                });
                menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
            }
            requestLayout();
        }

        boolean hasMenu() {
            return menu != null && !menu.getMenuItems().isEmpty();
        }

        int menuWidth() {
            int width = 0;
            if (menu != null) {
                for (SwipeMenuItem item : menu.getMenuItems()) width += item.getWidth();
            }
            return width;
        }

        float offset() {
            return content == null ? 0 : content.getTranslationX();
        }

        /** x in list coordinates; true when it falls on the visible part of the menu. */
        boolean isInMenu(float x) {
            return x - getLeft() >= getWidth() + offset();
        }

        void slideTo(float target, boolean animate) {
            if (content == null) return;
            content.animate().cancel();
            menuView.animate().cancel();
            if (animate) {
                // This stub uses a fixed 200 ms translation with the default interpolator. The
                // library scrolls the row with a Scroller and accepts open and close
                // interpolators.
                content.animate().translationX(target).setDuration(200).start();
                menuView.animate().translationX(target).setDuration(200).start();
            } else {
                content.setTranslationX(target);
                menuView.setTranslationX(target);
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            if (content == null) {
                setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), 0);
                return;
            }
            LayoutParams lp = content.getLayoutParams();
            int lpWidth = lp == null ? LayoutParams.MATCH_PARENT : lp.width;
            int lpHeight = lp == null ? LayoutParams.WRAP_CONTENT : lp.height;
            content.measure(getChildMeasureSpec(widthMeasureSpec, 0, lpWidth),
                    getChildMeasureSpec(heightMeasureSpec, 0, lpHeight));
            int width = resolveSize(content.getMeasuredWidth(), widthMeasureSpec);
            int height = content.getMeasuredHeight();
            menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = r - l;
            int height = b - t;
            if (content != null) content.layout(0, 0, content.getMeasuredWidth(), height);
            menuView.layout(width, 0, width + menuView.getMeasuredWidth(), height);
        }
    }
}
