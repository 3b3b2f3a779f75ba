/*
 * A Robolectric test that builds the list from three labelled entries with a recording listener,
 * clicks the second and third children and checks the indices that reach the listener.
 */
package com.unionpay.mobile.android.nocard.views.listview;

import static org.junit.Assert.assertEquals;

import com.unionpay.mobile.android.model.c;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The UnionPay row list hands a row's click to its listener with that row's index. */
@RunWith(RobolectricTestRunner.class)
public class RowListTest {
    @Test
    public void clickingARowReachesTheListenerWithItsIndex() {
        // Records, in click order, each index passed to the listener's first method.
        final List<Integer> clicked = new ArrayList<Integer>();
        a list = new a(RuntimeEnvironment.getApplication(),
                Arrays.asList(new c("招商银行 储蓄卡", 1), new c("工商银行 信用卡", 1), new c("添加新卡", 1)),
                new a.b() {
                    public void a(int i) { clicked.add(i); }
                    public void b(int i) { }
                });
        list.b();
        // Three entries must give three children; the count is checked only after list.b() has
        // run.
        assertEquals(3, list.getChildCount());
        list.getChildAt(1).performClick();
        list.getChildAt(2).performClick();
        // The order matters: 1 then 2. The indices are zero-based, so the first entry, which was
        // never clicked, must not appear.
        assertEquals(Arrays.asList(1, 2), clicked);
    }
}
