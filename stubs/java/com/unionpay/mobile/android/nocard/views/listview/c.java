// Stand-in for a UnionPay SDK internal: the click listener of a row's action icon in the row list a;
// reports the row's index (the icon's tag) to the list's listener method b(int).
package com.unionpay.mobile.android.nocard.views.listview;

import android.view.View;
import android.view.ViewParent;

final class c implements View.OnClickListener {

    c(a.RowAdapter adapter) {
    }

    @Override
    public void onClick(View view) {
        ViewParent parent = view.getParent();
        while (parent != null && !(parent instanceof a)) {
            parent = parent.getParent();
        }
        if (parent != null) {
            a.actionClicked((a) parent, view);
        }
    }
}
