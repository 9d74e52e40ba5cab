/*
 * Holds one player's public stats and bag counts and refreshes them from server JSON. applyInfo
 * accepts only a reply whose code is 1. For each key that is present it overwrites the field, and
 * for a missing key it keeps the old value. It then passes the same object to applyBags, which
 * also feeds the shared UserProfile when this player is the logged-in user. applyBagChange adds
 * deltas instead of replacing values.
 */
package com.ixdator.poker.lami.player;

import com.ixdator.poker.lami.b.LevelConfig;

import org.json.JSONObject;

public class PlayerInfo {
    public int userId;
    public String nick = "";
    public int sex;
    public String icon = "";
    public int vlevel;
    public long coin;
    public long charm;
    public int vexp;
    /**
     * Set one minute before creation. applyInfo moves it to the time of the last accepted reply.
     */
    public long lastUpdate = System.currentTimeMillis() - 60 * 1000;
    public int wcount;
    public int lcount;
    public String mood;
    public int diamond;

    public int bag1;
    public int bag2;
    public int bag3;
    public int bag4;
    public int bag5;
    public int ecount;

    public int tableId;

    public void applyInfo(JSONObject body) {
        int code = body.optInt("code");
        if (code == 1) {
            this.lastUpdate = System.currentTimeMillis();
            this.nick = body.optString("nick", this.nick);
            this.icon = body.optString("icon", this.icon);
            this.mood = body.optString("mood", this.mood);
            this.charm = body.optLong("charm", this.charm);
            this.sex = body.optInt("sex", this.sex);
            this.wcount = body.optInt("wcount", this.wcount);
            this.lcount = body.optInt("lcount", this.lcount);
            this.coin = body.optLong("coin", this.coin);
            this.diamond = body.optInt("diamond", this.diamond);
            this.vlevel = body.optInt("vlevel", this.vlevel);
            // Unlike the other fields, a missing ecount resets to 0 rather than keeping the old
            // value.
            this.ecount = body.optInt("ecount", 0);
            this.applyBags(body);
        }

    }

    public boolean isMale() {
        return this.sex == 1;
    }

    public int getDisplayLevel() {
        // A positive tableId takes precedence over the ecount-based level. For example, tableId 0
        // falls through to LevelConfig.
        if (this.tableId > 0) {
            return this.tableId;
        }

        return LevelConfig.getLevelByExp(this.ecount);
    }

    public void applyBags(JSONObject body) {
        this.bag2 = body.optInt("bag2", this.bag2);
        this.bag1 = body.optInt("bag1", this.bag1);
        this.bag3 = body.optInt("bag3", this.bag3);
        this.bag4 = body.optInt("bag4", this.bag4);
        this.bag5 = body.optInt("bag5", this.bag5);
        // Only the logged-in player's data is mirrored into UserProfile, matched by pid.
        if (this.userId == UserProfile.getInstance().getPid()) {
            UserProfile.getInstance().applyProfile(body);
        }
    }

    public void applyBagChange(JSONObject resp) {
        // Only one bag key is applied per response, checked in the order bag2, bag1, bag3, bag4,
        // bag5. When bag2 is present the charm delta is forced negative, so charm 30 and charm -30
        // both subtract 30.
        long charm = resp.optInt("charm");
        if (resp.has("bag2")) {
            charm = Math.abs(charm) * (-1);
            this.bag2 += resp.optInt("bag2");
        } else if (resp.has("bag1")) {
            this.bag1 += resp.optInt("bag1");
        } else if (resp.has("bag3")) {
            this.bag3 += resp.optInt("bag3");
        } else if (resp.has("bag4")) {
            this.bag4 += resp.optInt("bag4");
        } else if (resp.has("bag5")) {
            this.bag5 += resp.optInt("bag5");
        }
        this.charm += charm;
    }
}
