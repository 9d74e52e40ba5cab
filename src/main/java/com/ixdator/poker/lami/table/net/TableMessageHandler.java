/*
 * Decodes table packets by command code and applies them to the shared TableScreen, which covers
 * seats, coins, chip animations, the hand, the meld controls and the result dialog. Each handler
 * reads its fields in wire order, so reads must match the packet layout exactly, or every later
 * field shifts. The deal and restore handlers write table.finished, tableState, mySeat, openCard
 * and roundCount3, and later turn and game-over handling reads them. The result dialog is built on
 * the UI thread the first time a game ends, then reused, and it is dismissed when the next deal
 * arrives.
 */
package com.ixdator.poker.lami.table.net;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.ixdator.poker.lami.game.handler.GameMessageHandler;
import com.ixdator.poker.lami.net.io.Packet;
import com.ixdator.poker.lami.table4.TableScreen;
import com.ixdator.poker.lami.table.hand.PlayerSeat;
import com.ixdator.poker.lami.balance.BalanceDialog;
import com.ixdator.poker.lami.util.Logger;

import java.util.ArrayList;

public class TableMessageHandler extends GameMessageHandler {


    public final String tag = TableMessageHandler.class.getSimpleName();

    public TableScreen table;

    public TableMessageHandler(TableScreen _table) {
        super(_table);
        table = _table;
    }

    /**
     * This field is only created and read inside runnables posted to the UI thread. It stays null
     * until the first game over.
     */
    private BalanceDialog resultDialog;

