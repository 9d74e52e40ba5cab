/*
 * Friend history page of the friends dialog: the shared list layout, filled by a
 * RecordListAdapter.
 */
package com.ixdator.poker.lami.friend;

import android.view.LayoutInflater;

import com.ixdator.poker.lami.widget.BaseDialog;

/**
 * The friend history (FriendDataManager.historyList), newest first.
 */
public class RecordPage extends ListPage {

    public RecordPage(BaseDialog owner, LayoutInflater inflater) {
        super(owner, inflater);
        setAdapter(new RecordListAdapter(this));
    }
}
