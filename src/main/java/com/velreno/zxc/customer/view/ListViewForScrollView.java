package com.velreno.zxc.customer.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A list that shows all its rows inside a ScrollView, the same as ListViewExt.
 */
public class ListViewForScrollView extends ListViewExt {

    public ListViewForScrollView(Context context) {
        super(context);
    }

    public ListViewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewForScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
