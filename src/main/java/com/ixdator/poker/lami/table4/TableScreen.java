/*
 * The game's table screen. It builds the network handler from the launch arguments, assembles the
 * stage layers and routes the base GameTable's seat lookups and event callbacks to its panels.
 * create connects whatever handler room holds after building the actors in draw order, and
 * onGameReady resets each panel for a new game. The public fields are shared state read by the
 * hand classes; declared decides whether a dragged card is discarded, and mySeat drives the joker
 * marker.
 */
package com.ixdator.poker.lami.table4;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.ixdator.poker.lami.assets.AssetPaths;
import com.ixdator.poker.lami.chat2.ChatToast;
import com.ixdator.poker.lami.game.AssetCache;
import com.ixdator.poker.lami.game.EffectLayer;
import com.ixdator.poker.lami.game.GameActivity;
import com.ixdator.poker.lami.game.GameConnection;
import com.ixdator.poker.lami.game.GameTable;
import com.ixdator.poker.lami.game.GiftEffectLayer;
import com.ixdator.poker.lami.game.MoveEffectLayer;
import com.ixdator.poker.lami.game.hud.PlayerSeatBase;
import com.ixdator.poker.lami.table.hand.PlayerSeat;
import com.ixdator.poker.lami.table.hand.ReadyPile;
import com.ixdator.poker.lami.table.net.TableActionHandler;
import com.ixdator.poker.lami.table.seat2.ActionPanel;
import com.ixdator.poker.lami.table.seat2.BetPanel;
import com.ixdator.poker.lami.table.seat2.CardAnimator;
import com.ixdator.poker.lami.table.seat2.SeatLayout;
import com.ixdator.poker.lami.table.seat2.SeatRing;
import com.ixdator.poker.lami.table.seat2.TableControls;
import com.ixdator.poker.lami.util.SoundManager;

import org.json.JSONObject;
import com.badlogic.gdx.utils.Align;

public class TableScreen extends GameTable {
    public boolean started2 = false;
    public boolean declared = false;
    public int roundCount3 = 0;
    public int openCard = 0;
    public int mySeat = 0;
    public TableActionHandler room;
    public SeatLayout hand;
    public SeatRing seats;
    public TableControls meldControl;
    public BetPanel betPanel;
    public ActionPanel tipPanel;
    public CardAnimator meldBar;

    public TableScreen(GameActivity app, JSONObject args) {
        super(app, args);
    }

    @Override
    public GameConnection createModel(JSONObject args) {
        // A missing ip yields an empty string and a missing port yields -1, and both fail the
        // check below.
        String ip = args.optString("room_ip");
        int port = args.optInt("room_port", -1);
        // Any previous handler is closed before a new one is made.
        if (room != null) {
            room.close();
        }
        if (ip != null && !ip.isEmpty() && port != -1) {
            room = new TableActionHandler(TableScreen.this, ip, port);
        } else {
            // Without a usable address the activity is finished and no new handler is created.
            finishActivity();
        }
        return room;
    }

    @Override
    public void create() {
        super.create();
        // The background is added first so it is drawn beneath every later actor.
        Actor table = AssetCache.createUntouchableImage(AssetPaths.ImagePaths.glmTableBg);
        getStage().addActor(table);
        table.setPosition(0f, 0f, Align.center);

        tipPanel = new ActionPanel(this);
        hand = new SeatLayout(this);
        seats = new SeatRing(this);
        meldControl = new TableControls(this);
        effectLayer = new EffectLayer(TableScreen.this);
        giftLayer = new GiftEffectLayer(TableScreen.this);
        moveLayer = new MoveEffectLayer(TableScreen.this);
        betPanel = new BetPanel(this);
        meldBar = new CardAnimator(TableScreen.this);


        // Stage order is draw order: the controls at the bottom, then the tip panel, seats, meld
        // bar, the hand and its effects, the effect layers, and the bet panel on top.
        getStage().addActor(meldControl);
        getStage().addActor(tipPanel);
        getStage().addActor(seats);
        getStage().addActor(meldBar);
        getStage().addActor(hand);
        getStage().addActor(hand.effects);
        getStage().addActor(effectLayer);
        getStage().addActor(giftLayer);
        getStage().addActor(moveLayer);
        getStage().addActor(betPanel);

        // Only these five are centred; the hand and the other layers keep their own positions.
        tipPanel.setPosition(0f, 0f, Align.center);
        seats.setPosition(0f, 0f, Align.center);
        betPanel.setPosition(0f, 0f, Align.center);
        meldBar.setPosition(0f, 0f, Align.center);
        moveLayer.setPosition(0f, 0f, Align.center);

        // Without a handler from createModel the activity is already finishing, and nothing connects.
        setModel(room);
        if (room != null) {
            room.connect();
        }
        onPrepare();

        stage.addAction(Actions.delay(2, Actions.run(new Runnable() {
            @Override
            public void run() {
            }
        })));
    }

    @Override
    public void onGameReady() {
        // Resets every panel for a new game, then starts the background music.
        super.onGameReady();

        tipPanel.updateHint();
        meldControl.refreshView();
        seats.resetAll();
        betPanel.createSpinner();
        hand.reset();

        SoundManager.playMusic(false, AssetPaths.SoundPaths.bjmJhua);
    }




    /**
     * seatAt serves getSeatView and seatAtLeft serves getSeatAt. seatAtRight, which looks seats up
     * by id, serves getPlayerSeat with a user id.
     */
    public PlayerSeat seatAt(int position) {
        return seats.getSeatByPosition(position);
    }

    public PlayerSeat seatAtLeft(int position) {
        return seats.getSeatActor(position);
    }

    public PlayerSeat seatAtRight(int position) {
        return seats.findSeatById(position);
    }

    /**
     * The local player's seat is the ring's last seat, returned as a ReadyPile.
     */
    public ReadyPile currentSeat() {
        return seats.getLastSeat();
    }

    @Override
    public PlayerSeatBase getSeatView(int position) {
        return seatAt(position);
    }

    @Override
    public PlayerSeatBase getPlayerSeat(int userId) {
        return seatAtRight(userId);
    }

    @Override
    public PlayerSeatBase getSeatAt(int seat) {
        return seatAtLeft(seat);
    }

    @Override
    public PlayerSeatBase getMySeat() {
        return currentSeat();
    }

    @Override
    public void checkRebuy(){
        super.checkRebuy();
        // While the game is not finished, the play control is turned off after the base rebuy
        // check.
        if(!finished){
            meldControl.setPlayEnabled(false);
        }
    }

    @Override
    public void onTableEvent(int event, int pa, int pb) {
        // These callbacks only forward their arguments to the matching effect layer or to the chat
        // toast.
        giftLayer.sendGift(event, pa, pb);
    }

    @Override
    public void onSeatEffect(boolean send, int sender, int receiver) {
        effectLayer.playSlotEffect(send, sender, receiver);
    }

    @Override
    public void onChat(boolean ind, String word, int userID) {
        ChatToast.showChatToast(this, word, userID);
    }

    @Override
    public void onTableAction(int userID, int fromSlot, int toSlot) {
        moveLayer.playMoveEffectVariant(userID, fromSlot, toSlot);
    }



}
