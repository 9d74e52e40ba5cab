/*
 * Drives the table HUD buttons and labels: onSelected dispatches a pressed button by id to a
 * bet-tier selection, a room action or one of six lazily created Android dialogs, each built and
 * shown on the activity's UI thread and reused on later opens. refreshAll pulls the chip tiers,
 * pot text, bank button art, jackpot label and last fifteen results from the table screen, and it
 * resets the selection to the first tier. A repeating one-second action on goldLabel runs the
 * state countdown, and startCountdown replaces any earlier one.
 */
package com.ixdator.poker.lami.g.table;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.assets.AssetPaths;
import com.ixdator.poker.lami.bank2.BankDialog;
import com.ixdator.poker.lami.chat.ChatDialog;
import com.ixdator.poker.lami.chest.BrenChestDialog;
import com.ixdator.poker.lami.dialog.menu.MenuDialog;
import com.ixdator.poker.lami.dialog.jack.JackDialog;
import com.ixdator.poker.lami.game.AssetCache;
import com.ixdator.poker.lami.game.widget.NumberButton;
import com.ixdator.poker.lami.game.widget.PressableButton;
import com.ixdator.poker.lami.table2.TableScreen;
import com.ixdator.poker.lami.history.HheiHistoryDialog;
import com.ixdator.poker.lami.player.UserProfile;
import com.ixdator.poker.lami.table.seat.CardView;
import com.ixdator.poker.lami.ui.table.TableHud;
import com.ixdator.poker.lami.util.MoneyFormatter;
import com.ixdator.poker.lami.util.SoundManager;
import com.badlogic.gdx.utils.Align;

public class InfoPanel extends TableHud {
    /**
     * Center of the last selected chip button; chipSprite is placed 3 px above it.
     */
    public Vector2 position = new Vector2();
    /**
     * Holds the number shown on the selected chip button, set by placeSeatInfo.
     */
    public int seatIndex;
    
    /**
     * Remaining count shown after goldLabel's text; tickCountdown lowers it once per second and
     * holds it at 0.
     */
    private int countdown = 0;
    
    /**
     * Font style for the result row, built on first use in updateRecentResults.
     */
    private Label.LabelStyle labelStyle;
    
    /**
     * Each dialog stays null until its first open, is created on the UI thread, and is reused
     * afterwards, so the same instance serves every later open.
     */
    private BrenChestDialog rankDialog;
    private JackDialog historyDialog;
    private ChatDialog chipDialog;
    private BankDialog pokerDialog;
    private HheiHistoryDialog recordDialog;
    private MenuDialog bankDialog;
    
    public InfoPanel(TableScreen game) {
        super(game);
    }
    
    /**
     * Posts to the activity's UI thread because Android dialogs must be created and shown there,
     * not on the render thread that dispatches button presses.
     */
    private void showBankDialog() {
        game.getActivity().runOnUiThread(new Runnable() {
            
            @Override
            public void run() {
                if (bankDialog == null) {
                    bankDialog = new MenuDialog(game.getActivity(), game);
                }
                
                bankDialog.show();
            }
        });
    }
    
    private void showRankDialog() {
        game.getActivity().runOnUiThread(new Runnable() {
            
            @Override
            public void run() {
                if (rankDialog == null) {
                    rankDialog = new BrenChestDialog(game.getActivity(), game);
                }
                
                rankDialog.show();
            }
        });
    }
    
    private void showHistoryDialog() {
        game.getActivity().runOnUiThread(new Runnable() {
            
            @Override
            public void run() {
                if (historyDialog == null) {
                    historyDialog = new JackDialog(game.getActivity(), game);
                }
                
                // Passes the current roundResult on every open.
                historyDialog.showData(game.roundResult);
            }
        });
    }
    
    private void showChipDialog() {
        game.getActivity().runOnUiThread(new Runnable() {
            
            @Override
            public void run() {
                if (chipDialog == null) {
                    chipDialog = new ChatDialog(game.getActivity(), game);
                }
                
                chipDialog.show();
            }
        });
    }
    
