package com.velreno.zxc.customer.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The view pager used for banners and product photos.
 */
public class BTViewPager extends ViewPager {

    public BTViewPager(Context context) {
        super(context);
    }

    public BTViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
