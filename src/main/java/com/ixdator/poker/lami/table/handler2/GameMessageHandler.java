/*
 * Turns incoming table packets into changes on a TableScreen: seat lists, full table snapshots,
 * bets, pots, round results, jackpot and chest rewards. dispatch rewinds each packet and routes it
 * by command number to one handler, and passes unknown commands to the superclass. Every handler
 * reads its fields in a fixed wire order, so fields it does not apply are still read, or later
 * reads would be misaligned. State is shared through table3's public fields and panels; for
 * example onTableInfo fills seatScores and seatBets, and onChipIn later compares against them.
 * Some view updates run on delayed actions: 2.6 seconds after results and 2.0 seconds after a new
 * round.
 */
package com.ixdator.poker.lami.table.handler2;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.assets.AssetPaths;
import com.ixdator.poker.lami.dialog.tip.TipDialogs;
import com.ixdator.poker.lami.game.CardUtils;
import com.ixdator.poker.lami.player.RoomInfo;
import com.ixdator.poker.lami.player.RoundResult;
import com.ixdator.poker.lami.player.UserProfile;
import com.ixdator.poker.lami.net.io.Packet;
import com.ixdator.poker.lami.table.seat.ChipView;
import com.ixdator.poker.lami.table2.TableScreen;
import com.ixdator.poker.lami.util.Logger;
import com.ixdator.poker.lami.util.MoneyFormatter;
import com.ixdator.poker.lami.util.SoundManager;
import com.ixdator.poker.lami.util.ToastUtil;

import java.util.HashMap;

/**
 * Extends the generic game handler with the commands of this table type, and keeps the TableScreen
 * passed to the superclass in its own typed field.
 */
public class GameMessageHandler extends com.ixdator.poker.lami.game.handler.GameMessageHandler {

    public TableScreen table3;
    public final String TAG = GameMessageHandler.class.getSimpleName();

    public GameMessageHandler(TableScreen table) {
        super(table);
        table3 = table;
    }

    /**
     * Replaces playerList with the packet's entries: a short count, then for each entry a short
     * followed by a summary that readSummary consumes. A count of zero or less leaves the list
     * empty before the dialog refresh.
     */
    private void onSeatList(Packet packet) {
        table3.playerList.clear();
        short num = packet.getShort();
        for (int i = 0; i < num; i++) {
            short uid = packet.getShort();
            RoomInfo p = new RoomInfo();
            p.readSummary(packet, 0);
            table3.playerList.add(p);
        }
        table3.controlPanel.refreshPokerDialog();
    }

    /**
     * Neither timer handler reads the packet; start creates the info panel spinner and stop calls
     * onHide on it.
     */
    private void onStartTimer(Packet packet) {
        table3.infoPanel.createSpinner();
    }

    private void onStopTimer(Packet packet) {
        table3.infoPanel.onHide();
    }

    /**
     * Reads elapsedTime2 and then a RoundResult from the rest of the packet.
     */
    private void onJackpot(Packet packet) {
        table3.elapsedTime2 = packet.getLong();
        RoundResult result = new RoundResult(packet, table3);
        if (result.cards.length > 0) {
            // The result replaces table3.roundResult only when it has cards and the first card's
            // suit from CardUtils is 5 or more; otherwise it is dropped.
            if (CardUtils.getSuit(result.cards[0]) >= 5) {
                table3.roundResult = result;
                if (result.entries != null && result.entries.size() > 0) {
                    for (RoundResult.RoundEntry entry : result.entries) {
                        // The break means only the first positive entry for the local player shows
                        // a tip and plays a sound.
                        if (entry.userId == UserProfile.getInstance().getPid() && entry.amount > 0) {
                            table3.infoPanel.showTip("Hit the Jackpot, Reward " + MoneyFormatter.formatWithSeparator(entry.amount) + " Chips");
                            SoundManager.playSoundOnce(AssetPaths.SoundPaths.commWinnerTip);
                            break;
                        }
                    }
                }
            }
        }
        // Runs for every jackpot packet, including one with no cards.
        table3.controlPanel.updateBankLabel();
    }

