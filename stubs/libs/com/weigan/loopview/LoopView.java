// Stand-in for LoopView (com.weigan:loopView, not served by the registry): a wheel picker built on NumberPicker.
package com.weigan.loopview;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.NumberPicker;

import java.util.List;

/**
 * Wheel of strings; the selected index is NumberPicker's value. setItems starts the wheel again at
 * item 0. The listener hears only user changes, once the wheel has stopped on the new item.
 */
public class LoopView extends NumberPicker {

    private boolean loop = true;
    private OnItemSelectedListener listener;
    private int scrollState = OnScrollListener.SCROLL_STATE_IDLE;
    private int reported;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // No soft keyboard: the wheel is only turned, never typed into.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setItems(null);
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) notifySelected();
            }
        });
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChange(NumberPicker view, int state) {
                scrollState = state;
                if (state == SCROLL_STATE_IDLE) notifySelected();
            }
        });
    }

    private void notifySelected() {
        int index = getValue();
        if (index == reported) return;
        reported = index;
        if (listener != null) listener.onItemSelected(index);
    }

    public void setNotLoop() {
        loop = false;
        setWrapSelectorWheel(false);
    }

    public void setItems(List<String> items) {
        String[] values = items == null || items.isEmpty()
                ? new String[]{""} : items.toArray(new String[items.size()]);
        // Clear the old names first: NumberPicker checks them against the new range.
        setDisplayedValues(null);
        setMinValue(0);
        setValue(0);
        setMaxValue(values.length - 1);
        setDisplayedValues(values);
        setValue(0);
        reported = 0;
        // Older NumberPickers turn wrapping back on when the range changes.
        setWrapSelectorWheel(loop);
    }

    /** Size in sp. NumberPicker can change its text size only from Android 10 (API 29). */
    @Override
    public void setTextSize(float size) {
        if (Build.VERSION.SDK_INT >= 29) {
            super.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                    getResources().getDisplayMetrics()));
        }
    }

    public int getSelectedItem() {
        return getValue();
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }
}
