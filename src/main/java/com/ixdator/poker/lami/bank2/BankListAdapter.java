/*
 * Renders the bank dialog's player rows from the dialog's `records` list. It keeps no copy of its
 * own: getCount and getRecord read `dialog.records` on every call, so BankDialog.refresh replacing
 * that list and calling notifyDataSetChanged is enough to show new data.
 */
package com.ixdator.poker.lami.bank2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.player.RoomInfo;
import com.ixdator.poker.lami.util.IconLoader;
import com.ixdator.poker.lami.util.MoneyFormatter;
import com.ixdator.poker.lami.util.VipUtil;

public class BankListAdapter extends BaseAdapter {

    BankDialog dialog;
    public BankListAdapter(BankDialog bankDialog) {
        dialog = bankDialog;
    }


    /**
     * Reads through to the dialog's current list, so a position past its size throws.
     */
    public RoomInfo getRecord(int position) {
        return dialog.records.get(position);
    }

    @Override
    public int getCount() {
        return dialog.records.size();
    }

    @Override
    public Object getItem(int i) {
        return getRecord(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder holder;
        // Inflates a row only when none is recycled, and caches its child views in a ViewHolder
        // stored as the tag. Recycled rows reuse the holder and skip the lookups.
        if (view == null) {
            view = LayoutInflater.from(GameApp.getInstance()).inflate(R.layout.dlg_bank_list_adapter, null);
            holder = new ViewHolder();
            holder.nickView = ((TextView) view.findViewById(R.id.nick));
            holder.sexView = ((ImageView) view.findViewById(R.id.sex));
            holder.iconView = ((ImageView) view.findViewById(R.id.icon));
            holder.vipView = ((ImageView) view.findViewById(R.id.vip));
            holder.coinView = ((TextView) view.findViewById(R.id.coin));

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        RoomInfo record = getRecord(i);
        holder.nickView.setText(record.nick);
        // A sex value of 1 selects the male icon and badge. Every other value gets the other
        // badge.
        IconLoader.loadIcon(holder.iconView, record.icon, record.sex == 1);
        holder.sexView.setBackgroundResource(record.sex == 1 ? R.drawable.icon_sex_m : R.drawable.icon_sex_w);
        VipUtil.setHallVipIcon(holder.vipView, record.vlevel);
        holder.coinView.setText(MoneyFormatter.formatAmount(record.coin));
        return view;
    }

    class ViewHolder {
        TextView nickView;
        ImageView sexView;
        ImageView iconView;
        ImageView vipView;
        TextView coinView;
    }
}
