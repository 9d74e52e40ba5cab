/*
 * Renders ChargeDialog's products as price buttons. It reads the dialog's list directly, so
 * getCount and rows follow whatever loadProducts last stored once notifyDataSetChanged runs.
 * selected is written by the dialog's row-click handler and decides which row gets the highlighted
 * style. Rows are recycled through the ViewHolder kept in each view's tag.
 */
package com.ixdator.poker.lami.dialog.charge;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.widget.StrokeTextView;

public class ProductAdapter extends BaseAdapter {

	ChargeDialog dialog;
	/**
	 * Defaults to 0, the first row, which is also what refreshDetail and the pay button use until
	 * a row is tapped.
	 */
	public int selected = 0;

	public ProductAdapter(ChargeDialog dialog) {
		this.dialog = dialog;
	}

	public ChargeProduct getProduct(int position) {

		return dialog.products.get(position);
	}

	@Override
	public int getCount() {
		return dialog.products.size();
	}

	@Override
	public Object getItem(int arg0) {
		return getProduct(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {

			holder = new ViewHolder();

			convertView = LayoutInflater.from(dialog.activity).inflate(R.layout.dlg_charge_product, null);
			holder.button = (StrokeTextView) convertView.findViewById(R.id.button);
			holder.discountLayout = convertView.findViewById(R.id.youhui);
			holder.discountText = (TextView) convertView
					.findViewById(R.id.youhui_text);
			holder.discountBg = convertView.findViewById(R.id.youhui_bg);
			holder.firstTip = convertView.findViewById(R.id.first_tip);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ChargeProduct product = getProduct(position);
		holder.button.setText("₹ " + product.price);
		// Each branch sets the typeface, background, color, selected state and stroke, so a
		// recycled row never keeps the other state's look.
		if (position == selected) {
			holder.button.setTypeface(null,Typeface.NORMAL);
			holder.button.setBackgroundResource(R.drawable.radio_market_bts);
			holder.button.setSelected(true);
			holder.button.setTextColor(0xfff5f3d7);
			holder.button.setStroke();
		} else {
			holder.button.setTypeface(null,Typeface.BOLD);
			holder.button.setBackgroundResource(R.drawable.radio_market_btu);
			holder.button.setTextColor(0xff982f15);
			holder.button.setSelected(false);
			holder.button.clearStroke();

		}

		// Follows the same pfirst flag that shows the first-charge text in the detail panel.
		if (product.firstCharge) {

			holder.firstTip.setVisibility(View.VISIBLE);
		} else {
			holder.firstTip.setVisibility(View.GONE);
		}

		// An empty tag hides the badge but keeps its space. "hot" in any letter case shows the hot
		// image with no text, and any other tag is printed on the other background; for example
		// "HOT" gives the image and "new" gives printed text.
		if (product.tag == null || product.tag.length() <= 0) {
			holder.discountLayout.setVisibility(View.INVISIBLE);
		} else {

			if (product.tag.equalsIgnoreCase("hot")) {
				holder.discountBg
						.setBackgroundResource(R.drawable.dlg_charge_hot);
				holder.discountText.setVisibility(View.INVISIBLE);
			} else {
				holder.discountBg
						.setBackgroundResource(R.drawable.dlg_charge_other);
				holder.discountText.setVisibility(View.VISIBLE);
				holder.discountText.setText(product.tag);
			}
			holder.discountLayout.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	class ViewHolder {

		public StrokeTextView button;

		public View discountLayout;
		public View discountBg;
		public TextView discountText;
		public View firstTip;
	}
}
