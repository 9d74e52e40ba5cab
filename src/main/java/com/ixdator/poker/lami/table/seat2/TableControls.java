/*
 * Builds and switches the on-table button panels and groups the local hand's cards into melds. The
 * constructor places two panels: modeButtons (play and cancel) and actionButtons (six round
 * buttons), and registers this class as every button's listener. refreshView, resetTable,
 * startRound and the show methods choose which panel and buttons are visible. onSelected sends
 * each press to a room request, a tip-panel request, a dialog or a merge. mergeSelected and
 * updateFourOfKind use splitGroups and arrangeCards to reclassify cards and reorder the hand by
 * z-index before table.hand refreshes the layout.
 */
package com.ixdator.poker.lami.table.seat2;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.assets.AssetPaths.ImagePaths;
import com.ixdator.poker.lami.assets.AssetPaths.SoundPaths;
import com.ixdator.poker.lami.dialog.tip.TipDialogs;
import com.ixdator.poker.lami.game.AssetCache;
import com.ixdator.poker.lami.game.widget.PressableButton;
import com.ixdator.poker.lami.player.UserProfile;
import com.ixdator.poker.lami.table4.TableScreen;
import com.ixdator.poker.lami.table.hand.CardActor;
import com.ixdator.poker.lami.table.meld.CardClassifier;
import com.ixdator.poker.lami.table.meld.Hand;
import com.ixdator.poker.lami.i.seat.SeatGroup;
import com.ixdator.poker.lami.util.Logger;
import com.ixdator.poker.lami.util.SoundManager;
import com.ixdator.poker.lami.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import com.badlogic.gdx.utils.Align;

public class TableControls extends SeatGroup implements PressableButton.SelectListener {
    /**
     * Starts at construction time, so a reload press within 100 ms of creating the controls is
     * ignored.
     */
    private long lastClickTime = System.currentTimeMillis();
    public Group actionButtons;
    public PressableButton hintButton, stayButton, doubleButton, autoButton, playButton, cancelButton, sortButton,
            mergeButton;
    public Group modeButtons;

    public TableControls(TableScreen table) {
        super(table);
        actionButtons = new Group();
        modeButtons = new Group();
        playButton = AssetCache.createDrawableActor(ImagePaths.glmOperReady);
        cancelButton = AssetCache.createDrawableActor(ImagePaths.glmOperChange);
        modeButtons.addActor(playButton);
        modeButtons.addActor(cancelButton);
        hintButton = AssetCache.createDrawableActor(ImagePaths.glmOperDrop);
        sortButton = AssetCache.createDrawableActor(ImagePaths.glmOperDeclare);
        autoButton = AssetCache.createDrawableActor(ImagePaths.glmOperDiscard);
        mergeButton = AssetCache.createDrawableActor(ImagePaths.glmOperGroup);
        stayButton = AssetCache.createDrawableActor(ImagePaths.glmOperNew);
        doubleButton = AssetCache.createDrawableActor(ImagePaths.glmOperFaceup);

        actionButtons.addActor(stayButton);
        actionButtons.addActor(doubleButton);
        actionButtons.addActor(hintButton);
        actionButtons.addActor(autoButton);
        actionButtons.addActor(mergeButton);
        actionButtons.addActor(sortButton);
        addActor(actionButtons);
        addActor(modeButtons);

        // Both panels share one centre point, so only one of them should be visible at a time, and
        // resetPanels hides both.
        actionButtons.setPosition(0, -120, Align.center);
        modeButtons.setPosition(0, -120, Align.center);

        playButton.setPosition(-145, 0, Align.center);
        cancelButton.setPosition(145, 0, Align.center);

        stayButton.setPosition(-190, 0, Align.center);
        doubleButton.setPosition(190, 0, Align.center);
        hintButton.setPosition(-555, 330, Align.center);

        // sortButton, autoButton and doubleButton share x = 190, so the show methods must keep at
        // most one of them visible.
        sortButton.setPosition(190, 0, Align.center);
        autoButton.setPosition(190, 0, Align.center);
        mergeButton.setPosition(380, 0, Align.center);

        playButton.setSelectListener(this);
        cancelButton.setSelectListener(this);
        autoButton.setSelectListener(this);
        mergeButton.setSelectListener(this);
        stayButton.setSelectListener(this);
        doubleButton.setSelectListener(this);
        sortButton.setSelectListener(this);
        hintButton.setSelectListener(this);

        resetPanels();
    }

