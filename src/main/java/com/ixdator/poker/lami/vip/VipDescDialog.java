/*
 * A help dialog for VIP that loads its layout, finds the close button and text view, and closes
 * itself when the close button is tapped.
 */
package com.ixdator.poker.lami.vip;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.widget.BaseDialog;

public class VipDescDialog extends BaseDialog implements View.OnClickListener {
    private View closeButton;
    private TextView descText;
    public VipDescDialog(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dlg_vip_desc;
    }

    @Override
    public void initViews() {
        closeButton = findViewById(R.id.close);
        descText = findViewById(R.id.desc);
        GameApp.getInstance().bindClickWidget(closeButton, this);
    }

    @Override
    public void onClick(View v) {
        // Compares view ids, so any other clickable view bound to this listener later would be
        // ignored here.
        if (v.getId() == closeButton.getId()) {
            dismiss();
        }
    }
}
