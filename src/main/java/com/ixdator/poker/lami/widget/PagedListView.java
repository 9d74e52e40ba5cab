/*
 * List view that loads data page by page as the user scrolls to the bottom. Once setPagerAdapter
 * and setDataLoader have been called, a scroll that shows the last row calls loadNextPage, which
 * marks a load in progress and asks the PageLoader for the adapter's current page number. The
 * loader hands results back through setDatas, which appends them, advances the page number and
 * clears the loading flag. An empty page stops further loads until setNextPageNo(0).
 */
package com.ixdator.poker.lami.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.AbsListView;
import android.widget.ListView;

import com.ixdator.poker.lami.GameApp;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PagedListView extends ListView {
    Activity activity;
    private boolean loading;
    private ListDataAdapter adapter;
    private boolean noMoreData = false;
    private PageLoader pageLoader;
    Collection datas = new ArrayList();
    ListScrollListener scrollListener;
    private Handler handler = GameApp.getInstance().handler;
    private LayoutInflater inflater;

    public PagedListView(Context context) {
        super(context);
        init();
    }

    public PagedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        inflater = LayoutInflater.from(getContext());
        setCacheColorHint(Color.alpha(0));
        setVerticalScrollBarEnabled(false);
        scrollListener = new ListScrollListener(this, new ListScrollListener.ScrollCallback() {
            @Override
            public void onScrolled(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (noMoreData) {
                    return;
                }
                // reached the end of the list: request the next page
                boolean b = firstVisibleItem + visibleItemCount >= totalItemCount;
                // True once the last row is on screen, e.g. first visible 5 plus 5 visible against
                // 10 rows; an empty list gives 0 + 0 >= 0 and also asks for a page.
                if (b) {
                    loadNextPage();
                }
            }
        });
    }

    public void loadNextPage() {
        // Prevents overlapping requests: no new page is asked for until setDatas clears loading.
        if (loading || pageLoader == null || adapter == null || noMoreData) return;
        loading = true;
        pageLoader.loadPage(adapter.pageNo);
    }

    public void setDatas(Collection items) {
        try {
            datas.clear();
            datas.addAll(items);
            // An empty page marks the end, but the page number below still advances.
            noMoreData = datas == null || datas.isEmpty();
            if (!noMoreData) {
                adapter.appendItems(datas);
            }
            adapter.pageNo++;
        } catch (Throwable e) {
            e.printStackTrace();
            noMoreData = true;
        } finally {
            loading = false;
        }
    }

    public <T> List<T> getDatas() {
        return adapter.getItems();
    }

    public void setDataLoader(Activity act, PageLoader pageLoader) {
        this.pageLoader = pageLoader;
        activity = act;
    }

    public void setInitLoadingBg(int resId) {
        setInitLoadingBg(getContext().getResources().getDrawable(resId));
    }


    public void setInitLoadingBg(Drawable dr) {
    }

    public void setListSelect(int resId) {
        setSelector(resId);
    }

    public void setNextPageNo(int no) {
        adapter.pageNo = no;
        if (no == 0) noMoreData = false;
    }

    public void setPagerAdapter(ListDataAdapter adapter) {
        setAdapter(adapter);
        adapter.attachTo(this);
        setOnScrollListener(scrollListener);
        // Assigned last, so loadNextPage returns early for any scroll callback that arrives while
        // this method is still running.
        this.adapter = adapter;
    }

    public static interface PageLoader<T> {
        public void loadPage(int page);
    }
}
