/*
 * Shows five chest slots, each with a total, a reward and a chest image, using arrays read from
 * whichever of two table screen types the GameTable is. show fills the texts from those arrays and
 * ends with updateChests, which sets each chest's image, tint, enabled flag and the progress bar.
 * Tapping a chest disables it and sends an open request for its one-based slot number. The images
 * change again only when updateChests or show runs.
 */
package com.ixdator.poker.lami.chest;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.game.AssetCache;
import com.ixdator.poker.lami.game.GameTable;
import com.ixdator.poker.lami.util.MoneyFormatter;
import com.ixdator.poker.lami.widget.BaseDialog;

import java.util.ArrayList;

public class BrenChestDialog extends BaseDialog implements View.OnClickListener {

	private View closeButton;
	private TextView totalText;
	private ProgressBar progressBar;
	private ArrayList<TextView> totalViews = new ArrayList<TextView>();
	private ArrayList<TextView> rewardViews = new ArrayList<TextView>();
	private ArrayList<ImageView> chestViews = new ArrayList<ImageView>();
	/**
	 * Progress value per chest index. Chests are visited in order, so the bar ends at the step of
	 * the last chest whose state is above zero; for example, states {2, 1, 0, 0, 0} give 30.
	 */
	private final int[] progressSteps = { 10, 30, 50, 70, 100 };
	/**
	 * Each of these arrays has one entry per slot, matched by index. show swaps in the screen's
	 * arrays, and updateChests re-reads the states each time it runs.
	 */
	public long[] totals = new long[5];
	public int[] chestStates = new int[5];
	public long[] rewards = new long[5];
	private GameTable game;

	public BrenChestDialog(Activity ownerActivity, GameTable g) {
		super(ownerActivity);
		game = g;
	}

	@Override
	public int getLayoutId() {
		return R.layout.dlg_bren_chest;
	}

	/**
	 * The chest is disabled before sending, so further taps on it send nothing more. seatId is
	 * narrowed to a byte. If game is neither screen type, nothing is sent, yet the chest still
	 * stays disabled.
	 */
	public void openChest(View v, int seatId) {
		v.setEnabled(false);
		if (game instanceof com.ixdator.poker.lami.table.TableScreen) {	
			((com.ixdator.poker.lami.table.TableScreen) game).connection.sendOpenChest((byte) seatId);
		} else if (game instanceof com.ixdator.poker.lami.table2.TableScreen) {	
			((com.ixdator.poker.lami.table2.TableScreen) game).roomConnection.sendOpenChest((byte) seatId);
		}
	}

	@Override
	public void initViews() {
		closeButton = findViewById(R.id.close);
		totalText = (TextView) findViewById(R.id.task_total);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		// The add order ties index i to total, reward and chest number i+1, which every loop and
		// onClick depend on.
		totalViews.add((TextView) findViewById(R.id.total1));
		totalViews.add((TextView) findViewById(R.id.total2));
		totalViews.add((TextView) findViewById(R.id.total3));
		totalViews.add((TextView) findViewById(R.id.total4));
		totalViews.add((TextView) findViewById(R.id.total5));
		rewardViews.add((TextView) findViewById(R.id.reward1));
		rewardViews.add((TextView) findViewById(R.id.reward2));
		rewardViews.add((TextView) findViewById(R.id.reward3));
		rewardViews.add((TextView) findViewById(R.id.reward4));
		rewardViews.add((TextView) findViewById(R.id.reward5));
		chestViews.add((ImageView) findViewById(R.id.chest1));
		chestViews.add((ImageView) findViewById(R.id.chest2));
		chestViews.add((ImageView) findViewById(R.id.chest3));
		chestViews.add((ImageView) findViewById(R.id.chest4));
		chestViews.add((ImageView) findViewById(R.id.chest5));

		GameApp.getInstance().bindClickWidget(closeButton, this);
		GameApp.getInstance().bindClickWidget(chestViews.get(0), this);
		GameApp.getInstance().bindClickWidget(chestViews.get(1), this);
		GameApp.getInstance().bindClickWidget(chestViews.get(2), this);
		GameApp.getInstance().bindClickWidget(chestViews.get(3), this);
		GameApp.getInstance().bindClickWidget(chestViews.get(4), this);
	}

