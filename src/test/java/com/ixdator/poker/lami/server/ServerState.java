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

    /** Another, new guest offers coin for gems in the trade market (what its 275 would leave). */
    public static void offerFromAnother(long coin, int gems) throws Exception {
        synchronized (server.players) {
            int seller = server.players.login(new JSONObject().put("atype", "fast")).getInt("pid");
            server.players.offers.put("T" + (++server.players.lastOffer), new long[] {seller, coin, gems});
        }
    }

    /** Every trade offer gone, as when others have bought them. */
    public static void withdrawOffers() {
        synchronized (server.players) {
            server.players.offers.clear();
        }
    }
}