    private void dismissResultDialog() {
        table.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(resultDialog != null && resultDialog.isShowing()) {
                    resultDialog.dismiss();
                }
            }
        });
    }

    private void revealCard(final PlayerSeat seat) {
        if(seat != null) {
            seat.startAction();
        }
    }

    /**
     * The score is added to the coin balance, and the chip animation gets the negated value. For
     * example, a score of 500 adds 500 coins and deals -500 toward that seat. A full seat is
     * unlocked and its meld controls and hand are reset. Any other seat is dimmed instead.
     * restoreTableState passes 0 to get the view changes without changing the balance.
     */
    private void settleScore(final PlayerSeat seat, long score) {
        if(seat != null) {
            seat.playerData.coin += score;
            seat.updateView();
            table.betPanel.dealChips(-score, seat.seatIndex);

            boolean myTurn = false;
            if(seat.isFull()) {
                seat.setLocked(false);
                myTurn = true;
            }

            if(myTurn) {
                table.meldControl.refreshView();
                table.hand.reset();
            }else{
                seat.dim();
            }
        }
    }

    /**
     * Bet controls appear only for a full seat. A null seat is ignored.
     */
    private void startDeckTurn(PlayerSeat seat) {
        if(seat != null && seat.isFull()) {
            table.meldControl.showBetControls();
        }
    }

    /**
     * The badge is hidden first. It is moved to position 4, along with the swap controls, only
     * when the seat is null or not full and the current seat is active. restoreTableState passes
     * null here.
     */
    private void finishTurn(PlayerSeat seat) {
        table.seats.winBadge.showAt(-1);

        boolean myTurn = false;
        if((seat == null || !seat.isFull()) && table.currentSeat().isActive) {
            myTurn = true;
        }
        if(myTurn) {
            table.meldControl.showSwapControls();
            table.seats.winBadge.showAt(4);
        }

        if(seat != null) {
            seat.declare();
        }

        table.betPanel.chipStack.setState(3);
    }

    /**
     * The seat must not be null here, because handleTurnPass passes the lookup result straight in.
     */
    private void passTurn(PlayerSeat seat) {
        seat.declare();
        if(seat.isFull()) {
            table.seats.winBadge.showAt(-1);
        }
    }

    public void handleGameOver(Packet res) {
        table.finished = false;
        table.seats.prepareSeats();
        table.seats.winBadge.showAt(-1);
        table.betPanel.chipStack.setState(4);
        int winner = -1;

        final ArrayList<BalanceDialog.BalanceItem> items = new ArrayList<>();
        final byte phase = res.readByte();
        byte playerCnt = res.readByte();
        // Each player record is read in this order: id, rank, seat int, nick, icon, board int, win
        // long, bank long, then the pattern groups, then one trailing string.
        for(int k = 0; k < playerCnt; k++) {
            byte id = res.readByte();
            BalanceDialog.BalanceItem item = new BalanceDialog.BalanceItem();
            byte rank = res.readByte();
            int seat = res.readInt();
            String nick = res.readString();
            String icon = res.readString();
            int board = res.readInt();
            long win = res.readLong();
            long bank = res.readLong();


            Logger.logError("xx  ",buildLogMessage(nick,"  ",icon,"   ",board,"  ",win));


            // These defaults are used when the seat id does not match any seat on this table.
            int sex = 0; int vip = 1;
            PlayerSeat player = table.seats.findSeatById(seat);
            if(player != null) {
                // bank replaces the coin balance as an absolute value. It is not added as a delta.
                player.playerData.coin = bank;
                player.updateView();

                sex = player.playerData.sex;
                vip = player.playerData.vlevel;

                if (id == 3) {
                    table.betPanel.dealChips(-win, player.seatIndex);
                }

                // winner stays -1 unless a full seat is in the list. That seat's id decides the
                // value: id 1 gives 1, any other id gives 0. If several full seats appear, the
                // last one decides.
                if (player.isFull()) {
                    winner = 0;
                    if(id == 1) {
                        winner = 1;
                    }
                }
            }
            item.rank = rank;item.seat = seat;item.win = win;
            item.bank = bank;item.board = board;
            item.nick = nick;item.icon = icon;
            item.sex = sex;item.vehicle = vip;


            // Each pattern is a type byte, then a count, then that many byte params. cards and
            // cardTypes stay parallel lists, indexed by pattern.
            byte patternCnt = res.readByte();
            for(int i=0;i<patternCnt;i++){
                byte cardType = res.readByte();
                byte paramCnt = res.readByte();
                int []params= new int[paramCnt];
                for(int j=0;j<paramCnt;j++){
                    params[j] = res.readByte();
                }
                item.cards.add(params);
                item.cardTypes.add((int) cardType);
            }
            // This string is read only to move the reader to the next player record.
            res.readString();
            items.add(item);
        }

        // One second in, chips move toward the side chosen by phase.
        table.betPanel.addAction(Actions.delay(1, Actions.run(new Runnable() {
            @Override
            public void run() {
                table.betPanel.moveChipsToSeat(phase);
            }
        })));

        table.seats.winBadge.showAt(-1);
        table.meldControl.refreshView();
        for(PlayerSeat seat : table.seats.seats) {
            seat.clearState();
        }
        // These copies fix mySeat and winner at packet time, so the dialog shown 1.69 seconds
        // later is unaffected by any state that changes in between.
        final int mySeat = table.mySeat;
        final int winnerSeat = winner;

        // This runs after the one-second chip move. It clears panels and the hand and schedules
        // the auto action. Only then is the result dialog built or reused on the UI thread.
        table.betPanel.addAction(Actions.delay(1.69f, Actions.run(new Runnable() {
            @Override
            public void run() {
                table.tipPanel.hidePanels();
                table.hand.reset();
                table.scheduleAutoAction(6);

                Logger.logInfo(tag, "onGameOver");
            table.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(resultDialog == null) {
                        resultDialog = new BalanceDialog(table.getActivity(), table);
                    }
                    resultDialog.showResult(items, winnerSeat, mySeat);
                }
            });

            }
        })));
    }

    /**
     * The fields from tableState to mySeat are present only when tableLevel is 2 or more. Reaching
     * that level is also what marks the table as in progress via finished.
     */
    public void restoreTableState(TableScreen table, Packet res) {
        table.turnIndex = res.readByte();
        table.siteId = res.readShort();
        table.seatCount = res.readByte();
        table.roomId = res.readInt();

        table.tableName = res.readString();
        table.roundCount = res.readByte();
        table.maxPlayers = res.readByte();
        table.playerCount = (int) res.readLong();

        table.finished = false;
        table.requiredLevel = (int) res.readLong();
        table.tableLevel = res.readByte();
        if(table.tableLevel >= 2) {
            table.finished = true;
            table.tableState = res.readByte();
            table.tableType = res.readByte();
            table.pendingCount = res.readByte();

            table.roundCount3 = res.readByte();
            table.openCard = res.readByte();
            table.mySeat = res.readByte();

        }

        // onGameReady runs before any seat data is read.
        table.onGameReady();

        byte allSize = res.readByte();
        // Each entry is a seat position byte, followed by whatever readTable consumes for that
        // seat. The position lookup is not null-checked.
        for (int k = 0; k < allSize; k++) {
            byte localSeat = res.readByte();
            PlayerSeat seat = table.seats.getSeatByPosition(localSeat);
            seat.playerData.readTable(res, localSeat);
            seat.show();

            // The hand, the active marks and the zero-score settle are applied only for a table
            // already in progress. Type 2 to 6 marks a seat active. A full seat of type 7 is
            // settled with 0.
            if(table.finished) {
                if(seat.isFull() && seat.playerData.seats.length > 0) {
                    table.hand.deal(seat.playerData.seats);
                }

                if (seat.playerData.type >= 2 && seat.playerData.type <= 6){
                    seat.isActive = true;
                }
                if(seat.isActive) {
                    seat.setMarkVisible(true);
                }

                if(seat.isFull() && seat.playerData.type == 7) {
                    settleScore(seat, 0);
                }
            }

            Logger.logInfo(tag, "onLoginOK " + seat.playerData.nick);
        }
        if(table.finished) {
            table.seats.showIndicator(table.tableState, false);
        }else{
            table.seats.showIndicator(-1, false);
        }

        // The seat found at index tableType gets the action and the badge. Type 3 then calls
        // revealCard, which starts the action a second time. Type 4 calls startDeckTurn.
        if(table.finished) {
            PlayerSeat seat = table.seatAt(table.tableType);
            if(seat != null) {
                seat.startAction();
                table.seats.winBadge.showAt(seat.seatIndex);
            }

            if(seat != null && seat.playerData.type == 3) {
                revealCard(seat);
            } else if(seat != null && seat.playerData.type == 4) {
                startDeckTurn(seat);
            }
        }

        // finishTurn(null) runs once for every seat that is not type 6, so its effects repeat per
        // seat.
        if(table.tableLevel == 3) {
            for(PlayerSeat seat: table.seats.seats) {
                if(seat.playerData.type == 6) {
                    passTurn(seat);
                }else{
                    finishTurn(null);
                }
            }
        }

        // The last string in the packet is only logged.
        String probation = res.readString();
        Logger.logInfo(tag, probation);

    }

    @Override
    public void dispatch(Packet res, int cmd) {
        // The subtype is read for every command but passed only to handleTouchCard.
        int choice = res.getSubType();
        switch (cmd) {
            case 1101:
                handleDealCard(res);
                break;

            case 1113:
                handleTurnEnd(res);
                break;

            case 1114:
                handleTurnPass(res);
                break;

            case 1102:
                handleTouchStart(res);
                break;

            case 1103:
                handleTouchCard(res, choice);
                break;

            case 1104:
                handleOutStart(res);
                break;

            case 1105:
                handleOutCard(res);
                break;

            case 1106:
                handleGiveup(res);
                break;

            case 1107:
                handleGameOver(res);
                break;

            case 841:
                handleUpdateSeatChips(res);
                break;

            case 1097:
                handleWaitStart(res);
                break;

            case 833:
                handleRoundStart(res);
                break;

            case 817:
                restoreTableState(table, res);
                break;

            // Any code not listed falls through to the GameMessageHandler dispatch.
            default:
                super.dispatch(res, cmd);
                break;
        }

    }

    public void handleTouchCard(Packet res, int choice) {
        table.tipPanel.hideHighlights();

        byte seat = res.readByte();
        byte card = res.readByte();
        PlayerSeat player = table.seats.getSeatByPosition(seat);
        if(player != null) {
            player.drawCard(card == 1, res.readByte());
        }
        // A card byte of 1 lowers the tip count even when no seat matches the position.
        if(card == 1) {
            table.tipPanel.decreaseCount();
        }
        Logger.logInfo(tag, "onTouchCard  " + (player != null ? player.playerData.nick : String.valueOf(seat)));
    }

    public void handleUpdateSeatChips(Packet res) {
        byte seatIndex = res.readByte();
        PlayerSeat player = table.seatAt(seatIndex);
        if(player != null) {
            // readBrief consumes the rest of the packet, but only when the seat exists.
            player.playerData.readBrief(res, seatIndex);
            player.show();
        }
    }

    /**
     * The chip stack moves through states 0 to 4 across handlers: 0 on wait start, 1 on round
     * start, 2 on deal, 3 at the end of finishTurn and 4 on game over.
     */
    public void handleWaitStart(Packet res) {
        table.betPanel.chipStack.setState(0);
    }

    public void handleRoundStart(Packet res) {
        table.betPanel.chipStack.setState(1);
    }

    public void handleDealCard(Packet res) {
        // A deal marks the game in progress, clears every seat's state and closes any result
        // dialog still open from the last game.
        table.finished = true;
        table.getActivity().dismissLoadingBar();
        for(PlayerSeat temp : table.seats.seats) {
            temp.clearState();
        }
        dismissResultDialog();

        table.betPanel.chipStack.setState(2);
        table.tableState = res.readByte();
        // This value is used below as the seat position of the dealer.
        byte cardNum = res.readByte();
        table.mySeat = res.readByte();
        table.openCard = res.readByte();
        table.roundCount3 = res.readByte();


        byte size = res.readByte();
        // The cards for this client are sent as a count followed by one byte per card.
        int []cards = new int[size];
        for(int k = 0; k < size; k++) {
            cards[k] = res.readByte();
        }

        byte playerNum = res.readByte();
        Logger.logError("playNum  ",playerNum+"");
        PlayerSeat []players = new PlayerSeat[playerNum];
        // Each listed seat is locked and collected in packet order for meldBar.dealCards. The
        // lookups are not null-checked.
        for (int j = 0; j < playerNum; j++) {

            byte seatIndex = res.readByte();
            Logger.logError("seat ",seatIndex+"");
            PlayerSeat seat = table.seats.getSeatByPosition(seatIndex);
            seat.setLocked(true);
            players[j] = seat;
        }

        table.seats.showIndicator(table.tableState, true);
        table.tipPanel.showDealAnimation();
        table.meldBar.dealCards(players, cards, table.openCard);
        table.meldControl.startRound();


        final PlayerSeat dealer = table.seats.getSeatByPosition(cardNum);
        if(dealer != null) {
            dealer.startAction();
        }

        Logger.logInfo(tag, buildLogMessage("onDealCard dealer  " + table.tableState, "   ",(int) cardNum, "   ",table.mySeat, "   ",table.roundCount3));
    }

    public void handleTouchStart(Packet res) {
        byte seatIndex = res.readByte();
        PlayerSeat seat = table.seats.getSeatByPosition(seatIndex);
        revealCard(seat);
        Logger.logInfo(tag, "onTouchStart  " + (seat != null ? seat.playerData.nick : String.valueOf(seatIndex)));
    }

    public void handleOutStart(Packet res) {
        byte seatIndex = res.readByte();
        PlayerSeat seat = table.seats.getSeatByPosition(seatIndex);
        startDeckTurn(seat);

        Logger.logInfo(tag, "onOutStart  " + (seat != null ? seat.playerData.nick : String.valueOf(seatIndex)));
    }

    public void handleOutCard(Packet res) {

        byte seatIndex = res.readByte();
        byte card = res.readByte();
        PlayerSeat seat = table.seats.getSeatByPosition(seatIndex);
        if(seat != null) {
            seat.discardCard(card);
        }

        Logger.logInfo(tag, "onOutCard");
    }

    public void handleGiveup(Packet res) {
        byte seatIndex = res.readByte();
        long score = res.readLong();

        // A null seat from the lookup makes settleScore do nothing. The score is still logged.
        settleScore(table.seats.getSeatByPosition(seatIndex), score);
        Logger.logInfo(tag, score+" onGiveup  " + seatIndex);
    }

    public void handleTurnEnd(Packet res) {
        byte seatIndex = res.readByte();
        finishTurn(table.seats.getSeatByPosition(seatIndex));
    }

    public void handleTurnPass(Packet res) {
        byte seatIndex = res.readByte();
        passTurn(table.seats.getSeatByPosition(seatIndex));
    }
}
