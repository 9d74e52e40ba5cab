/*
 * Extends the stage-based game with table state shared by several table screens: room ids from the
 * launch config, seat and round counters, label styles, effect layers, and a connection the
 * subclass creates through createModel during construction. Subclasses supply seat lookup and
 * event handling. While autoPlay is on, scheduleAutoAction queues one delayed automatic move and
 * replaces any earlier one. Each render also calls tick, which asks a connected model to check
 * timeouts about every six seconds once the game has started. Leaving goes through requestExit or
 * exitNow, which release the connection and finish the hosting activity.
 */
package com.ixdator.poker.lami.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.game.hud.PlayerSeatBase;
import com.ixdator.poker.lami.game.hud.TableEffectLayer;
import com.ixdator.poker.lami.player.RoomInfo;
import com.ixdator.poker.lami.player.UserProfile;
import com.ixdator.poker.lami.assets.AssetPaths;
import com.ixdator.poker.lami.table3.TableScreen;
import com.ixdator.poker.lami.dialog.TipDialog;
import com.ixdator.poker.lami.util.SoundManager;

import java.util.Random;

import org.json.JSONObject;

/*
* root class for game table
* */
abstract public class GameTable extends BaseGame {
    public GameActivity activity;
    public TableEffectLayer tableInfo;
    public MoveEffectLayer moveLayer;
    public GiftEffectLayer giftLayer;
    public EffectLayer effectLayer;

    public int roomId;
    public int tableType;

    public int tableLevel;
    public String tableName;
    public int requiredLevel;  // 房間要求的筹码等级
    public Label.LabelStyle scoreLabelStyle, timerLabelStyle, nameLabelStyle, goldLabelStyle;
    public int siteId;
    public int friendId;
    public int tableState;

    public int playerCount;
    public int maxPlayers = 5;
    public int roundCount;

    public int betLimit;
    public boolean started;
    public boolean finished;
    public int seatCount = 0;
    public int pendingCount = 0;

    /**
     * Set only in the constructor from createModel; releaseModel, tick and getModel read this
     * field, not the application-wide connection that setModel replaces.
     */
    private GameConnection model;
    public boolean autoPlay = true;
    /**
     * Seconds added up since the last timeout check.
     */
    private float elapsedTime = 0;
    /**
     * The pending auto action, kept so that a new schedule can cancel it.
     */
    private Action delayedAction = null;
    private Random random = new Random();
    public Runnable onFinish;

    public int turnIndex;

    /**
     * Called from the superclass constructor, before subclass field initializers run, so an
     * implementation must not rely on its own fields being set.
     */
    public abstract GameConnection createModel(JSONObject config);


    /**
     * Closes whatever connection the application holds, then stores the new one; if closing fails,
     * the error is printed and the new model is still stored.
     */
    public void setModel(GameConnection model) {
        try {
            if (GameApp.getInstance().gameData != null) {
                GameApp.getInstance().gameData.close();
            }
        } catch (Exception th) {
            th.printStackTrace();
        }
        GameApp.getInstance().gameData = model;
    }

    /**
     * Always leaves the room; when exit is true it also closes the connection. Any exception is
     * printed and swallowed.
     */
    public void releaseModel(boolean exit) {
        try {
            if (model != null) {
                model.leaveRoom();
                if (exit)
                    model.close();
            }
        } catch (Exception th) {
            th.printStackTrace();
        }
    }


    abstract public void onSeatEffect(boolean video, int effectId, int seatId);

    abstract public void onChat(boolean mySeat, String msg, int seatId);

    abstract public PlayerSeatBase getSeatAt(int seatId);

    abstract public void onTableAction(int action, int seatId, int param);

    public abstract PlayerSeatBase getMySeat();

    public abstract PlayerSeatBase getPlayerSeat(int seatIndex);

    public abstract void onTableEvent(int action, int seatId, int param);

    public abstract PlayerSeatBase getSeatView(int i);

    @Override
    public void create() {
        super.create();
        // Each style pairs a bitmap font descriptor with its page image, tinted white.
        goldLabelStyle = new Label.LabelStyle(AssetCache.loadFont(AssetPaths.ImagePaths.fontNormalBoldFnt, AssetPaths.ImagePaths.fontNormalBoldPng), Color.WHITE);
        scoreLabelStyle = new Label.LabelStyle(AssetCache.loadFont(AssetPaths.ImagePaths.fontNormalNormalFnt, AssetPaths.ImagePaths.fontNormalNormalPng), Color.WHITE);
        nameLabelStyle = new Label.LabelStyle(AssetCache.loadFont(AssetPaths.ImagePaths.fontChipsSmNumFnt, AssetPaths.ImagePaths.fontChipsSmNumPng), Color.WHITE);
        timerLabelStyle = new Label.LabelStyle(AssetCache.loadFont(AssetPaths.ImagePaths.fontChipsBigNumFnt, AssetPaths.ImagePaths.fontChipsBigNumPng), Color.WHITE);
    }

