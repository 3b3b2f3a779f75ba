package com.velreno.zxc.customer.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Pages a list of ready-made views, one view per page.
 */
public class Bee_PageAdapter extends PagerAdapter {
    private ArrayList<View> mListViews;

    public Bee_PageAdapter(ArrayList<View> listViews) {
        this.mListViews = listViews;
    }

    /**
     * Callers may pass the same list they cleared and refilled, so pages are always rebuilt.
     */
    public void refreshListData(ArrayList<View> listViews) {
        this.mListViews = listViews;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mListViews == null ? 0 : mListViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mListViews.get(position);
        // A view still attached from before a refresh is detached first.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
