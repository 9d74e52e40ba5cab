/*
 * Builds a betting table on top of GameTable: create() makes the background, seat, betting, chip,
 * effect and panel actors, stacks them on the stage, attaches the room connection and starts it.
 * The connection comes from createModel, which opens a TableRequestHandler from room_ip and
 * room_port in the config JSON. Seat lookups delegate to SeatLayout, and table-wide fields such as
 * the turn timeout, countdown, bet level, current bet and table state are read by the seat, status
 * and timer views.
 */
package com.ixdator.poker.lami.table3;

import com.ixdator.poker.lami.assets.AssetPaths;
import com.ixdator.poker.lami.chat2.ChatToast;
import com.ixdator.poker.lami.game.EffectLayer;
import com.ixdator.poker.lami.game.GameActivity;
import com.ixdator.poker.lami.game.GameConnection;
import com.ixdator.poker.lami.game.GameTable;
import com.ixdator.poker.lami.game.GiftEffectLayer;
import com.ixdator.poker.lami.game.MoveEffectLayer;
import com.ixdator.poker.lami.game.hud.PlayerSeatBase;
import com.ixdator.poker.lami.h.autoaction.AutoActionPanel;
import com.ixdator.poker.lami.h.autoaction.BettingPanel;
import com.ixdator.poker.lami.h.autoaction.ChipPile;
import com.ixdator.poker.lami.h.autoaction.CompareEffect;
import com.ixdator.poker.lami.h.autoaction.DealAnimation;
import com.ixdator.poker.lami.h.autoaction.DialogController;
import com.ixdator.poker.lami.h.autoaction.RoundController;
import com.ixdator.poker.lami.h.autoaction.RoundTipPanel;
import com.ixdator.poker.lami.h.autoaction.SeatLayout;
import com.ixdator.poker.lami.h.table.TableRequestHandler;
import com.ixdator.poker.lami.table.view.HumanSeat;
import com.ixdator.poker.lami.table.view.PlayerSeat;
import com.ixdator.poker.lami.util.SoundManager;

import org.json.JSONObject;
import com.badlogic.gdx.utils.Align;

public class TableScreen extends GameTable {
    public boolean gameStarted = false;
    public AutoActionPanel playerLayer;
    public SeatLayout seatManager; // 座位布局
    public BettingPanel controlPanel;
    public RoundTipPanel infoPanel;
    public CompareEffect timerPanel;
    public TableRequestHandler room;
    public ChipPile chipPanel;
    public RoundController roundPanel;
    public DialogController tableBackground;
    public long lastUpdate = 0;
    public DealAnimation statusPanel;

    public int roundCount = 0;
    /**
     * Compared with a seat's roomId in PlayerSeat.clear to decide whether clearing that seat also
     * hides the marker.
     */
    public int tableState = 0;
    /**
     * Starting value for StatusLabel's countdown, read whenever it enters state 1.
     */
    public int startCountdown = 3;
    public int turnSeconds = 30;
    public int currentTurn;
    public int betLevel;
    public long currentBet;
    public int minBet;
    public int tableState2;
    public int maxPlayers2;
    /**
     * Denominator of DealerMarker's sweep fraction and the value its timer resets to; with 20, a
     * marker at 10 seconds left draws a fraction of 0.5.
     */
    public int turnTimeout = 20;
    public boolean raiseRequested;
    public boolean autoPlay = true;
    public boolean isPaused = false;
    public long elapsedTime3;

    public TableScreen(GameActivity activity, JSONObject config) {
        super(activity, config);
    }

    // 重写：提供获取 Seat 的 View 视图实现
    @Override
    public PlayerSeatBase getSeatView(int id) {
        return seatOfPlayer(id);
    }

    // 重写：创建游戏的 Model 实现
    @Override
    public GameConnection createModel(JSONObject json) {
        // optString and optInt fall back to an empty string and -1 for missing keys; either
        // fallback finishes the activity instead of connecting.
        String url = json.optString("room_ip");
        int id = json.optInt("room_port", -1);
        // Any previous connection is closed before a new one replaces it.
        if (room != null) {
            room.close();
        }
        if (url.isEmpty() || id == -1) {
            finishActivity();
        } else {
            room = new TableRequestHandler(this, url, id);
        }
        // When the activity is finished instead, room is not reassigned, so the returned value is
        // whatever the field held before.
        return room;
    }