    /**
     * Layout is seat byte, reward amount, then the hero's new coin total. The total replaces the
     * hero's coin rather than adding the amount, and the amount appears only in the toast.
     */
    private void onChestReward(Packet packet) {
        byte seat = packet.getByte();
        long amount = packet.getLong();
        long coin = packet.getLong();
        table3.playerSeats.heroSlot().playerData.coin = coin;
        table3.playerSeats.heroSlot().updateView();
        table3.controlPanel.onSeatClosed(seat);
        SoundManager.playSoundOnce(AssetPaths.SoundPaths.commRewardTip);
        ToastUtil.showToast(GameApp.getInstance().getString(R.string.bren_chest_reward, MoneyFormatter.formatWithSeparator(amount)));
    }


    /**
     * Reads the round-end packet in this order: winner seats, losers, banker coin, pot entries,
     * own coin, per-seat wins, four longs, a seat and amount list, and a final long. Coins are
     * written to player data at once, but seat views refresh only 2.6 seconds later.
     */
    public void onResultAll(Packet packet) {
        Array<Integer> winners = new Array<>();
        byte count = packet.getByte();
        for (int i = 0; i < count; i++) {
            byte seat = packet.getByte();
            byte show = packet.getByte();
            // Only seats whose show byte is positive go to the winner display.
            if (show > 0) {
                winners.add((int) seat);
            }
        }
        table3.resultPanel.showGameResult(winners);

        // Loser entries are read only to advance the packet; their values are not applied.
        count = packet.getByte();
        for (int i = 0; i < count; i++) {
            byte loser = packet.getByte();
            long loss = packet.getLong();
        }

        long bankerCoin = packet.getLong();
        long pot = 0;
        count = packet.getByte();
        // The pot is the sum of all entries; for example amounts 200 and 300 give 500, later shown
        // as float text on slot 7.
        for (int i = 0; i < count; i++) {
            byte type = packet.getByte();
            long amount = packet.getLong();
            pot += amount;
        }
        long selfCoin = packet.getLong();

        // Keys are the view's seatIndex, not the wire seat. Seats that findSlot does not
        // find are skipped, but their bytes are still consumed.
        final HashMap<Integer, Long> seatMap = new HashMap<>();
        count = packet.getByte();
        for (int i = 0; i < count; i++) {
            // The seat here is an int, unlike the byte seats in the other lists of this packet.
            int seat = packet.getInt();
            byte winCount = packet.getByte();
            long winTotal = 0;
            // winTotal sums every win of the seat; for example wins 100 and 50 give 150.
            for (int n = 0; n < winCount; n++) {
                byte type = packet.getByte();
                long win = packet.getLong();
                winTotal += win;
            }
            long coin = packet.getLong();
            ChipView player = table3.findSlot(seat);
            if (player != null) {
                player.playerData.coin = coin;
                seatMap.put(player.seatIndex, winTotal);
            }
        }
        // These four longs, the following list and CBtake are read only to reach the end of the
        // packet; none is applied.
        long MyCoin = packet.getLong();
        long takeback = packet.getLong();
        long bank = packet.getLong();
        long ctip = packet.getLong();
        count = packet.getByte();
        for (int i = 0; i < count; i++) {
            byte seat = packet.getByte();
            long amount = packet.getLong();
        }
        long CBtake = packet.getLong();
        // The banker always occupies the last slot and gets bankerCoin; the local player's seat
        // and profile get selfCoin.
        table3.playerSeats.lastSlot().playerData.coin = bankerCoin;
        table3.findSelfSeat().playerData.coin = selfCoin;
        // The player's own coin is also written to the profile.
        UserProfile.getInstance().coin = selfCoin;

        final long pot2 = pot;
        // The pot total is copied to a final local so the delayed runnable can use it.
        table3.betPanel.addAction(Actions.delay(2.6f, Actions.run(new Runnable() {

            @Override
            public void run() {
                // Refreshes slots 0 to 7 and shows each seat's win; slot 7 also gets the pot text
                // after the loop, so it can show two float texts.
                for (int i = 0; i < 8; i++) {
                    table3.playerSeats.slotAt(i).updateView();
                    if (seatMap.containsKey(i)) {
                        table3.infoPanel.showCoinFloatText(i, seatMap.get(i));
                    }
                }
                table3.infoPanel.showCoinFloatText(7, pot2);
            }
        })));
        Logger.logError("onResultAll ", "  xxx");
    }

