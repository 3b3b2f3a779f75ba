// Stand-in for a UnionPay SDK internal: the click listener of each row of the row list a; reports
// the clicked row's index (its tag) to the list's listener method a(int).
package com.unionpay.mobile.android.nocard.views.listview;

import android.view.View;

final class b implements View.OnClickListener {
    private final a list;

    b(a list) {
        this.list = list;
    }

    @Override
    public void onClick(View view) {
        a.rowClicked(list, view);
    }
}
