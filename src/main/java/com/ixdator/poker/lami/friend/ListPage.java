package com.ixdator.poker.lami.friend;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.widget.BaseDialog;
import com.ixdator.poker.lami.widget.Page;

/**
 * A friends dialog page: one list over FriendDataManager's data (or the page's own), with the
 * view its adapter shows while the list is empty. Selecting the page redraws the list.
 */
public abstract class ListPage extends Page {

    public final View emptyView;
    private final ListView listView;
    private BaseAdapter adapter;

    public ListPage(BaseDialog owner, LayoutInflater inflater) {
        super(owner, inflater);
        listView = (ListView) view.findViewById(R.id.list);
        emptyView = view.findViewById(R.id.empty);
    }

    protected void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        listView.setAdapter(adapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dlg_friend_item_comm;
    }

    @Override
    public void onSelected() {
        super.onSelected();
        adapter.notifyDataSetChanged();
    }
}
