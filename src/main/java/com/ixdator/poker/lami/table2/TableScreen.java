/*
 * Game table screen that builds the seat, betting, effect and panel widgets, opens the room
 * connection, and gives the seat views seat lookups and table-wide betting limits. createModel
 * builds a TableHandler from the room_ip and room_port options. create assembles the stage and
 * connects whatever handler is stored, and event callbacks are passed on to the gift, move and
 * effect layers. SeatView reads bankerPlaced, the chip counters and the limits here when it
 * validates a chip-in.
 */
package com.ixdator.poker.lami.table2;

import com.ixdator.poker.lami.assets.AssetPaths;
import com.ixdator.poker.lami.chat2.ChatToast;
import com.ixdator.poker.lami.game.EffectLayer;
import com.ixdator.poker.lami.game.GameActivity;
import com.ixdator.poker.lami.game.GameConnection;
import com.ixdator.poker.lami.game.GameTable;
import com.ixdator.poker.lami.game.GiftEffectLayer;
import com.ixdator.poker.lami.game.MoveEffectLayer;
import com.ixdator.poker.lami.game.hud.PlayerSeatBase;
import com.ixdator.poker.lami.player.RoomInfo;
import com.ixdator.poker.lami.player.RoundResult;
import com.ixdator.poker.lami.table.handler2.TableHandler;
import com.ixdator.poker.lami.g.table.ActionPanel;
import com.ixdator.poker.lami.g.table.ChipTable;
import com.ixdator.poker.lami.g.table.InfoPanel;
import com.ixdator.poker.lami.g.table.SeatImages;
import com.ixdator.poker.lami.g.table.SlotList;
import com.ixdator.poker.lami.g.table.TableStateHandler;
import com.ixdator.poker.lami.table.seat.ChipView;
import com.ixdator.poker.lami.table.seat.SeatView;
import com.ixdator.poker.lami.util.SoundManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

import org.json.JSONObject;
import com.badlogic.gdx.utils.Align;

public class TableScreen extends GameTable {

    public InfoPanel controlPanel;
    public SlotList playerSeats;
    public SeatImages seatGroup;
    public ActionPanel infoPanel;
    public TableStateHandler resultPanel;
    public ChipTable betPanel;

    public int defaultBet=15;
    public int defaultRaise=3;
    /**
     * Shown as the minimum in the take-not-enough tip; the check itself compares against
     * requiredChips.
     */
    public int takeMin =1000;
    public int chipTier1=10000;
    public int chipTier2=100000;
    public int chipTier3=500000;
    /**
     * Only formatted into the chip-limit tip; the limit check itself uses maxChips.
     */
    public int chipLimit=1000000;

    public boolean bankerPlaced;
    /**
     * A chip-in is sent only when currentChips plus the stake stays within maxChips and the user's
     * coin is at least requiredChips.
     */
    public long currentChips,maxChips,requiredChips;

    public TableHandler roomConnection;
    public ArrayList<RoomInfo> playerList = new ArrayList<>();
    public long roundId;
    public RoundResult roundResult;

    public int[] seatScores = new int[5];
    public long[] seatBets = new long[5];
    public long[] seatWins = new long[5];
    public long elapsedTime2 = 0L;
    public long roundStartTime = 0L;

    public LinkedList<Integer> actionQueue = new LinkedList<>();
    /**
     * Filled in create with seven SeatViews keyed 0 to 6.
     */
    public HashMap<Integer, SeatView> seatViews = new HashMap<>();

    public TableScreen(GameActivity app, JSONObject options) {
        super(app, options);
    }

    @Override
    public void onTableEvent(int senderSeatIndex,final int event, final int targetSeatIndex) {
        giftLayer.sendGiftWithFallback(senderSeatIndex,event,targetSeatIndex);
    }

    @Override
    public void onTableAction(int senderSeatIndex, int event, int targetSeatIndex) {
        moveLayer.playMoveEffectFallback(senderSeatIndex, event, targetSeatIndex);
    }

    @Override
    public void onSeatEffect(boolean async, final int seatIndex, final int effectId) {
        effectLayer.playTargetEffect(async,seatIndex,effectId);
    }

