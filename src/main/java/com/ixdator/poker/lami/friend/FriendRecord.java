/*
 * Entry in the friend activity history, holding an interaction type, peer, game site, time text,
 * message and repeat count. It is built either from live values, which stamps the current short
 * date-time, or from stored JSON. toJson writes it back under the same keys that fromJson reads.
 */
package com.ixdator.poker.lami.friend;

import com.ixdator.poker.lami.player.PlayerInfo;
import com.ixdator.poker.lami.util.DateTimeUtil;

import org.json.JSONObject;

public class FriendRecord extends PlayerInfo {

    /**
     * type: 0游戏 1赠送物品 2聊天 3踢人 4赠送筹码
     */

    public FriendRecord(JSONObject json) {
        fromJson(json);
    }

    /**
     * The peer nick is stored wrapped in brackets and falls back to the id when empty. For uid
     * 123, "" becomes "[123]" and "Ace" becomes "[Ace]".
     */
    public FriendRecord(int type, int uid, String peerNick, int site, int vip, int sex, String msg) {
        this.type = type;
        this.userId = uid;
        this.nick = "[" + ("".equals(peerNick) ? uid + "" : peerNick) + "]";
        this.site = site;
        this.vlevel = vip;
        this.sex = sex;
        this.time = DateTimeUtil.formatCurrentShortDateTime();
        this.msg = msg;
    }

    private JSONObject json = new JSONObject();
    public int type;
    public int site;
    public String time;
    public String msg;
    /**
     * Starts at 1 for new records; RecordListAdapter adds an "xN" suffix only when it exceeds 1.
     */
    public int count = 1;

    /**
     * Writes into and returns the same JSONObject instance on every call, so an object returned
     * earlier also reflects later calls.
     */
    public JSONObject toJson() {
        try {
            json.put("type", type);
            json.put("uid", userId);
            json.put("msg", msg);
            json.put("site", site);
            json.put("vip", vlevel);
            json.put("sex", sex);
            json.put("time", time);
            json.put("nick", nick);
            json.put("number", count);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    public void fromJson(JSONObject json) {
        try {
            this.type = json.optInt("type");
            this.userId = json.optInt("uid");
            this.msg = json.optString("msg");
            this.site = json.optInt("site");
            this.vlevel = json.optInt("vip");
            this.sex = json.optInt("sex");
            this.time = json.optString("time");
            this.nick = json.optString("nick");
            // A record without "number" reads back with count 0 rather than the default 1.
            this.count = json.optInt("number");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
