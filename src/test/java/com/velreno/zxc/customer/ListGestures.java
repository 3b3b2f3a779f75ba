package com.velreno.zxc.customer;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/** A finger on the app's pull-to-refresh lists, and the hints those lists show. */
public class ListGestures {
    /** The finger drags the list from one height to another: down at the top refreshes, up at the end loads more. */
    public static void drag(ListView list, int from, int to) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
        for (int y = from; y != to; y += from < to ? 20 : -20) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, to, 0));
    }

    /** The list's refresh hint (its first row) or load-more hint (its last row). */
    public static TextView hint(ListView list, boolean loadMore) {
        HeaderViewListAdapter all = (HeaderViewListAdapter) list.getAdapter();
        return (TextView) ((ViewGroup) all.getView(loadMore ? all.getCount() - 1 : 0, null, list)).getChildAt(0);
    }
}
