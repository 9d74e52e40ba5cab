/*
 * Applies incoming table packets to the shared TableScreen state. dispatch rewinds each packet and
 * picks a handler by its numeric type; types with no case here go to the parent
 * GameMessageHandler. Every handler reads fields in a fixed order, so each read has to match the
 * packet layout, and a skipped or reordered read shifts every later value. The handlers write into
 * shared fields such as history, the seat views, seatCounts, seatBetSums, cardHistory and
 * roundStart/roundEnd, then refresh betPanel, resultPanel, actionBar or chipAnimator.
 * readTableState rebuilds the whole table and ends with onGameReady, while the other handlers
 * change parts of that state.
 */
package com.ixdator.poker.lami.table.handler;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.assets.AssetPaths;
import com.ixdator.poker.lami.dialog.tip.TipDialogs;
import com.ixdator.poker.lami.game.handler.GameMessageHandler;
import com.ixdator.poker.lami.player.RoomInfo;
import com.ixdator.poker.lami.player.RoundResult;
import com.ixdator.poker.lami.player.UserProfile;
import com.ixdator.poker.lami.net.io.Packet;
import com.ixdator.poker.lami.seat.ChipBalanceView;
import com.ixdator.poker.lami.table.TableScreen;
import com.ixdator.poker.lami.util.MoneyFormatter;
import com.ixdator.poker.lami.util.SoundManager;
import com.ixdator.poker.lami.util.ToastUtil;

import java.util.HashMap;
import java.util.Iterator;

public class TableMessageHandler extends GameMessageHandler {

    public final String tag = TableMessageHandler.class.getSimpleName();

    public TableScreen table;

    public TableMessageHandler(TableScreen table) {
        super(table);
        this.table = table;
    }

    /**
     * Replaces table.history with the listed rooms. The packet holds a short count, then for each
     * entry a short that is read and dropped, followed by a summary parsed by readSummary. Because
     * history is cleared first, a count of zero leaves it empty, and betPanel is refreshed only
     * once, after all entries are added.
     */
    private void loadPlayerList(Packet packet) {
        this.table.history.clear();
        int count = packet.readShort();
        for (int i = 0; i < count; i++) {
            packet.readShort();
            RoomInfo room = new RoomInfo();
            room.readSummary(packet, 0);
            this.table.history.add(room);
        }
        this.table.betPanel.refresh();
    }

    /**
     * The packet body is not read; the message type alone starts the action bar spinner.
     */
    private void startTimer(Packet packet) {
        this.table.actionBar.createSpinner();
    }

    /**
     * As with startTimer, only the message type matters, and the action bar is reset without
     * reading the packet.
     */
    private void stopTimer(Packet packet) {
        this.table.actionBar.reset();
    }

    /**
     * Reads roundStart and then a RoundResult. The result replaces table.room only when its seat
     * is 5 or more, so a result with seat 4 changes nothing and shows no tip. In that case the
     * first entry for the local player with a positive amount shows a tip and plays a sound, and
     * the break limits this to one tip. The money label is updated in every case.
     */
    private void handleJackpot(Packet packet) {
        table.roundStart = packet.readLong();
        final RoundResult result = new RoundResult(packet, table);
        if (result.seat >= 5) {
            table.room = result;
            if (result.entries != null && result.entries.size() > 0) {
                Iterator<RoundResult.RoundEntry> it = result.entries.iterator();
                while (it.hasNext()) {
                    RoundResult.RoundEntry rankEntry = it.next();
                    if (rankEntry.userId == UserProfile.getInstance().getPid() && rankEntry.amount > 0) {
                        table.actionBar.showTip("Hit the Jackpot, Reward " + MoneyFormatter.formatWithSeparator(rankEntry.amount) + " Chips");
                        SoundManager.playSoundOnce(AssetPaths.SoundPaths.commWinnerTip);
                        break;
                    }
                }
            }
        }
        table.betPanel.updateMoneyLabel();
    }

