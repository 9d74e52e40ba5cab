// Stand-in for the game's server: one account and what it holds.
package com.ixdator.poker.lami.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class Player {
    /** Holdings by the item ids the client's reward packets use, with their profile keys. */
    static final Map<Integer, String> ITEM_KEYS = new HashMap<Integer, String>();

    static {
        String[] keys = {null, "diamond", "coin", "bag1", "bag2", "bag3", "bag4", "bag5", "laba", "kick",
                null, null, null, "pcount", "magic", null, "vexp", "vlevel", "nobleday"};
        for (int gid = 0; gid < keys.length; gid++) {
            if (keys[gid] != null) ITEM_KEYS.put(gid, keys[gid]);
        }
    }

    final int pid;
    final String did;
    final String sid;
    String token = "";
    /** The bank password; the client sends its default until one is set (/login "password" 0). */
    String password = "123456";
    String nick;
    String icon = "";
    String mood = "";
    int sex;
    long bank;
    long charm;
    int ecount;
    int wcount;
    int lcount;
    int conday;
    int lastLoginDay;
    /** The day the daily login reward was last taken. */
    int rewardDay;
    /** Bankrupt subsidies taken today, and the highest level whose reward was taken. */
    int subsidyCount;
    int spinCount;
    /** The days the subsidy count, the VIP and the noble daily rewards were last counted or taken. */
    int subsidyDay;
    int vipRewardDay;
    int nobleRewardDay;
    /** The site the player sits in, 0 in the hall. */
    int site;
    final Map<Integer, Long> items = new HashMap<Integer, Long>();
    final JSONArray bankList = new JSONArray();
    final JSONArray transferList = new JSONArray();
    final JSONArray payList = new JSONArray();
    /** Orders made by /createOrder and not yet paid: product code by order id. */
    final Map<String, String> orders = new HashMap<String, String>();
    final Set<Integer> friends = new LinkedHashSet<Integer>();
    /** Friend requests waiting for this player's answer: message and date by the asking pid. */
    final Map<Integer, String[]> requests = new LinkedHashMap<Integer, String[]>();
    /** Friend chat lines not yet delivered: sender pid, text, time in seconds. */
    final List<Object[]> chats = new ArrayList<Object[]>();
    /** The day chips were last sent to each friend. */
    final Map<Integer, Integer> chipDays = new HashMap<Integer, Integer>();
    /** Mails: id, title, content, gid, count, and whether sent and claimed. */
    final List<JSONObject> mails = new ArrayList<JSONObject>();
    final Set<Integer> tasksTaken = new HashSet<Integer>();

    Player(int pid, String did, String sid) {
        this.pid = pid;
        this.did = did;
        this.sid = sid;
        this.nick = "Guest" + pid;
    }

    long get(int gid) {
        Long v = items.get(gid);
        return v == null ? 0 : v;
    }

    long add(int gid, long delta) {
        long total = get(gid) + delta;
        items.put(gid, total);
        return total;
    }

    /** Today's subsidies: the count starts again each day. */
    int subsidyCount() {
        if (subsidyDay != Configs.today()) subsidyCount = 0;
        subsidyDay = Configs.today();
        return subsidyCount;
    }

    int taskProgress(int tid) {
        return tid == 31 ? conday : tid == 32 ? wcount : wcount + lcount;
    }

    /** Task status as the client keeps it: 0 running, 1 done, 2 reward taken. */
    int taskStatus(Object[] task) {
        int tid = (Integer) task[0];
        return tasksTaken.contains(tid) ? 2 : taskProgress(tid) >= (Integer) task[2] ? 1 : 0;
    }

    /** Level from experience, by the level table that config 9 hands out. */
    int level() {
        int level = 0;
        while (level < 60 && ecount >= Configs.levelExp(level + 1)) level++;
        return level;
    }

    /** The profile keys the client applies (UserProfile.applyProfile, PlayerInfo.applyInfo). */
    JSONObject profile() throws JSONException {
        JSONObject json = new JSONObject();
        for (Map.Entry<Integer, String> e : ITEM_KEYS.entrySet()) {
            json.put(e.getValue(), get(e.getKey()));
        }
        json.put("bank", bank);
        json.put("nick", nick);
        json.put("icon", icon);
        json.put("mood", mood);
        json.put("sex", sex);
        json.put("charm", charm);
        json.put("wcount", wcount);
        json.put("lcount", lcount);
        json.put("ecount", ecount);
        return json;
    }
}
