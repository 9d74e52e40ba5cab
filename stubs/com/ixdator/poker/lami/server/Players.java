// Stand-in for the game's server: its accounts, made by /login, and the check of a pid and token.
package com.ixdator.poker.lami.server;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class Players {
    private final Map<Integer, Player> byPid = new HashMap<Integer, Player>();
    private final Map<String, Player> byIdentifier = new HashMap<String, Player>();
    private int lastPid = 10000;
    /** Chips offered for gems (275): seller pid, coin, gems by offer id. */
    final Map<String, long[]> offers = new LinkedHashMap<String, long[]>();
    int lastOffer;
    /** The hall, which tells a player's friends the site it plays (1121). */
    HallServer hall;

    /**
     * A guest ("fast") comes back with the did and sid it was given; unknown or wrong ones make a
     * new guest. A Facebook login is keyed by its user id. Each login gets a fresh token.
     */
    synchronized JSONObject login(JSONObject req) throws JSONException {
        String atype = req.optString("atype");
        String identifier = req.optString("identifier");
        String credential = req.optString("credential");
        Player player = byIdentifier.get(atype + ":" + identifier);
        if ("fast".equals(atype)) {
            if (player == null || !player.sid.equals(credential)) {
                player = create(atype, UUID.randomUUID().toString(), UUID.randomUUID().toString());
            }
        } else if ("facebook".equals(atype) && identifier.length() > 0 && credential.length() > 0) {
            if (player == null) player = create(atype, identifier, "");
        } else {
            return new JSONObject().put("code", 0).put("msg", "Unknown login type");
        }
        player.token = UUID.randomUUID().toString();
        int today = Configs.today();
        if (player.lastLoginDay != today) {
            boolean yesterday = player.lastLoginDay == Configs.day(1);
            player.conday = yesterday ? player.conday + 1 : 1;
            player.lastLoginDay = today;
        }
        String host = InetAddress.getLoopbackAddress().getHostAddress();
        JSONObject resp = player.profile();
        resp.put("code", 1).put("msg", "").put("pid", player.pid).put("token", player.token)
                .put("password", "0").put("imip", host).put("rmip", host)
                .put("naward", player.rewardDay == today ? 0 : 1).put("conday", player.conday)
                .put("atype", atype).put("did", player.did).put("sid", player.sid);
        return resp;
    }

    /** A new account has 20000 coins and a welcome mail with five trumpets (its reward id 1001). */
    private Player create(String atype, String did, String sid) throws JSONException {
        Player player = new Player(++lastPid, did, sid);
        player.add(2, 20000);
        player.mails.add(new JSONObject().put("id", 1001).put("title", "Welcome")
                .put("content", "Welcome to the hall! Here are five trumpets to talk to everyone.")
                .put("date", Configs.now()).put("gid", 8).put("count", 5));
        byPid.put(player.pid, player);
        byIdentifier.put(atype + ":" + did, player);
        return player;
    }

    /** The player whose token this is, or null. */
    synchronized Player check(int pid, String token) {
        Player player = byPid.get(pid);
        return player != null && player.token.equals(token) ? player : null;
    }

    synchronized Player get(int pid) {
        return byPid.get(pid);
    }

    synchronized List<Player> all() {
        return new ArrayList<Player>(byPid.values());
    }
}
