/*
 * A panel on the table that shows the pot total and the round counters, holds a row of buttons and
 * drives the auto-follow switch. Pot values arrive through setPot and addElapsed, which keep
 * elapsedTime equal to the shown pot so that increments build up. setRound stores the round on the
 * table, fires the round tips on the info panel and refreshes the counters. onSelected routes each
 * press by button id: to a dialog created on first use on the activity's UI thread, to an activity
 * call, or to the auto-follow toggle, whose on/off state lives in table.isPaused.
 */
package com.ixdator.poker.lami.h.autoaction;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.assets.AssetPaths;
import com.ixdator.poker.lami.chat2.ChatDialog;
import com.ixdator.poker.lami.dialog.menu.MenuDialog;
import com.ixdator.poker.lami.reward.TaskDialog;
import com.ixdator.poker.lami.game.AssetCache;
import com.ixdator.poker.lami.game.GameInfo;
import com.ixdator.poker.lami.game.widget.PressableButton;
import com.ixdator.poker.lami.table3.TableScreen;
import com.ixdator.poker.lami.h.seat.PlayerPanel;
import com.ixdator.poker.lami.table.view.HumanSeat;
import com.ixdator.poker.lami.util.MoneyFormatter;
import com.ixdator.poker.lami.util.ToastUtil;

/**
 * 面板，包含底池计算与按钮
 */
public class AutoActionPanel extends PlayerPanel {

	// 提示
	private TaskDialog tipDialog;

	// 设置
	private MenuDialog settingsDialog;

	// 充值对话框
	private ChatDialog rechargeDialog;
	public long elapsedTime = 0;

	public AutoActionPanel(TableScreen table) {
		super(table);
		// Zeroes both the displayed pot and elapsedTime through the override below.
		setPot(0L);
		// Fades the pot title to half opacity over 0.2 seconds.
		potTitle.addAction(Actions.alpha(0.5f, 0.2f));
	}

