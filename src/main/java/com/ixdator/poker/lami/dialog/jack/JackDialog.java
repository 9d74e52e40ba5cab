/*
 * Shows a round-result summary for a game table. It lists a total, the date and amount of the last
 * win, up to three cards, and a list of entries through JackListAdapter. showData opens the dialog
 * and points records at the result's entries, which the adapter then reads. The table's class
 * decides both which type header initViews shows and which table field feeds the total.
 */
package com.ixdator.poker.lami.dialog.jack;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.game.CardUtils;
import com.ixdator.poker.lami.game.GameTable;
import com.ixdator.poker.lami.player.RoundResult;
import com.ixdator.poker.lami.player.RoundResult.RoundEntry;
import com.ixdator.poker.lami.util.DateTimeUtil;
import com.ixdator.poker.lami.util.MoneyFormatter;
import com.ixdator.poker.lami.widget.BaseDialog;

import java.util.ArrayList;

public class JackDialog extends BaseDialog implements View.OnClickListener {
	private TextView listTip;

	private View closeButton;
	/**
	 * Checked against two TableScreen classes; any other table leaves the total and both type
	 * headers untouched.
	 */
	private GameTable game;

	private TextView lastDateText;
	private ImageView cardView1, cardView2, cardView3;
	private TextView lastRewardText;
	private TextView totalText;
	
	private JackListAdapter adapter;
	private ListView list; 
	
	private View hheiType;
	private View bhuaType;

	/**
	 * Replaced by reference in showData and read by JackListAdapter on every call.
	 */
	public ArrayList<RoundEntry> records = new ArrayList<RoundEntry>();

	public JackDialog(Activity activity, GameTable game) {
		super(activity);
		this.game = game;
	}


	@Override
	public int getLayoutId() {
		return R.layout.dlg_bren_jack;
	}

	/**
	 * Opens the dialog first; with a null result it only opens and keeps whatever was shown
	 * before.
	 */
	public void showData(RoundResult result) {
		super.show();

		if (result != null) {
			
			if(game instanceof com.ixdator.poker.lami.table.TableScreen) {
				totalText.setText(MoneyFormatter.formatWithSeparator(((com.ixdator.poker.lami.table.TableScreen)game).roundStart));
			} else if(game instanceof com.ixdator.poker.lami.table2.TableScreen) {
				totalText.setText(MoneyFormatter.formatWithSeparator(((com.ixdator.poker.lami.table2.TableScreen)game).elapsedTime2));
			}

			// Shares the result's list rather than copying it; notifyDataSetChanged below makes
			// the adapter read the new list.
			records = result.entries;
			lastDateText.setText(DateTimeUtil.formatDateTime(result.win));
			lastRewardText.setText( MoneyFormatter.formatAmount(result.bet));

			// Resets the outer cards to visible first, since an earlier one-card result may have
			// hidden them.
			cardView1.setVisibility(View.VISIBLE);
			cardView3.setVisibility(View.VISIBLE);
			// Three cards fill all three slots. A single card goes in the middle with the outer
			// slots hidden, and any other count shows three card backs.
			if (result.cards.length == 3) {
				cardView1.setBackgroundResource(CardUtils
						.getCardImage(result.cards[0]));
				cardView2.setBackgroundResource(CardUtils
						.getCardImage(result.cards[1]));
				cardView3.setBackgroundResource(CardUtils
						.getCardImage(result.cards[2]));
			} else if (result.cards.length == 1) {
				
				cardView1.setVisibility(View.INVISIBLE);
				cardView2.setBackgroundResource(CardUtils
						.getCardImage(result.cards[0]));
				cardView3.setVisibility(View.INVISIBLE);

			} else {

				cardView1.setBackgroundResource(R.drawable.card_back_lami);
				cardView2.setBackgroundResource(R.drawable.card_back_lami);
				cardView3.setBackgroundResource(R.drawable.card_back_lami);
			}
			
			adapter.notifyDataSetChanged();
			listTip.setText(GameApp.getInstance().getString(R.string.bren_jack_tip_list,5));
		}

	}

	@Override
	public void initViews() {
		closeButton = findViewById(R.id.close);
		listTip = (TextView) findViewById(R.id.list_tip);
		list = (ListView)findViewById(R.id.list);
		adapter = new JackListAdapter(this);
		list.setAdapter(adapter);
		
		hheiType = findViewById(R.id.jack_type_hhei);
		bhuaType = findViewById(R.id.jack_type_bhua);
		
		totalText = (TextView) findViewById(R.id.jk_total);
		lastRewardText = (TextView) findViewById(R.id.last_reward);
		lastDateText = (TextView) findViewById(R.id.last_date);
		cardView1 = (ImageView) findViewById(R.id.card1);
		cardView2 = (ImageView) findViewById(R.id.card2);
		cardView3 = (ImageView) findViewById(R.id.card3);

		GameApp.getInstance().bindClickWidget(closeButton, this);
		
		// The table2 screen shows the hhei header and the table screen shows the bhua header.
		if(game instanceof com.ixdator.poker.lami.table2.TableScreen) {
			hheiType.setVisibility(View.VISIBLE);
			bhuaType.setVisibility(View.GONE);
		} else if(game instanceof com.ixdator.poker.lami.table.TableScreen) {
			hheiType.setVisibility(View.GONE);
			bhuaType.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void dismiss() {

		super.dismiss();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == closeButton.getId()) {
			dismiss();
		}
	}

}