    /**
     * Applies a full table snapshot. The read order must match the wire layout exactly, including
     * skipped bytes and longs; the long values read into int fields are narrowed by the cast.
     */
    public void onTableInfo(TableScreen table, Packet packet) {
        table.roundId = packet.getLong();
        table.defaultBet = packet.getByte();
        table.defaultRaise = packet.getByte();
        table.takeMin = (int) packet.getLong();
        table.chipTier1 = (int) packet.getLong();
        table.chipTier2 = (int) packet.getLong();
        table.chipTier3 = (int) packet.getLong();
        table.chipLimit = (int) packet.getLong();

        // Seven bytes here are read and discarded.
        for (int i = 0; i < 7; i++) {
            packet.getByte();
        }
        table.requiredChips = packet.getLong();
        packet.getLong();
        table.maxChips = packet.getLong();
        packet.getLong();
        table.elapsedTime2 = packet.getLong();
        // RoundResult consumes its own section of the packet, so it must be read at this point.
        table.roundResult = new RoundResult(packet, table);

        // The queue bytes are read first, then actionQueue is cleared and refilled with them as
        // ints, so any earlier entries are dropped.
        byte qsize = packet.getByte();
        int[] queue = new int[qsize];
        for (int i = 0; i < queue.length; i++) {
            queue[i] = packet.getByte();
        }
        table.actionQueue.clear();
        for (int i = 0; i < queue.length; i++) {
            table.actionQueue.add(queue[i]);
        }

        ChipView banker = table.playerSeats.lastSlot();
        ChipView userSeat = table.playerSeats.heroSlot();

        // The hero's brief comes before the banker's on the wire; swapping these reads would load
        // each seat with the other's data.
        userSeat.playerData.readBrief(packet, userSeat.seatIndex);
        banker.playerData.readBrief(packet, banker.seatIndex);
        banker.updateVisibility();
        userSeat.updateVisibility();

        // Each remaining seat is sent as its index followed by its brief.
        byte seats = packet.getByte();
        for (int i = 0; i < seats; i++) {
            byte index = packet.getByte();
            ChipView seat = table.getSlot(index);
            seat.playerData.readBrief(packet, index);
            seat.updateVisibility();
        }

        byte phase = packet.getByte();
        // The two bytes after phase are read only to advance the packet.
        if (packet.getByte() >= 0) {
        }
        packet.getByte();
        byte bdown = packet.getByte();
        byte turnb = packet.getByte();

        table.controlPanel.flipCardBack(turnb);

        byte cwon = packet.getByte();
        long[] cwon_list = new long[cwon];
        // Each pot entry is a type byte and an amount passed to placeBet.
        for (int i = 0; i < cwon; i++) {
            byte type = packet.getByte();
            long amount = packet.getLong();
            table.resultPanel.placeBet(type, amount);
        }

        byte ccip = packet.getByte();
        // Each seat's chips are passed to addBet as both the current and the added amount.
        for (int i = 0; i < ccip; i++) {
            byte idx = packet.getByte();
            long chipout = packet.getLong();
            table.resultPanel.addBet(idx, chipout, chipout);
        }
        // This value is the one onChipIn compares with each entry of seatBets.
        table.roundStartTime = packet.getLong();
        Logger.logError("taskTotalChip", "   " + table.roundStartTime);
        // Five score bytes are read into a new array; any score of 1 leaves the chest open.
        table.seatScores = new int[5];
        boolean bOn = false;
        for (int i = 0; i < table.seatScores.length; i++) {
            table.seatScores[i] = packet.getByte();
            if (table.seatScores[i] == 1) {
                bOn = true;
            }
        }

        // seatBets is not reallocated here, so it must already exist, and its length sets how many
        // longs are read.
        for (int i = 0; i < table.seatBets.length; i++) {
            table.seatBets[i] = packet.getLong();
        }
        table.seatWins = new long[5];
        for (int i = 0; i < table.seatWins.length; i++) {
            table.seatWins[i] = packet.getLong();
        }
        table.controlPanel.setChestOpen(bOn);

        // A bdown of 1 means the banker has not placed; any other value means placed.
        table.bankerPlaced = (bdown == 1) ? false : true;
        if (phase == 2 && !table.bankerPlaced) {
            table.infoPanel.onHide();
        }
        // In phases 2 and 3 the card flip is reset to 0, overriding the turnb value set above.
        if (phase == 2 || phase == 3) {
            table.controlPanel.flipCardBack(0);
        }
        table.resultPanel.setState(phase);
        table.betPanel.clearAllSeats();
        table.onGameReady();
    }

