/*
 * Requests the ranking list, online states and feedback submission from the game server, and
 * handles those replies plus incoming mail lists. Each request registers its callback with
 * LoadingManager under the seq from beginRequest and then sends. dispatchRankMessage routes
 * replies by command code to handlers that build a JSONObject for dispatchResult. Feedback and
 * mail replies also update the shared lists in FriendDataManager, persist them through PrefStorage
 * and post a UI update to the main handler.
 */
package com.ixdator.poker.lami.net.handler;

import android.app.Activity;
import android.view.View;

import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.feedback.FeedbackAdapter.FeedbackItem;
import com.ixdator.poker.lami.feedback.FeedbackDialog;
import com.ixdator.poker.lami.friend.FriendDataManager;
import com.ixdator.poker.lami.mail.MailItem;
import com.ixdator.poker.lami.hall.HallActivity;
import com.ixdator.poker.lami.net.http.JsonCallback;
import com.ixdator.poker.lami.net.http.LoadingManager;
import com.ixdator.poker.lami.net.io.Packet;
import com.ixdator.poker.lami.util.DateTimeUtil;
import com.ixdator.poker.lami.util.Logger;
import com.ixdator.poker.lami.util.PrefStorage;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RankHandler {
    /**
     * Holds the seq of the latest requestFeedback call. The feedback reply is dispatched to this
     * value, not to the seq given to its handler, so only the most recent feedback callback can be
     * answered.
     */
    private static int seq_flag = 0;
    public static void requestRankList(Activity act, JsonCallback callback) {
        Packet packet = Packet.create();
        int seq = packet.beginRequest((short) 261);
        packet.finish();
        LoadingManager.acquire().show(act, null, seq, callback);
        GameSocket.getDefault().send(packet);
    }
    
    /**
     * id is narrowed to a byte, so values above 127 wrap (128 is sent as -128); the content string
     * follows it.
     */
    public static void requestFeedback(Activity act, int id, String content,
            JsonCallback callback) {
        Packet packet = Packet.create();
        int seq = packet.beginRequest((short) 312);
        packet.writeByte((byte) id);
        packet.writeString(content);
        packet.finish();
        seq_flag = seq;
        LoadingManager.acquire().show(act, "", seq, callback);
        GameSocket.getDefault().send(packet);
    }

    public static void requestOnlineState(Activity act, int type,
            JsonCallback callback) {
        Packet packet = Packet.create();
        int seq = packet.beginRequest((short) 283);
        packet.writeByte((byte) type);
        packet.finish();
        LoadingManager.acquire().show(act, null, seq, callback);
        GameSocket.getDefault().send(packet);
    }
    
    /**
     * Reads cnt entries in wire order, then rebuilds the list by the server-given index from 1 to
     * cnt. An index outside that range is dropped, and a repeated index keeps the later entry.
     * Example: cnt 3 with indexes 2, 1, 5 yields the entries for 1 and 2, in that order.
     */
    public static void onRankListGet(Packet pl, int seq) {
        int cnt = pl.readByte();
        JSONObject json = new JSONObject();
        JSONArray list = new JSONArray();
        try{
            HashMap<Integer, JSONObject> map = new HashMap<Integer, JSONObject>();
            for (int i = 0; i < cnt; i++) {
                JSONObject item = new JSONObject();
                item.put("nick", pl.readString());
                item.put("icon", pl.readString());
                item.put("pid", pl.readInt());
                item.put("vlevel", pl.readByte());
                item.put("sex", pl.readByte());
                item.put("count", pl.readLong());
                int index = pl.readByte();
                item.put("index", index);
                item.put("level", pl.readInt());
                item.put("expand", pl.readString());
                map.put(item.optInt("index"), item);
            }
            for(int i=1;i<=cnt;i++){
                JSONObject item = map.get(i);
                if(item!=null){
                    list.put(item);
                }
            }

            json.put("list", list);
            Logger.logError("OnRankOK  ", json.toString());
            LoadingManager.dispatchResult(seq, json);
        }catch (Exception e) {
            e.printStackTrace();
            // On any failure the callback for seq is still called, with an empty object.
            LoadingManager.dispatchResult(seq, new JSONObject());
        }
    }

    /**
     * Mail errors are only printed, so no callback is called. Feedback errors dispatch an empty
     * object to the reply seq, which can differ from the seq_flag used on success.
     */
    public static boolean dispatchRankMessage(int cmd, int seq,
            Packet likes) {
        boolean processed = true;

        switch (cmd) {
        case 1108:
            onRankListGet(likes, seq);
            break;

        case 1079:
            onOnlineStatusGet(likes, seq);
            break;
            //邮件列表
        case 1151:
            try {
                onMailListGet(likes, seq);
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;

            case 1159:
                try {
                    onFeedbackOk(likes, seq);
                } catch (Exception e) {
                    LoadingManager.dispatchResult(seq, new JSONObject());
                    e.printStackTrace();
                }
                break;
        default:
            processed = false;
            break;
        }
        return processed;
    }

    /**
     * Saves the reply text as a new type-1 feedback entry stamped with the local time, appends it
     * to the shared notice list, and stores the whole list.
     */
    private static void onFeedbackOk(Packet likes, int seq) throws JSONException {
        String desc = likes.readString();
        JSONObject json = new JSONObject();
        json.put("msg", desc);
        FeedbackItem meta = new FeedbackItem(1, desc,
                DateTimeUtil.formatNowDateTime());
        FriendDataManager.getInstance().noticeList.add(meta);
        LoadingManager.dispatchResult(seq_flag, json);
        PrefStorage.saveFankuiList(FriendDataManager.getInstance().noticeList);
        // On the main thread, this refreshes an open feedback dialog or else shows the hall's
        // feedback red dot; any exception there is caught inside the task.
        GameApp.getInstance().handler.post(new Runnable() {

					@Override
					public void run() {
						try {
							if (FeedbackDialog.instance != null
									&& FeedbackDialog.instance.isShowing()) {
								FeedbackDialog.instance.refreshList();
							} else {
								HallActivity.getInstance().feedbackRedDot
										.setVisibility(View.VISIBLE);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
        });
        Logger.logDebug("on_fankui_ok", seq+"  x  "+json.toString());
    }

    /**
     * Reads count pairs of a short player id and an int status, keyed by the id's decimal text: id
     * 42 with status 1 becomes {"42": 1}. A failed read skips the dispatch.
     */
    private static void onOnlineStatusGet(Packet likes, int seq) {
        int count = likes.readByte();
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < count; i++) {
                short pid = likes.readShort();
                int status = likes.readInt();
                json.put(pid + "", status);
            }
            LoadingManager.dispatchResult(seq, json);
            Logger.logDebug("on_online_ok ", json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Each mail carries a nested list of gid/count int pairs and is inserted at the front of the
     * shared list. Mails therefore end up in reverse packet order, ahead of older ones; nothing is
     * dispatched to seq.
     */
    private static void onMailListGet(Packet likes, final int seq) throws JSONException {
        int count = likes.readByte();
        for(int i=0;i<count;i++){
            byte  type = likes.readByte();    
             long mailid = likes.readLong();
            String title = likes.readString();         
            String content = likes.readString();
            String sender = likes.readString();
            String receiveTime = likes.readString();
            String havingTime = likes.readString();
            String expand  = likes.readString();
            int reward_id =  likes.readInt();
            long reward_diamond = likes.readLong();
            byte reward_count = likes.readByte();
            JSONArray reward_list = new JSONArray();
            for(int k=0;k<reward_count;k++){
                JSONObject item  = new JSONObject();
                int gid = likes.readInt();
                int count_g =  likes.readInt();
                item.put("gid", gid);
                item.put("count", count_g);
                reward_list.put(item);
            }
            MailItem meta = new MailItem(type, mailid, title,
                    content, sender, receiveTime, havingTime, expand,reward_id,reward_diamond,
                    reward_list);
            FriendDataManager.getInstance().resultList.add(0,meta);
        }
        // Saving and the UI step happen only when at least one mail arrived; the task refreshes an
        // open ranking dialog or else shows the mail red dot.
        if(count > 0) {
            GameApp.getInstance().handler.post(new Runnable() {

					@Override
					public void run() {
						if (HallActivity.getInstance().rankingDialog != null
								&& HallActivity.getInstance().rankingDialog
										.isShowing()) {
							HallActivity.getInstance().rankingDialog.refresh();
						} else {
							HallActivity.getInstance().mailRedDot
									.setVisibility(View.VISIBLE);
						}
					}
            });
            PrefStorage.saveMailList(FriendDataManager.getInstance().resultList);
        }
    }
}