    /**
     * Melds and cards are identified by hashCode. Each map stores the same number as key and
     * value, so the maps work as sets.
     */
    private HashMap<Integer, Integer> groupKeys = new HashMap<Integer, Integer>();
    private HashMap<Integer, Integer> cardKeys = new HashMap<Integer, Integer>();
    private HashMap<Integer, Integer> fourOfKindKeys = new HashMap<Integer, Integer>();
    private HashMap<Integer, Integer> targetKeys = new HashMap<Integer, Integer>();

    /**
     * For each meld hash in groupKeys, collects the hand cards that are still in that meld and
     * whose hash is not in cardKeys, and reclassifies them as a group of their own. A source meld
     * with no cards left is skipped.
     */
    private void splitGroups(HashMap<Integer, Integer> groupKeys, HashMap<Integer, Integer> cardKeys) {

        ArrayList<Integer> groupSplits = new ArrayList<Integer>();
        for (Map.Entry<Integer, Integer> group : groupKeys.entrySet()) {
            groupSplits.add(group.getValue());
        }

        Logger.logDebug("group_split_group ", groupSplits.toString());
        for (Integer gk : groupSplits) {
            ArrayList<CardActor> groupboys = new ArrayList<CardActor>();
            for (int i = 0; i < table.hand.seats.size; i++) {
                CardActor card = (CardActor) table.hand.seats.get(i);
                if (card.getMeld().hashCode() == gk && !cardKeys.containsKey(card.hashCode())) {
                    groupboys.add(card);
                }
            }
            if (groupboys.size() > 0) {
                Logger.logDebug("group_split_group ", "xxx");
                arrangeCards(groupboys, false);
            }
        }
    }

    /**
     * Cards are lowered and their source melds recorded before any regrouping, so splitGroups can
     * regroup the cards left behind. Only then do the selected cards form their own group.
     */
    private void mergeSelected(ArrayList<CardActor> selectedCards, boolean animate) {
        for (CardActor selectedCard : selectedCards) {
            selectedCard.moveDown();
        }

        groupKeys.clear();
        cardKeys.clear();
        // collect the groups and cards being merged
        for (CardActor selectedCard : selectedCards) {
            groupKeys.put(selectedCard.getMeld().hashCode(), selectedCard.getMeld().hashCode());
            cardKeys.put(selectedCard.hashCode(), selectedCard.hashCode());
        }
        splitGroups(groupKeys, cardKeys);

        Logger.printObject("  yyy   " + selectedCards.size());
        arrangeCards(selectedCards, animate);
        table.hand.updateView();
    }

    private void hideButtons() {
        autoButton.setVisible(false);
        hintButton.setVisible(false);
        sortButton.setVisible(false);
        mergeButton.setVisible(false);
        stayButton.setVisible(false);
        doubleButton.setVisible(false);
    }

    public void resetPanels() {
        modeButtons.setVisible(false);
        actionButtons.setVisible(false);
        sortButton.setVisible(false);
    }

    private void discardHand() {
        table.hand.autoDiscard();
    }

    private void requestDraw() {
        table.tipPanel.sendDrawRequest();
    }

    private void requestStand() {
        table.tipPanel.sendDiscardRequest();
    }

    private void showHandHint() {
        final int points = table.hand.layoutHelper.countPoints();
        // The dialog is opened on the activity's UI thread. The point count is taken first, on the
        // calling thread.
        table.getActivity().runOnUiThread(new Runnable() {
            public void run() {
                TipDialogs.showDropGameDialog(table, points);
            }
        });
    }


