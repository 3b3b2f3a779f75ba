/*
 * Renders a vertical list of rows by adding one child view per entry straight into this
 * LinearLayout, with an inner BaseAdapter used only as a row factory. The constructor stores the
 * entries and the listener, a(List) sets the action icons, and b() creates the adapter on first
 * use and then calls a(), which rebuilds every row. Each row carries its position as an Integer
 * tag. rowClicked and actionClicked read that tag and forward it to the listener's a or b. Icons
 * must be set before b() or a() runs, because they are read only when rows are built.
 */
package com.unionpay.mobile.android.nocard.views.listview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import java.util.List;

public final class a extends LinearLayout {
    /**
     * Row height used whenever no custom height has been set.
     */
    private static final int DEFAULT_ROW_HEIGHT = com.unionpay.mobile.android.global.a.y;
    private Drawable leftIcon = null;
    private Context context = null;
    private Drawable rightIcon = null;
    /**
     * -1 means no custom height, so rows use DEFAULT_ROW_HEIGHT.
     */
    private int rowHeight = -1;
    /**
     * Held by reference, so changes to the caller's list appear only after the next rebuild
     * through a().
     */
    private List<com.unionpay.mobile.android.model.c> entries = null;
    /**
     * Optional listener; when it is null, rowClicked and actionClicked do nothing.
     */
    b f = null;
    private List<Drawable> actionIcons = null;
    private RowAdapter adapter = null;

    /**
     * a(int) receives a row position through rowClicked, and b(int) receives one through
     * actionClicked.
     */
    public interface b {
        void a(int i);

        void b(int i);
    }

    final class RowAdapter extends BaseAdapter {
        @Override
        public final int getCount() {
            // A null or empty list yields zero rows, so a() just clears the layout.
            if (a.this.entries == null || a.this.entries.size() <= 0) {
                return 0;
            }
            return a.this.entries.size();
        }

        @Override
        public final Object getItem(int i) {
            // Only getCount and getView are called by a(), so item and id lookups are never used
            // for layout.
            return null;
        }

        @Override
        public final long getItemId(int i) {
            return 0L;
        }

        @Override
        public final View getView(int i, View view, ViewGroup viewGroup) {
            // a() passes a null parent, so this runs only when a real parent ViewGroup supplies
            // one.
            if (viewGroup != null) {
                viewGroup.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            }
            d listItemView;
            // a() always passes null here, so a fresh row is built on each rebuild; the cast
            // branch only serves a recycled view.
            if (view == null) {
                Drawable drawable;
                // Only entries whose d() is 0 get the first action icon, if the icons are set.
                if (a.this.entries.get(i).d() == 0 && a.this.actionIcons != null) {
                    drawable = a.this.actionIcons.get(0);
                } else {
                    drawable = null;
                }
                listItemView = new d(a.this.context, a.this.leftIcon, drawable, a.this.rightIcon);
                listItemView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            } else {
                listItemView = (d) view;
            }
            // Must stay an Integer, because rowClicked and actionClicked cast the tag back to
            // Integer.
            listItemView.setTag(Integer.valueOf(i));
            listItemView.a(a.this.entries.get(i).c());
            listItemView.a(new c(this));
            listItemView.a(i);
            return listItemView;
        }
    }

    public a(Context context, List<com.unionpay.mobile.android.model.c> list, b itemActionListener) {
        super(context);
        this.context = context;
        this.entries = list;
        this.f = itemActionListener;
        setOrientation(VERTICAL);
    }

    static void rowClicked(a listView, View view) {
        if (listView.f != null) {
            listView.f.a((Integer) view.getTag());
        }
    }

    static void actionClicked(a listView, View view) {
        if (listView.f != null) {
            listView.f.b((Integer) view.getTag());
        }
    }

    /**
     * Rebuilds every row from scratch. The adapter must already exist, so call b() first, or
     * this throws NullPointerException.
     */
    public final void a() {
        Drawable normalDrawable;
        Drawable pressedDrawable;
        removeAllViews();
        int count = this.adapter.getCount();
        // Example: with rowHeight left at -1, every row gets DEFAULT_ROW_HEIGHT.
        int height = this.rowHeight == -1 ? DEFAULT_ROW_HEIGHT : this.rowHeight;
        // All rows share this one LayoutParams.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
        for (int position = 0; position < count; position++) {
            View view = this.adapter.getView(position, null, null);
            view.setOnClickListener(new com.unionpay.mobile.android.nocard.views.listview.b(this));
            addView(view, layoutParams);
            // count == 1 is tested first, so a sole row gets its own pair instead of the first-row
            // pair; with count 3, position 0 takes the first branch, 1 the middle one and 2 the
            // last.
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
            // The normal and pressed drawables chosen above are passed together to e.a, and its
            // result becomes the row background.
            view.setBackgroundDrawable(com.unionpay.mobile.android.utils.e.a(normalDrawable, pressedDrawable));
        }
    }

    public final void a(List<Drawable> list) {
        // Only the action icons are kept. The left and right icons are cleared, so rows lack them.
        this.leftIcon = null;
        this.actionIcons = list;
        this.rightIcon = null;
    }

    /**
     * The adapter is created once, and later calls reuse it and only rebuild the rows.
     */
    public final void b() {
        if (this.adapter == null) {
            this.adapter = new RowAdapter();
        }
        a();
    }
}
