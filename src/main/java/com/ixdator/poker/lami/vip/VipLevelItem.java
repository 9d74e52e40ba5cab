/*
 * One page of the VIP dialog, describing a single level from 1 to 10. The constructor fills the
 * fixed texts, badge, multiplier and bonus row from the level. onSelected refreshes the charge tip
 * from the owning dialog's current thresholds and divisor.
 */
package com.ixdator.poker.lami.vip;

import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.util.MoneyFormatter;
import com.ixdator.poker.lami.util.VipUtil;
import com.ixdator.poker.lami.widget.Page;

public class VipLevelItem  extends Page implements View.OnClickListener {
    private TextView tvDesc1;
    private TextView tvDesc2;
    private TextView tvDesc3;
    private TextView tvDesc5;
    private TextView tvDesc6;

    private ImageView vipIcon;
    private ImageView vipBadge;
    private ImageView vipAnim;
    private TextView tipIcon;

    private int level;
    public final VipDialog dialog;
    private View desc6Left;

    public VipLevelItem(VipDialog dlg, LayoutInflater inflater, int level) {
        super(dlg, inflater);
        this.dialog = dlg;
        this.level = level;
        // Child views are looked up in view, inherited from Page and used right after super
        // returns.
        tvDesc1 = view.findViewById(R.id.v_desc_1);
        tvDesc2 = view.findViewById(R.id.v_desc_2);
        tvDesc3 = view.findViewById(R.id.v_desc_3);
        tvDesc5 = view.findViewById(R.id.v_desc_5);
        tvDesc6 = view.findViewById(R.id.v_desc_6);
        vipIcon = view.findViewById(R.id.vip_icon);
        vipBadge = view.findViewById(R.id.vip_vip);
        vipAnim = view.findViewById(R.id.vip_anim);
        tipIcon = view.findViewById(R.id.tip_icon_2);
        desc6Left = view.findViewById(R.id.v_desc_6_left);
        tvDesc1.setText(GameApp.getInstance().getString(R.string.dlg_vip_desc1, "VIP" + level));
        tvDesc2.setText(GameApp.getInstance().getString(R.string.dlg_vip_desc2, "Vip"));
        tvDesc3.setText(GameApp.getInstance().getString(R.string.dlg_vip_desc3, "Vip"));
        tvDesc5.setText("x" + level);
        // Levels 5 and up show the bonus row with the level as its figure, e.g. level 7 gives
        // "+7%"; lower levels hide both the row label and its value.
        if (level>=5) {
            desc6Left.setVisibility(View.VISIBLE);
            tvDesc6.setVisibility(View.VISIBLE);
            tvDesc6.setText("+" + level + "%");
        } else {
            desc6Left.setVisibility(View.GONE);
            tvDesc6.setVisibility(View.GONE);
            tvDesc6.setText("+0%");
        }
        VipUtil.setVipIcon(vipBadge, level);
        if (level == 10) {
            vipAnim.setVisibility(View.VISIBLE);
            // The start is posted to the view's message queue, so it runs after the constructor
            // returns; the cast requires vip_anim's background in the layout to be an
            // AnimationDrawable.
            vipAnim.post(new Runnable() {
                @Override
                public void run() {
                    ((AnimationDrawable)vipAnim.getBackground()).start();
                }
            });
        } else {
            vipAnim.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dlg_vip_item;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
    }

    @Override
    public void onSelected() {
        super.onSelected();
        // Index level-1 is this page's own threshold. Because levelThresholds is static, the tip
        // reflects the latest applied config: level 3 with the default 6000 and perPoint 1 shows
        // 6000, and after a config with 6000 and per 10 it shows 600.
        tipIcon.setText(GameApp.getInstance().getString(R.string.charge_symbol, MoneyFormatter.formatWithSeparator(dialog.levelThresholds[level-1] / dialog.perPoint)));
    }
}
