/*
 * Routes incoming table packets, by command number, to handlers that read the packet's fields in a
 * fixed order and update the seats, chat log, friend history and dialogs of the GameTable given to
 * the constructor. Players are looked up with getPlayerSeat by player id, or with getSeatView by
 * seat number, and many handlers stop when that lookup returns null. Screen work is moved onto the
 * activity's UI thread, posted to the app handler, or delayed through scene2d actions on the
 * table's effect layer or stage. Log text comes from buildLogMessage, which builds a string only
 * in offline mode and uses one static builder shared by every instance.
 */
package com.ixdator.poker.lami.game.handler;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.assets.AssetPaths;
import com.ixdator.poker.lami.dialog.DialogManager;
import com.ixdator.poker.lami.chat.ChatRecordAdapter;
import com.ixdator.poker.lami.chat2.ChatGifs;
import com.ixdator.poker.lami.dialog.tip.TipDialogs;
import com.ixdator.poker.lami.friend.FriendDataManager;
import com.ixdator.poker.lami.friend.FriendInfo;
import com.ixdator.poker.lami.friend.FriendRecord;
import com.ixdator.poker.lami.game.GameTable;
import com.ixdator.poker.lami.game.hud.PlayerSeatBase;
import com.ixdator.poker.lami.player.UserProfile;
import com.ixdator.poker.lami.protocol.ItemNames;
import com.ixdator.poker.lami.net.io.Packet;
import com.ixdator.poker.lami.util.Logger;
import com.ixdator.poker.lami.util.SoundManager;
import com.ixdator.poker.lami.util.ToastUtil;

import org.json.JSONObject;

public class GameMessageHandler {

    /**
     * one builder shared by all callers; buildLogMessage empties it before each use, so text from
     * an earlier call never carries over.
     */
    protected static StringBuilder messageBuilder = new StringBuilder();


    /**
     * joins the arguments' string forms without separators, for example ("seat ", 3) gives "seat
     * 3" in offline mode; in any other mode the arguments are skipped and an empty string is
     * returned.
     */
    public static String buildLogMessage(Object... arg) {
        String message = "";
        if (GameApp.getInstance().isOfflineMode()) {
            messageBuilder.delete(0, messageBuilder.length());
            for (Object a : arg) {
                messageBuilder.append(a);
            }
            message = messageBuilder.toString();
        }
        return message;
    }

    /**
     * runtime class name, used as the log tag by most handlers here.
     */
    private String className = getClass().getName();

    /**
     * table whose seats, activity, model and effect layers every handler works on; it is set once
     * in the constructor.
     */
    private GameTable table;

    public GameMessageHandler(GameTable table) {
        this.table = table;
    }

    /**
     * reads seat id, chips, a long that is narrowed to the int ecount, one int that is read only
     * to move past it, then the room id; the order must match the packet, because skipping a read
     * would shift every field after it.
     */
    private void updateSeatChips(Packet dataSet) {
        final int seatId = dataSet.readInt();
        final long pchips = dataSet.readLong();
        int ecount = (int) dataSet.readLong();
        dataSet.readInt();
        int roomId = dataSet.readInt();
        final PlayerSeatBase seat = table.getPlayerSeat(seatId);
        if (seat != null) {
            seat.playerData.ecount = ecount;
            seat.playerData.tableId = roomId;
            seat.playerData.coin = pchips;
            seat.updateView();
            // for the seat whose isFull is true, the ecount is also copied into the user profile,
            // so profile screens show the same value.
            if (seat.isFull())
                UserProfile.getInstance().ecount = ecount;
        }
    }

