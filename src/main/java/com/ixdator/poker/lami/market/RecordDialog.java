/*
 * Dialog listing the player's payment records. show() opens it and then calls loadRecords(), which
 * sends a WalletApi pay-list request through RequestSender with a loading tip. The parsed JSON
 * objects go into the shared records list, and the PayRecordAdapter built in initViews() is
 * notified to redraw. The close button is the only control onClick handles.
 */
package com.ixdator.poker.lami.market;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.protocol.api.WalletApi;
import com.ixdator.poker.lami.net.http.Request;
import com.ixdator.poker.lami.net.http.RequestSender;
import com.ixdator.poker.lami.widget.BaseDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecordDialog extends BaseDialog implements View.OnClickListener {
    PayRecordAdapter adapter;
    private View closeButton;
    public View emptyView;
    private ListView list;
    /**
     * Filled only by loadRecords() and exposed publicly. It is cleared before each refill, so
     * repeated loads do not pile up duplicate rows.
     */
    public ArrayList<JSONObject> records = new ArrayList<>();

    public RecordDialog(Activity context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dlg_market_record;
    }

    @Override
    public void initViews() {
        this.closeButton = findViewById(R.id.close);
        this.list = (ListView) findViewById(R.id.list);
        this.adapter = new PayRecordAdapter(this);
        this.emptyView = findViewById(R.id.empty);
        this.list.setAdapter(this.adapter);
        this.emptyView.setVisibility(View.GONE);
        GameApp.getInstance().bindClickWidget(this.closeButton, this);
    }

    public void loadRecords() {
        RequestSender.sendByResId(this.activity, R.string.tip_net_loading, true, new Request() {
            @Override
            public Object getResult() {
                return WalletApi.getPayList();
            }

            @Override
            public void parse(String result) throws JSONException {
                JSONObject obj = new JSONObject(result);
                // Only a response with code 1 replaces the records; any other code leaves the
                // previous list and adapter as they were.
                if (obj.optInt("code") == 1) {
                    RecordDialog.this.records.clear();
                    // older responses carry the records under "list" instead of "plist"
                    JSONArray plist = obj.optJSONArray("plist");
                    if (plist == null) {
                        plist = obj.optJSONArray("list");
                    }
                    // A missing or empty array still leaves the list cleared, and the adapter is
                    // then refreshed to show no rows.
                    if (plist != null && plist.length() > 0) {
                        for (int i = 0; i < plist.length(); i++) {
                            RecordDialog.this.records.add(plist.optJSONObject(i));
                        }
                    }
                    RecordDialog.this.adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == this.closeButton.getId()) {
            dismiss();
        }
    }

    @Override
    public void show() {
        super.show();
        // Records are fetched on every show, so reopening the dialog reflects the server's current
        // list.
        loadRecords();
    }
}
