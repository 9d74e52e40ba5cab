/*
 * Handles the friend part of the socket protocol. Some methods build and send friend commands, and
 * others decode incoming friend packets into the lists held by FriendDataManager. handleFriend
 * maps each incoming command to its decoder. The decoders change friendList or pendingList, the
 * singleton's shared state, in place and then ask the game or hall views to refresh. Only the two
 * request methods, together with the coin and accept replies, go through LoadingManager request
 * ids. The send helpers write to a caller-supplied connection and expect no tracked reply.
 */
package com.ixdator.poker.lami.net.handler;

import android.app.Activity;

import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.friend.ChatDialog;
import com.ixdator.poker.lami.friend.FriendDataManager;
import com.ixdator.poker.lami.friend.FriendInfo;
import com.ixdator.poker.lami.dialog.tip.TipDialogs;
import com.ixdator.poker.lami.game.GameActivity;
import com.ixdator.poker.lami.net.http.JsonCallback;
import com.ixdator.poker.lami.net.http.LoadingManager;
import com.ixdator.poker.lami.net.io.BaseConnection;
import com.ixdator.poker.lami.net.io.Packet;
import com.ixdator.poker.lami.player.UserProfile;
import com.ixdator.poker.lami.util.DateTimeUtil;
import com.ixdator.poker.lami.util.Logger;
import com.ixdator.poker.lami.util.MoneyFormatter;
import com.ixdator.poker.lami.util.PrefStorage;
import com.ixdator.poker.lami.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FriendProtocol {

    /**
     * Sends command 313 for one player id and registers the callback under the new request id
     * before sending.
     */
    public static void requestFriendSimple(Activity activity, int pid, JsonCallback callback) {
        Packet msg = Packet.obtain();
        int rid = msg.beginPacket((short) 313);
        msg.writeInt(pid);
        msg.finish();
        LoadingManager.acquire().show(activity, null, rid, callback);
        GameSocket.getDefault().send(msg);
    }

    /**
     * The flag travels as one byte, 1 for checked and 0 otherwise, after the player id.
     */
    public static void requestFriendFlag(Activity activity, int chipsPid, boolean checked, JsonCallback callback) {
        Packet msg = Packet.obtain();
        int rid = msg.beginPacket((short) 268);
        msg.writeInt(chipsPid);
        msg.writeByte((byte) (checked ? 1 : 0));
        msg.finish();
        LoadingManager.acquire().show(activity, null, rid, callback);
        GameSocket.getDefault().send(msg);
    }

    /**
     * The packet carries a time value, then the friend entries, then the pending-request entries,
     * each list preceded by a short count. FriendInfo.readFrom consumes exactly one entry. Both
     * lists are cleared and rebuilt rather than merged, so an entry missing from this packet
     * disappears locally. Game views are refreshed after the friend list and hall views after the
     * pending list.
     */
    public static void onFriendList(Packet msg) {
        long reqTime = msg.readLong();
        PrefStorage.setFriendReqTime(reqTime);
        short friendCount = msg.readShort();

        FriendDataManager.getInstance().friendList.clear();
        for (int i = 0; i < friendCount; i++) {
            FriendInfo item = new FriendInfo();
            item.readFrom(msg);
            FriendDataManager.getInstance().friendList.add(item);
        }
        FriendDataManager.getInstance().refreshGameViews();
        short requestCount = msg.readShort();
        FriendDataManager.getInstance().pendingList.clear();
        for (int j = 0; j < requestCount; j++) {
            FriendInfo item = new FriendInfo();
            item.readFrom(msg);
            FriendDataManager.getInstance().pendingList.add(item);
        }
        FriendDataManager.getInstance().refreshHallViews();

        Logger.logDebug("on_friend_list", FriendDataManager.getInstance().friendList.size() + "  friends count - request count " + FriendDataManager.getInstance().pendingList.size());
    }

    /**
     * Returns false for any command not listed so the caller knows it was not consumed here. Only
     * 1087 and 1162 pass the request id on, because only those replies complete a LoadingManager
     * wait.
     */
    public static boolean handleFriend(int cmd, int rid, Packet msg) {
        boolean ret = true;
        switch (cmd) {
            case 1082:
                onFriendList(msg);
                break;

            case 1086:
                FriendProtocol.onFriendSendOk(msg);
                break;
            case 1087:
                FriendProtocol.onFriendAckOk(msg, rid);
                break;
            case 1088:
                FriendProtocol.onFriendDeleteOk(msg);
                break;
            case 1089:
                FriendProtocol.onFriendAdded(msg);
                break;
            case 1090:
                FriendProtocol.onFriendLost(msg);
                break;
            case 1163:
                FriendProtocol.onChipReceived(msg);
                break;
            case 1085:
                FriendProtocol.onFriendAddRequest(msg);
                break;
            case 1162:
                FriendProtocol.onCoinUpdate(msg, rid);
                break;
            case 1081:
                FriendProtocol.onMessageList(msg);
                break;
            case 1160:
                FriendProtocol.onFriendStateUpdate(msg);

                break;
            case 1161:
                FriendProtocol.onFriendStatusUpdate(msg);
                break;
            case 1121:
                FriendProtocol.onFriendScoreUpdate(msg);
                break;

            default:
                ret = false;
                break;
        }
        return ret;
    }

    public static void onFriendSendOk(Packet msg) {
        ToastUtil.showToast(R.string.fri_send_ok);
    }

    /**
     * Reads a change amount, the new coin total and a third long that is discarded. Only "coin"
     * goes into the profile, because "delta" is added after applyProfile. For example, a delta of
     * 500 and a total of 10500 give the callback {"coin":10500,"delta":500}. The result is
     * dispatched even if building the JSON threw.
     */
    private static void onCoinUpdate(Packet msg, int rid) {
        long chipsDither = msg.readLong();
        final long chips = msg.readLong();
        msg.readLong();
        JSONObject json = new JSONObject();
        try {
            json.put("coin", chips);
            UserProfile.getInstance().applyProfile(json);
            json.put("delta",chipsDither);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LoadingManager.dispatchResult(rid, json);
    }

    /**
     * The send helpers use no request id and show no loading state. Each writes only the player
     * id, plus a text message for commands 267 and 263.
     */
    public static void sendFriendAccept(BaseConnection connection, int pid) {
        Packet msg = Packet.obtain();
        msg.beginPacket((short) 269);
        msg.writeInt(pid);
        msg.finish();
        connection.send(msg);
    }

    public static void sendFriendRequest(BaseConnection connection, int pid, String message) {
        Packet msg = Packet.obtain();
        msg.beginPacket((short) 267);
        msg.writeInt(pid);
        msg.writeString(message);
        msg.finish();
        connection.send(msg);
    }

    public static void sendFriendRemove(BaseConnection connection, int pid, String message) {
        Packet msg = Packet.obtain();
        msg.beginPacket((short) 263);
        msg.writeInt(pid);
        msg.writeString(message);
        msg.finish();
        connection.send(msg);
    }

    public static void onFriendAckOk(Packet msg, int rid) {
        ToastUtil.showToast(R.string.fri_resp_ok);
        // An empty JSONObject is dispatched only to release the caller waiting on rid, with no
        // data.
        LoadingManager.dispatchResult(rid, new JSONObject());
    }

    public static void onFriendDeleteOk(Packet msg) {
        ToastUtil.showToast(R.string.fri_delete_ok);
    }

    /**
     * Fields are read in a fixed order that differs from onFriendAdded. A request whose userId is
     * already pending is dropped without a refresh, so repeats do not pile up. If the duplicate
     * scan throws, the item is still added.
     */
    public static void onFriendAddRequest(Packet msg) {
        FriendInfo item = new FriendInfo();
        item.userId = msg.readInt();
        item.nick = msg.readString();
        item.icon = msg.readString();
        item.verifyDesc = msg.readString();
        item.sex = msg.readByte();
        item.coin = msg.readLong();
        item.vlevel = msg.readByte();
        item.expand = msg.readString();
        item.verifyDate = msg.readString();

        try {
            for (int i = 0; i < FriendDataManager.getInstance().pendingList.size(); i++) {
                if (item.userId == FriendDataManager.getInstance().pendingList.get(i).userId) {
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        FriendDataManager.getInstance().pendingList.add(item);
        FriendDataManager.getInstance().refreshHallViews();
        Logger.logDebug("on_friend_add_req_recv ", item.toString());
    }

    /**
     * In this packet the nickname comes last, after verifyDate. The entry is appended without a
     * duplicate check.
     */
    public static void onFriendAdded(Packet msg) {
        FriendInfo item = new FriendInfo();
        item.userId = msg.readInt();
        item.icon = msg.readString();
        item.verifyDesc = msg.readString();
        item.sex = msg.readByte();
        item.coin = msg.readLong();
        item.vlevel = msg.readByte();
        item.expand = msg.readString();
        item.verifyDate = msg.readString();
        item.nick = msg.readString();
        Logger.logDebug("on_friend_added ", item.toString());
        FriendDataManager.getInstance().friendList.add(item);
        FriendDataManager.getInstance().refreshGameViews();
    }

    public static void onFriendLost(Packet msg) {
        int userId = msg.readInt();
        // Every entry with the id is removed, not just the first. Stepping i back after a removal
        // re-checks the element that shifted into slot i. For example, with ids [7, 7, 9] and
        // userId 7, both 7s are removed and [9] remains.
        for (int i = 0; i < FriendDataManager.getInstance().friendList.size(); i++) {
            if (FriendDataManager.getInstance().friendList.get(i).userId == userId) {
                FriendDataManager.getInstance().friendList.remove(i);
                i--;
            }
        }

        FriendDataManager.getInstance().refreshGameViews();
        Logger.logDebug("on_friend_losed ", "" + userId);
    }

    /**
     * Each entry is a skipped byte, the sender id, the text, a time in seconds and a skipped
     * trailing string. Both skipped fields must still be read to keep later entries aligned. The
     * seconds are multiplied by 1000 because formatDateTime is given milliseconds. The chat line
     * is a JSON array of [sender id, formatted time, text].
     */
    private static void onMessageList(Packet msg) {
        short len = msg.readShort();
        for (int i = 0; i < len; i++) {
            msg.readByte();
            int expro = msg.readInt();
            String content = msg.readString();
            String timestamp = DateTimeUtil.formatDateTime(msg.readLong() * 1000);
            msg.readString();
            JSONArray chatJson = new JSONArray();
            chatJson.put(expro);
            chatJson.put(timestamp);
            chatJson.put(content);
            ChatDialog.appendChat(expro, chatJson.toString());
            GameApp.getInstance().tipFriend(expro, chatJson);
        }
    }


    private static void onFriendStatusUpdate(Packet msg) {
        // The id-to-friend map makes each status entry a lookup instead of a list scan. If two
        // friends share an id, the later one in the list wins. Entries for ids not in the list are
        // still read so the packet stays aligned, and they are then ignored.
        Map<Integer, FriendInfo> agent = new HashMap<Integer, FriendInfo>();
        for (FriendInfo friendInfo : FriendDataManager.getInstance().friendList) {
            agent.put(friendInfo.userId, friendInfo);
        }
        short len = msg.readShort();
        for (int i = 0; i < len; i++) {
            int userId = msg.readInt();
            byte online = msg.readByte();
            short site = msg.readShort();
            if (agent.containsKey(userId)) {
                agent.get(userId).site = site;
                agent.get(userId).online = online;
            }
        }
        FriendDataManager.getInstance().refreshGameViews();
    }

    private static void onFriendStateUpdate(Packet msg) {
        int userId = msg.readInt();
        byte online = msg.readByte();
        // Only the first friend with a matching id is updated. An unknown id changes nothing, but
        // views are still refreshed.
        for (FriendInfo friendInfo : FriendDataManager.getInstance().friendList) {
            if (friendInfo.userId == userId) {
                friendInfo.online = online;
                break;
            }
        }
        FriendDataManager.getInstance().refreshGameViews();
    }

    private static void onFriendScoreUpdate(Packet msg) {
        int userId = msg.readInt();
        short site = msg.readShort();
        for (FriendInfo friendInfo : FriendDataManager.getInstance().friendList) {
            if (friendInfo.userId == userId) {
                friendInfo.site = site;
                break;
            }
        }
        FriendDataManager.getInstance().refreshGameViews();
    }

    /**
     * The leading int is read and discarded. The profile's coin total is applied at once on the
     * calling thread. The message is built and shown in a Runnable posted to the app handler, so
     * it runs on that handler's looper thread. Nothing is shown when there is no current activity
     * or it is finishing. A GameActivity gets a toast and any other activity a tip dialog.
     */
    private static void onChipReceived(Packet msg) {
        msg.readInt();
        final String nickname = msg.readString();
        final long chips = msg.readLong();
        long myChips = msg.readLong();
        JSONObject user = new JSONObject();
        try {
            user.put("coin", myChips);
        } catch (Exception e) {
            e.printStackTrace();
        }
        UserProfile.getInstance().applyProfile(user);
        GameApp.getInstance().handler.post(new Runnable() {
            @Override
            public void run() {
                String msg = GameApp.getInstance().getString(R.string.fri_chip_recv, MoneyFormatter.formatWithSeparator(chips), nickname);
                Activity activity = GameApp.getInstance().currentActivity;
                if (null == activity || activity.isFinishing()) return;
                if (activity instanceof GameActivity) {
                    ToastUtil.showToast(msg);
                } else {
                    TipDialogs.showTipDialog(activity, msg);
                }
            }
        });
    }

}
