/*
 * Drives the table's button bar and deal display on top of the inherited seat widgets. Button
 * presses either open one of three dialogs or call the activity, and each dialog is created on
 * first use and then reused. updateHint and showDealAnimation show or hide the card group from
 * table.finished and table values. startTurn, endTurn, disableAction and enableSpecial only set
 * table.started2 and table.declared and toggle the arrows; SeatLayout.autoDiscard acts only while
 * declared is true.
 */
package com.ixdator.poker.lami.table.seat2;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.chat2.ChatDialog;
import com.ixdator.poker.lami.dialog.menu.MenuDialog;
import com.ixdator.poker.lami.reward.TaskDialog;
import com.ixdator.poker.lami.game.GameInfo;
import com.ixdator.poker.lami.game.widget.PressableButton;
import com.ixdator.poker.lami.table4.TableScreen;
import com.ixdator.poker.lami.i.seat.BaseSeat;
import com.ixdator.poker.lami.util.MoneyFormatter;

public class ActionPanel extends BaseSeat {

    /**
     * These three dialogs stay null until their button is first pressed; after that the same
     * instance is shown again.
     */
    private TaskDialog rulesDialog;
    private MenuDialog settingsDialog;
    private ChatDialog rankDialog;

    public ActionPanel(TableScreen table) {
        super(table);
        hidePanels();
    }

    private void showRulesDialog() {
        // Dialogs are built and shown on the activity's UI thread, so the null check and the
        // creation both run there rather than on the render thread.
        table.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (rulesDialog == null) {
                    rulesDialog = new TaskDialog(table.getActivity());
                }
                rulesDialog.show();
            }
        });
    }

    private void showSettingsDialog() {
        table.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (settingsDialog == null) {
                    settingsDialog = new MenuDialog(table.getActivity(), table);
                }
                settingsDialog.show();
            }
        });
    }

    private void showRankDialog() {
        table.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (rankDialog == null) {
                    rankDialog = new ChatDialog(table.getActivity(), table);
                }
                rankDialog.show();
            }
        });
    }

    /**
     * The hint text combines the rank name for table.siteId with table.playerCount formatted with
     * separators.
     */
    public void updateHint() {
        String tip = GameApp.getInstance().getString(R.string.game_tip_lami_bpour,
                GameInfo.getRankName(table.siteId), MoneyFormatter.formatWithSeparator(table.playerCount));
        nameLabel.setText(tip);
        if (table.finished) {
            // showDealAnimation hides rightCard, so it is shown again afterwards with openCard.
            showDealAnimation();
            rightCard.setVisible(true);
            rightCard.setCard(table.openCard);
        } else {
            hidePanels();
        }
    }

    @Override
    public void onSelected(PressableButton buttonSelected) {
        // Buttons are matched by id, not by reference; an id that matches none of the four does
        // nothing. The leave button opens rankDialog.
        int id = buttonSelected.getButtonId();
        if (id == settingsButton.getButtonId()) {
            showSettingsDialog();
        } else if (id == leaveButton.getButtonId()) {
            showRankDialog();
        } else if (id == chatButton.getButtonId()) {
            table.getActivity().showTip();
        } else if (id == infoButton.getButtonId()) {
            // The info button's first child is hidden on every press, before the dialog opens.
            infoButton.getChildren().get(0).setVisible(false);
            showRulesDialog();
        }
    }

    /**
     * The card group appears at once with both icons and rightCard hidden. leftCard is reset to
     * rotation 0 and hidden, then after 1.5 s it appears and turns to 45 degrees over 0.35 s.
     */
    public void showDealAnimation() {
        cardGroup.setVisible(true);
        bottomRightIcon.setVisible(false);
        bottomLeftIcon.setVisible(false);
        rightCard.setVisible(false);
        leftCard.setCard(table.mySeat);
        betWidget.setText("" + table.roundCount3);
        leftCard.setRotation(0);
        leftCard.setVisible(false);
        leftCard.addAction(Actions.sequence(Actions.delay(1.5f), Actions.visible(true),
                Actions.rotateTo(45, 0.35f)));
    }

    /**
     * Lowers the shared table counter and refreshes betWidget with the same text format
     * showDealAnimation uses; no lower bound is checked.
     */
    public void decreaseCount() {
        table.roundCount3 -= 1;
        betWidget.setText("" + table.roundCount3);
    }

    public void hidePanels() {
        cardGroup.setVisible(false);
        rightCard.setVisible(false);
        bottomRightIcon.setVisible(false);
        bottomLeftIcon.setVisible(false);
    }

    /**
     * Begins a turn with declared cleared, so autoDiscard does nothing until enableSpecial runs.
     */
    public void startTurn() {
        table.started2 = true;
        table.declared = false;
        showArrows();

    }

    public void disableAction() {
        table.started2 = false;
        table.declared = false;
    }

    public void endTurn() {
        table.declared = false;
        table.started2 = false;
        hideArrows();
    }

    /**
     * After disableAction clears both flags, only declared is set back to true, and only the right
     * arrow is shown.
     */
    public void enableSpecial() {
        disableAction();
        table.declared = true;
        table.started2 = false;
        showRightArrow();

    }
}
