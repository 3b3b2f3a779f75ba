package com.unionpay.mobile.android.nocard.views.listview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import java.util.List;

/**
 * Vertical LinearLayout that creates and adds one row view per list entry. It builds every row up
 * front instead of recycling views like a ListView.
 */
public final class a extends LinearLayout {
    private static final int a_4 = com.unionpay.mobile.android.global.a.y;
    private Drawable g = null;
    private Context b = null;
    private Drawable i = null;
    /**
     * -1 means no custom height, so rows use a_4.
     */
    private int e_3 = -1;
    private List<com.unionpay.mobile.android.model.c> c = null;
    b f = null;
    private List<Drawable> h = null;
    private a_2 d = null;

    public interface b {
        void a(int i);

        void b(int i);
    }

    final class a_2 extends BaseAdapter {
        private a_2() {
        }

        a_2(byte b) {
            this();
        }

        @Override // android.widget.Adapter
        public final int getCount() {
            // A null or empty list yields zero rows.
            if (a.this.c == null || a.this.c.size() <= 0) {
                return 0;
            }
            return a.this.c.size();
        }

        @Override // android.widget.Adapter
        public final Object getItem(int i) {
            // Rows read the list directly, so no item or id is exposed here.
            return null;
        }

        @Override // android.widget.Adapter
        public final long getItemId(int i) {
            return 0L;
        }

        @Override // android.widget.Adapter
        public final View getView(int i, View view, ViewGroup viewGroup) {
            if (viewGroup != null) {
                // 393216 is FOCUS_BLOCK_DESCENDANTS, which stops children inside the row from
                // taking focus.
                viewGroup.setDescendantFocusability(393216);
            }
            View itemView;
            d listItemView;
            // a() always passes a null view, so a new row is always built on that path.
            if (view == null) {
                Drawable drawable;
                // Only entries whose d() is 0 get the first drawable in h, and only when h is set.
                if (a.this.c.get(i).d() == 0 && a.this.h != null) {
                    drawable = a.this.h.get(0);
                } else {
                    drawable = null;
                }
                listItemView = new d(a.this.b, a.this.g, drawable, a.this.i);
                itemView = listItemView;
                listItemView.setDescendantFocusability(393216);
            } else {
                listItemView = (d) view;
                itemView = view;
            }
            // The row's position is stored as an Integer tag. The click helpers below read it back
            // and pass it to the listener.
            itemView.setTag(Integer.valueOf(i));
            listItemView.a(a.access$2800(a.this, i));
            listItemView.a(new c(this));
            listItemView.a(i);
            return itemView;
        }
    }

    public a(Context context, List<com.unionpay.mobile.android.model.c> list, b itemActionListener) {
        super(context);
        this.b = context;
        this.c = list;
        this.f = itemActionListener;
        // 1 is VERTICAL.
        setOrientation(1);
    }

    static String access$2800(a listView, int index) {
        return listView.c.get(index).c();
    }

    static void access$3000(a listView, View view) {
        // With no listener set, clicks are ignored.
        if (listView.f != null) {
            listView.f.a((Integer) view.getTag());
        }
    }

    static void access$3200(a listView, View view) {
        if (listView.f != null) {
            listView.f.b((Integer) view.getTag());
        }
    }

    /**
     * Rebuilds every row from scratch. The adapter d must already exist, so call b() first, or
     * this throws NullPointerException.
     */
    public final void a() {
        Drawable normalDrawable;
        Drawable pressedDrawable;
        removeAllViews();
        int count = this.d.getCount();
        int height = this.e_3 == -1 ? a_4 : this.e_3;
        // -1 is MATCH_PARENT. All rows share this one LayoutParams.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, height);
        for (int position = 0; position < count; position++) {
            View view = this.d.getView(position, null, null);
            view.setOnClickListener(new com.unionpay.mobile.android.nocard.views.listview.b(this));
            addView(view, layoutParams);
            // A single row, the first row, the last row and middle rows each get a different
            // background pair. The second argument is 3, 12 or 0 depending on the row's position.
            if (count == 1) {
                normalDrawable = com.unionpay.mobile.android.utils.e.a(true);
                pressedDrawable = com.unionpay.mobile.android.utils.e.a(false);
            } else if (position == 0) {
                normalDrawable = com.unionpay.mobile.android.utils.e.b(-787971, 3);
                pressedDrawable = com.unionpay.mobile.android.utils.e.b(-12607521, 3);
            } else if (position == count - 1) {
                normalDrawable = com.unionpay.mobile.android.utils.e.b(-787971, 12);
                pressedDrawable = com.unionpay.mobile.android.utils.e.b(-12607521, 12);
            } else {
                normalDrawable = com.unionpay.mobile.android.utils.e.b(-787971, 0);
                pressedDrawable = com.unionpay.mobile.android.utils.e.b(-12607521, 0);
            }
            view.setBackgroundDrawable(com.unionpay.mobile.android.utils.e.a(normalDrawable, pressedDrawable));
        }
    }

    public final void a(List<Drawable> list) {
        // Only h is kept. g and i are cleared, so rows are built without them.
        this.g = null;
        this.h = list;
        this.i = null;
    }

    /**
     * Creates the adapter on first use, then rebuilds the rows.
     */
    public final void b() {
        if (this.d == null) {
            this.d = new a_2((byte) 0);
        }
        a();
    }
}
