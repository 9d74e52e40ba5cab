package com.ixdator.poker.lami.server;

import com.ixdator.poker.lami.player.UserProfile;

import org.json.JSONObject;

/** Test access to the stand-in's state, to arrange what the app's player holds before a job. */
public final class ServerState {
    public static StandInServer server;

    /** Adds to what the logged-in player holds, by the client's item ids (1 gems, 2 coins, 8 trumpets...). */
    public static void give(int item, long amount) {
        UserProfile me = UserProfile.getInstance();
        synchronized (server.players) {
            server.players.check(me.getPid(), me.getToken()).add(item, amount);
        }
    }

    /** The logged-in player's token stops being valid, as when the account logs in elsewhere. */
    public static void expireToken() {
        UserProfile me = UserProfile.getInstance();
        synchronized (server.players) {
            server.players.check(me.getPid(), me.getToken()).token = "";
        }
    }

    /** The logged-in player has won this many games and gained this much experience at the tables. */
    public static void played(int wins, int exp) {
        UserProfile me = UserProfile.getInstance();
        synchronized (server.players) {
            Player player = server.players.check(me.getPid(), me.getToken());
            player.wcount += wins;
            player.ecount += exp;
        }
    }

    /** Another account, made as a new guest's /login makes it, holding these extra coins; its pid. */
    public static int newPlayer(long coins) throws Exception {
        synchronized (server.players) {
            int pid = server.players.login(new JSONObject().put("atype", "fast")).getInt("pid");
            server.players.get(pid).add(2, coins);
            return pid;
        }
    }

    public static int tablePort(int site) {
        return Configs.tablePorts.get(site);
    }
}
