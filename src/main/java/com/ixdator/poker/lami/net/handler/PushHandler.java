/*
 * Turns server push and reply packets into JSON results, and builds the outgoing request packets
 * that lead to them. dispatch picks a private handler by server command id. Each handler reads
 * fields from the Packet in a fixed order, so the order of its read calls is the wire layout. It
 * then builds a JSONObject and either hands it to LoadingManager.dispatchResult under the request
 * id, applies it to the UserProfile singleton, or both. The send methods register a callback with
 * LoadingManager under the id returned by beginPacket, then send through GameSocket.
 * putCurrencyField is the shared mapping from item ids to profile keys.
 */
package com.ixdator.poker.lami.net.handler;

import android.app.Activity;

import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.friend.FriendDataManager;
import com.ixdator.poker.lami.friend.FriendRecord;
import com.ixdator.poker.lami.b.ItemInfo;
import com.ixdator.poker.lami.dialog.tip.TipDialogs;
import com.ixdator.poker.lami.hall.HallActivity;
import com.ixdator.poker.lami.player.UserProfile;
import com.ixdator.poker.lami.net.http.JsonCallback;
import com.ixdator.poker.lami.net.http.LoadingManager;
import com.ixdator.poker.lami.net.io.Packet;
import com.ixdator.poker.lami.util.Logger;
import com.ixdator.poker.lami.util.PrefStorage;
import com.ixdator.poker.lami.util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushHandler {

    /**
     * Reads a one-byte entry count, then for each entry an int gid, a long count and a long type,
     * and passes them to MarketHandler.appendRewardDesc. That call receives and returns the
     * running message, so each entry builds on the text from the ones before it. Because size is a
     * signed byte, a count byte above 127 reads as negative and the loop does not run. If a read
     * or put throws, the trace is printed and the partly filled object is returned, possibly
     * without "msg" or "code".
     */
    public static JSONObject parsePacket(Packet data) {
        JSONObject result = new JSONObject();
        try {
            String msg = "";
            byte size = data.readByte();
            for (int i = 0; i < size; i++) {
                int gid = data.readInt();
                long count = data.readLong();
                long type = data.readLong();
                msg = MarketHandler.appendRewardDesc(gid, count, msg, result, type);
            }
            // "code" 1 is set only after every entry was read without an exception.
            result.put("msg", msg);
            result.put("code", 1);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return result;
    }


    /**
     * Reads a one-byte count, then pairs of int item id and int amount (widened to long). Each
     * pair is stored through putCurrencyField, so ids that mapping does not know are dropped. The
     * object is only applied to the profile; no callback receives it.
     */
    private static void syncBags(int cmd, Packet data) {
        Logger.logError(" on_sync_bags  " , "33");
        try {
            JSONObject oResult = new JSONObject();
            byte size = data.readByte();
            for (int i = 0; i <size ; i++) {
                int type = data.readInt();
                long count = data.readInt();
                putCurrencyField(oResult, type, count);
            }
            Logger.logError("on_sync_bags end " , oResult.toString());
            // Applying only after the loop means a read failure midway leaves the profile
            // untouched.
            UserProfile.getInstance().applyProfile(oResult);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Sends command 0x011D with one int argument. The callback is registered under the packet id
     * before sending, so it is already in place when the reply comes back under that id.
     */
    public static void sendRequestWithIntArg(Activity activity, int arg1, JsonCallback callback) {
        Packet packet = Packet.obtain();
        int id = packet.beginPacket((short) 0x011D);
        packet.writeInt(arg1);
        packet.finish();
        LoadingManager.acquire().show(activity, "", id, callback);
        GameSocket.getDefault().send(packet);
    }

    /**
     * Sends command 0x0130 with no arguments, registering the callback the same way.
     */
    public static void sendRequest(Activity activity, JsonCallback callback) {
        Packet packet = Packet.obtain();
        int id = packet.beginPacket((short) 0x0130);
        packet.finish();
        LoadingManager.acquire().show(activity, "", id, callback);
        GameSocket.getDefault().send(packet);
    }
    /**
     * Layout is a long coin balance, an int item id, an int item count, one long that is read and
     * discarded, and a long charm total. The reads sit outside the try, so a read failure
     * propagates out of dispatch.
     */
    private static void handleGiftSend(Packet packet, int cmd) {
        long coinRemaining = packet.readLong();
        int itemId = packet.readInt();
        int itemCount = packet.readInt();
        packet.readLong();
        long total = packet.readLong();
        try {
            JSONObject oResult = new JSONObject();
            oResult.put("coin", coinRemaining);
            // applyProfile runs while the object holds only "coin", so the item field and charm
            // added below go to the callback but not to the profile here.
            UserProfile.getInstance().applyProfile(oResult);
            putCurrencyField(oResult, itemId, itemCount);
            oResult.put("charm", total);
            LoadingManager.dispatchResult(cmd, oResult);
            com.ixdator.poker.lami.util.Logger.logError("on_gift_send_ok" , oResult.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Stores an item count under the JSON key matching the item id
     */
    private static void putCurrencyField(JSONObject oResult, int itemId, long itemCount)  throws JSONException {
        // Unknown ids leave the object unchanged; for example itemId 4 with count 12 puts "bag2":
        // 12, while itemId 10 adds nothing.
        switch (itemId) {
            case 3:
                oResult.put("bag1", itemCount);
                break;
            case 4:
                oResult.put("bag2", itemCount);
                break;
            case 5:
                oResult.put("bag3", itemCount);
                break;
            case 6:
                oResult.put("bag4", itemCount);
                break;
            case 7:
                oResult.put("bag5", itemCount);
                break;
            case 2:
                oResult.put("coin", itemCount);
                break;

            case 8:
                oResult.put("laba", itemCount);
                break;
            case 9:
                oResult.put("kick", itemCount);
                break;
            case 14:
                oResult.put("magic", itemCount);
                break;
            case 1:
                oResult.put("diamond", itemCount);
                break;
        }
    }

    /**
     * Tries to dispatch a packet to the handler assigned
     *
     * @param server_command the command id of the packet
     * @param cmd            the request id the result is dispatched to
     * @param packet         the packet data
     * @return true if the packet was dispatched
     */
    public static boolean dispatch(int server_command, int cmd, Packet packet) {
        // Returns false only for command ids with no case, so the caller can route those
        // elsewhere. It returns true after any handled case, even when that handler caught an
        // exception inside.
        switch (server_command) {
            case 1091:{
                // 1091 and 1092 share one handler; the result carries the server command under
                // "cmd" so the callback can tell them apart.
                handleBankSaveDraw(server_command, cmd, packet);
                break;
            }
            case 1092:{
                handleBankSaveDraw(server_command, cmd, packet);
                break;
            }
            case 1093: {
                handleGiftSend(packet, cmd);
                break;
            }
            case 1095:{
                handleGiftSell(packet, cmd);
                break;
            }
            case 1104:
                // 1104 carries no fields to read; the waiting request just gets an empty object.
                sendEmptyReply(cmd, packet);
                break;
            case 1106:{
                handleEggClear(packet, cmd);
                break;
            }
            case 1107:{
                handleCharmReceived(packet, cmd);
                break;
            }
            case 1109:{
                syncTasks(cmd, packet);
                break;
            }
            case 1110: {
                handleLoginVipReward(cmd, packet);
                break;
            }
            case 1111:{
                handleTaskReward(cmd, packet);
                break;
            }
            case 1112: {
                syncTaskStatus(cmd, packet);
                break;
            }
            case 1114:{
                handleTaskSet(cmd, packet);
                break;
            }
            case 1143:{
                // 1143, 1109 and 1107 update local state without dispatching to any request
                // callback.
                syncBags(cmd, packet);
                break;
            }
            case 1144:{
                syncReward(cmd, packet);
                break;
            }
            case 1150: {
                handleDelta(packet, cmd);
                break;
            }
            case 1152:{
                handleBankBeGiven(server_command, cmd, packet);
                break;
            }
            case 1153:{
                handleBankGive(server_command, cmd, packet);
                break;
            }
            case 1157:{
                handleBankruptReward(cmd, packet);
                break;
            }
            case 1158:{
                handleShengjiReward(cmd, packet);
                break;
            }

            default:
                return false;
        }
        return true;
    }

    /**
     * Reads three longs in order: coin, bank and delta. The result is dispatched even if a read
     * fails midway, holding whatever keys were put before the failure. The profile is not updated
     * here.
     */
    private static void handleBankSaveDraw(int server_command, int cmd, Packet packet) {
        JSONObject oResult = new JSONObject();
            try {
                oResult.put("cmd", server_command);
                oResult.put("coin", packet.readLong());
                oResult.put("bank", packet.readLong());
                oResult.put("delta", packet.readLong());
            } catch (Exception e) {
                e.printStackTrace();
            }
        com.ixdator.poker.lami.util.Logger.logDebug(" on_bank_save_draw  " , oResult.toString());
        LoadingManager.dispatchResult(cmd, oResult);
    }

    /**
     * Reads a one-byte entry count. Each entry has an int id, an int reward count, then that many
     * pairs of int gid and long count. The id is stored under both "rid" and "tid", and each entry
     * is cached in the profile's jsonCache keyed by id.
     */
    private static void syncReward(int cmd, Packet data) {
        Logger.logError(" on_sync_reward  " , "11");
        try {
            JSONArray oResult = new JSONArray();
            byte size = data.readByte();
            for (int i = 0; i <size; i++) {
                JSONObject item = new JSONObject();
                int id = data.readInt();
                item.put("rid",id);
                item.put("tid",id);
                JSONArray aReward = new JSONArray();
                int count = data.readInt();
                for (int j = 0; j <count ; j++) {
                    JSONObject oReward = new JSONObject();
                    int game_id = data.readInt();
                    long l = data.readLong();
                    oReward.put("gid",game_id);
                    oReward.put("count",l);
                    aReward.put(oReward);
                }
                item.put("reward",aReward);

                oResult.put(item);
                UserProfile.getInstance().jsonCache.put(id,item);
                // An entry with id 1 marks the profile's bag1 as 1, regardless of its rewards.
                if (id==1){
                    UserProfile.getInstance().bag1 = 1;
                }
            }
            com.ixdator.poker.lami.util.Logger.logDebug(" on_sync_reward " , oResult.toString());
            // The red-dot refresh is posted to the app handler so it runs on that handler's
            // thread, not the packet-reading one.
            GameApp.getInstance().handler.post(new Runnable() {
                @Override
                public void run() {
                    HallActivity.getInstance().updateRewardRedDot();
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // These two calls sit outside the try, so they run directly on the calling thread even
        // when parsing failed.
        HallActivity.getInstance().claimReward();
        HallActivity.getInstance().showBonusDialog();
    }

    /**
     * Sends command 0x011E with one int argument.
     */
    public static void sendRequestWithIntArg2(Activity activity, int arg1, JsonCallback callback) {
        Packet packet = Packet.obtain();
        int id = packet.beginPacket((short) 0x011E);
        packet.writeInt(arg1);
        packet.finish();
        LoadingManager.acquire().show(activity, "", id, callback);
        GameSocket.getDefault().send(packet);
    }
    /**
     * Sends command 0x011F with no arguments.
     */
    public static void sendBankRequest(Activity activity, JsonCallback callback) {
        Packet packet = Packet.obtain();
        int id = packet.beginPacket((short) 0x011F);
        packet.finish();
        LoadingManager.acquire().show(activity, "", id, callback);
        GameSocket.getDefault().send(packet);
    }
    /**
     * Same wire layout and processing order as handleGiftSend: coin applied first, then item field
     * and charm added for the callback only.
     */
    private static void handleGiftSell(Packet packet, int cmd) {
        long coinRemaining = packet.readLong();
        int itemId = packet.readInt();
        int itemCount = packet.readInt();
        packet.readLong();
        long total = packet.readLong();
        try {
            JSONObject oResult = new JSONObject();
            oResult.put("coin", coinRemaining);
            UserProfile.getInstance().applyProfile(oResult);
            putCurrencyField(oResult, itemId, itemCount);
            oResult.put("charm", total);
            LoadingManager.dispatchResult(cmd, oResult);
            com.ixdator.poker.lami.util.Logger.logError("on_gift_sell_ok" , oResult.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reads two longs, coin then delta, and dispatches them with the server command. The profile
     * is not changed.
     */
    private static void handleBankGive(int server_command,int cmd, Packet packet) {
        JSONObject oResult = new JSONObject();
        try {
            oResult.put("cmd", server_command);
            oResult.put("coin", packet.readLong());
            oResult.put("delta", packet.readLong());
        } catch (Exception e) {
            e.printStackTrace();
        }
        com.ixdator.poker.lami.util.Logger.logDebug(" on_bank_give  " , oResult.toString());
        LoadingManager.dispatchResult(cmd, oResult);
    }

    /**
     * Reads a one-byte task count. Each task has an int id, three strings (icon, name, desc), a
     * one-byte reward count with int id and int count pairs, two shorts (total and current) and a
     * status byte. The whole list is saved through PrefStorage.saveConfigServer with 1 instead of
     * going to a request callback.
     */
    private static void syncTasks(int cmd, Packet data) {
        Logger.logInfo(" on_sync_task  " , " start ");
        JSONObject oResult = new JSONObject();
        boolean spinChanged = false;
        try {

            JSONArray taskArray = new JSONArray();
            byte len = data.readByte();
            for (int i = 0; i <len ; i++) {
                JSONObject item = new JSONObject();
                int id = data.readInt();
                item.put("tid", id);
                item.put("icon", data.readString());
                item.put("name", data.readString());
                item.put("desc", data.readString());
                JSONArray ids = new JSONArray();
                JSONArray counts = new JSONArray();
                byte size = data.readByte();
                for (int j = 0; j < size; j++) {
                    ids.put(data.readInt());
                    counts.put(data.readInt());
                }
                item.put("rpid", ids);
                item.put("rcount", counts);
                item.put("total", data.readShort());
                item.put("curr", data.readShort());
                byte s  = data.readByte();
                item.put("status", s);

                taskArray.put(item);
                // When several tasks have status 1, each overwrites spinLimit, so the last one
                // read wins; for example ids 5 then 8 leave spinLimit at 8.
                if (s==1){
                    UserProfile.getInstance().spinLimit = id;
                    spinChanged = true;
                }
            }
            oResult.put("list",taskArray);
            PrefStorage.saveConfigServer(oResult,1);
            Logger.logInfo(" on_sync_task  end" , oResult.toString());
            // The screen refresh runs once, only if at least one task had status 1.
            if (spinChanged){
                GameApp.getInstance().refreshCurrentScreen();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends command 0x011C with one int argument.
     */
    public static void sendRequestWithIntArg3(Activity activity, int arg1, JsonCallback callback) {
        Packet packet = Packet.obtain();
        int id = packet.beginPacket((short) 0x011C);
        packet.writeInt(arg1);
        packet.finish();
        LoadingManager.acquire().show(activity, "", id, callback);
        GameSocket.getDefault().send(packet);
    }

    /**
     * Sends command 0x0135 with no arguments.
     */
    public static void sendTaskRequest(Activity activity, JsonCallback callback) {
        Packet packet = Packet.obtain();
        int id = packet.beginPacket((short) 0x0135);
        packet.finish();
        LoadingManager.acquire().show(activity, "", id, callback);
        GameSocket.getDefault().send(packet);
    }

    /**
     * Same layout and order as the gift handlers: coin applied to the profile, then item field and
     * charm added for the callback.
     */
    private static void handleEggClear(Packet packet, int cmd) {
        long coinRemaining = packet.readLong();
        int itemId = packet.readInt();
        int itemCount = packet.readInt();
        packet.readLong();
        long total = packet.readLong();
        try {
            JSONObject oResult = new JSONObject();
            oResult.put("coin", coinRemaining);
            UserProfile.getInstance().applyProfile(oResult);
            putCurrencyField(oResult, itemId, itemCount);
            oResult.put("charm", total);
            LoadingManager.dispatchResult(cmd, oResult);
            com.ixdator.poker.lami.util.Logger.logError("on_egg_clear_ok" , oResult.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reads an int sender id, a nickname string, a long amount and a long coin balance. The
     * balance is applied to the profile and dispatched, and a record built from the sender is
     * added to FriendDataManager's history list.
     */
    private static void handleBankBeGiven(int server_command,int cmd, Packet packet) {
        final int accountId = packet.readInt();
        final String nickname = packet.readString();
        final long count = packet.readLong();
        JSONObject oResult = new JSONObject();
        long coin = packet.readLong();
        try {
            oResult.put("coin", coin);
        } catch (Exception e) {
            e.printStackTrace();
        }
        UserProfile.getInstance().applyProfile(oResult);
        com.ixdator.poker.lami.util.Logger.logDebug(" on_bank_be_give  " , oResult.toString());

        LoadingManager.dispatchResult(cmd, oResult);
        final String msg = nickname+" Remittance "+count+" chips for you";
        FriendRecord record = new FriendRecord(4, accountId, nickname, 0, 0, 0, msg);
        FriendDataManager.getInstance().historyList.add(record);
        // small amounts get a toast, larger ones a dialog
        if(count<10*1000){
            ToastUtil.showToast(msg);
        }else{
            GameApp.getInstance().handler.post(new Runnable() {
                @Override
                public void run() {
                    Activity activity = GameApp.getInstance().currentActivity;
                    // The dialog is only shown if an activity is current and not finishing when
                    // the posted task runs.
                    if (activity!=null && !activity.isFinishing()){
                        TipDialogs.showTipDialog(GameApp.getInstance().currentActivity,msg);
                    }
                }
            });
        }
    }

    /**
     * Per task it reads an int id, a short current progress and a status byte. The result is
     * dispatched even if reading fails; when the failure comes before the list is stored, the
     * callback gets an empty object.
     */
    private static void syncTaskStatus(int cmd, Packet data) {
        JSONObject oResult = new JSONObject();
        JSONArray taskArray = new JSONArray();
        try {
            byte len = data.readByte();
            for (int i = 0; i <len ; i++) {
                JSONObject item = new JSONObject();
                int id = data.readInt();
                item.put("tid", id);
                item.put("curr", data.readShort());
                item.put("status", data.readByte());
                taskArray.put(item);
            }
            oResult.put("list",taskArray);

            Logger.logInfo(" on_sync_task_status  end" , oResult.toString());

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        LoadingManager.dispatchResult(cmd, oResult);
    }

    /**
     * Reads an int item id, an int item count, a third int, and a long charm amount. The stored
     * charm is that amount added to the profile's current charm; for example 20 on top of 50 gives
     * 70. The currency field is filled from the third int, while the second int appears only in
     * the toast.
     */
    private static void handleCharmReceived(Packet packet, final int cmd) {
        final int itemId = packet.readInt();
        final int itemCount = packet.readInt();
        int sex = packet.readInt();
        long total = packet.readLong();
        try {
            JSONObject oResult = new JSONObject();
            oResult.put("charm", total + UserProfile.getInstance().charm);
            putCurrencyField(oResult, itemId, sex);
            UserProfile.getInstance().applyProfile(oResult);
            ToastUtil.showToast("Received "+ ItemInfo.getItemName(itemId)+" +"+itemCount);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reads an int task id, skips a short, and reads a status byte. Like a single task in
     * syncTasks, status 1 sets spinLimit to the id and refreshes the screen; other statuses change
     * nothing.
     */
    private static void handleTaskSet(int cmd, Packet data) {
        int id = data.readInt();
        data.readShort();
        int status = data.readByte();
        if (status==1){
            UserProfile.getInstance().spinLimit = id;
            GameApp.getInstance().refreshCurrentScreen();
        }
    }

    /**
     * Reads one long, passes it to the callback under "delta", and leaves the profile unchanged.
     */
    private static void handleDelta(Packet packet, int cmd) {
        long coinRemaining = packet.readLong();
        JSONObject oResult = new JSONObject();
        try {
            oResult.put("delta", coinRemaining);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LoadingManager.dispatchResult(cmd, oResult);

    }


    /**
     * The VIP login, level-up and task reward commands share parsePacket's reward-list layout with
     * no extra fields.
     */
    private static void handleLoginVipReward(int cmd, Packet data) {
        JSONObject oResult = parsePacket(data);
        LoadingManager.dispatchResult(cmd, oResult);
        Logger.logDebug("on_reward_login_vip " , oResult.toString());
    }

    private static void handleShengjiReward(int cmd, Packet data) {
        JSONObject oResult = parsePacket(data);
        LoadingManager.dispatchResult(cmd, oResult);
        Logger.logDebug("on_reward_shengji " , oResult.toString());
    }

    private static void handleTaskReward(int cmd, Packet data) {
        JSONObject oResult = parsePacket(data);
        LoadingManager.dispatchResult(cmd, oResult);
        Logger.logDebug("on_reward_task " , oResult.toString());
    }

    /**
     * Differs from the other reward handlers by one leading byte, which is skipped before the
     * reward list is parsed.
     */
    private static void handleBankruptReward(int cmd, Packet data) {
        data.readByte();
        JSONObject oResult = parsePacket(data);
        LoadingManager.dispatchResult(cmd, oResult);
        Logger.logDebug("on_reward_banrupt " , oResult.toString());
    }


    /**
     * Dispatches an empty result for the request
     *
     * @param cmd    the request id
     * @param packet the packet to be handled
     */
    private static void sendEmptyReply(int cmd, Packet packet) {
        LoadingManager.dispatchResult(cmd, new JSONObject());
    }
}