    private void showPokerDialog() {
        game.getActivity().runOnUiThread(new Runnable() {
            
            @Override
            public void run() {
                if (pokerDialog == null) {
                    pokerDialog = new BankDialog(game.getActivity(), game);
                }
                
                pokerDialog.show();
            }
        });
    }
    
    /**
     * Hands the full actionQueue to the history dialog on every open.
     */
    private void showRecordDialog() {
        game.getActivity().runOnUiThread(new Runnable() {
            
            @Override
            public void run() {
                if (recordDialog == null) {
                    recordDialog = new HheiHistoryDialog(game.getActivity(), game);
                }
                
                recordDialog.showHistory(game.actionQueue);
            }
        });
    }
    
    /**
     * Loads the five chip buttons with takeMin, the three tiers and chipLimit, writes a localized
     * prefix plus the compact roundId to potLabel, reselects the first tier, then refreshes the
     * bank art, jackpot label and result row.
     */
    public void refreshAll() {
        chipButton1.setNumber(game.takeMin);
        chipButton2.setNumber(game.chipTier1);
        chipButton3.setNumber(game.chipTier2);
        chipButton4.setNumber(game.chipTier3);
        chipButton5.setNumber(game.chipLimit);
        potLabel.setText(GameApp.getInstance().getString(R.string.bren_bank_need)
                + MoneyFormatter.formatCompact(game.roundId));
        
        placeSeatInfo(chipButton1, 1);
        
        updateHint();
        updateBankLabel();
        updateRecentResults();
    }
    
    /**
     * seatIndex is 1-based here: closing seat 1 writes seatScores[0] = 2. The chest stays open
     * while any score equals 1, e.g. {2, 1, 0} keeps it open and {2, 2, 0} closes it.
     */
    public void onSeatClosed(int seatIndex) {
        game.seatScores[seatIndex - 1] = 2;
        boolean shouldShowChest = false;
        for (int i=0; i<game.seatScores.length; i++) {
            if (game.seatScores[i] == 1) {
                shouldShowChest = true;
            }
        }
        setChestOpen(shouldShowChest);
        
        // Only a rank dialog that is already showing gets refreshed, on the UI thread.
        game.getActivity().runOnUiThread(new Runnable() {
            
            @Override
            public void run() {
                if (rankDialog != null) {
                    if (rankDialog.isShowing()) {
                        rankDialog.updateChests();
                    }
                }
            }
        });
    }
    
    /**
     * Buttons are matched by id in a fixed order, so the first equal id wins; an id matching none
     * does nothing.
     */
    @Override
    public void onSelected(PressableButton button) {
        if (button.getButtonId() == moreButton.getButtonId()) {
            showBankDialog();
        } else if (button.getButtonId() == chipButton1.getButtonId()) {
            placeSeatInfo(chipButton1, 1);
        } else if (button.getButtonId() == chipButton2.getButtonId()) {
            placeSeatInfo(chipButton2, 2);
        } else if (button.getButtonId() == chipButton3.getButtonId()) {
            placeSeatInfo(chipButton3, 3);
        } else if (button.getButtonId() == chipButton4.getButtonId()) {
            placeSeatInfo(chipButton4, 4);
        } else if (button.getButtonId() == chipButton5.getButtonId()) {
            placeSeatInfo(chipButton5, 5);
        } else if (button.getButtonId() == bankButton.getButtonId()) {
            // When the current user sits in the last slot, the bank button releases the room
            // connection instead of opening pokerDialog.
            if (game.playerSeats.lastSlot().playerData.userId == UserProfile.getInstance().getPid()) {
                game.roomConnection.release();
            } else {
                showPokerDialog();
            }
        } else if (button.getButtonId() == chatButton.getButtonId()) {
            showChipDialog();
        } else if (button.getButtonId() == labaIcon.getButtonId()) {
            game.getActivity().showNotice();
        } else if (button.getButtonId() == chestButton.getButtonId()) {
            showRankDialog();
        } else if (button.getButtonId() == jackpotButton.getButtonId()) {
            showHistoryDialog();
        } else if (button.getButtonId() == marketButton.getButtonId()) {
            game.getActivity().showTip();
        } else if (button.getButtonId() == historyButton.getButtonId()) {
            showRecordDialog();
        }
    }
    