    /**
     * The packet's balance overwrites the self seat's coin rather than being added to it. The
     * reward amount is used only in the toast text.
     */
    private void handleChestReward(Packet packet) {
        byte seatId = packet.readByte();
        final long rewardAmount = packet.readLong();
        final long balance = packet.readLong();
        table.seatManager.getSelfSeat().playerData.coin = balance;
        table.seatManager.getSelfSeat().updateView();
        table.betPanel.markPlayerReady(seatId);
        SoundManager.playSoundOnce(AssetPaths.SoundPaths.commRewardTip);
        ToastUtil.showToast(GameApp.getInstance().getString(R.string.bren_chest_reward, MoneyFormatter.formatWithSeparator(rewardAmount)));
    }

    @Override
    public void dispatch(Packet packet, int type) {
        packet.rewind();
        // Each case returns after its handler runs, so only types not listed here reach
        // super.dispatch.
        switch (type) {
            case 1083:
                settleRound(packet);
                return;
            case 1084:
                removeSeat(packet);
                return;
            case 1099:
                handleRoundStart(packet);
                return;
            case 1100:
                handleJackpot(packet);
                return;
            case 1119:
                applyChipChange(packet);
                return;
            case 1078:
                settlePayouts(packet);
                return;
            case 817:
                readTableState(table, packet);
                return;
            case 1102:
                loadPlayerList(packet);
                return;
            case 1120:
                startTimer(packet);
                return;
            case 1121:
                stopTimer(packet);
                return;
            case 1116:
                handleChestReward(packet);
                return;
            case 1074:
                showBankUp(packet);
                return;
            case 1075:
                showBankDown(packet);
                return;
            case 1076:
                updateSeatChips(packet);
                return;
            case 1077:
                handlePayoutUnlock(packet);
                return;
            case 1082:
                // Nothing is read from this packet type; it only moves resultPanel to stage 3.
                this.table.resultPanel.setStage(3);
                return;
            case 1117:
                updateSeat(packet);
                return;
            case 1118:
                refreshSeats(packet);
                return;
            default:
                super.dispatch(packet, type);
        }
    }


    /**
     * Clears the chips, reopens betting and resets pendingChips. Each entry is a seat byte, a
     * count byte and that many value bytes. Each entry becomes a resultPanel entry with amount -1
     * and rank -1, and the panel then moves to stage 2.
     */
    public void updateSeatChips(Packet p) {
        this.table.chipAnimator.clearAllChips();
        this.table.canBet = true;
        int count = p.readByte();
        for (int i = 0; i < count; i++) {
            byte seat = p.readByte();
            int[] cards = new int[p.readByte()];
            for (int j = 0; j < cards.length; j++) {
                cards[j] = p.readByte();
            }
            this.table.resultPanel.addEntry(seat, -1L, cards, -1, 0, false);
        }
        this.table.pendingChips = 0;
        this.table.resultPanel.setStage(2);
    }

    /**
     * The packet is not read. The dialog is created inside runOnUiThread, so it is built on the
     * activity's UI thread.
     */
    public void showBankUp(Packet p) {
        table.getActivity().runOnUiThread(new Runnable() {
            public void run() {
                TipDialogs.showTipDialog(table.getActivity(), GameApp.getInstance().getString(R.string.bren_bank_up_ok));
            }
        });
    }

    public void showBankDown(Packet p) {
        table.getActivity().runOnUiThread(new Runnable() {
            public void run() {
                TipDialogs.showTipDialog(table.getActivity(), GameApp.getInstance().getString(R.string.bren_bank_down_ok));
            }
        });
    }

    /**
     * Rereads the banker seat's player data from the packet. Every history entry whose userId
     * matches that player is then removed before betPanel and the seat are refreshed.
     */
    public void removeSeat(Packet p) {
        ChipBalanceView chipView = this.table.seatManager.getBankerSeat();
        chipView.playerData.readBrief(p, chipView.seatIndex);
        this.table.betPanel.updateStatusText();
        for (int i = 0; i < this.table.history.size(); i++) {
            if (chipView.playerData.userId == this.table.history.get(i).userId) {
                this.table.history.remove(i);
                // Stepping back after remove keeps the index on the element that slid into the
                // freed slot. For example, with history [A, B, B] and user B, index 1 is checked
                // twice and both B entries are removed.
                i--;
            }
        }
        this.table.betPanel.refresh();
        chipView.updateSeatVisibility();
    }

