package com.ixdator.poker.lami.friend;

import android.view.LayoutInflater;

import com.ixdator.poker.lami.widget.BaseDialog;

import java.util.ArrayList;

/**
 * Players to invite. The list is the page's own; nothing in the app fills it yet.
 */
public class FriendInvitePage extends ListPage {

    public final ArrayList<FriendInfo> items = new ArrayList<FriendInfo>();

    public FriendInvitePage(BaseDialog owner, LayoutInflater inflater) {
        super(owner, inflater);
        setAdapter(new InviteListAdapter(this));
    }
}