	/**
	 *赏金奖励
	 */
	private void showTipDialog() {
		// The dialog is built and shown on the activity's UI thread; it is created on first use
		// and the same instance is shown again on later calls.
		table.getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (tipDialog == null) {
					tipDialog = new TaskDialog(table.getActivity());
				}
				tipDialog.show();
			}

		});
	}

	/**
	 * 设置
	 */
	private void showSettingsDialog() {
		// Same create-once-then-show pattern, with MenuDialog also taking the table.
		table.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (settingsDialog == null) {
					settingsDialog = new MenuDialog(table.getActivity(),
							table);
				}
				settingsDialog.show();
			}

		});
	}

	/**
	 * 充值
	*/
	private void showRechargeDialog() {
		table.getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (rechargeDialog == null) {
					rechargeDialog = new ChatDialog(
							table.getActivity(), table);
				}
				rechargeDialog.show();
			}

		});
	}

	public void updateView() {
		// The title is filled from a string resource with three arguments: the rank name for
		// table.siteId and the formatted table.playerCount and table.tableState2 amounts.
		String pourText = GameApp.getInstance().getString(R.string.game_tip_jh_bpour,
				GameInfo.getRankName(table.siteId),
				MoneyFormatter.formatAmount(table.playerCount), MoneyFormatter.formatAmount(table.tableState2));

		potTitle.setText(pourText);
		// maxPlayers2 is passed as the checking-round limit and turnSeconds as the overall round
		// limit.
		updateRoundText(table.maxPlayers2, table.turnSeconds);
		setPot(elapsedTime);

		if (table.isPreDeal()) {
			avatar.setVisible(false);
		} else {
			avatar.setVisible(false);
		}
	}

	public void setRound(int round) {
		// With turnSeconds 10, every call for round 9 or above shows the maximum-round tip
		// (showRoundTip(false)).
		if (round >= table.turnSeconds - 1) {
			table.infoPanel.showRoundTip(false);
		}
		// The checking-round tip fires only on the step into round maxPlayers2, because betLevel
		// still holds the previous round until the assignment below; with maxPlayers2 3, going
		// from 2 to 3 shows it and a repeated 3 does not.
		if (round == table.maxPlayers2
				&& table.betLevel != table.maxPlayers2) {
			table.infoPanel.showRoundTip(true);
		}
		table.betLevel = round;
		refreshRoundCount(round);
	}

	/**
	 * The current round comes from table.betLevel, not from the arguments; the checking label caps
	 * at checkingRound (betLevel 5 with checkingRound 3 gives "3/3"), while the rounds label is
	 * not capped.
	 */
	public void updateRoundText(int checkingRound, int maxRound) {
		if (table.betLevel >= checkingRound) {
			checkingLabel.setText(checkingRound + "/" + checkingRound);
		} else {

			checkingLabel.setText(table.betLevel + "/" + checkingRound);
		}
		roundsLabel.setText(table.betLevel + "/" + maxRound);
	}

	/**
	 * Adds a bet amount to the running pot; setPot then writes the same sum back into elapsedTime.
	 */
	public void addElapsed(long elapsed) {
		elapsedTime += elapsed;
		setPot(elapsedTime);
	}

	@Override
	public void setPot(long pot) {
		// Keeping elapsedTime in step here means a later addElapsed builds on the value just set,
		// resets to zero included.
		super.setPot(pot);
		elapsedTime = pot;
	}

	/**
	 * 当任一按钮被选中时调用
	 */
	@Override
	public void onSelected(PressableButton widget) {
		int buttonId = widget.getButtonId();
		if (buttonId == moreButton.getButtonId()) {// 设置
			showSettingsDialog();
		} else if (buttonId == autoCloseButton.getButtonId()) {// 开关
			// isPaused true means auto-follow is on, so the button switches it off; otherwise it
			// tries to switch it on.
			if (table.isPaused) {
				cancelAutoFollow();
			} else {
				autoFollow();
			}
		} else if (buttonId == chatButton.getButtonId()) {// 充值
			showRechargeDialog();
		} else if (buttonId == marketIcon.getButtonId()) {// 喇叭
			table.getActivity().showNotice();
		} else if (buttonId == marketButton.getButtonId()) {// 商城
			table.getActivity().showTip();
		} else if (buttonId == taskButton.getButtonId()) {// 赏金
			// Hides the task button's first child actor before opening the dialog.
			taskButton.getChildren().get(0).setVisible(false);
			showTipDialog();

		}
	}

	/**
	 * 取消自动跟注
	 */
	public void cancelAutoFollow() {
		table.isPaused = false;
		autoCloseButton
				.setUpDrawable(AssetCache
						.createRegionDrawable(AssetPaths.ImagePaths.jhAutoClose));
		// Control-panel actions are cleared only while a round is running, the human seat is ready
		// and the turn effect sits at position 4.
		if (table.finished
				&& table.getHumanSeat()
						.isReady()) {
			if (table.seatManager.tableEffect.position == 4) {
				table.controlPanel.clearActions();
			}
		}
	}

	/**
	 * 自动跟注
	 */
	public void autoFollow() {
		// Three preconditions, each rejected with a toast and no state change: a round must be
		// running (table.finished), the human seat must be ready, and table.gameStarted must be
		// false.
		if (!table.finished) {
			ToastUtil.showToast("Click automatically after the game starts");
			return;
		}
		HumanSeat humanSlot = table.getHumanSeat();
		if (!humanSlot.isReady()) {
			ToastUtil.showToast("Not in the game, can not automatically call");
			return;
		}
		if (table.gameStarted) {
			ToastUtil.showToast("Wait for Allin, not automatically follow");
			return;
		}
		table.isPaused = true;
		autoCloseButton
				.setUpDrawable(AssetCache
						.createRegionDrawable(AssetPaths.ImagePaths.jhAutoOpen));

		// If the turn effect is already at position 4 with the human seat ready, a follow is
		// issued at once.
		if (table.seatManager.tableEffect.position == 4
				&& humanSlot.isReady()) {
			table.controlPanel.follow(true);
		}
	}

	/**
	 * 取消自动跟注并重置操作
	 */
	public void clearPlayers() {
		// setRound(0) also runs the round-tip checks before pot and auto-follow are reset.
		setRound(0);
		setPot(0l);
		cancelAutoFollow();
	}

	public void refreshRoundCount(int round) {
		// Each limit clamps the round on its own: round 5 with maxPlayers2 3 and turnSeconds 10
		// gives "3/3" and "5/10".
		int checking = round > table.maxPlayers2 ? table.maxPlayers2 : round;
		checkingLabel.setText(checking + "/" + table.maxPlayers2);
		int rounds = round > table.turnSeconds ? table.turnSeconds : round;
		roundsLabel.setText((rounds) + "/" + table.turnSeconds);
	}

}