    /**
     * the type field only matters when it equals 7, which also triggers a rebuy check.
     */
    public void showToast(Packet dataSet) {
        final short type = dataSet.readShort();
        final byte show = dataSet.readByte();
        final String content = dataSet.readString();
        // all three display modes, the toast included, are posted to the UI thread.
        table.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (show == 1) {
                    ToastUtil.showToast(content);
                } else if (show == 2) {
                    TipDialogs.showTipDialog(table.getActivity(), content);
                } else if (show == 3) {
                    // mode 3 shows a dialog that resumes the table; modes other than 1 to 3 fall
                    // back to a toast
                    TipDialogs.showDialogThenResume(table, content);
                } else {
                    ToastUtil.showToast(content);
                }
            }
        });
        // checkRebuy runs on the calling thread right after the post, so it can run before the
        // toast or dialog appears.
        if (type == 7)
            table.checkRebuy();
    }

    /**
     * command numbers not listed fall to the default branch and the packet is left unread; each
     * handler reads only the fields its command carries.
     */
    public void dispatch(Packet dataSet, int cmd) {
        switch (cmd) {
            case 816:
                showToast(dataSet);
                break;

            case 818:
                restartTable(dataSet);
                break;

            case 820:
                onLoadError(dataSet);
                break;

            case 821:
                this.showSystemMessage(dataSet);
                break;

            case 822:
                onChipsUpdate(dataSet);
                break;

            case 823:
                onNetStatus(dataSet);
                break;

            case 834:
                onChatText(dataSet);
                break;

            case 835:
                onPlayerAction(dataSet);
                break;

            case 836:
                onPlayerChat(dataSet);
                break;

            case 837:
                onSendGift(dataSet);
                break;

            case 838:
                onPlayerKicked(dataSet);
                break;

            case 839:
                onFriendRequest(dataSet);
                break;

            case 840:
                onFriendResponse(dataSet);
                break;

            case 842:
                onOtherLogout(dataSet);
                break;

            case 843:
                onUserReady(dataSet);
                break;

            case 844:
                onSeatTransfer(dataSet);
                break;

            case 845:
                updateSeatChips(dataSet);
                break;

            default:
                break;
        }
    }

    /**
     * same display modes as showToast, but toasts are shown from the calling thread
     */
    public void showSystemMessage(Packet dataSet) {
        // the mode byte comes first and the text second, the same order as in showToast but
        // without the leading short.
        final byte show = dataSet.readByte();
        final String content = dataSet.readString();
        if (show == 1) {
            ToastUtil.showToast(content);
        } else if (show == 2) {
            table.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    TipDialogs.showTipDialog(table.getActivity(), content);
                }
            });
        } else if (show == 3) {
            table.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    TipDialogs.showDialogThenResume(table, content);
                }
            });

        } else {
            ToastUtil.showToast(content);
        }
    }

    /**
     * the seat id read here is passed to getPlayerSeat, the same lookup other handlers use with
     * player ids; an unknown id leaves every seat as it is.
     */
    public void onOtherLogout(Packet dataSet) {
        int sid = dataSet.readInt();
        Logger.logError(className, buildLogMessage("onOtherLogout  *  seat id * ", sid));
        PlayerSeatBase seat = table.getPlayerSeat(sid);
        if (seat != null)
            seat.clear();
    }

    /**
     * the packet is not read; the loading bar is dismissed on the calling thread, and only the
     * dialog is posted to the UI thread.
     */
    public void onLoadError(Packet dataSet) {
        table.getActivity().dismissLoadingBar();
        table.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TipDialogs.showDialogThenResume(table, "Load error, Please try to enter again!");
            }
        });
    }

    /**
     * the packet is not read; exitNow runs later on the app handler rather than inside the packet
     * callback.
     */
    public void restartTable(Packet dataSet) {
        GameApp.getInstance().handler.post(new Runnable() {
            @Override
            public void run() {
                table.exitNow();
            }
        });
    }

    /**
     * this lookup takes a single byte and goes through getSeatView, unlike the int player-id
     * lookups in the other handlers.
     */
    public void onUserReady(Packet dataSet) {
        byte sid = dataSet.readByte();
        Logger.logInfo(className, buildLogMessage("on_user_ready  * seat * ", sid));
        PlayerSeatBase seatView = table.getSeatView(sid);
        if (seatView != null) {
            seatView.setSelected(true);
        }
    }

    /**
     * only the coin value changes here; ecount and table id are left as they were, unlike in
     * updateSeatChips.
     */
    public void onChipsUpdate(Packet dataSet) {
        int seatId = dataSet.readInt();
        long chips = dataSet.readLong();
        PlayerSeatBase seat = table.getPlayerSeat(seatId);
        if (seat != null) {
            seat.playerData.coin = chips;
            seat.updateView();
        }
    }

    /**
     * sid stays -1, and the rest of the packet stays unread, when the sender has no seat
     */
    public void onPlayerChat(Packet dataSet) {
        int user = dataSet.readInt();
        // the sender is found by player id, and sid becomes the seat index that onChat needs.
        PlayerSeatBase seat = table.getPlayerSeat(user);
        boolean male = false;
        int sid = -1;
        if (seat != null) {
            sid = seat.seatIndex;
            male = seat.playerData.isMale();
            // a sender whose seat is full gets no chat bubble, record or sound, and the phrase id
            // is left unread.
            if (seat.isFull())
                return;
        }
        if (sid >= 0) {
            ChatRecordAdapter.ChatRecord item = null;
            if (seat != null) {
                // the record is added before the phrase id is checked, so an id out of range
                // leaves a record whose content is still the empty string.
                item = ChatRecordAdapter.addRecord(user, seat.playerData.nick, seat.playerData.vlevel, seat.playerData.sex, table.siteId, "");
            }
            int id = dataSet.readInt();
            String[] commComm = GameApp.getInstance().getResources().getStringArray(R.array.game_chat_comm);
            // the id indexes the game_chat_comm string array; with an array of 10 entries, ids 0
            // to 9 are shown and 10 or -1 show nothing and play no sound.
            if (id >= 0 && id < commComm.length) {
                table.onChat(true, commComm[id], sid);
                if (item != null) {
                    item.content = commComm[id];
                    DialogManager.refreshAll();
                }
                // the sender's sex, read from the seat, picks which phrase sound is played for the
                // same id.
                SoundManager.playSoundOnce(ChatGifs.getChatPhrase(male, id));
            }
        }
    }

    /**
     * same seat checks as onPlayerChat, but the content is free text read from the packet instead
     * of an index into a phrase array.
     */
    public void onChatText(Packet dataSet) {
        int user = dataSet.readInt();
        PlayerSeatBase seat = table.getPlayerSeat(user);
        int sid = -1;
        if (seat != null) {
            sid = seat.seatIndex;
            // the result of isMale is not stored, so this call does not change what the method
            // produces.
            seat.playerData.isMale();
            if (seat.isFull())
                return;
        }
        if (sid >= 0) {
            ChatRecordAdapter.ChatRecord item = null;
            if (seat != null) {
                item = ChatRecordAdapter.addRecord(user, seat.playerData.nick, seat.playerData.vlevel, seat.playerData.sex, table.siteId, "");
            }
            String content = dataSet.readString();
            if (item != null) {
                item.content = content;
                DialogManager.refreshAll();
            }
            // false tells onChat that the text is typed, where onPlayerChat passes true for a
            // preset phrase.
            table.onChat(false, content, sid);
            // seated senders go into friend history, as record type 2
            if (seat != null) {
                FriendRecord fri = new FriendRecord(2, seat.playerData.userId, seat.playerData.nick, table.siteId, seat.playerData.vlevel, seat.playerData.sex, content);
                FriendDataManager.getInstance().addHistory(table.activity, fri);
            }
        }
    }

    /**
     * same sender checks as the chat handlers; the action id is read only for a sender who has a
     * seat that is not full.
     */
    public void onPlayerAction(Packet dataSet) {
        int user = dataSet.readInt();
        PlayerSeatBase seat = table.getPlayerSeat(user);
        int sid = -1;
        if (seat != null) {
            sid = seat.seatIndex;
            seat.playerData.isMale();
            if (seat.isFull())
                return;
        }
        if (sid >= 0) {
            int id = dataSet.readInt();
            // ids from 100 up pass true to onSeatEffect and lower ids pass false, so 105 gives
            // (true, 105) and 5 gives (false, 5).
            if (id >= 100) {
                table.onSeatEffect(true, id, sid);
            } else {
                table.onSeatEffect(false, id, sid);
            }
        }
    }

    /**
     * fields are read in the order from, to, gift, chip, with no count field, unlike onSendGift.
     */
    public void onSeatTransfer(Packet dataSet) {
        int from = dataSet.readInt();
        final int to = dataSet.readInt();
        final int gift = dataSet.readInt();
        final long chip = dataSet.readLong();

        final PlayerSeatBase fromSeat = table.getPlayerSeat(from);
        final PlayerSeatBase receiver = table.getPlayerSeat(to);
        if (receiver != null) {
            // the effect needs a seated sender, but the gain below is shown either way
            if (fromSeat != null) {
                table.onTableAction(gift, fromSeat.seatIndex, receiver.seatIndex);
            }
            // the coin text appears 2.5 seconds later on the effect layer, after the transfer
            // effect has started.
            table.effectLayer.addAction(Actions.delay(2.5f, Actions.run(new Runnable() {
                @Override
                public void run() {
                    table.tableInfo.showCoinFloatText(receiver.seatIndex, chip);
                }
            })));
        }

        // the status reset depends only on the sender id, so it is sent even when neither seat is
        // found.
        if (from == UserProfile.getInstance().getPid()) {
            table.getModel().sendStatus((byte) 0);
        }
    }

    /**
     * fields are from, to, gift, count, chip, charm
     */
    public void onSendGift(Packet dataSet) {
        int from = dataSet.readInt();
        final int to = dataSet.readInt();
        final int gift = dataSet.readInt();
        int count = dataSet.readInt();
        final long chip = dataSet.readLong();
        final long charm = dataSet.readLong();
        String name = "";
        // the status is sent before any seat lookup, so a gift to an unseated player still resets
        // it for the local sender.
        if (from == UserProfile.getInstance().getPid())
            table.getModel().sendStatus((byte) 0);
        final PlayerSeatBase fromSeat = table.getPlayerSeat(from);
        final PlayerSeatBase receiver = table.getPlayerSeat(to);
        if (receiver != null) {
            Logger.logInfo(className, buildLogMessage("player ", from, " send gift  ", gift, " count ", count, " charm ", charm, " chip ", chip, " to player", to));
            JSONObject info = new JSONObject();
            // if a put fails, whatever was already added is still passed to applyBagChange
            try {
                info.put(ItemNames.getItemName(gift), count);
                info.put("charm", charm);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // the receiver's bag is updated for every receiver, and the local profile bag also
            // gets the gift when the receiver's seat is full.
            receiver.playerData.applyBagChange(info);
            if (receiver.isFull())
                UserProfile.getInstance().addBag(gift, count);
            // the charm text starts after 0.7 seconds on the effect layer, while the gift
            // animations below run on the stage.
            table.effectLayer.addAction(Actions.delay(0.7f, Actions.run(new Runnable() {
                @Override
                public void run() {
                    table.tableInfo.showCharmFloatText(receiver.seatIndex, charm);
                }
            })));
            // one animation per gift, spaced 0.25 seconds apart from 0.1 seconds, so a count of 3
            // plays at 0.1, 0.35 and 0.6 seconds; if the sender has no seat, each action does
            // nothing.
            for (int i = 0; i < count; i++) {
                table.getStage().addAction(Actions.delay(i * 0.25f + 0.1f, Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        if (fromSeat != null) {
                            table.onTableEvent(gift, fromSeat.seatIndex, receiver.seatIndex);
                        }
                    }
                })));
            }
            // friend history is written only when the local player sent or received the gift.
            if (to == UserProfile.getInstance().getPid() || from == UserProfile.getInstance().getPid()) {

                boolean isSender = from == UserProfile.getInstance().getPid();
                int vlevel = 0;
                int sex = 0;
                // as sender the other party is the receiver; otherwise it is the sender's seat,
                // and with no sender seat the name stays empty and vlevel and sex stay 0.
                if (isSender) {
                    name = receiver.playerData.nick;
                    vlevel = receiver.playerData.vlevel;
                    sex = receiver.playerData.sex;
                } else if (fromSeat != null) {
                    name = fromSeat.playerData.nick;
                    vlevel = fromSeat.playerData.vlevel;
                    sex = fromSeat.playerData.sex;
                }
                String msg = "";
                if (isSender) {
                    // only gift ids 3 to 7 have message text; any other id leaves msg empty but
                    // still writes the history records.
                    switch (gift) {
                        case 3:
                            msg = "You gave a diamond ring to [" + name + "].";
                            break;
                        case 4:
                            msg = "You threw an soap to [" + name + "].";
                            break;
                        case 5:
                            msg = "You gave a sport car to [" + name + "].";
                            break;
                        case 6:
                            msg = "You gave a villa to [" + name + "]. Really Millionaire !";
                            break;
                        case 7:
                            msg = "You gave a Luxury Yacht to [" + name + "]. Really Millionaire !";
                            break;
                    }
                } else {
                    switch (gift) {
                        case 3:
                            msg = " gave a diamond ring to you.";
                            break;
                        case 4:
                            msg = " threw an soap to you.";
                            break;
                        case 5:
                            msg = " gave a sport car to you.";
                            break;
                        case 6:
                            msg = " gave a villa to you. Really Millionaire !";
                            break;
                        case 7:
                            msg = " gave a Luxury Yacht to you. Really Millionaire !";
                            break;
                    }
                }
                // one type-1 history record per gift, so a count of 3 writes three records; the
                // record's user id is always the other party, to when sending and from when
                // receiving.
                for (int i = 0; i < count; i++) {
                    if (isSender) {
                        FriendRecord fri = new FriendRecord(1, to, name, table.siteId, vlevel, sex, msg);
                        FriendDataManager.getInstance().addHistory(table.activity, fri);
                    } else {
                        FriendRecord fri = new FriendRecord(1, from, name, table.siteId, vlevel, sex, msg);
                        FriendDataManager.getInstance().addHistory(table.activity, fri);
                    }
                }
            }
        }
    }

    /**
     * the seat number and the status are single bytes; the log line is written only when the seat
     * view exists.
     */
    public void onNetStatus(Packet dataSet) {
        byte seat = dataSet.readByte();
        byte state = dataSet.readByte();
        PlayerSeatBase seatView = table.getSeatView(seat);
        if (seatView != null) {
            seatView.setStatus(state);
            Logger.logError("showNetStatus", buildLogMessage("seat ", seat, " * state", state));
        }
    }

    public void onFriendRequest(Packet dataSet) {
        int from = dataSet.readInt();
        int to = dataSet.readInt();
        Logger.logDebug("commFriReq ", from + "  " + to);
        final PlayerSeatBase fromSeat = table.getPlayerSeat(from);
        final PlayerSeatBase toSeat = table.getPlayerSeat(to);
        // both players must be seated; the animation plays for every watcher, but the add-friend
        // dialog appears only for the seat whose isFull is true.
        if (fromSeat != null && toSeat != null) {
            table.tableInfo.playCollectAnimation(fromSeat, toSeat);
            if (toSeat.isFull()) {
                // the dialog waits 1200 ms, and is skipped if the activity has started finishing
                // by then.
                GameApp.getInstance().handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!table.getActivity().isFinishing())
                            TipDialogs.showAddFriendDialog(table, fromSeat.playerData.userId, fromSeat.playerData.nick);
                    }
                }, 1200);
            }
        }
    }

    public void onFriendResponse(Packet dataSet) {
        int from = dataSet.readInt();
        int to = dataSet.readInt();
        // a result of 1 means the request was accepted; any other value is handled as a rejection.
        byte res = dataSet.readByte();
        PlayerSeatBase fromSeat = table.getPlayerSeat(from);
        PlayerSeatBase toSeat = table.getPlayerSeat(to);
        if (fromSeat != null && toSeat != null) {
            if (res == 1) {
                table.tableInfo.playDualFade(fromSeat, toSeat);
                // the full seat is checked on the sender side first, and the other player is added
                // to the friend list and the game views refreshed; if neither seat is full, the
                // list is left unchanged.
                if (fromSeat.isFull()) {
                    FriendDataManager.getInstance().friendList.add(new FriendInfo(toSeat.playerData));
                    FriendDataManager.getInstance().refreshGameViews();
                } else if (toSeat.isFull()) {
                    FriendDataManager.getInstance().friendList.add(new FriendInfo(fromSeat.playerData));
                    FriendDataManager.getInstance().refreshGameViews();
                }
            } else {
                String name = fromSeat.playerData.nick;
                String toName = toSeat.playerData.nick;
                // the requester sees a toast naming who rejected; the seat that rejected sees
                // nothing; other watchers get a toast naming both players.
                if (fromSeat.isFull()) {
                    ToastUtil.showToast("Player [" + toName + "] rejected your friend request!");
                } else if (toSeat.isFull()) {
                    return;
                } else {
                    ToastUtil.showToast("Player [" + toName + "] rejected [" + name + "]'s  friend request!");
                }
            }
        }
    }

    public void onPlayerKicked(Packet dataSet) {
        // reason holds the kicked player's id and is looked up as a seat, in the same way as
        // actor.
        int actor = dataSet.readInt();
        int reason = dataSet.readInt();
        final PlayerSeatBase actorSeat = table.getPlayerSeat(actor);
        final PlayerSeatBase toSeat = table.getPlayerSeat(reason);
        if (toSeat != null && actorSeat != null) {
            Logger.logInfo(className, buildLogMessage("player  ", actor, "  kick  ", reason));
            String msg;
            // when the local player kicked, their kickCount goes down by one and a type-3 history
            // record is stored under the kicked player.
            if (actor == UserProfile.getInstance().getPid()) {
                UserProfile.getInstance().kickCount--;
                msg = "[" + toSeat.playerData.nick + "] was kicked out by you.";
                FriendRecord fri = new FriendRecord(3, reason, toSeat.playerData.nick, table.siteId, toSeat.playerData.vlevel, toSeat.playerData.sex, msg);
                FriendDataManager.getInstance().addHistory(table.activity, fri);
            } else if (reason == UserProfile.getInstance().getPid()) {
                msg = "You were kicked out by [" + actorSeat.playerData.nick + "].";
            } else {
                msg = "[" + toSeat.playerData.nick + "] was kicked out by [" + actorSeat.playerData.nick + "].";
            }
            // if the kicked seat is full, history records the actor and a resuming dialog shows
            // the self_be_kicked text filled with the actor's nick and user id; the seat is not
            // cleared on this path.
            if (toSeat.isFull()) {
                FriendRecord fri = new FriendRecord(3, actor, actorSeat.playerData.nick, table.siteId, actorSeat.playerData.vlevel, actorSeat.playerData.sex, msg);
                FriendDataManager.getInstance().addHistory(table.activity, fri);
                final String aName = actorSeat.playerData.nick;
                final String message = GameApp.getInstance().getResources().getString(R.string.self_be_kicked, aName, actorSeat.playerData.userId);
                table.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        TipDialogs.showDialogThenResume(table, message);
                    }
                });
            } else {
                // otherwise the kicked seat is cleared, the actor sees the be-kicked dialog if
                // their seat is full, and everyone else gets msg as a toast.
                toSeat.clear();
                if (actorSeat.isFull()) {
                    table.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            TipDialogs.showBeKicked(table.activity, actorSeat.playerData, toSeat.playerData);
                        }
                    });
                } else {
                    ToastUtil.showToast(msg);
                }
            }
            // the kick sound plays on every path once both seats were found.
            SoundManager.playSoundOnce(AssetPaths.SoundPaths.commKickTip);
        }
    }

}
