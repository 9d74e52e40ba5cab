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
}
