/*
 * Handles the table's bottom-panel buttons: chip buttons select a bet value, the others open
 * dialogs or call activity actions, and a one-second ticker updates the tip label. Each dialog is
 * built on first use and then reused, and every show method creates and shows it through
 * runOnUiThread, because libGDX renders on its own thread. refreshBankInfo sets the chip values
 * from minTakeChips and selects the first chip, and placeAtSeat stores the selected value in
 * seatIndex.
 */
package com.ixdator.poker.lami.table.ui;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.assets.AssetPaths;
import com.ixdator.poker.lami.bank2.BankDialog;
import com.ixdator.poker.lami.chat.ChatDialog;
import com.ixdator.poker.lami.chest.BrenChestDialog;
import com.ixdator.poker.lami.history.BrenHistoryDialog;
import com.ixdator.poker.lami.dialog.jack.JackDialog;
import com.ixdator.poker.lami.dialog.menu.MenuDialog;
import com.ixdator.poker.lami.game.AssetCache;
import com.ixdator.poker.lami.game.widget.NumberButton;
import com.ixdator.poker.lami.game.widget.PressableButton;
import com.ixdator.poker.lami.player.UserProfile;
import com.ixdator.poker.lami.table.TableScreen;
import com.ixdator.poker.lami.ui.seat.BottomPanel;
import com.ixdator.poker.lami.util.MoneyFormatter;
import com.ixdator.poker.lami.util.SoundManager;

public class MenuController extends BottomPanel {

    /**
     * Center of the selected chip button in panel coordinates.
     */
    public Vector2 position = new Vector2();
    /**
     * Holds the selected chip's value, not a seat number.
     */
    public int seatIndex;
    private MenuDialog mainDialog;
    private BankDialog bankDialog;
    private ChatDialog ruleDialog;
    private BrenHistoryDialog historyDialog;
    private BrenChestDialog rankDialog;
    private JackDialog recordDialog;
    /**
     * Seconds left in the current countdown; it never goes below 0.
     */
    private int countdown = 0;

    public MenuController(TableScreen table) {
        super(table);
    }