    /**
     * Rewinds the packet so each handler reads from the start of its payload. Command 1082 only
     * sets the result state to 3 and reads nothing.
     */
    @Override
    public void dispatch(Packet packet, int type) {
        packet.rewind();
        switch (type) {
            case 817:
                this.onTableInfo(table3, packet);
                break;
            case 1074:
                onBankUp(packet);
                break;
            case 1075:
                onBankDown(packet);
                break;
            case 1076:
                this.updateSeatChips(packet);
                break;
            case 1077:
                this.onChipIn(packet);
                break;
            case 1078:
                this.onPotsUpdate(packet);
                break;
            case 1082:
                table3.resultPanel.setState(3);
                break;
            case 1083:
                this.onResultAll(packet);
                break;
            case 1084:
                this.onPlayerLeave(packet);
                break;
            case 1099:
                this.onNewRound(packet);
                break;
            case 1100:
                this.onJackpot(packet);
                break;
            case 1102:
                this.onSeatList(packet);
                break;
            case 1116:
                this.onChestReward(packet);
                break;
            case 1117:
                this.onPlayerUpdate(packet);
                break;
            case 1118:
                this.onSeatDisabled(packet);
                break;
            case 1119:
                this.onPlayerChipOut(packet);
                break;
            case 1120:
                onStartTimer(packet);
                break;
            case 1121:
                onStopTimer(packet);
                break;

            default:
                super.dispatch(packet, type);
                break;
        }
    }

    /**
     * Reads nothing from the packet; resets the table for betting by clearing seat bets, marking
     * the banker placed, resetting the flip and currentChips, and setting state 2.
     */
    public void updateSeatChips(Packet packet) {
        table3.betPanel.clearAllSeats();
        table3.bankerPlaced = true;
        table3.controlPanel.flipCardBack(0);
        table3.currentChips = 0;
        table3.resultPanel.setState(2);
    }


