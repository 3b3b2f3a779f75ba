// Stand-in for the bundled maxwin XListView: a ListView with a pull-down-to-refresh gesture and
// load-more when a scroll reaches the last row (not while the user drags down), both reported to an
// IXListViewListener with the id it was set with. Callers count a header row at position 0, so it
// keeps its own header (a hint shown while pulling) and a footer ("加载更多") shown while load-more
// is enabled.
package com.external.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class XListView extends ListView {

    public interface IXListViewListener {
        void onRefresh(int id);

        void onLoadMore(int id);
    }

    private static final int PULL_DP = 60;

    private IXListViewListener mListener;
    private int mId;
    private OnScrollListener mScrollListener;
    private boolean mPullRefresh = true;
    private boolean mPullLoad;
    private boolean mArmed;
    private float mDownY = -1;
    private float mTouchY;
    private boolean mDraggingDown;
    private String mRefreshTime = "";
    private TextView mHeaderHint;
    private TextView mFooterHint;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mHeaderHint = hint(context);
        addHeaderView(wrap(context, mHeaderHint), null, false);
        mFooterHint = hint(context);
        mFooterHint.setText("加载更多");
        addFooterView(wrap(context, mFooterHint), null, false);
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (mScrollListener != null) {
                    mScrollListener.onScrollStateChanged(view, scrollState);
                }
                if (scrollState != SCROLL_STATE_IDLE && !mDraggingDown) {
                    // Only a scroll reaching the last row loads more, once per scroll; a drag down
                    // (a pull to refresh at the top) does not.
                    mArmed = true;
                    loadMoreIfAtEnd(getFirstVisiblePosition(), getChildCount(), getCount());
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                if (mScrollListener != null) {
                    mScrollListener.onScroll(view, first, visible, total);
                }
                loadMoreIfAtEnd(first, visible, total);
            }
        });
    }

    /**
     * Here load-more starts only when a scroll reaches the end, and the footer takes no click and
     * no pull-up gesture. The maxwin list loads more on a footer click or on a pull up past the
     * bottom.
     */
    private void loadMoreIfAtEnd(int first, int visible, int total) {
        if (mArmed && mPullLoad && mListener != null && total > getHeaderViewsCount() + getFooterViewsCount()
                && first + visible >= total) {
            mArmed = false;
            mFooterHint.setText("正在加载...");
            mListener.onLoadMore(mId);
        }
    }

    private static TextView hint(Context context) {
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        text.setPadding(0, pad, 0, pad);
        text.setVisibility(View.GONE);
        return text;
    }

    private static View wrap(Context context, TextView text) {
        LinearLayout box = new LinearLayout(context);
        box.addView(text, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return box;
    }

    public void setXListViewListener(IXListViewListener listener, int id) {
        mListener = listener;
        mId = id;
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        mScrollListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mPullRefresh = enable;
        if (!enable) {
            mHeaderHint.setVisibility(View.GONE);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoad = enable;
        mFooterHint.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void setRefreshTime() {
        mRefreshTime = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
    }

    public void stopRefresh() {
        mHeaderHint.setVisibility(View.GONE);
    }

    public void stopLoadMore() {
        mFooterHint.setText("加载更多");
    }

    private boolean atTop() {
        return getFirstVisiblePosition() == 0
                && (getChildCount() == 0 || getChildAt(0).getTop() >= getListPaddingTop());
    }

    /**
     * While pulling, the list neither stretches nor moves and only the header's text appears. The
     * maxwin list's header grows with the pull and springs back when it is released.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float pull = ev.getY() - mDownY;
        boolean past = pull > PULL_DP * getResources().getDisplayMetrics().density;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchY = ev.getY();
                mDownY = mPullRefresh && atTop() ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                mDraggingDown = ev.getY() > mTouchY;
                if (mDownY >= 0 && pull > 0) {
                    mHeaderHint.setText((past ? "松开刷新" : "下拉刷新")
                            + (mRefreshTime.length() > 0 ? "  最后更新: " + mRefreshTime : ""));
                    mHeaderHint.setVisibility(View.VISIBLE);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDownY >= 0 && past && mPullRefresh && ev.getActionMasked() == MotionEvent.ACTION_UP
                        && mListener != null) {
                    mHeaderHint.setText("正在刷新...");
                    mDownY = -1;
                    mListener.onRefresh(mId);
                } else if (mDownY >= 0) {
                    mHeaderHint.setVisibility(View.GONE);
                    mDownY = -1;
                }
                break;
            default:
                break;
        }
        boolean handled = super.dispatchTouchEvent(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            mDraggingDown = false;
        }
        return handled;
    }
}
