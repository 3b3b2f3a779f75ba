// Stand-in for the bundled HorizontalVariableListView widget: the app only declares a field of this
// type, so a horizontally scrolling container that layouts can name is enough.
package com.external.HorizontalVariableListView.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class HorizontalVariableListView extends HorizontalScrollView {
    public HorizontalVariableListView(Context context) {
        super(context);
    }

    public HorizontalVariableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
