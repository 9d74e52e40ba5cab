/*
 * Shows a list of purchasable products beside a detail panel for the selected entry, and starts a
 * purchase for that entry. show() first fills the list from a cached server config when one is
 * present and parses. It then always asks MarketHandler for the order list, and each JSON reply
 * goes through loadProducts. loadProducts filters entries into the shared products list, which
 * ProductAdapter reads by position. The adapter's selected index is the one shared selection: row
 * clicks change it, refreshDetail reads it and the pay button buys the product at it. loadProducts
 * relies on the adapter and views created in initViews.
 */
package com.ixdator.poker.lami.dialog.charge;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.assets.AssetPaths;
import com.ixdator.poker.lami.billing.PurchaseManager;
import com.ixdator.poker.lami.dialog.tip.TipDialogs;
import com.ixdator.poker.lami.net.handler.MarketHandler;
import com.ixdator.poker.lami.net.http.JsonCallback;
import com.ixdator.poker.lami.util.MoneyFormatter;
import com.ixdator.poker.lami.util.PrefStorage;
import com.ixdator.poker.lami.util.SoundManager;
import com.ixdator.poker.lami.widget.BaseDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChargeDialog extends BaseDialog implements View.OnClickListener {
    private ListView itemList;

    private View closeButton;
    private View payButton;
    private Button faqButton;
    private TextView serviceTip;

    private ImageView productIcon;
    private TextView productName;
    private TextView sendTip;
    private TextView firstTip;

    private View initLayout;
    private TextView initName;
    /**
     * Written only by loadProducts and read by ProductAdapter by position, so its order is the row
     * order on screen.
     */
    public ArrayList<ChargeProduct> products = new ArrayList<ChargeProduct>();
    /**
     * Besides feeding the list, it holds the selected index that refreshDetail and the pay button
     * read.
     */
    private ProductAdapter adapter;


    public ChargeDialog(Activity activity) {
        super(activity);
    }

    /**
     * Type 2 goes through PurchaseManager.purchase and every other type goes through
     * purchaseByCode. Both calls receive the product id.
     */
    private void pay(ChargeProduct product) {
        if (product.type == 2) {
            PurchaseManager.purchase(activity, product.productId);
        } else {
            PurchaseManager.purchaseByCode(activity, product.productId);
        }
    }

    /**
     * Rebuilds the list only when the reply has a non-empty "list" array; otherwise the current
     * products stay and the panel is just redrawn. Entries whose pid is one of the ids tested
     * below are kept in server order, pids 10 and 9 are stored through saveNobleMagic with true
     * and false, and any other pid is dropped. For example pids [1, 10, 8] leave a one-entry list
     * holding pid 1.
     */
    private void loadProducts(JSONObject root) {
        JSONArray list = root.optJSONArray("list");
        if (list != null && list.length() > 0) {
            // Clearing only after the check keeps the earlier list when a reply is empty or lacks
            // the array.
            products.clear();
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.optJSONObject(i);
                ChargeProduct p = new ChargeProduct();
                // parse reads pid with optString, so productId is not null for the equals calls
                // below; a missing pid matches no branch and is dropped.
                p.parse(item);
                if ("11".equals(p.productId)) {
                    products.add(p);
                } else if ("11".equals(p.productId)) {
                    products.add(p);
                } else if ("1".equals(p.productId)) {
                    products.add(p);
                } else if ("2".equals(p.productId)) {
                    products.add(p);
                } else if (p.productId.equals("3")) {
                    products.add(p);
                } else if (p.productId.equals("4")) {
                    products.add(p);
                } else if (p.productId.equals("5")) {
                    products.add(p);
                } else if (p.productId.equals("6")) {
                    products.add(p);
                } else if (p.productId.equals("7")) {
                    products.add(p);
                } else if (p.productId.equals("12")) {
                    products.add(p);
                } else if (p.productId.equals("13")) {
                    products.add(p);
                } else if ("10".equals(p.productId)) {
                    // products 10 and 9 are stored instead of listed
                    PrefStorage.saveNobleMagic(true, p.json);
                } else if ("9".equals(p.productId)) {
                    PrefStorage.saveNobleMagic(false, p.json);
                }
            }
        }
        // Runs even when nothing was replaced, so the panel always matches the current selection.
        refreshDetail();
        adapter.notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dlg_charge;
    }

    @Override
    public void initViews() {
        serviceTip = (TextView) findViewById(R.id.tip_kefu);
        faqButton = (Button) findViewById(R.id.bt_faq);
        payButton = findViewById(R.id.bt_pay);
        itemList = (ListView) findViewById(R.id.list_items);
        // A fully transparent cache hint keeps the list's own background from being painted over
        // while it scrolls.
        itemList.setCacheColorHint(0x00000000);

        adapter = new ProductAdapter(this);
        itemList.setAdapter(adapter);

        closeButton = findViewById(R.id.close);
        productName = (TextView) findViewById(R.id.product_name);
        productIcon = (ImageView) findViewById(R.id.product_icon);
        initName = (TextView) findViewById(R.id.init_name);
        initLayout = findViewById(R.id.init_lay);
        sendTip = (TextView) findViewById(R.id.send_tip);
        firstTip = (TextView) findViewById(R.id.first_tip);

        itemList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Invalidating redraws every visible row, so the old row loses its highlight
                // before the panel shows the new pick.
                adapter.selected = position;
                adapter.notifyDataSetInvalidated();
                SoundManager.playSoundOnce(AssetPaths.SoundPaths.commMenu);
                refreshDetail();
            }

        });

        // All these widgets route to onClick, which tells them apart by view id.
        GameApp.getInstance().bindClickWidget(faqButton, this);
        GameApp.getInstance().bindClickWidget(closeButton, this);
        GameApp.getInstance().bindClickWidget(payButton, this);

        // The underline marks the service tip as tappable; tapping it copies part of its text.
        serviceTip.getPaint().setUnderlineText(true);
        GameApp.getInstance().bindClickWidget(serviceTip, this);
    }


    /**
     * Reads the product at the adapter's selected index. Type 1 shows the gem icon and label, and
     * any other type shows chips. The total is the headline, and the base amount row shows only
     * when it differs: amount 1000 with total 1200 shows both, while 1000 and 1000 hides the row.
     * With an empty list the get throws, and the catch leaves the panel as it was.
     */
    public void refreshDetail() {
        try {
            ChargeProduct product = products.get(adapter.selected);

            if (product.type == 1) {
                productIcon.setBackgroundResource(R.drawable.info_icon_gem);
                productName.setText(MoneyFormatter.formatAmountLong(product.total) + " GEMS");
                initName.setText(MoneyFormatter.formatAmountLong(product.amount)+ " GEMS");
            } else {
                productIcon.setBackgroundResource(R.drawable.info_icon_coin);
                productName.setText(MoneyFormatter.formatAmountLong(product.total) + " CHIPS");
                initName.setText(MoneyFormatter.formatAmountLong(product.amount) + " CHIPS");
            }

            if (product.amount == product.total) {
                initLayout.setVisibility(View.GONE);
            } else {
                initLayout.setVisibility(View.VISIBLE);
            }

            sendTip.setText(product.giveDesc);
            // firstCharge is true only when the server sent pfirst 0, and then the bracketed
            // first-charge text is shown.
            if (product.firstCharge) {
                firstTip.setVisibility(View.VISIBLE);
                firstTip.setText(product.firstDesc);
            } else {
                firstTip.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == closeButton.getId()) {
            dismiss();

        } else if (id == payButton.getId()) {
            // Uses the same index as refreshDetail, so the product bought is the one shown in the
            // panel.
            ChargeProduct product = products.get(adapter.selected);
            pay(product);
        } else if (id == serviceTip.getId()) {
            // copy the last 15 characters of the service tip
            ClipboardManager clip = (ClipboardManager) GameApp.getInstance().getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // Needs a text of at least 15 characters; a 40-character tip gives start 25 and end
            // 40.
            int start = serviceTip.getText().length()-15;
            int end = serviceTip.getText().length();
            clip.setText(serviceTip.getText().subSequence(start, end));
            TipDialogs.showTipDialog(activity, "The number is Copy Success!" );
        }
    }

    @Override
    public void show() {
        super.show();
        // Stays empty unless the cached config parses and loads, in which case it becomes null;
        // MarketHandler receives whichever value results.
        String requestText = "";
        String config = PrefStorage.getConfigServer(13);
        if (config != null && config.length() > 0) {
            try {
                JSONObject root = new JSONObject(config);
                loadProducts(root);
                requestText = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The request is sent in both cases, so a cached list appears at once and is replaced when
        // the reply carries a non-empty list.
        MarketHandler.requestPayOrder(activity, requestText,
                new JsonCallback() {

                    @Override
                    public void onResult(JSONObject json) {
                        loadProducts(json);
                    }
                });

    }

}
