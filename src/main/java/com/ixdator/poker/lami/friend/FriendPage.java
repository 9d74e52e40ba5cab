package com.ixdator.poker.lami.friend;

import android.view.LayoutInflater;
import android.view.View;

import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.widget.BaseDialog;

/**
 * The friend list. FriendListAdapter shows one of the two empty views when there are no friends.
 */
public class FriendPage extends ListPage {

    public final View facebookEmptyView;

    public FriendPage(BaseDialog owner, LayoutInflater inflater) {
        super(owner, inflater);
        facebookEmptyView = view.findViewById(R.id.empty_facebook);
        setAdapter(new FriendListAdapter(this));
    }

    public void openChat(FriendInfo friend) {
        new ChatDialog(owner.activity, friend).show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dlg_friend_item_list;
    }
}
