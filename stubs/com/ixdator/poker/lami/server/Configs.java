// Stand-in for the game's server: its settings tables (config replies 1156, the site ports of 817).
package com.ixdator.poker.lami.server;

import com.ixdator.poker.lami.net.io.Packet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

class Configs {
    static final int[] SITES = {1, 2, 3, 11, 12, 13, 21, 22};
    /** Table server port by site: 1-3 one game, 11-13 another, 21 and 22 one each. */
    static final Map<Integer, Integer> tablePorts = new LinkedHashMap<Integer, Integer>();

    static {
        for (int site : SITES) {
            tablePorts.put(site, site < 10 ? 6829 : site < 20 ? 6830 : site == 21 ? 6611 : 6609);
        }
    }

    /** A day as yyyyMMdd, the form of the "day" key that tells the client its config is current. */
    static int day(int daysAgo) {
        long time = System.currentTimeMillis() - daysAgo * 86400000L;
        return Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(new Date(time)));
    }

    static int today() {
        return day(0);
    }

    static int levelExp(int level) {
        return 100 * level * level;
    }

    /** Minimum bet of a site; the coins needed to sit are 20 times that. */
    static int pour(int site) {
        int tier = site < 20 ? (site - 1) % 10 : 1;
        return 100 * (int) Math.pow(10, tier);
    }

    /** Coins a prop (config 5, ids 201-212) or a gift (config 6, ids 3-7) costs; 0 for other ids. */
    static int chip(int id) {
        int n = id >= 201 && id <= 212 ? id - 200 : id >= 3 && id <= 7 ? id - 2 : 0;
        return 500 * n * n;
    }

    /** Charm a prop or a gift gives its receiver. */
    static int charm(int id) {
        return chip(id) / 50;
    }

    static String gamePorts() throws JSONException {
        JSONObject ports = new JSONObject();
        for (Map.Entry<Integer, Integer> e : tablePorts.entrySet()) {
            ports.put("" + e.getKey(), e.getValue());
        }
        return ports.toString();
    }

    /** Writes the body of reply 1156 for one config type, in the order ConfigProtocol reads it. */
    static void write(int type, Packet p) throws JSONException {
        p.writeInt(type);
        if (type == 2) {
            // daily login reward: day n gives n thousand coins
            p.writeByte((byte) 7);
            for (int day = 1; day <= 7; day++) {
                p.writeShort((short) day);
                p.writeInt(day);
                writeRewards(p, 2, 1000 * day);
            }
        } else if (type == 3) {
            // bankrupt subsidy below 1000 coins, three times a day
            p.writeLong(1000);
            p.writeByte((byte) 3);
            for (int time = 1; time <= 3; time++) {
                p.writeShort((short) time);
                p.writeInt(100 + time);
                writeRewards(p, 2, 2000);
            }
        } else if (type == 4) {
            JSONObject bpour = new JSONObject(), min = new JSONObject(), max = new JSONObject();
            for (int site : SITES) {
                bpour.put("" + site, pour(site));
                min.put("" + site, 20 * pour(site));
                max.put("" + site, site % 10 == 3 ? 0 : 2000 * pour(site));
            }
            p.writeString(bpour.toString());
            p.writeString(min.toString());
            p.writeString(max.toString());
        } else if (type == 5 || type == 6) {
            // 5: coins and charm of each gift (ids 201-212); 6: sale tax, and by rank day 3-7
            JSONObject chip = new JSONObject(), charm = new JSONObject();
            int from = type == 5 ? 201 : 3, to = type == 5 ? 212 : 7;
            for (int id = from; id <= to; id++) {
                chip.put("" + id, chip(id));
                charm.put("" + id, charm(id));
            }
            if (type == 6) p.writeLong(20);
            p.writeString(chip.toString());
            p.writeString(charm.toString());
        } else if (type == 7) {
            // level needed for the two sites the hall locks
            JSONObject level = new JSONObject();
            level.put("21", 5);
            level.put("22", 12);
            level.put("day", today());
            p.writeString(level.toString());
        } else if (type == 8) {
            // VIP: experience per unit paid, then the experience each VIP level needs
            JSONObject level = new JSONObject();
            for (int vip = 1; vip <= 10; vip++) {
                level.put("" + vip, 1000 * vip * vip);
            }
            p.writeLong(10);
            p.writeString(level.toString());
        } else if (type == 9) {
            JSONObject level = new JSONObject(), reward = new JSONObject();
            for (int i = 0; i <= 60; i++) {
                level.put("" + i, levelExp(i));
                if (i > 0) {
                    reward.put("" + i, new JSONObject().put("aid", 5)
                            .put("gid", new JSONArray().put(2)).put("gnum", new JSONArray().put(1000 * i)));
                }
            }
            level.put("day", today());
            p.writeString(level.toString());
            p.writeString(reward.toString());
        }
    }

    private static void writeRewards(Packet p, int gid, int count) {
        p.writeByte((byte) 1);
        p.writeInt(gid);
        p.writeInt(count);
    }
}
