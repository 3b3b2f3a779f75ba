// Stand-in for a UnionPay SDK internal (drawable helpers) used by the row list
// nocard.views.listview.a: rounded row backgrounds and their pressed/normal pairing.
package com.unionpay.mobile.android.utils;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

public final class e {
    private static final int NORMAL = -787971;
    private static final int PRESSED = -12607521;
    private static final float RADIUS = 10f;

    private e() {
    }

    /** The background of a list's only row, rounded on all corners: normal colour or pressed colour. */
    public static Drawable a(boolean normal) {
        return b(normal ? NORMAL : PRESSED, 15);
    }

    /**
     * A row background of this colour; corners is a set of bits for the rounded corners:
     * 1 top left, 2 top right, 4 bottom right, 8 bottom left.
     */
    public static Drawable b(int color, int corners) {
        float[] radii = new float[8];
        for (int i = 0; i < 4; i++) {
            if ((corners & (1 << i)) != 0) {
                radii[2 * i] = RADIUS;
                radii[2 * i + 1] = RADIUS;
            }
        }
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadii(radii);
        drawable.setStroke(1, Color.LTGRAY);
        return drawable;
    }

    /** Shows the second drawable while pressed and the first otherwise. */
    public static Drawable a(Drawable normal, Drawable pressed) {
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed}, pressed);
        states.addState(new int[0], normal);
        return states;
    }
}
