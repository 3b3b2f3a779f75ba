package com.velreno.zxc.customer.util;

import android.content.Context;

public class LayoutUtil {

    /**
     * dip to pixels on the context's screen, rounded to the nearest pixel.
     */
    public static int dip2px(Context context, int dip) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dip * density + 0.5f);
    }
}
