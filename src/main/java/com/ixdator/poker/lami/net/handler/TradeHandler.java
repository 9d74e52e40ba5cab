/*
 * Sends trade-market requests (list, order, buy and look up trades) and turns the coin and diamond
 * replies into JSONObjects for the waiting callbacks. Each request registers its callback with
 * LoadingManager under the seq from beginRequest and then sends. dispatchTradeMessage routes
 * replies by command code to a parser that ends in dispatchResult with that seq. Every parser sets
 * "code" to 1 and dispatches even when reading failed partway, so the callback may receive fewer
 * fields than usual. onDiamondExchanged also updates UserProfile and refreshes open dialogs.
 */
package com.ixdator.poker.lami.net.handler;

import android.app.Activity;

import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.dialog.DialogManager;
import com.ixdator.poker.lami.net.http.JsonCallback;
import com.ixdator.poker.lami.net.http.LoadingManager;
import com.ixdator.poker.lami.net.io.Packet;
import com.ixdator.poker.lami.player.UserProfile;
import com.ixdator.poker.lami.util.Logger;
import com.ixdator.poker.lami.util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class TradeHandler {

    /**
     * type, start and count are narrowed to shorts, so values above 32767 wrap; for example, 40000
     * is sent as -25536.
     */
    public static void requestTradeList(Activity act, int start, int count, int type,
            JsonCallback callback) {
        Packet packet = Packet.create();
        int seq = packet.beginRequest((short) 278);
        packet.writeShort((short) type);// 列表类型
        packet.writeShort((short) start);
        packet.writeShort((short) count);
        packet.finish();
        Logger.logError("SendTradeListGet", type+"  page   from "+start+"  to  "+count);
        LoadingManager.acquire().show(act, 
                GameApp.getInstance().getString(R.string.tip_net_loading),
                seq, callback);
        GameSocket.getDefault().send(packet);
    }

    /**
     * cid is written as a long and then mid as an int, in that order.
     */
    public static void requestTradeOrder(Activity act, long cid, int mid,
            JsonCallback callback) {
        Packet packet = Packet.create();
        int seq = packet.beginRequest((short) 275);
        packet.writeLong(cid);
        packet.writeInt(mid);
        packet.finish();
        LoadingManager.acquire().show(act, 
                GameApp.getInstance().getString(R.string.tip_net_loading),
                seq, callback);
        GameSocket.getDefault().send(packet);
    }

    public static void requestTradeBuy(Activity act, String orderid,
            JsonCallback callback) {
        Packet packet = Packet.create();
        int seq = packet.beginRequest((short) 276);
        packet.writeString(orderid);
        packet.finish();
        Logger.logError("SendTradeBuy", "  buy  "+orderid);
        LoadingManager.acquire().show(act, 
                GameApp.getInstance().getString(R.string.tip_net_loading),
                seq, callback);
        GameSocket.getDefault().send(packet);
    }
    
    /**
     * icon and extend are read only to move past them and never reach the item; the order id is
     * stored under "mid".
     */
    private static void onTradeListGet(Packet pl, int seq) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("code", 1);
            JSONArray list = new JSONArray();
            int count = pl.readShort();
            for(int i=0;i<count;i++){
                JSONObject item = new JSONObject();
                String orderid = pl.readString();
                int pid = pl.readInt();
                String nick = pl.readString();
                long coin = pl.readLong();
                int diamond = pl.readInt();
                String icon  = pl.readString();
                String extend = pl.readString();
                item.put("mid", orderid);
                item.put("pid", pid);
                item.put("nick", nick);
                item.put("coin", coin);
                item.put("diamond", diamond);
                list.put(item); 
            }
            obj.put("list", list);
        } catch (Exception e) {
            e.printStackTrace();
        }

        LoadingManager.dispatchResult(seq, obj);
    }

    /**
     * Codes not listed here return false, meaning the reply was not handled.
     */
    public static boolean dispatchTradeMessage(int cmd, int seq,
            Packet likes) {
        boolean processed = true;

        switch (cmd) {

        case 1100:
            onCoinChanged(likes, seq);
            break;
        case 1097:
            onTradeCoinGet(likes, seq);
            break;
        case 1098:
            onCoinDiamondChanged(likes, seq);
            break; 
        case 1102:
            onDiamondExchanged(likes, seq);
            break;
            
        case 1101:
            onTradeListGet(likes, seq);
            break;
        default:
            processed = false;
            break;
        }
        return processed;
    }

    public static void requestTradeInfo(Activity act, String orderid,
            JsonCallback callback) {
        Packet packet = Packet.create();
        int seq = packet.beginRequest((short) 277);
        packet.writeString(orderid);
        packet.finish();
        LoadingManager.acquire().show(act, 
                GameApp.getInstance().getString(R.string.tip_net_loading),
                seq, callback);
        GameSocket.getDefault().send(packet);
    }

    /**
     * The order id is read only to skip past it; just the coin amount is reported.
     */
    private static void onTradeCoinGet(Packet pl, int seq) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("code", 1);
            String orderid = pl.readString();
            long coin = pl.readLong();
            obj.put("coin", coin);
        } catch (Exception e) {
            e.printStackTrace();
        }

        LoadingManager.dispatchResult(seq, obj);
    }
    
    /**
     * Reply 1100 carries a single long coin value.
     */
    private static void onCoinChanged(Packet pl, int seq) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("code", 1);
            long coin = pl.readLong();
            obj.put("coin", coin);
        } catch (Exception e) {
            e.printStackTrace();
        }

        LoadingManager.dispatchResult(seq, obj);
    }
    
    /**
     * Coin is read as a long and diamond as an int, and the reads must keep that order.
     */
    private static void onCoinDiamondChanged(Packet pl, int seq) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("code", 1);
            long coin = pl.readLong();
            int diamond = pl.readInt();
            obj.put("coin", coin);
            obj.put("diamond", diamond);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LoadingManager.dispatchResult(seq, obj);
    }

    /**
     * The gain is measured against the profile's diamond count before applyProfile receives the
     * new count, so these steps must stay in this order. Example: profile 100 and reply 130 show a
     * toast for 30 gems; a change of zero or less shows nothing.
     */
    private static void onDiamondExchanged(Packet likes, int seq) {
        JSONObject obj = new JSONObject();
        String orderid;
        try {
            obj.put("code", 1);
            orderid = likes.readString();
            int diamond = likes.readInt();
            int plusDiamond = diamond - UserProfile.getInstance().diamond;
            obj.put("diamond", diamond);
            if(plusDiamond > 0){
                ToastUtil.showToast("Your transaction was purchased, Get "+plusDiamond+" GEMS");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // These steps run even when parsing failed, and then obj holds only code, or code and
        // diamond.
        UserProfile.getInstance().applyProfile(obj);
        DialogManager.refreshAll();
        LoadingManager.dispatchResult(seq, obj);
    }

}
