/*
 * Base list adapter that keeps its rows in an in-memory list. The list grows only through
 * appendItems, which tells the ListView to refresh after each append. Subclasses build row views
 * with the shared inflater and hook themselves to a list in attachTo.
 */
package com.ixdator.poker.lami.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class ListDataAdapter<T> extends BaseAdapter {
    protected List<T> items = new ArrayList<>();
    protected LayoutInflater inflater;
    protected Context context;
    public int pageNo = 0;//<-当前没提供最后一页的页号，用空页(size = 0)表示

    public ListDataAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public abstract void attachTo(ListView listView);

    public List<T> getItems() {
        return items;
    }

    /**
     * A null collection is ignored and causes no refresh; an empty one still calls
     * notifyDataSetChanged.
     */
    protected void appendItems(Collection<T> c) {
        if (c != null) {
            items.addAll(c);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
}