    @Override
    public void onTableEvent(int type, int id, int seat) {
        giftLayer.sendGiftToSeat(type, id, seat);
    }

    @Override
    public void onSeatEffect(boolean select, int state, int id) {
        effectLayer.playSeatEffect(select, state, id);
    }

    @Override
    public void onChat(boolean show, String id, int level) {
        ChatToast.showChatToast(this, id, level);
    }

    @Override
    public PlayerSeatBase getSeatAt(int level) {
        return seatManager.getSeat(level);
    }

    @Override
    public void onTableAction(int amount2, int type, int roundCount) {
        moveLayer.playMoveEffect(amount2, type, roundCount);
    }

    @Override
    public PlayerSeatBase getPlayerSeat(int id) {
        return seatOfIndex(id);
    }

    // 重写：游戏Activity的create - 创建UI元素
    @Override
    public void create() {
        super.create();
        tableBackground = new DialogController(this);
        playerLayer = new AutoActionPanel(this);
        seatManager = new SeatLayout(this);
        controlPanel = new BettingPanel(this);
        effectLayer = new EffectLayer(this);
        moveLayer = new MoveEffectLayer(this);
        infoPanel = new RoundTipPanel(this);
        chipPanel = new ChipPile(this);
        timerPanel = new CompareEffect(this);
        roundPanel = new RoundController(this);
        giftLayer = new GiftEffectLayer(this);
        statusPanel = new DealAnimation(this);

        // addActor order is draw order: later actors draw over earlier ones, so timerPanel is
        // topmost and playerLayer the lowest of these.
        getStage().addActor(playerLayer);
        getStage().addActor(statusPanel);
        getStage().addActor(seatManager);
        getStage().addActor(chipPanel);
        getStage().addActor(controlPanel);
        getStage().addActor(roundPanel);
        getStage().addActor(effectLayer);
        getStage().addActor(giftLayer);
        getStage().addActor(moveLayer);
        getStage().addActor(infoPanel);
        getStage().addActor(timerPanel);
        // Centring each layer on the stage origin gives them a shared reference point; roundPanel
        // and giftLayer keep their default positions.
        moveLayer.setPosition(0, 0, Align.center);
        playerLayer.setPosition(0, 0, Align.center);
        statusPanel.setPosition(0, 0, Align.center);
        seatManager.setPosition(0, 0, Align.center);
        chipPanel.setPosition(0, 0, Align.center);
        controlPanel.setPosition(0, 0, Align.center);
        effectLayer.setPosition(0, 0, Align.center);
        infoPanel.setPosition(0, 0, Align.center);
        timerPanel.setPosition(0, 0, Align.center);
        // room holds whatever createModel last assigned; connect is attempted only when it is not
        // null, and onPrepare runs either way.
        setModel(room);
        if (room != null) {
            room.connect();
        }
        onPrepare();
    }

    public PlayerSeat seatOfPlayer(int id) {
        return seatManager.getSeatAt(id);
    }

    public PlayerSeat seatOfIndex(int id) {
        return seatManager.findSeatById(id);
    }

    @Override
    public void onGameReady() {
        // The base class handles readiness first; then the round, chip, compare and deal views are
        // reset and the table music starts.
        super.onGameReady();
        roundPanel.clearRound();
        playerLayer.updateView();
        chipPanel.clearChips();
        timerPanel.reset();
        infoPanel.createSpinner();
        statusPanel.hide();
        SoundManager.playMusic(false, AssetPaths.SoundPaths.bjmJhua);
    }

    // 重写：获取自己的Seat信息
    @Override
    public PlayerSeatBase getMySeat() {
        return getHumanSeat();
    }

    @Override
    public void checkRebuy() {
        // After the base rebuy check, the check button is turned off unless finished is set.
        super.checkRebuy();
        if (!finished) {
            controlPanel.updateCheckButton(false);
        }
    }

    /**
     * The local player's seat is whatever SeatLayout returns as its dealer seat.
     */
    public HumanSeat getHumanSeat() {
        return seatManager.getDealerSeat();
    }

    /**
     * True only when siteId equals 20; isPreDeal likewise tests for 18.
     */
    public boolean isShowdown() {
        return siteId == 20;
    }

    public boolean isPreDeal() {
        return siteId == 18;
    }
}