    /**
     * Reads seat, bet, balance and the new roundEnd. Any seatCounts slot still at 0 whose
     * threshold in seatBetSums is reached by roundEnd flips to 1 and opens the chest. For example,
     * with thresholds {100, 500} and roundEnd 300, only slot 0 flips. seatBetSums needs at least
     * as many slots as seatCounts.
     */
    public void handlePayoutUnlock(Packet p) {
        byte seatIndex = p.readByte();
        long betAmount = p.readLong();
        long balanceAfter = p.readLong();
        this.table.roundEnd = p.readLong();
        for (int i = 0; i < this.table.seatCounts.length; i++) {
            if (this.table.seatCounts[i] == 0 && this.table.roundEnd >= this.table.seatBetSums[i]) {
                this.table.seatCounts[i] = 1;
                this.table.betPanel.setChestOpen(true);
            }
        }
        this.table.resultPanel.addPayout(seatIndex, balanceAfter, betAmount);
    }

    /**
     * Changes here apply only to other players. The local player's own id and an id with no seat
     * are both ignored. The delta is subtracted and the result is clamped at zero, so coin 50 with
     * delta 80 becomes 0. The fourth field, a long, is read and discarded.
     */
    public void applyChipChange(Packet p) {
        int selfId = p.readInt();
        byte seatIndex = p.readByte();
        long delta = p.readLong();
        p.readLong();
        if (selfId != UserProfile.getInstance().getPid()) {
            ChipBalanceView chipView = this.table.seatManager.findSeatByPlayerId(selfId);
            if (chipView != null) {
                this.table.resultPanel.addDeduct(seatIndex, delta, chipView);
                chipView.playerData.coin -= delta;
                if (chipView.playerData.coin < 0) {
                    chipView.playerData.coin = 0;
                }
                chipView.updateView();
            }
        }
    }

    /**
     * For each (seat, pot) pair, resultPanel computes a cut from the seat and pot and then applies
     * it to that seat.
     */
    public void settlePayouts(Packet p) {
        int count = p.readByte();
        for (int i = 0; i < count; i++) {
            byte seatIndex = p.readByte();
            long pot = p.readLong();
            long cut = this.table.resultPanel.computeCut(seatIndex,  pot);
            this.table.resultPanel.applyCut(seatIndex, cut);
        }
    }

