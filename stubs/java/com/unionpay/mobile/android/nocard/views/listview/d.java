// Stand-in for a UnionPay SDK internal: one row of the row list a: an optional left icon, the text,
// an optional action icon and an optional right icon.
package com.unionpay.mobile.android.nocard.views.listview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class d extends LinearLayout {
    private final TextView text;
    private final ImageView action;

    d(Context context, Drawable left, Drawable actionIcon, Drawable right) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, 0, pad, 0);
        icon(context, left);
        text = new TextView(context);
        addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        action = icon(context, actionIcon);
        icon(context, right);
    }

    private ImageView icon(Context context, Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        ImageView view = new ImageView(context);
        view.setImageDrawable(drawable);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return view;
    }

    final void a(String label) {
        text.setText(label);
    }

    final void a(c listener) {
        if (action != null) {
            action.setOnClickListener(listener);
        }
    }

    final void a(int position) {
        if (action != null) {
            action.setTag(Integer.valueOf(position));
        }
    }
}