    /**
     * The dialog is shown through runOnUiThread; the packet is not read.
     */
    public void onBankUp(Packet packet) {
        table3.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TipDialogs.showTipDialog(table3.getActivity(), GameApp.getInstance().getString(R.string.bren_bank_up_ok));
            }
        });
    }

    public void onBankDown(Packet packet) {
        table3.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TipDialogs.showTipDialog(table3.getActivity(), GameApp.getInstance().getString(R.string.bren_bank_down_ok));
            }
        });
    }


    /**
     * The packet carries the banker's new brief, read into the last slot. Every playerList entry
     * with that userId is then removed.
     */
    public void onPlayerLeave(Packet packet) {
        ChipView banker = table3.playerSeats.lastSlot();
        banker.playerData.readBrief(packet, banker.seatIndex);
        table3.controlPanel.updateHint();
        for (int i = 0; i < table3.playerList.size(); i++) {
            if (banker.playerData.userId == table3.playerList.get(i).userId) {
                table3.playerList.remove(i);
                // Stepping back after a removal keeps the next entry from being skipped; for
                // example in [A, B, B, C] both B entries are removed.
                i--;
            }
        }
        table3.controlPanel.refreshPokerDialog();
        banker.updateVisibility();
    }

    public void onChipIn(Packet packet) {

        // Layout is seat byte, amount added, seat's current chips, then the new total stored in
        // roundStartTime.
        byte userSeat = packet.getByte();
        long chipIn = packet.getLong();
        long currentChip = packet.getLong();
        table3.roundStartTime = packet.getLong();
        for (int i = 0; i < table3.seatScores.length; i++) {
            // A score moves from 0 to 1 once roundStartTime reaches that seat's bet, and it is
            // never reset here. For example, bets {100, 500} with a total of 300 turn on only seat
            // 0.
            if (table3.seatScores[i] == 0 && table3.roundStartTime >= table3.seatBets[i]) {
                table3.seatScores[i] = 1;
                table3.controlPanel.setChestOpen(true);
            }
        }
        table3.resultPanel.addBet(userSeat, currentChip, chipIn);
        Logger.logDebug("  onChipIn ", userSeat + "seat   coin" + chipIn);
    }

    /**
     * Layout is player id, seat byte, amount taken and a refund that is not applied. Updates for
     * the local player's own id are ignored.
     */
    public void onPlayerChipOut(Packet packet) {
        int pid = packet.getInt();
        byte seat = packet.getByte();
        long got = packet.getLong();
        long refund = packet.getLong();
        if (pid != UserProfile.getInstance().getPid()) {
            ChipView user = table3.playerSeats.findSlotBySeat(pid);
            if (user != null) {
                table3.resultPanel.moveChipsFromSlot(seat, got, user);
                // The coin is reduced by the amount taken and kept at zero or more; for example
                // 300 minus 500 gives 0.
                user.playerData.coin -= got;
                if (user.playerData.coin < 0) {
                    user.playerData.coin = 0;
                }
                user.updateView();
            }
        }
    }

    /**
     * Each entry is a type byte and an amount passed to placeBet.
     */
    public void onPotsUpdate(Packet packet) {
        byte seats = packet.getByte();
        for (int i = 0; i < seats; i++) {
            byte type = packet.getByte();
            long chips = packet.getLong();
            table3.resultPanel.placeBet(type, chips);
        }
    }


    /**
     * The brief is read only when slotAt returns a seat; otherwise the rest of the packet stays
     * unread.
     */
    public void onPlayerUpdate(Packet packet) {
        byte idx = packet.getByte();
        ChipView seat = table3.playerSeats.slotAt(idx);
        if (seat != null) {
            seat.playerData.readBrief(packet, idx);
            seat.updateVisibility();
        }
    }

    public void onSeatDisabled(Packet packet) {
        byte idx = packet.getByte();
        // Only indexes 0 to 5 can be reset; any other index resets nothing.
        for (int i = 0; i < 6; i++) {
            if (i == (int) idx) {
                ChipView seat = table3.playerSeats.slotAt(i);
                seat.resetSeat();
            }
        }
    }

    /**
     * Sets state 1 and flips to the first-turn seat. The queue bytes are only logged; only
     * firstTurn is appended to actionQueue, which is not cleared first.
     */
    public void onNewRound(Packet packet) {
        table3.resultPanel.setState(1);
        byte firstTurn = packet.getByte();
        table3.controlPanel.flipCardBack(firstTurn);
        byte qsize = packet.getByte();

        for (int i = 0; i < qsize; i++) {
            byte qs = packet.getByte();
            Logger.logError(" xx    ", qsize + " " + i + "   xx   " + qs);
        }
        table3.actionQueue.add((int) firstTurn);
        Logger.logError(" xx    ", qsize + " xxx");

        // Recent results refresh 2.0 seconds later through an action on the control panel.
        table3.controlPanel.addAction(Actions.delay(2.0f, Actions.run(new Runnable() {

            @Override
            public void run() {
                table3.controlPanel.updateRecentResults();
            }
        })));
    }
}
