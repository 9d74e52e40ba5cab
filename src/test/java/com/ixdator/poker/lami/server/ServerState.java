package com.ixdator.poker.lami.server;

import com.ixdator.poker.lami.TestServers;
import com.ixdator.poker.lami.player.UserProfile;

import org.json.JSONObject;

/** Lets a test arrange the stand-in server's state, as the server's own data would be. */
public final class ServerState {

    /** Sets a player's holding by item id (2 coin, 8 trumpet, 17 VIP level). */
    public static void set(int pid, int gid, long value) {
        Player player = TestServers.server.players.get(pid);
        player.add(gid, value - player.get(gid));
    }

    public static long get(int pid, int gid) {
        synchronized (TestServers.server.players) {
            return TestServers.server.players.get(pid).get(gid);
        }
    }

    /** Adds to what the logged-in player holds, by the client's item ids (1 gems, 2 coins, 8 trumpets...). */
    public static void give(int gid, long amount) {
        synchronized (TestServers.server.players) {
            TestServers.server.players.get(UserProfile.getInstance().getPid()).add(gid, amount);
        }
    }

    public static long bank(int pid) {
        return TestServers.server.players.get(pid).bank;
    }

    /** A /getBankList (bank) or /getTransferList row of the player: count and the other player's uid. */
    public static void addRecord(int pid, boolean bank, long count, int uid) throws Exception {
        Player player = TestServers.server.players.get(pid);
        (bank ? player.bankList : player.transferList).put(new JSONObject().put("CoinCount", count)
                .put("CreateTime", "2024-01-02 03:04:05").put("Uid", uid));
    }

    /** A second guest, made as /login makes one; its pid. */
    public static int newGuest() throws Exception {
        return TestServers.server.players.login(new JSONObject().put("atype", "fast")).getInt("pid");
    }

    /** The logged-in player's token stops being valid, as when the account logs in elsewhere. */
    public static void expireToken() {
        synchronized (TestServers.server.players) {
            TestServers.server.players.get(UserProfile.getInstance().getPid()).token = "";
        }
    }

    /** The logged-in player has won this many games and gained this much experience at the tables. */
    public static void played(int wins, int exp) {
        UserProfile me = UserProfile.getInstance();
        synchronized (TestServers.server.players) {
            Player player = TestServers.server.players.check(me.getPid(), me.getToken());
            player.wcount += wins;
            player.ecount += exp;
        }
    }

    public static int tablePort(int site) {
        return Configs.tablePorts.get(site);
    }

    /** Another, new guest offers coin for gems in the trade market (what its 275 would leave). */
    public static void offerFromAnother(long coin, int gems) throws Exception {
        synchronized (TestServers.server.players) {
            int seller = TestServers.server.players.login(new JSONObject().put("atype", "fast")).getInt("pid");
            TestServers.server.players.offers.put("T" + (++TestServers.server.players.lastOffer), new long[] {seller, coin, gems});
        }
    }

    /** Every trade offer gone, as when others have bought them. */
    public static void withdrawOffers() {
        synchronized (TestServers.server.players) {
            TestServers.server.players.offers.clear();
        }
    }
}
