// Stand-in for the bundled ViewPagerIndicator library's PageIndicator: a view that follows a ViewPager.
package com.external.viewpagerindicator;

import android.support.v4.view.ViewPager;

public interface PageIndicator {
    void setViewPager(ViewPager view);

    void notifyDataSetChanged();
}