    @Override
    public void onChat(final boolean me, final String message, final int seatIndex) {
        ChatToast.showChatToast(this, message, seatIndex);
    }

    @Override
    public PlayerSeatBase getPlayerSeat(int seatIndex) {
        // Looks up the slot by seat number, whereas getSeatView and getSeatAt index slots by
        // position.
        return findSlot(seatIndex);
    }

    @Override
    public PlayerSeatBase getSeatView(int seatIndex) {
        // getSeatView and getSeatAt both resolve to slotAt, so they return the same slot for a
        // given index.
        return getSlot(seatIndex);
    }

    @Override
    public PlayerSeatBase getSeatAt(int seatIndex) {
        return getSlotAt(seatIndex);
    }

    @Override
    public PlayerSeatBase getMySeat() {
        return findSelfSeat();
    }

    public ChipView findSelfSeat() {
        return playerSeats.heroSlot();
    }

    public ChipView getSlot(int seatIndex) {
        return playerSeats.slotAt(seatIndex);
    }

    public ChipView findSlot(int seatIndex) {
        return playerSeats.findSlotBySeat(seatIndex);
    }

    public ChipView getSlotAt(int seatIndex) {
        return playerSeats.slotAt(seatIndex);
    }

    @Override
    public GameConnection createModel(JSONObject options) {
        String room_ip = options.optString("room_ip");
        int room_port = options.optInt("room_port", -1);

        // Any previous handler is closed before the options are checked, so a failed lookup still
        // drops the old connection.
        if (roomConnection != null) {
            roomConnection.close();
        }

        // A missing or empty room_ip, or an absent room_port, ends the activity and leaves
        // roomConnection unchanged, so the returned value is whatever the field already held.
        if (room_ip == null || room_ip.isEmpty() || room_port == -1) {
            finishActivity();
        } else {
            roomConnection = new TableHandler(this, room_ip, room_port);
        }

        return roomConnection;
    }

    @Override
    public void onGameReady() {
        // Runs the base ready handling before starting the hall music and refreshing the control
        // panel.
        super.onGameReady();
        SoundManager.playMusic(false, AssetPaths.SoundPaths.bjmHall);
        controlPanel.refreshAll();
    }


    @Override
    public void create() {
        super.create();
        seatGroup = new SeatImages(this);
        controlPanel = new InfoPanel(this);
        playerSeats = new SlotList(this);
        effectLayer=new EffectLayer(this);
        giftLayer=new GiftEffectLayer(this);
        infoPanel = new ActionPanel(this);
        moveLayer=new MoveEffectLayer(this);
        // Stage actors draw in the order they are added. Of the actors added here, controlPanel is
        // lowest and infoPanel, added last, draws over the seats, chips and effect layers.
        stage.addActor(controlPanel);
        stage.addActor(playerSeats);
        resultPanel = new TableStateHandler(this);

        // Seven SeatViews, indices 0 to 6, share seatGroup so they move and draw as one layer.
        for (int i = 0; i < 7; i++) {
            SeatView seatView = new SeatView(this, i);
            seatViews.put(i, seatView);
            seatGroup.addActor(seatView);
        }

        stage.addActor(seatGroup);
        betPanel = new ChipTable(this);
        stage.addActor(betPanel);
        stage.addActor(effectLayer);
        stage.addActor(giftLayer);
        stage.addActor(moveLayer);
        stage.addActor(infoPanel);
        // Each layer is centered on the stage origin with Align.center, so all layers share one
        // center point.
        betPanel.setPosition(0f,0f, Align.center);
        seatGroup.setPosition(0f, 0f, Align.center);
        controlPanel.setPosition(0f,0f, Align.center);
        playerSeats.setPosition(0f,0f, Align.center);
        effectLayer.setPosition(0f,0f, Align.center);
        giftLayer.setPosition(0f,0f, Align.center);
        moveLayer.setPosition(0f,0f, Align.center);
        infoPanel.setPosition(0f,0f, Align.center);
        // roomConnection holds whatever createModel stored; if it is null no connection is
        // attempted. onPrepare still runs, and only after every widget exists.
        setModel(roomConnection);
        if (roomConnection != null) {
            roomConnection.connect();
        }
        onPrepare();

    }
}
