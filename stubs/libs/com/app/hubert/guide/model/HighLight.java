// Stand-in for NewbieGuide's HighLight (not served by the registry): a view to cut out of the guide's dimmed background, and the shape of the cut.
package com.app.hubert.guide.model;

import android.view.View;

public class HighLight {

    public enum Shape {
        CIRCLE, ROUND_RECTANGLE
    }

    private final View view;
    private final Shape shape;
    private final int round;

    HighLight(View view, Shape shape, int round) {
        this.view = view;
        this.shape = shape;
        this.round = round;
    }

    public View getView() {
        return view;
    }

    public Shape getShape() {
        return shape;
    }

    /** Corner radius in px of a ROUND_RECTANGLE. */
    public int getRound() {
        return round;
    }
}