    public GameActivity getActivity() {
        return activity;
    }

    public GameTable(GameActivity act, JSONObject config) {
        activity = act;
        // Missing keys default to -1 for the site and 0 for the room and friend.
        siteId = config.optInt("site_id", -1);
        roomId = config.optInt("room_id", 0);
        friendId = config.optInt("friend_id", 0);
        model = createModel(config);
    }

    /**
     * Overwrites the player fields of the given room info with values from the current user
     * profile.
     */
    public void applySettings(RoomInfo playerInfo) {
        playerInfo.userId = UserProfile.getInstance().getPid();
        playerInfo.nick = UserProfile.getInstance().nick;
        playerInfo.sex = UserProfile.getInstance().sex;
        playerInfo.coin = UserProfile.getInstance().coin;
        playerInfo.vlevel = UserProfile.getInstance().vlevel;
        playerInfo.icon = UserProfile.getInstance().icon;
    }

    public void scheduleAutoAction(int delay) {
        try {
            // Cancels the previous delayed action, so at most one auto move is pending.
            if (delayedAction != null)
                stage.getRoot().removeAction(delayedAction);
        } catch (Exception th) {
            th.printStackTrace();
        }
        if (autoPlay && !finished) {
            final GameTable table = this;
            // The wait is delay plus 0 to 3 seconds; from onGameReady's 2 that is 2 to 5 seconds.
            delayedAction = Actions.delay(random.nextInt(4) + delay, Actions.run(new Runnable() {
                @Override
                public void run() {
                    // Checked again when the action fires, because the game may have finished
                    // during the wait.
                    if (!finished) {
                        if (table instanceof TableScreen) {
                            ((TableScreen) table).controlPanel.doCheck();
                        } else if (table instanceof com.ixdator.poker.lami.table4.TableScreen) {
                            ((com.ixdator.poker.lami.table4.TableScreen) table).meldControl.confirmPlay();
                        }
                    }
                }
            }));
            stage.getRoot().addAction(delayedAction);
        }
    }

    public void onPrepare() {

    }

    public void onGameReady() {
        started = true;
        friendId = 0;
        // The loading bar is dismissed through the activity's UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.dismissLoadingBar();
            }
        });
        scheduleAutoAction(2);
    }

    public void showFirstChild() {
        try {
            // Shows the first child of the task or info button, depending on screen type; any
            // failure, such as an empty child list, is printed and ignored.
            if (this instanceof TableScreen) {
                ((TableScreen) this).playerLayer.taskButton.getChildren().get(0).setVisible(true);
            } else if (this instanceof com.ixdator.poker.lami.table4.TableScreen) {
                ((com.ixdator.poker.lami.table4.TableScreen) this).tipPanel.infoButton.getChildren().get(0).setVisible(true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void requestExit() {
        // Leaves the room but keeps the connection open, then shows the exit message.
        releaseModel(false);
        getActivity().showLoading(GameApp.getInstance().getString(R.string.game_tip_exit), false);

        // After five seconds exitNow runs, unless the activity is already finishing.
        GameApp.getInstance().handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!getActivity().isFinishing())
                    exitNow();
            }
        }, 5000);
    }

    public void exitNow() {
        releaseModel(true);
        getActivity().dismissLoadingBar();
        SoundManager.releaseMusic();
        finishActivity();
        if (onFinish != null) {
            // onFinish runs on the UI thread after the activity has been asked to finish.
            getActivity().runOnUiThread(onFinish);
        }
    }

    public GameConnection getModel() {
        return model;
    }

    public void tick() {
        // At about 60 fps the delta is near 0.0167 s, so this passes 6 after roughly 360 frames
        // and then resets.
        elapsedTime += Gdx.graphics.getDeltaTime();
        if (elapsedTime >= 6) {
            elapsedTime = 0;
            if (started && model != null && model.isConnected()) {
                model.checkTimeouts();
            }
        }
    }

    public void onLeave() {
        releaseModel(true);
    }

    public void checkRebuy() {
        // Asks the activity to check chips when the player's seat holds fewer coins than
        // requiredLevel.
        if (getMySeat() != null && getMySeat().playerData.coin < requiredLevel) {
            getActivity().checkChips();
        }
    }

    public void finishActivity() {
        activity.finish();
    }

    public void onBackPressed() {
        // Before the game starts, exit is immediate; after a finished round with the player ready,
        // a tip dialog is shown; otherwise the slower requestExit path runs.
        if (!started) {
            exitNow();
        } else if (finished && getMySeat().isReady()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new TipDialog(GameTable.this).show();
                }
            });
        } else {
            requestExit();
        }
    }

    @Override
    public void render() {
        super.render();
        // tick runs after the frame has drawn and slept.
        tick();
    }
}
