/*
 * A Button that registers itself as its own click listener and keeps the caller's listener in a
 * separate field. A click while idle runs the caller's listener, then starts a CountDownTimer that
 * disables the button and shows textAfter, the remaining seconds and ")". When the timer finishes,
 * or the view is detached, the timer is cancelled, textBefore is restored and the enabled state
 * stored by setIs_click is applied again. Clicks are ignored while a countdown is running.
 */
package com.pelnoro.coolbx.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

/**
 * 获取验证码倒计时按钮
 * <p>
 * 外部设置的点击监听照常执行，之后按钮自己开始倒计时：显示 textAfter + 剩余秒数 + ")"，
 * 期间不可点击，结束后恢复 textBefore 和 setIs_click 设定的可点状态。
 */
public class TimeButton extends Button implements View.OnClickListener {

    /**
     * The countdown length in milliseconds. It is read only when a countdown starts, so changing
     * it mid-count affects the next countdown.
     */
    private long lenght = 60 * 1000;
    private String textAfter = "重新获取(";
    private String textBefore = "获取验证码";
    /**
     * 调用方设置的点击监听（View 的构造方法可能已经调用 setOnClickListener，所以不写初始值）
     */
    private OnClickListener mOnclickListener;
    private CountDownTimer timer;
    private boolean counting;
    private boolean isClick = true;

    public TimeButton(Context context) {
        super(context);
        super.setOnClickListener(this);
    }

    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // When the button comes from a layout, its initial enabled state becomes the stored
        // clickable state.
        isClick = isEnabled();
        super.setOnClickListener(this);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // Only the button itself is installed as the View's listener; any other listener is stored
        // and called from onClick.
        if (l == this) {
            super.setOnClickListener(l);
        } else {
            mOnclickListener = l;
        }
    }

    @Override
    public void onClick(View v) {
        // This also guards against a click getting through while the button is disabled.
        if (counting) {
            return;
        }
        if (mOnclickListener != null) {
            mOnclickListener.onClick(v);
        }
        // The countdown starts even when no caller listener is set.
        startCountDown();
    }

    private void startCountDown() {
        counting = true;
        setEnabled(false);
        // Seconds are rounded up: 60000 ms shows 60, and 59001 ms also shows 60.
        setText(textAfter + ((lenght + 999) / 1000) + ")");
        // The timer ticks every 1000 ms, and onFinish hands over to stopCountDown.
        timer = new CountDownTimer(lenght, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setText(textAfter + ((millisUntilFinished + 999) / 1000) + ")");
            }

            @Override
            public void onFinish() {
                stopCountDown();
            }
        };
        timer.start();
    }

    /**
     * Called from onFinish and on detach. It clears the timer field so the timer is not cancelled
     * twice.
     */
    private void stopCountDown() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        counting = false;
        setText(textBefore);
        // The enabled state comes from isClick, not from whatever state the button had before the
        // countdown.
        setEnabled(isClick);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling on detach stops the timer from updating a view that is no longer in the
        // window.
        if (counting) {
            stopCountDown();
        }
    }

    /**
     * 设置是否可以点击（倒计时中只记录，结束后生效）
     */
    public void setIs_click(boolean isClick) {
        this.isClick = isClick;
        if (!counting) {
            // During a countdown the value is only stored, and stopCountDown applies it.
            setEnabled(isClick);
        }
    }

    /**
     * 倒计时时长
     *
     * @param lenght 毫秒
     */
    public TimeButton setLenght(long lenght) {
        this.lenght = lenght;
        return this;
    }

    /**
     * 倒计时中秒数前的文字
     */
    public TimeButton setTextAfter(String textAfter) {
        this.textAfter = textAfter;
        return this;
    }

    /**
     * 未倒计时时的文字
     */
    public TimeButton setTextBefore(String textBefore) {
        this.textBefore = textBefore;
        if (!counting) {
            // During a countdown the shown text is left alone; the new text appears when the
            // countdown ends.
            setText(textBefore);
        }
        return this;
    }
}
