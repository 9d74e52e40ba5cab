package com.ixdator.poker.lami.server;

import com.ixdator.poker.lami.player.UserProfile;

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

    public static int tablePort(int site) {
        return Configs.tablePorts.get(site);
    }
}
