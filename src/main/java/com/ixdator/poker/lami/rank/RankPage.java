/*
 * Provides one leaderboard page for a single rank type inside RankDialog. Until a non-empty server
 * answer arrives, each selection first fills an empty list from the PrefStorage cache, then asks
 * RankHandler for fresh data. A non-empty answer replaces the list, rewrites the cache and updates
 * the player's own rank in the dialog footer. The entries list is shared with the adapter, which
 * renders it.
 */
package com.ixdator.poker.lami.rank;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.hall.HallActivity;
import com.ixdator.poker.lami.net.http.JsonCallback;
import com.ixdator.poker.lami.net.handler.RankHandler;
import com.ixdator.poker.lami.player.UserProfile;
import com.ixdator.poker.lami.util.PrefStorage;
import com.ixdator.poker.lami.widget.Page;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RankPage extends Page {
    /**
     * These values key the cached JSON in PrefStorage, are passed to RankHandler, and choose the
     * icon and balance in RankDialog and RankListAdapter.
     */
    public static final int RANK_TYPE_COIN = 2;
    public static final int RANK_TYPE_DIAMOND = 1;
    public static final int RANK_TYPE_CHARM = 3;

    /**
     * Only a non-empty server answer sets this; once it is true, later selections neither read the
     * cache nor request again.
     */
    private boolean loaded = false;
    protected ArrayList<RankEntry> entries = new ArrayList<>();

    private RankListAdapter adapter;
    private ListView listView;
    private RankDialog dialog;
    private int rankType;

    public RankPage(RankDialog dialog, LayoutInflater i, int rankType) {
        super(dialog, i);
        this.dialog = dialog;
        this.rankType = rankType;
        listView = (ListView) view.findViewById(R.id.list);
        adapter = new RankListAdapter(this, rankType);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HallActivity.getInstance().postResult(adapter.getEntry(position));
            }
        });
    }

    private void updateSelfRank() {
        // If the player's pid is in the list, their index is shown. Otherwise the list size is
        // shown, for example "50" for 50 entries, and an empty list shows an empty string.
        if (entries.size() > 0) {
            for (int i = 0; i < entries.size(); i++) {
                if (entries.get(i).userId == UserProfile.getInstance()
                        .getPid()) {
                    dialog.setSelfInfo("" + entries.get(i).index, rankType);
                    return;
                }
            }
            dialog.setSelfInfo(entries.size() + "", rankType);
        } else {
            dialog.setSelfInfo("", rankType);
        }
    }

    /**
     * An absent or empty "list" array keeps the old entries. If record is true, the whole response
     * is saved under rankType. The adapter is notified in every case, even after a parse error.
     */
    public static void fillList(ArrayList entry, int rankType, BaseAdapter adapter, JSONObject response, boolean record) {
        try {
            JSONArray array = response.optJSONArray("list");
            if (array != null && array.length() > 0) {
                entry.clear();
                for (int i = 0; i < array.length(); i++) {
                    RankEntry re = new RankEntry();
                    re.parseJson(array.optJSONObject(i));
                    entry.add(re);
                }
                if (record) {
                    PrefStorage.setRankItem(rankType, response.toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        adapter.notifyDataSetChanged();
    }

    private void loadRankData() {
        if (!loaded) {
            // show the cached list until the server answers
            if (entries.size() == 0) {
                String re = PrefStorage.getRankItem(rankType);
                JSONObject responseLocal = null;
                // A cached value that does not parse throws here and is caught; the list stays
                // empty and the request below is still sent.
                try {
                    responseLocal = new JSONObject(re);
                    fillList(entries, rankType, adapter, responseLocal, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            RankHandler.requestOnlineState(owner.activity, rankType, new JsonCallback() {
                @Override
                public void onResult(JSONObject response) {
                    onDataReceived(response);
                }
            });
        }
    }

    public void onDataReceived(JSONObject response) {
        JSONArray array = response.optJSONArray("list");
        // An empty answer leaves loaded false, so the next selection asks again while the current
        // entries stay on screen.
        if (array == null || array.length() <= 0) {
            return;
        }
        loaded = true;
        fillList(entries, rankType, adapter, response, true);
        updateSelfRank();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dlg_rank_item;
    }

    @Override
    public void onSelected() {
        super.onSelected();
        loadRankData();
        // This runs right after the request is sent, so it reflects the cached list;
        // onDataReceived refreshes it again once the answer arrives.
        updateSelfRank();
    }

}
