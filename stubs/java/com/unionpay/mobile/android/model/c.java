// Stand-in for a UnionPay SDK internal (a list entry): c() is the row's text, d() its kind; rows of
// kind 0 show the list's action icon.
package com.unionpay.mobile.android.model;

public class c {
    private final String text;
    private final int kind;

    public c(String text, int kind) {
        this.text = text;
        this.kind = kind;
    }

    public final String c() {
        return text;
    }

    public final int d() {
        return kind;
    }
}
