package com.ixdator.poker.lami.friend;

import android.view.LayoutInflater;

import com.ixdator.poker.lami.net.handler.FriendProtocol;
import com.ixdator.poker.lami.net.http.JsonCallback;
import com.ixdator.poker.lami.widget.BaseDialog;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Pending friend requests (FriendDataManager.pendingList), each accepted or declined.
 */
public class FriendRequestPage extends ListPage {

    public FriendRequestPage(BaseDialog owner, LayoutInflater inflater) {
        super(owner, inflater);
        setAdapter(new RequestListAdapter(this));
    }

    /**
     * Answers the request from uid (268 with the accept flag). The request leaves the list when
     * the server confirms (1087); an accepted friend then arrives through 1089.
     */
    public void removeRequest(int pos, final int uid, boolean accept) {
        FriendProtocol.requestFriendFlag(owner.activity, uid, accept, new JsonCallback() {
            @Override
            public void onResult(JSONObject data) {
                ArrayList<FriendInfo> list = FriendDataManager.getInstance().pendingList;
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).userId == uid) {
                        list.remove(i);
                        break;
                    }
                }
                FriendDataManager.getInstance().refreshHallViews();
            }
        });
    }
}
