/*
 * Builds and runs the table screen. createModel turns room_ip and room_port from the config into a
 * TableSession, and create assembles the betting, seat, chip-animation and effect layers on the
 * stage before connecting. The overridden callbacks forward gifts, seat effects, moves and chat to
 * those layers, and seat lookups from the base class are routed to the seat layer. A main SeatView
 * at index 0 and four bet SeatViews keyed 1 to 4 read the shared round state kept in the public
 * fields here, such as cardHistory, canBet and the chip limits.
 */
package com.ixdator.poker.lami.table;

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
import com.ixdator.poker.lami.table.handler.TableSession;
import com.ixdator.poker.lami.seat.ChipBalanceView;
import com.ixdator.poker.lami.seat.SeatView;
import com.ixdator.poker.lami.table.ui.ChipAnimationLayer;
import com.ixdator.poker.lami.table.ui.DealerLayer;
import com.ixdator.poker.lami.table.ui.GameStateHandler;
import com.ixdator.poker.lami.table.ui.MenuController;
import com.ixdator.poker.lami.table.ui.SeatLayer;
import com.ixdator.poker.lami.util.SoundManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

import org.json.JSONObject;
import com.badlogic.gdx.utils.Align;

/**
 * Main table screen
 */
public class TableScreen extends GameTable {
    
    // UI Layers
    public MenuController betPanel;
    public SeatLayer seatManager;
    public SeatView mainSeat;
    public ChipAnimationLayer chipAnimator;
    public DealerLayer actionBar;
    public GameStateHandler resultPanel;
    
    // Network connection
    public TableSession connection;
    
    // Table configuration
    public int tableLimit = 15;
    public int bankerRounds = 3;
    /**
     * minTakeChips and maxChipLimit appear only in bet refusal messages; the checks themselves use
     * minBalance and chipCap.
     */
    public int minTakeChips = 100;
    public int maxChipLimit = 1000000;
    
    // Game state
    public ArrayList<RoomInfo> history = new ArrayList<>();
    public long lastUpdate;
    public long roundStart = 0;
    public long roundEnd = 0;
    public int[] seatCounts = new int[5];
    public long[] chestRewards = new long[5];
    public long[] seatBetSums = new long[5];
    public long minBalance = 0;
    /**
     * A seat tap is refused when pendingChips plus the selected amount exceeds chipCap.
     */
    public long chipCap = 0;
    public long pendingChips = 0;
    
    // Round results, one value per seat for each round
    public LinkedList<int[]> cardHistory = new LinkedList<>();
    
    public RoundResult room;
    /**
     * While false, taps on a bet seat show a toast instead of sending a wager.
     */
    public boolean canBet = false;
    
    // Seat view map
    public HashMap<Integer, SeatView> seats = new HashMap<>();

    public TableScreen(GameActivity activity, JSONObject config) {
        super(activity, config);
    }

    @Override
    public GameConnection createModel(JSONObject params) {
        // optString gives an empty string for a missing key and the port falls back to -1, so the
        // check below catches both cases.
        String ip = params.optString("room_ip");
        int port = params.optInt("room_port", -1);
        
        // Any previous session is closed before it is replaced.
        if (connection != null) {
            connection.close();
        }

        if (ip != null && !ip.isEmpty() && port != -1) {
            connection = new TableSession(this, ip, port);
        } else {
            // Without a usable address the activity is finished and no new session is made; the
            // returned value is whatever connection already holds.
            finishActivity();
        }

        return connection;
    }

    @Override
    public void onTableEvent(int event, int targetId, int amount) {
        giftLayer.sendGiftWithFallback(event, targetId, amount);
    }

    @Override
    public void onSeatEffect(boolean isMyAction, int seatId, int effectId) {
        effectLayer.playTargetEffect(isMyAction, seatId, effectId);
    }

    @Override
    public void onChat(boolean isMe, String message, int type) {
        ChatToast.showChatToast(this, message, type);
    }

    @Override
    public PlayerSeatBase getSeatView(int index) {
        // getSeatView and getSeatAt both resolve through the seat layer by index, while
        // getPlayerSeat searches it by player id.
        return getChipView(index);
    }

    @Override
    public PlayerSeatBase getSeatAt(int index) {
        return seatManager.getSeat(index);
    }

    @Override
    public void onTableAction(int actionType, int param, int value) {
        moveLayer.playMoveEffectFallback(actionType, param, value);
    }

    @Override
    public PlayerSeatBase getPlayerSeat(int playerId) {
        return getChipViewForSeat(playerId);
    }

    @Override
    public PlayerSeatBase getMySeat() {
        return getSelfChipView();
    }

    @Override
    public void create() {
        super.create();
        
        // Create UI components
        betPanel = new MenuController(this);
        seatManager = new SeatLayer(this);
        mainSeat = new SeatView(this, 0);
        chipAnimator = new ChipAnimationLayer(this);
        // The effect, gift and move layers used by the forwarding callbacks are assigned only
        // here, so those callbacks rely on create having run.
        effectLayer = new EffectLayer(this);
        giftLayer = new GiftEffectLayer(this);
        moveLayer = new MoveEffectLayer(this);
        actionBar = new DealerLayer(this);
        
        // Add to stage
        stage.addActor(betPanel);
        // Actors are drawn in the order they are added, so the bet panel, seat layer and main seat
        // sit beneath seats 1 to 4, with chip animations, effects, gifts, moves and the action bar
        // layered above them.
        stage.addActor(seatManager);
        stage.addActor(mainSeat);
        
        // resultPanel is built here but is not added to the stage.
        resultPanel = new GameStateHandler(this);
        
        // Create seat views 1-4
        for (int i = 1; i < 5; i++) {
            // Seats 1 to 4 are kept in the map by index so that onGameReady can look them up.
            SeatView sv = new SeatView(this, i);
            seats.put(i, sv);
            stage.addActor(sv);
        }
        
        stage.addActor(chipAnimator);
        stage.addActor(effectLayer);
        stage.addActor(giftLayer);
        stage.addActor(moveLayer);
        stage.addActor(actionBar);
        
        // Set positions
        betPanel.setPosition(0, 0, Align.center);
        // Each layer is centred on the origin.
        seatManager.setPosition(0, 0, Align.center);
        chipAnimator.setPosition(0, 0, Align.center);
        effectLayer.setPosition(0, 0, Align.center);
        moveLayer.setPosition(0, 0, Align.center);
        giftLayer.setPosition(0, 0, Align.center);
        actionBar.setPosition(0, 0, Align.center);
        
        // The session is attached as the model before it connects; without one nothing connects.
        setModel(connection);
        if (connection != null) {
            connection.connect();
        }
        onPrepare();
    }

    public ChipBalanceView getChipView(int index) {
        return seatManager.getSeat(index);
    }

    public ChipBalanceView getChipViewForSeat(int playerId) {
        return seatManager.findSeatByPlayerId(playerId);
    }

    @Override
    public void onGameReady() {
        super.onGameReady();
        SoundManager.playMusic(false, AssetPaths.SoundPaths.bjmHall);
        
        for (int i = 1; i < 5; i++) {
            // Once the game is ready, each bet seat redraws its history strip from cardHistory;
            // the strip appears only when at least six rounds exist.
            seats.get(i).refreshHistory();
        }
        
        betPanel.refreshBankInfo();
    }

    public ChipBalanceView getSelfChipView() {
        return seatManager.getSelfSeat();
    }
}
