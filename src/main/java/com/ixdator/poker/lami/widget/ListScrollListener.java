/*
 * Connects AbsListView scroll events to one ScrollCallback: every onScroll is passed on unchanged,
 * while scroll-state changes are only logged.
 */
package com.ixdator.poker.lami.widget;

import android.widget.AbsListView;
import android.widget.ListView;

import com.ixdator.poker.lami.util.Logger;

public class ListScrollListener implements AbsListView.OnScrollListener {
    ListView listView;
    ScrollCallback callback;

    public interface ScrollCallback {
        void onScrolled(AbsListView view, int firstVisibleItem,
                               int visibleItemCount, int totalItemCount);
    }

    public ListScrollListener(ListView listView, ScrollCallback callback) {
        this.listView = listView;
        this.callback = callback;
    }

    /**
     * With a null callback, scroll events do nothing; PagedListView uses the forwarded counts to
     * detect the end of the list.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        //当前时显示的第一个的item的position和当前一屏显示的item个数

        if (callback != null) {
            callback.onScrolled(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        // Only fling and idle are logged; SCROLL_STATE_TOUCH_SCROLL matches no case and does
        // nothing.
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                Logger.logDebug("onScrollStateChanged", "SCROLL_STATE_FLING");
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                Logger.logDebug("onScrollStateChanged", "SCROLL_STATE_IDLE");
                break;
        }
    }
}
