// Stand-in for the bundled animation helper: slides a side panel (the product filter) in from the
// right edge and back out, leaving it VISIBLE or GONE when the slide ends.
package com.external.activeandroid.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public final class AnimationUtil {
    private static final long DURATION = 300;

    private AnimationUtil() {
    }

    public static void showAnimation(View view) {
        view.setVisibility(View.VISIBLE);
        slide(view, 1f, 0f, View.VISIBLE);
    }

    public static void backAnimation1(View view) {
        slide(view, 0f, 1f, View.GONE);
    }

    private static void slide(final View view, float fromX, float toX, final int endVisibility) {
        final TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromX,
                Animation.RELATIVE_TO_SELF, toX, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(DURATION);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation a) {
            }

            @Override
            public void onAnimationEnd(Animation a) {
                // A slide replaced by a newer one leaves the visibility to the newer one.
                if (view.getAnimation() == animation) {
                    view.setVisibility(endVisibility);
                }
            }

            @Override
            public void onAnimationRepeat(Animation a) {
            }
        });
        view.startAnimation(animation);
    }
}