    /**
     * actionButtons are shown only when table.finished is set and the current seat is ready. In
     * every other state, modeButtons are shown and setPlayEnabled receives table.finished.
     */
    public void refreshView() {
        resetPanels();
        // depending on the turn state we show either the action buttons or the mode buttons
        if (table.finished && table.currentSeat().isReady()) {
            actionButtons.setVisible(true);
        } else {
            modeButtons.setVisible(true);
            if(table.finished){
                setPlayEnabled(true);
            }else{
                setPlayEnabled(false);
            }

        }
    }


    @Override
    public void onSelected(PressableButton button) {
        int id = button.getButtonId();
        if (id == playButton.getButtonId()) {
            confirmPlay();
        } else if (id == cancelButton.getButtonId()) {
            requestReload();
        } else if (id == autoButton.getButtonId()) {
            discardHand();
        } else if (id == stayButton.getButtonId()) {
            requestDraw();
        } else if (id == doubleButton.getButtonId()) {
            requestStand();
        } else if (id == mergeButton.getButtonId()) {
            // Selection means raised cards. Every hand child is read as a CardActor through
            // getSeat.
            ArrayList<CardActor> selectedCards = new ArrayList<CardActor>();
            // Every child of table.hand is read as a card through getSeat.
            int cardCount = table.hand.getChildren().size;
            for (int cIdx = 0; cIdx < cardCount; ++cIdx) {
                CardActor actor = table.hand.getSeat(cIdx);
                if (actor.raised) {
                    selectedCards.add(actor);
                }
            }
            mergeSelected(selectedCards, true);
        } else if (id == sortButton.getButtonId()) {
            // The button named sortButton sends the room's cancel request.
            table.room.sendCancel();
        } else if (id == hintButton.getButtonId()) {
            showHandHint();
        }
        // Runs after every button, so any press while the local seat is in a hand switches the
        // table to autoPlay.
        if (table.finished && table.currentSeat().isReady()) {
            table.autoPlay = true;
        }
    }

    public void mergeCards(ArrayList<CardActor> selectedCards, boolean animate) {
        mergeSelected(selectedCards, animate);
    }


    public void setPlayEnabled(boolean enable) {
        playButton.setDisabled(enable);
        cancelButton.setDisabled(false);
    }

    /**
     * A ready seat turns autoPlay off and gets the draw controls. Any other seat sees the mode
     * panel with the play button disabled.
     */
    public void resetTable() {
        resetPanels();
        if (table.currentSeat().isReady()) {
            table.autoPlay = false;
            actionButtons.setVisible(true);
            showDrawControls();
        } else {
            modeButtons.setVisible(true);
            playButton.setDisabled(true);
        }

    }