    /**
     * slot is the 1-based tier passed to layoutBetSlots; the button's center moves chipSprite and
     * its number becomes seatIndex.
     */
    public void placeSeatInfo(NumberButton seatButton, int slot) {
        layoutBetSlots(slot);
        
        position.x = seatButton.getX(1);
        position.y = seatButton.getY(1);
        
        chipSprite.setPosition(position.x, position.y + 3, Align.center);
        
        seatIndex = seatButton.getNumber();
    }
    
    /**
     * Runs once per second from startCountdown's repeat; the count never goes below 0, and the end
     * sound plays only on the tick that shows 5, e.g. starting at 8 it plays on the third tick.
     */
    public void tickCountdown(String text) {
        countdown--;
        if (countdown <= 0) {
            countdown = 0;
        }
        goldLabel.setText(text + countdown);
        if (countdown == 5) {
            SoundManager.playSoundOnce(AssetPaths.SoundPaths.brenEnd);
        }
    }
    
    public void startCountdown(final String text, int countdown) {
        // Clearing first stops any repeating tick from an earlier countdown, so two never run
        // together.
        goldLabel.clearActions();
        if (countdown > 0) {
            this.countdown = countdown;
            // Repeats without end; the label keeps its old text for the first second, then shows
            // countdown minus one, and once at 0 it keeps rewriting 0.
            goldLabel.addAction(Actions.repeat(-1, Actions.delay(1, Actions.run(new Runnable() {
                
                @Override
                public void run() {
                    tickCountdown(text);
                }
            }))));
        } else {
            // Zero or negative counts show only the text, with no number and no ticking.
            goldLabel.setText(text);
        }
    }
    
    /**
     * Uses the down art when the current user holds the last slot and the up art otherwise,
     * matching the release branch in onSelected.
     */
    public void updateHint() {
        if (game.playerSeats.lastSlot().playerData.userId == UserProfile.getInstance().getPid()) {
            bankButton.setUpDrawable(AssetCache.createRegionDrawable(AssetPaths.ImagePaths.hheiBtBankDown));
        } else {
            bankButton.setUpDrawable(AssetCache.createRegionDrawable(AssetPaths.ImagePaths.hheiBtBankUp));
        }
    }
    
    public void updateBankLabel() { jackpotLabel.setText(MoneyFormatter.formatAmount(game.elapsedTime2));
    }
    
    /**
     * Shows the newest 15 entries of actionQueue, oldest on the left; e.g. with 20 entries child 0
     * gets entry 5 and child 14 gets entry 19. With fewer than 15 the row is made visible but left
     * unchanged.
     */
    public void updateRecentResults() {
        if (labelStyle == null) { 
            labelStyle = new Label.LabelStyle(AssetCache.loadFont(AssetPaths.ImagePaths.fontNormalNormalFnt, AssetPaths.ImagePaths.fontNormalNormalPng), Color.WHITE);
        }
        chipSlots.setVisible(true);
        
        try {
            if (game.actionQueue.size() >= 15) {
                // The 15 CardViews are built once, centered from x = -210 to 210 in 30 px steps,
                // and rebuilt only when fewer children exist.
                if (chipSlots.getChildren().size < 15) {
                    chipSlots.clearChildren();
                    for (int i = 0; i < 15; i++) {
                        CardView item = new CardView(labelStyle);
                        chipSlots.addActor(item);
                        item.setPosition(i * 30 - 210, 0, Align.center);
                    }
                }
                
                for (int i=14; i>=0; i--) {
                    int record = game.actionQueue.get(game.actionQueue.size() - 15 + i);
                    ((CardView) chipSlots.getChildren().get(i)).setCard(record);
                }
            }
        } catch (Exception e) {
            // Any failure is printed and swallowed, so the row may stay partly updated.
            e.printStackTrace();
        }
    }

    /**
     * Refreshes pokerDialog only if it was created and is showing.
     */
    public void refreshPokerDialog() {
        game.getActivity().runOnUiThread(new Runnable() {
            
            @Override
            public void run() {
                if (pokerDialog != null && pokerDialog.isShowing()) {
                    pokerDialog.refresh();
                }
            }
        });
    }
    
}