    /**
     * Dialogs are Android views, so this and the other show methods build and show them on the UI
     * thread; the null check keeps one instance per dialog.
     */
    private void showMainDialog() {
        table.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mainDialog == null) {
                    mainDialog = new MenuDialog(table.getActivity(), table);
                }
                mainDialog.show();
            }
        });
    }

    private void showRankDialog() {
        table.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (rankDialog == null) {
                    rankDialog = new BrenChestDialog(table.getActivity(), table);
                }
                rankDialog.show();
            }
        });
    }

    /**
     * The record dialog is shown with the table.room data rather than by a plain show.
     */
    private void showRecordDialog() {
        table.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (recordDialog == null) {
                    recordDialog = new JackDialog(table.getActivity(), table);
                }
                recordDialog.showData(table.room);
            }
        });
    }

    /**
     * table.cardHistory is passed on every call, so the reused dialog shows the latest hands.
     */
    private void showHistoryDialog() {
        table.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (historyDialog == null) {
                    historyDialog = new BrenHistoryDialog(table.getActivity(), table);
                }
                historyDialog.showHistory(table.cardHistory);
            }
        });
    }

    private void showRuleDialog() {
        table.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (ruleDialog == null) {
                    ruleDialog = new ChatDialog(table.getActivity(), table);
                }
                ruleDialog.show();
            }
        });
    }

    private void showBankDialog() {
        table.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bankDialog == null) {
                    bankDialog = new BankDialog(table.getActivity(), table);
                }
                bankDialog.show();
            }
        });
    }

    /**
     * Chip buttons get minTakeChips times 1, 10, 100, 1000 and 10000; with minTakeChips 100 that
     * runs from 100 up to 1,000,000. The first chip is then selected so seatIndex matches the new
     * values.
     */
    public void refreshBankInfo() {
        chip10kButton.setNumber(table.minTakeChips);
        chip50kButton.setNumber(table.minTakeChips * 10);
        chip100kButton.setNumber(table.minTakeChips * 100);
        chip1mButton.setNumber(table.minTakeChips * 1000);
        chip10mButton.setNumber(table.minTakeChips * 10000);
        statusLabel.setText(GameApp.getInstance().getString(R.string.bren_bank_need) + MoneyFormatter.formatCompact(table.lastUpdate));
        placeAtSeat(chip10kButton, 1);
        updateStatusText();
        updateMoneyLabel();
    }

    /**
     * Lowers countdown by one, clamps it at 0, shows tip followed by the number, and plays the end
     * sound when it reaches exactly 5.
     */
    public void tickCountdown(String tip) {
        countdown--;
        if (countdown <= 0) {
            countdown = 0;
        }
        tipLabel.setText(tip + countdown);
        if (countdown == 5) {
            SoundManager.playSoundOnce(AssetPaths.SoundPaths.brenEnd);
        }
    }

    /**
     * Clearing the label's actions first stops any earlier ticker, so two never run together. With
     * a positive time the label ticks every second without end: time 10 shows tip9 after one
     * second and stays at tip0 once it runs out. Otherwise tip is shown alone and countdown keeps
     * its value.
     */
    public void startCountdown(final String tip, int time) {
        tipLabel.clearActions();
        if (time > 0) {
            countdown = time;
            tipLabel.addAction(Actions.repeat(-1, Actions.delay(1, Actions.run(new Runnable() {
                @Override
                public void run() {
                    tickCountdown(tip);
                }
            }))));
        } else {
            tipLabel.setText(tip);
        }
    }

    /**
     * The banker button shows its down image when the player is the banker, matching onSelected,
     * where pressing it then calls table.connection.release().
     */
    public void updateStatusText() {
        if (table.seatManager.getBankerSeat().playerData.userId == UserProfile.getInstance().getPid()) {
            rankButton.setUpDrawable(AssetCache.createRegionDrawable(AssetPaths.ImagePaths.hheiBtBankDown));
        } else {
            rankButton.setUpDrawable(AssetCache.createRegionDrawable(AssetPaths.ImagePaths.hheiBtBankUp));
        }
    }

    public void updateMoneyLabel() {
        jackpotLabel.setText(MoneyFormatter.formatAmount(table.roundStart));
    }

    /**
     * Refreshes the bank dialog only if it has been created and is on screen.
     */
    public void refresh() {
        table.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bankDialog != null && bankDialog.isShowing()) {
                    bankDialog.refresh();
                }
            }
        });
    }

    /**
     * limit is 1-based: entry limit-1 is set to 2, and the chest stays open while any entry still
     * equals 1. For example, {2,1,2} keeps it open and {2,2,2} closes it. A limit outside the
     * array's range throws ArrayIndexOutOfBoundsException.
     */
    public void markPlayerReady(int limit) {
        table.seatCounts[limit - 1] = 2;

        boolean hasReady = false;
        for (int j = 0; j < table.seatCounts.length; j++) {
            if (table.seatCounts[j] == 1) {
                hasReady = true;
            }
        }
        setChestOpen(hasReady);
        // The rank dialog is updated on the UI thread only while it is showing.
        table.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (rankDialog != null && rankDialog.isShowing()) {
                    rankDialog.updateChests();
                }
            }
        });
    }

    @Override
    public void onSelected(PressableButton btn) {
        // Ids are checked in order and each match returns; an id that matches no button does
        // nothing.
        int id = btn.getButtonId();
        if (id == settingsButton.getButtonId()) {
            showMainDialog();
            return;
        }
        // The five chip buttons select highlight indices 1 to 5.
        if (id == chip10kButton.getButtonId()) {
            placeAtSeat(chip10kButton, 1);
            return;
        }

        if (id == chip50kButton.getButtonId()) {
            placeAtSeat(chip50kButton, 2);
            return;
        }

        if (id == chip100kButton.getButtonId()) {
            placeAtSeat(chip100kButton, 3);
            return;
        }

        if (id == chip1mButton.getButtonId()) {
            placeAtSeat(chip1mButton, 4);
            return;
        }

        if (id == chip10mButton.getButtonId()) {
            placeAtSeat(chip10mButton, 5);
            return;
        }

        if (id == rankButton.getButtonId()) {
            // For the banker, this button calls table.connection.release() instead of opening the
            // bank dialog.
            if (table.seatManager.getBankerSeat().playerData.userId == UserProfile.getInstance().getPid()) {
                table.connection.release();
                return;
            }
            showBankDialog();
            return;
        }

        // historyButton opens the ChatDialog held in ruleDialog, while rulesButton opens the
        // history dialog.
        if (id == historyButton.getButtonId()) {
            showRuleDialog();
            return;
        }

        if (id == labaButton.getButtonId()) {
            table.getActivity().showNotice();
            return;
        }

        if (id == rulesButton.getButtonId()) {
            showHistoryDialog();
            return;
        }

        if (id == chestButton.getButtonId()) {
            showRankDialog();
            return;
        }

        if (id == jackpotGroup.getButtonId()) {
            // Show Jackpot dialog
            showRecordDialog();
            return;
        }

        if (id == shopButton.getButtonId()) {
            table.getActivity().showTip();
            return;
        }

    }

    /**
     * Highlights the button, puts the overlay 3 px above its center, and stores what getNumber
     * returns as seatIndex.
     */
    public void placeAtSeat(NumberButton btn, int idx) {
        // btn.getNumber() is the value set in refreshBankInfo, for example minTakeChips*10 for
        // chip50kButton.
        highlightChip(idx);
        position.x = btn.getX(Align.center);
        position.y = btn.getY(Align.center);
        overlay.setPosition(position.x, position.y + 3, Align.center);
        seatIndex = btn.getNumber();
    }
}
