// Stand-in for a UnionPay SDK internal (global sizes): y is the default row height, in pixels, of
// the SDK's row list (nocard.views.listview.a).
package com.unionpay.mobile.android.global;

public final class a {
    public static int y = 120;

    private a() {
    }
}