	/**
	 * Re-reads the screen's states on every call, so it can refresh the chests on its own after a
	 * state change.
	 */
	public void updateChests() {
		if (game instanceof com.ixdator.poker.lami.table.TableScreen) {	
			chestStates = ((com.ixdator.poker.lami.table.TableScreen) game).seatCounts;
		} else if (game instanceof com.ixdator.poker.lami.table2.TableScreen) {	
			chestStates = ((com.ixdator.poker.lami.table2.TableScreen) game).seatScores;
		}
		// State 1 gives the open image, untinted and enabled; 0 gives the closed image, disabled;
		// above 1 gives the open image, grayed and disabled. A negative state leaves the view
		// unchanged.
		for (int i = 0; i < chestViews.size(); i++) {
			int state = chestStates[i];
			if (state == 1) {
				chestViews.get(i).setColorFilter(null);
				chestViews.get(i).setImageResource(
						R.drawable.bren_chest_open);
				chestViews.get(i).setEnabled(true);
			} else if (state == 0) {
				chestViews.get(i).setColorFilter(null);
				chestViews.get(i).setImageResource(
						R.drawable.bren_chest_close);
				chestViews.get(i).setEnabled(false);
			} else if (state > 1) {
				chestViews.get(i).setColorFilter(
						AssetCache.getGrayscaleFilter());
				chestViews.get(i).setImageResource(
						R.drawable.bren_chest_open);
				chestViews.get(i).setEnabled(false);
			}
			if (state > 0)
				progressBar.setProgress(progressSteps[i]);
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == closeButton.getId()) {
			dismiss();
		} else if (id == chestViews.get(0).getId()) {
			openChest(chestViews.get(0), 1);
		} else if (id == chestViews.get(1).getId()) {
			openChest(chestViews.get(1), 2);
		} else if (id == chestViews.get(2).getId()) {
			openChest(chestViews.get(2), 3);
		} else if (id == chestViews.get(3).getId()) {
			openChest(chestViews.get(3), 4);
		} else if (id == chestViews.get(4).getId()) {
			openChest(chestViews.get(4), 5);
		}
	}

	@Override
	public void show() {
		super.show();
		// Reset so the bar stays empty when no chest state is above zero.
		progressBar.setProgress(0);
		if (game instanceof com.ixdator.poker.lami.table.TableScreen) {	
			totalText.setText(MoneyFormatter.formatAmount(((com.ixdator.poker.lami.table.TableScreen) game).roundEnd));
			totals = ((com.ixdator.poker.lami.table.TableScreen) game).seatBetSums;
			chestStates = ((com.ixdator.poker.lami.table.TableScreen) game).seatCounts;
			rewards = ((com.ixdator.poker.lami.table.TableScreen) game).chestRewards;
		} else if (game instanceof com.ixdator.poker.lami.table2.TableScreen) {	
			totalText.setText(MoneyFormatter.formatAmount(((com.ixdator.poker.lami.table2.TableScreen) game).roundStartTime));
			totals = ((com.ixdator.poker.lami.table2.TableScreen) game).seatBets;
			chestStates = ((com.ixdator.poker.lami.table2.TableScreen) game).seatScores;
			rewards = ((com.ixdator.poker.lami.table2.TableScreen) game).seatWins;
		}
		for (int i = 0; i < rewardViews.size(); i++) {
			long r = rewards[i];
			// Amounts below one million use formatWithSeparator and others use formatAmount, so
			// 999999 and 1000000 take different paths.
			if (r < 1000000) {
				rewardViews.get(i).setText(MoneyFormatter.formatWithSeparator(r));
			} else
				rewardViews.get(i).setText(MoneyFormatter.formatAmount(r));
		}
		for (int i = 0; i < totals.length; i++) {
			totalViews.get(i).setText(MoneyFormatter.formatAmount(totals[i]));
		}
		// Runs after the reset above so the progress it sets stands.
		updateChests();
	}

}
