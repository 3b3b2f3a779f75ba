package com.braneza.BeeFramework.view;

import android.content.Context;
import android.widget.Toast;

/**
 * A short toast. Showing one cancels the toast shown before it, and cancel() hides the last one.
 */
public class ToastView {
    private static Toast lastShown;

    private final Toast toast;

    public ToastView(Context context, String text) {
        toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
    }

    public ToastView(Context context, int resId) {
        toast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
    }

    public void setGravity(int gravity, int xOffset, int yOffset) {
        toast.setGravity(gravity, xOffset, yOffset);
    }

    public void show() {
        cancel();
        lastShown = toast;
        toast.show();
    }

    public static void cancel() {
        if (lastShown != null) {
            lastShown.cancel();
            lastShown = null;
        }
    }
}