    /**
     * Reads a series of counted sections. The first three and the one after selfCoin are read only
     * to advance the position. The fourth section sums win amounts: positive amounts are halved
     * with integer division and losses are kept whole, so 101 and -40 give 50 - 40 = 10. Balances
     * are written to player data at once, while the view refresh is delayed.
     */
    public void settleRound(Packet p) {
        byte count = p.readByte();
        int i;
        for (i = 0; i < count; i++) {
            p.readByte();
            p.readByte();
        }
        count = p.readByte();
        for (i = 0; i < count; i++) {
            p.readByte();
            p.readByte();
        }
        count = p.readByte();
        for (i = 0; i < count; i++) {
            p.readByte();
            p.readLong();
        }
        long totalWin = 0;
        count = p.readByte();
        for (i = 0; i < count; i++) {
            p.readByte();
            long winAmount = p.readLong();
            if (winAmount > 0) {
                winAmount /= 2;
            }
            totalWin += winAmount;
        }
        final long selfCoin = p.readLong();
        count = p.readByte();
        for (i = 0; i < count; i++) {
            p.readByte();
            p.readLong();
        }
        final long bankerCoin = p.readLong();
        final HashMap<Integer, Long> chipsBySeat = new HashMap<>();
        count = p.readByte();
        // Each account entry is an int id, a bet count, that many (byte, long) bets summed into
        // betTotal, and then the new balance. Entries without a chip view are still read in full
        // to keep the position aligned, but they set no balance and get no float text.
        for (i = 0; i < count; i++) {
            int accountId = p.readInt();
            byte betCount = p.readByte();
            long betTotal = 0;
            for (byte j = 0; j < betCount; j++) {
                p.readByte();
                betTotal += p.readLong();
            }
            long coins = p.readLong();
            ChipBalanceView chipView = this.table.getChipViewForSeat(accountId);
            if (chipView != null) {
                chipView.playerData.coin = coins;
                chipsBySeat.put(Integer.valueOf(chipView.seatIndex), Long.valueOf(betTotal));
            }
        }

        table.seatManager.getBankerSeat().playerData.coin = bankerCoin;
        table.getSelfChipView().playerData.coin = selfCoin;
        // The player's own balance is also copied into the user profile.
        UserProfile.getInstance().coin = selfCoin;
        // The total is copied into a final local so the anonymous Runnable can capture it.
        final long total = totalWin;
        // After a 2.6 s delay on chipAnimator, seats 0 to 7 are refreshed, and seats recorded in
        // chipsBySeat show their bet totals. The halved win total then appears at seat 7, so seat
        // 7 can show two float texts.
        this.table.chipAnimator.addAction(Actions.delay(2.6f, Actions.run(new Runnable() {
            public void run() {
                for (int i = 0; i < 8; i++) {
                    table.seatManager.getSeat(i).updateView();
                    if (chipsBySeat.containsKey(i)) {
                        table.actionBar.showCoinFloatText(i, (chipsBySeat.get(i)).longValue());
                    }
                }
                table.actionBar.showCoinFloatText(7, total);
            }
        })));
    }

    /**
     * Moves resultPanel to stage 1. Each entry is read as seat, amount, rank and a counted list of
     * values, and becomes a visible resultPanel entry. A seat above 0 stores its amount at index
     * seat-1, so seat 3 with amount 7 sets slot 2; seat 0 stores nothing. The array is appended to
     * cardHistory, and the centre chips scatter after 7.2 s.
     */
    public void handleRoundStart(Packet packet) {
        table.resultPanel.setStage(1);
        final int[] seatAmounts = new int[4];
        int count = packet.readByte();
        for (int i = 0; i < count; i++) {
            byte seat = packet.readByte();
            byte amount = packet.readByte();
            if (seat > 0) {
                seatAmounts[seat - 1] = amount;
            }
            byte rank = packet.readByte();
            int[] ranks = new int[packet.readByte()];
            for (int j = 0; j < ranks.length; j++) {
                ranks[j] = packet.readByte();
            }
            table.resultPanel.addEntry(seat, -1L, ranks, rank, amount, true);
        }
        table.chipAnimator.addAction(Actions.delay(7.2f, Actions.run(new Runnable() {
            public void run() {
                table.chipAnimator.scatterCenterChips();
            }
        })));
        table.cardHistory.add(seatAmounts);
    }

    public void updateSeat(Packet p) {
        byte seatId = p.readByte();
        ChipBalanceView chipView = this.table.seatManager.getSeat(seatId);
        // When no seat view exists for the id, readBrief is skipped and that data stays unread in
        // the packet.
        if (chipView != null) {
            chipView.playerData.readBrief(p, seatId);
            chipView.updateSeatVisibility();
        }
    }

    /**
     * Resets only the seat whose index equals the packet byte, and only if it is in 0–5; any other
     * value changes nothing.
     */
    public void refreshSeats(Packet p) {
        byte seatId = p.readByte();
        for (int i = 0; i < 6; i++) {
            if (i == seatId) {
                ChipBalanceView chipView = this.table.seatManager.getSeat(i);
                chipView.resetSeat();
            }
        }
    }