    /**
     * Lowers the cards, classifies them as one group and moves them in z-order, which sets their
     * place in the hand. An empty or null list returns at once. Failures are printed, and in
     * offline mode they are also shown as a toast.
     */
    public synchronized void arrangeCards(ArrayList<CardActor> cards, boolean animate) {
        try {
            if (cards == null || cards.size() == 0) {
                return;
            }
            // drop all cards first
            for (int i = 0; i < cards.size(); i++) {
                cards.get(i).moveDown();
            }

            Hand.CardGroup group = CardClassifier.sortAndClassify(cards, table.mySeat, true);

            // Groups of type below 4 go before the first card whose meld has a higher type or is
            // this same group. With types [1, 1, 3] and a new type-2 group, the position is 2. If
            // no card matches, the position stays 0 and the group goes to the front.
            if (group.cardType < 4) {
                // insert before the first card of a higher type or of the same group
                int position = 0;
                for (int i = 0; i < table.hand.seats.size; i++) {
                    CardActor ac = table.hand.getSeat(i);
                    if (ac.getMeld().cardType <= group.cardType
                            && ac.getMeld().hashCode() != group.hashCode()) {
                        continue;
                    } else {
                        position = i;
                        break;
                    }
                }

                for (int i = 0; i < cards.size(); i++) {
                    CardActor card0 = cards.get(i);
                    // the zindex of the cards dictates their position in the stack
                    card0.setZIndex(position + i);
                }
                table.hand.refresh(false, 0);
            } else {
                if (animate) {
                    for (int i = 0; i < cards.size(); i++) {
                        CardActor card0 = cards.get(i);
                        // Each card in turn is set to the last z-index, so the list ends at the
                        // back of the hand in its own order. Without animate, a group of type 4 or
                        // higher is not moved.
                        card0.setZIndex(table.hand.seats.size - 1 + 0);
                    }
                    table.hand.refresh(false, 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

            if (GameApp.getInstance().isOfflineMode()) {
                ToastUtil.showToast(e.getMessage());
            }

        }
    }

    /**
     * A new round shows stay, double, hint and merge, and pings the room.
     */
    public void startRound() {
        resetPanels();
        table.tipPanel.startTurn();
        actionButtons.setVisible(true);
        hideButtons();
        stayButton.setVisible(true);
        doubleButton.setVisible(true);
        hintButton.setVisible(true);
        mergeButton.setVisible(true);
        table.room.sendPing();
    }

    /**
     * Shows hint, merge and the discard button. It does not make actionButtons visible, so that
     * panel must already be on.
     */
    public void showBetControls() {
        table.tipPanel.enableSpecial();
        hideButtons();
        hintButton.setVisible(true);
        mergeButton.setVisible(true);
        autoButton.setVisible(true);
        table.room.sendPing();
    }


    public void showDrawControls() {
        hideButtons();
        hintButton.setVisible(true);
        mergeButton.setVisible(true);
        table.tipPanel.drawPile.setVisible(true);
    }

    /**
     * Collects every meld of type exactly 4 in the hand and reclassifies each one through
     * splitGroups. Cards whose hash is in targetKeys are left out.
     */
    public void updateFourOfKind(){

        fourOfKindKeys.clear();
        int cardCount = table.hand.getChildren().size;
        for (int cIdx = 0; cIdx < cardCount; ++cIdx) {
            CardActor actor = table.hand.getSeat(cIdx);
            if (actor.getMeld().cardType == 4 ) {
                fourOfKindKeys.put(actor.getMeld().hashCode(), actor.getMeld().hashCode());
            }
        }
        splitGroups(fourOfKindKeys, targetKeys);

    }

    /**
     * Counting stops once the count passes 2, because the buttons only depend on 0, 1 or 2 or
     * more. One raised card enables the discard button, and two or more enable merge.
     */
    public void updateButtons() {
        int selection = 0;
        for (int cIdx = 0; cIdx < table.hand.getChildren().size; ++cIdx) {
            CardActor actor = (CardActor) table.hand.getChildren().get(cIdx);
            if (actor.raised) {
                selection++;
                if (selection > 2) {
                    break;
                }
            }
        }
        if (selection == 1) {
            autoButton.setDisabled(false);
            mergeButton.setDisabled(true);
        } else if (selection >= 2) {
            autoButton.setDisabled(true);
            mergeButton.setDisabled(false);
        } else {
            autoButton.setDisabled(true);
            mergeButton.setDisabled(true);
        }
    }

    public void showSwapControls() {
        actionButtons.setVisible(true);
        hideButtons();
        mergeButton.setVisible(true);
        sortButton.setVisible(true);
        // The sort button's face is reset to the declare image each time these controls are shown.
        sortButton.setUpDrawable(AssetCache.createRegionDrawable(ImagePaths.glmOperDeclare));
    }


    /**
     * Does nothing unless the current seat can declare. Then it plays a ready sound matched to the
     * profile's gender and sends ready to the room.
     */
    public void confirmPlay() {
        if (table.currentSeat().canDeclare()) {
            setPlayEnabled(true);
            SoundManager.playSoundOnce(UserProfile.getInstance().isMale() ? SoundPaths.gameMaleReady : SoundPaths.gameFemaleReady);
            table.room.sendReady();
        }
    }

    /**
     * While the local seat is in a hand, the showHandHint dialog replaces the switch request.
     */
    public void requestReload() {
        if (table.finished && table.currentSeat().isReady()) {
            showHandHint();
            return;
        }
        // ignore repeated clicks within 100 ms
        long curTime = System.currentTimeMillis();
        if (curTime - lastClickTime > 100) {
            lastClickTime = curTime;
            table.getActivity().showLoading(GameApp.getInstance().getString(R.string.game_tip_table_swt), true);
            table.room.sendSwitchRequest();
        }
    }
}
