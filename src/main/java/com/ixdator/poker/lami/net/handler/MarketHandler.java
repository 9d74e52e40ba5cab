/*
 * Sends shop, exchange and payment requests to the game server and turns each reply packet into a
 * JSONObject for the waiting callback. Each request method builds a Packet, registers the callback
 * with LoadingManager under the seq that beginRequest returns, then sends it. Replies come in
 * through dispatchMarketMessage, and every handler it calls ends in LoadingManager.dispatchResult
 * with that seq. Purchase, exchange and payment-verify replies share parseRewardResult, which also
 * updates UserProfile; the list replies are cached through PrefStorage.
 */
package com.ixdator.poker.lami.net.handler;

import android.app.Activity;

import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.dialog.DialogManager;
import com.ixdator.poker.lami.market.BuyTipDialog;
import com.ixdator.poker.lami.net.http.JsonCallback;
import com.ixdator.poker.lami.net.http.LoadingManager;
import com.ixdator.poker.lami.net.io.Packet;
import com.ixdator.poker.lami.player.UserProfile;
import com.ixdator.poker.lami.util.Logger;
import com.ixdator.poker.lami.util.MoneyFormatter;
import com.ixdator.poker.lami.util.PrefStorage;
import com.ixdator.poker.lami.util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MarketHandler {

    /**
     * Command 274 carries the item id and then the type as ints, and the write order must match
     * what the server reads. The callback is registered under seq before the packet is sent, so it
     * is already in place when a result is dispatched for that seq.
     */
    public static void requestPurchase(Activity act, int pid, int type,
            JsonCallback callback) {
        Packet packet = Packet.create();
        int seq = packet.beginRequest((short) 274);
        packet.writeInt(pid);
        packet.writeInt(type);
        packet.finish();
        LoadingManager.acquire().show(act, 
                GameApp.getInstance().getString(R.string.tip_net_loading),
                seq, callback);
        GameSocket.getDefault().send(packet);
    }

    /**
     * Command 281 has no fields of its own, so the command code and seq alone identify the
     * request.
     */
    public static void requestMarketInfo(Activity act, JsonCallback callback) {
        Packet packet = Packet.create();
        int seq = packet.beginRequest((short) 281);
        packet.finish();
        LoadingManager.acquire().show(act, 
                GameApp.getInstance().getString(R.string.tip_net_loading),
                seq, callback);
        GameSocket.getDefault().send(packet);
    }

    /**
     * Only the platform string is written to command 305. pid goes to show() in the slot where the
     * other requests pass their loading text, so it is not part of the packet.
     */
    public static void requestPayOrder(Activity act, String pid,
            JsonCallback callback) {
        Packet packet = Packet.create();
        int seq = packet.beginRequest((short) 305);
        packet.writeString("android");
        packet.finish();
        LoadingManager.acquire().show(act, pid, seq, callback);
        GameSocket.getDefault().send(packet);
    }
    
    /**
     * Reply 1145 holds a single string, the order id, which reaches the callback as {"order": id}.
     */
    public static void onPayOrderOk(Packet likes, int seq) {
        String orderid = likes.readString();
        JSONObject json = new JSONObject();
        
        try {
            json.put("order", orderid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.logError(" OnPayOrderOK  ", json.toString());
        LoadingManager.dispatchResult(seq, json);
    }

    /**
     * Handles both list replies: each of the count entries is a JSON text parsed into its own
     * object and collected under "list". If any entry is not valid JSON, the exception skips both
     * the dispatch and the cache, so the callback for seq is never called.
     */
    public static void onMarketListGet(Packet packet, int seq, boolean isDhuan) {
        int count = packet.readShort();
        try {
            JSONObject json = new JSONObject();
            JSONArray list = new JSONArray();
            for (int i = 0; i < count; i++) {
                String data = packet.readString();
                JSONObject item = new JSONObject(data);
                list.put(item);
            }
            json.put("list", list);
            Logger.logError("OnMarketListGet  ", json.toString());
            LoadingManager.dispatchResult(seq, json);
            // An empty list is never cached, so slot 12 (exchange, reply 1105) or slot 11
            // (purchase, reply 1149) keeps its earlier contents.
            if(list.length() > 0){
                if(isDhuan){
                    PrefStorage.saveConfigServer(json, 12);
                }else{
                    PrefStorage.saveConfigServer(json, 11);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Routes market replies by command code. isDhuan=true marks the exchange variants (1148, 1105)
     * and false the purchase ones (1096, 1149); any other code returns false, meaning the packet
     * was not handled here.
     */
    public static boolean dispatchMarketMessage(int cmd, int seq,
            Packet likes) {
        boolean processed = true;
        switch (cmd) {
        case 1096:
            onMarketBuy(likes, seq, false);
            break;
        case 1149:
            onMarketListGet(likes, seq, false); 
            break;
        case 1148:
            onMarketBuy(likes, seq, true);
            break;
        case 1105:
            onMarketListGet(likes, seq, true);
            break;
        case 1145:
            onPayOrderOk(likes, seq);
            break;
        case 1147:
            onPayVerifyOk(likes, seq);
            break;
        case 1146:
            onPayListGet(likes, seq);
            break;
        default:
            processed = false;
            break;
        }
        return processed;
    }

    public static void requestExchange(Activity act, int pid, int type,
            JsonCallback callback) {
        Packet packet = Packet.create();
        int seq = packet.beginRequest((short) 307);
        packet.writeInt(pid);
        packet.writeInt(type);
        packet.finish();
        LoadingManager.acquire().show(act, 
                GameApp.getInstance().getString(R.string.tip_net_loading),
                seq, callback);
        GameSocket.getDefault().send(packet);
    }

    public static void requestExchangeInfo(Activity act, JsonCallback callback) {
        Packet packet = Packet.create();
        int seq = packet.beginRequest((short) 308);
        packet.finish();
        LoadingManager.acquire().show(act, 
                GameApp.getInstance().getString(R.string.tip_net_loading),
                seq, callback);
        GameSocket.getDefault().send(packet);
    }

    /**
     * Appends the text for one goods change to desc and stores the new total in json under a key
     * chosen by type. Chips, gems, pay points and VIP exp are named only when diff is positive,
     * while kicking, trumpet and treasure-box cards are appended for any diff, including zero.
     * Types 17 and 18 add no text, and unknown types change nothing. Example: type 2, diff 1500,
     * tot 20000 appends formatWithSeparator(1500) + " Chips " and sets coin to 20000.
     */
    public static String appendRewardDesc(int type, long diff, String desc, JSONObject json, long tot) throws JSONException {
        switch (type) {
        case 2:
            if (diff > 0) {
                desc += MoneyFormatter.formatWithSeparator(diff) + " Chips ";
            }
            json.put("coin", tot);
            break;
        case 1:
            if (diff > 0) {
                desc += diff + " Gems ";
            }
            json.put("diamond", tot);
            break;
        case 13:
            if (diff > 0) {
                desc += diff + " Pay Points ";
            }
            json.put("pcount", tot);
            break;
        case 9:
            desc += diff + " Kicking Cards ";
            json.put("kick", tot);
            break;
        case 8:
            desc += diff + " Trumpet Cards ";
            json.put("laba", tot);
            break;
        case 14:
            // The leading + is unary plus on a long, so this is the same as appending diff.
            desc += +diff + " Treasure Box ";
            json.put("magic", tot);
            break;
        case 17:
            json.put("vlevel", tot);
            break;
        case 16:
            if (diff > 0) {
                desc += diff + " VIP Exp ";
            }
            json.put("vexp", tot);
            break;
        case 18:
            json.put("nobleday", tot);
            break;
            
        default:
            break;
        }
        
        return desc;
    }
    /**
     * Reply 1147 builds the reward json with the charge message. Its totals are applied to
     * UserProfile after parseRewardResult has already applied the trailing profile string, so the
     * totals are applied last.
     */
    public static void onPayVerifyOk(Packet likes, int seq) {
        
        try {
            JSONObject json = parseRewardResult(likes, 3);
            Logger.logError("OnPayVerifyOK  ", json.toString());
            
            UserProfile.getInstance().applyProfile(json);
            LoadingManager.dispatchResult(seq, json);
            final JSONArray list = json.optJSONArray("list");
            // The tip dialog appears only when some good increased. It is posted to the main
            // handler and checks currentActivity when it runs, because the activity may be gone or
            // finishing by then.
            if(list!=null && list.length()>0){
                GameApp.getInstance().handler.post(new Runnable() {

					@Override
					public void run() {
						Activity act = GameApp.getInstance().currentActivity;
						if (act != null && !act.isFinishing()) {
							new BuyTipDialog(act, list).show();
						}
					}
                });
            }
            DialogManager.refreshAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	
	/**
	 * Reply 1146 carries cnt products, each as eleven fields in a fixed wire order. Every read
	 * must stay in that order so the next product starts at the right place. The rate byte is
	 * stored as "pfirst", and the full list is cached in slot 13 before dispatch.
	 */
	public static void onPayListGet(Packet likes, int seq) {
        int cnt = likes.readByte();
    
        JSONObject json = new JSONObject();
        JSONArray list = new JSONArray();
        for (int i = 0; i < cnt; i++) {
            String pid = likes.readString();
            int ptype = likes.readInt();
            long number = likes.readLong();
            long ptotal = likes.readLong();
            String price = likes.readString();
            String pname = likes.readString();
            String pdesc = likes.readString();
            String ptag = likes.readString();
            String pfirstDesc = likes.readString();
            
            String pgivedesc = likes.readString();
            byte rate = likes.readByte();
            JSONObject item = new JSONObject();
            try {
                item.put("pid", pid);
                item.put("ptype", ptype);
                item.put("number", number);
                item.put("price", price);
                item.put("pname", pname);
                item.put("pdesc", pdesc);
                item.put("ptag", ptag);
                item.put("ptotal", ptotal);
                item.put("pfirst", rate);
                item.put("pgivedesc", pgivedesc);
                item.put("pfirstdesc", pfirstDesc);
            } catch (Exception e) {
                e.printStackTrace();
            }
            list.put(item);
        }
        
        try {
            json.put("list", list);
            PrefStorage.saveConfigServer(json, 13);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.logError("OnPayListGet  ", json.toString());
        LoadingManager.dispatchResult(seq, json);
    }
	
	/**
	 * Purchase results (isDhuan false, message type 1) and exchange results (true, type 2) are
	 * handled the same way: parse, dispatch, then toast the built message, or an empty string if
	 * none was set.
	 */
	public static void onMarketBuy(Packet likes, int seq, boolean isDhuan) {
        try {
            JSONObject json = parseRewardResult(likes,isDhuan?2:1);
            Logger.logError("OnMarketBuy_Dhuan  ", json.toString());
            LoadingManager.dispatchResult(seq, json);
            ToastUtil.showToast(json.optString("msg"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
	/**
	 * Reads cnt entries, each a gid, a change and a new total. Only positive changes go into
	 * "list" as {gid, delta}, but every entry passes through appendRewardDesc, so totals are
	 * recorded even for goods that did not change. type picks the message template around desc: 1
	 * purchase, 2 exchange, 3 charge; any other value leaves "msg" absent. Example: (2, 500,
	 * 10500) and (17, 0, 3) give list [{gid 2, delta 500}], coin 10500 and vlevel 3.
	 */
	public static JSONObject parseRewardResult(Packet likes, int type) {
        int cnt = 0;
        JSONObject json = new JSONObject();
        String desc = "";
        JSONArray list = new JSONArray();
        try {
            cnt = likes.readByte();
            for (int i = 0; i < cnt; i++) {
                int gid = likes.readInt();
                long diff = likes.readLong();
                long tot = likes.readLong();
                if (diff > 0) {
                    JSONObject item = new JSONObject();
                    item.put("gid", gid);
                    item.put("delta", diff);
                    list.put(item);
                }
                desc = appendRewardDesc(gid, diff, desc, json, tot);
            }
            json.put("list", list);
            if (type == 1) {
                json.put("msg", GameApp.getInstance().getString(
                        R.string.dlg_market_tip_buy, desc));
            } else if (type == 2) {
                json.put("msg", GameApp.getInstance().getString(
                        R.string.dlg_market_tip_exchange, desc));
            }else if (type == 3) {
                json.put("msg", GameApp.getInstance().getString(
                        R.string.dlg_market_tip_charge, desc));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The trailing profile string is read outside the first try, so it is read even when
        // building the reward json failed partway.
        String json_string = likes.readString();
        
        // 用返回的资料更新用户信息
        try {
            JSONObject get_json = new JSONObject(json_string);
            UserProfile.getInstance().applyProfile(get_json);
            Logger.logDebug(" get_good_json ", json_string);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return json;
    }

}