    /**
     * Rebuilds the table from a full snapshot in this strict order: limits, stage, the banker
     * seat's brief and entries, the self seat's brief and payouts, hands, roundStart and room,
     * members, roundEnd, five seatCounts, betting flags and limits, seatBetSums and five
     * chestRewards. The stage is applied only after everything else is in place, and onGameReady
     * runs last.
     */
    public void readTableState(TableScreen table, Packet p) {
        int[] ranks;
        table.lastUpdate = p.readLong();
        table.tableLimit = p.readByte();
        table.bankerRounds = p.readByte();
        table.minTakeChips = (int) p.readLong();
        table.maxChipLimit = (int) p.readLong();
        byte stage = p.readByte();
        ChipBalanceView selfChip = table.seatManager.getBankerSeat();
        ChipBalanceView bankerChip = table.seatManager.getSelfSeat();
        selfChip.playerData.readBrief(p, selfChip.seatIndex);
        selfChip.updateSeatVisibility();
        byte countSelf = p.readByte();
        long[] selfPayouts = new long[countSelf];
        for (int i = 0; i < countSelf; i++) {
            byte seat = p.readByte();
            long amount = p.readLong();
            ranks = new int[p.readByte()];
            for (int j = 0; j < ranks.length; j++) {
                ranks[j] = p.readByte();
            }
            table.resultPanel.addEntry(seat, amount, ranks, 0, 0, false);
        }
        bankerChip.playerData.readBrief(p, bankerChip.seatIndex);
        bankerChip.updateSeatVisibility();
        byte countBanker = p.readByte();
        for (int i = 0; i < countBanker; i++) {
            byte seatId = p.readByte();
            long amount = p.readLong();
            // The same amount is passed as both the balance and the bet arguments of addPayout.
            table.resultPanel.addPayout(seatId, amount, amount);
        }
        byte handCount = p.readByte();
        final int[][] hands = new int[handCount][];
        for (int i = 0; i < handCount; i++) {
            ranks = new int[p.readByte()];
            hands[i] = ranks;
            for (int j = 0; j < ranks.length; j++) {
                ranks[j] = p.readByte();
            }
        }
        // cardHistory is cleared only after all hands are read, then refilled in packet order.
        // This replaces anything handleRoundStart had appended.
        table.cardHistory.clear();
        for (int k = 0; k < hands.length; k++) {
            table.cardHistory.add(hands[k]);
        }
        table.roundStart = p.readLong();
        table.room = new RoundResult(p, table);
        byte memberCount = p.readByte();
        for (int i = 0; i < memberCount; i++) {
            byte seatIndex = p.readByte();
            ChipBalanceView memberChip = table.getChipView(seatIndex);
            memberChip.playerData.readBrief(p, seatIndex);
            memberChip.updateSeatVisibility();
        }
        table.roundEnd = p.readLong();
        // seatCounts is reallocated with five slots. A value of 1 in any slot opens the chest;
        // otherwise the chest is closed.
        table.seatCounts = new int[5];
        boolean payoutUnlocked = false;
        for (int k = 0; k < table.seatCounts.length; k++) {
            table.seatCounts[k] = p.readByte();
            if (table.seatCounts[k] == 1) {
                payoutUnlocked = true;
            }
        }
        table.betPanel.setChestOpen(payoutUnlocked);
        // two bytes that are read but not used
        if (p.readByte() < 0) {
        }
        p.readByte();
        // Betting stays enabled unless this byte is exactly 1.
        table.canBet = p.readByte() != 1;
        table.minBalance = p.readLong();
        table.chipCap = p.readLong();
        // seatBetSums keeps its existing length, so the packet must carry one long for each slot
        // it already has.
        for (int i = 0; i < table.seatBetSums.length; i++) {
            table.seatBetSums[i] = p.readLong();
        }
        table.chestRewards = new long[5];
        for (int i = 0; i < 5; i++) {
            table.chestRewards[i] = p.readLong();
        }
        // A stage-2 snapshot with betting closed resets the action bar before the stage is
        // applied.
        if (stage == (byte) 2 && !table.canBet) {
            table.actionBar.reset();
        }
        table.resultPanel.setStage(stage);
        table.chipAnimator.clearAllChips();
        table.onGameReady();
    }

}
