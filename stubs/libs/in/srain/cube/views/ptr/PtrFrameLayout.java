// Stand-in for Ultra-PTR's in.srain.cube.views.ptr.PtrFrameLayout (load-more fork, not served by the registry): pull to refresh / load more.
package in.srain.cube.views.ptr;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Holds one content view (the first child from XML). A downward drag while the handler allows a
 * refresh pulls a text header into view; released past the header height it calls onRefreshBegin
 * once. An upward drag while a PtrHandler2 allows load-more does the same with a footer and
 * onLoadMoreBegin. refreshComplete() slides the header or footer away and re-arms both gestures.
 */
public class PtrFrameLayout extends FrameLayout {

    private static final int IDLE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 2;
    private static final int REFRESHING = 3;
    private static final int LOADING = 4;

    private static final float RESISTANCE = 0.5f;

    private PtrHandler handler;
    private View content;
    private final TextView header;
    private final TextView footer;
    private final int indicatorHeight;
    private final int touchSlop;

    private int state = IDLE;
    private float offset;
    private float downX;
    private float downY;
    private float lastY;
    private ValueAnimator animator;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                getResources().getDisplayMetrics());
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = createIndicator(context);
        footer = createIndicator(context);
    }

    private static TextView createIndicator(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.parseColor("#999999"));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        view.setVisibility(INVISIBLE);
        return view;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) content = getChildAt(0);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, indicatorHeight, Gravity.TOP));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, indicatorHeight, Gravity.BOTTOM));
        applyOffset(0);
    }

    public void setPtrHandler(PtrHandler handler) {
        this.handler = handler;
    }

    /** Ends a running refresh or load-more. Does nothing otherwise (e.g. after a plain page load). */
    public void refreshComplete() {
        if (state == REFRESHING || state == LOADING) {
            state = IDLE;
            animateTo(0);
        }
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // A ListView asks for this as soon as it scrolls. Pass it up but keep watching its moves
        // here, so a pull can still start once the list reaches an end within the same gesture.
        if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (handler == null || content == null || !isEnabled()) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                lastY = downY;
                return false;
            case MotionEvent.ACTION_MOVE:
                boolean start = tryStartPull(ev);
                lastY = ev.getY();
                return start;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (handler == null || content == null || !isEnabled()) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached only when no child took the touch; keep the gesture so it can pull.
                downX = ev.getX();
                downY = ev.getY();
                lastY = downY;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (state == IDLE) tryStartPull(ev);
                if (state == PULL_DOWN || state == PULL_UP) moveBy(ev.getY() - lastY);
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == PULL_DOWN || state == PULL_UP) release();
                return true;
            default:
                return true;
        }
    }

    private boolean tryStartPull(MotionEvent ev) {
        if (state != IDLE) return false;
        float totalY = ev.getY() - downY;
        if (Math.abs(totalY) < touchSlop || Math.abs(totalY) < Math.abs(ev.getX() - downX)) return false;
        float dy = ev.getY() - lastY;
        if (dy > 0 && handler.checkCanDoRefresh(this, content, header)) {
            state = PULL_DOWN;
        } else if (dy < 0 && handler instanceof PtrHandler2
                && ((PtrHandler2) handler).checkCanDoLoadMore(this, content, footer)) {
            state = PULL_UP;
        } else {
            return false;
        }
        if (animator != null) animator.cancel();
        if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
        return true;
    }

    private void moveBy(float dy) {
        float max = Math.max(indicatorHeight * 3, getHeight() / 2f);
        float next = offset + dy * RESISTANCE;
        if (state == PULL_DOWN) {
            next = Math.max(0, Math.min(max, next));
            header.setText(next >= indicatorHeight ? "释放立即刷新" : "下拉刷新");
        } else {
            next = Math.min(0, Math.max(-max, next));
            footer.setText(-next >= indicatorHeight ? "释放立即加载" : "上拉加载更多");
        }
        applyOffset(next);
    }

    private void release() {
        if (state == PULL_DOWN && offset >= indicatorHeight) {
            state = REFRESHING;
            header.setText("正在刷新...");
            animateTo(indicatorHeight);
            handler.onRefreshBegin(this);
        } else if (state == PULL_UP && -offset >= indicatorHeight) {
            state = LOADING;
            footer.setText("正在加载...");
            animateTo(-indicatorHeight);
            ((PtrHandler2) handler).onLoadMoreBegin(this);
        } else {
            state = IDLE;
            animateTo(0);
        }
    }

    private void animateTo(float target) {
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyOffset((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void applyOffset(float value) {
        offset = value;
        if (content != null) content.setTranslationY(value);
        header.setTranslationY(value - indicatorHeight);
        footer.setTranslationY(indicatorHeight + value);
        header.setVisibility(value > 0 ? VISIBLE : INVISIBLE);
        footer.setVisibility(value < 0 ? VISIBLE : INVISIBLE);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Jump to the end so the content is not left half-translated.
        if (animator != null) animator.end();
        super.onDetachedFromWindow();
    }
}
