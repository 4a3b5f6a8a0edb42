/*
 * Callbacks for a confirmed single tap, a downward fling and long press.
 */
package com.pelnoro.coolbx.util.img;

public interface ImageGestureListener {

    public abstract void onImageGestureSingleTapConfirmed();

    public abstract void onImageGestureFlingDown();

    public abstract void onImageGestureLongPress();

}
