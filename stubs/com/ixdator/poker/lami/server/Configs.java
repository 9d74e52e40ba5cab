// Stand-in for the game's server: its settings tables (config replies 1156, the site ports of 817).
// Gifts, VIP, levels and the market lists are the client's own raw configs, read from
// src/main/res/raw (or the folder the lami.raw setting names), so both sides agree.
package com.ixdator.poker.lami.server;

import com.ixdator.poker.lami.net.io.Packet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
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

    /** Tasks: tid, name, target, reward item and count; Player.taskProgress gives the progress. */
    static final Object[][] TASKS = {{31, "Log in 3 days in a row", 3, 2, 5000},
            {32, "Win 5 games", 5, 2, 10000}, {33, "Play 10 games", 10, 1, 2}};
    /** Daily login reward tids are LOGIN_TID + day; bankrupt subsidy tids SUBSIDY_TID + time. */
    static final int LOGIN_TID = 10, SUBSIDY_TID = 100, SUBSIDY = 2000, SUBSIDY_MIN = 1000;
    /** 1144 reward ids (claimed with 285 by the same tid): VIP and noble daily chips. */
    static final int VIP_DAILY = 2, NOBLE_DAILY = 3, VIP_CHIPS = 10000, NOBLE_CHIPS = 120000;
    private static final Map<String, JSONObject> raw = new HashMap<String, JSONObject>();

    static synchronized JSONObject raw(String name) {
        JSONObject json = raw.get(name);
        if (json == null) {
            try {
                byte[] b = Files.readAllBytes(Paths.get(System.getProperty("lami.raw", "src/main/res/raw"),
                        name + ".json"));
                json = new JSONObject(new String(b, StandardCharsets.UTF_8));
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("config " + name, e);
            }
            raw.put(name, json);
        }
        return json;
    }

    /** A market list item by its ShopId, or null. */
    static JSONObject shopItem(String list, int shopId) {
        JSONArray items = raw(list).optJSONArray("list");
        for (int i = 0; i < items.length(); i++) {
            if (items.optJSONObject(i).optInt("ShopId") == shopId) return items.optJSONObject(i);
        }
        return null;
    }

    /** Day n of a login streak gives n thousand coins. */
    static long loginReward(int day) {
        return 1000 * day;
    }

    static int levelExp(int level) {
        return raw("config_level").optInt("" + level);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Minimum bet of a site; the coins needed to sit are 20 times that. */
    static int pour(int site) {
        int tier = site < 20 ? (site - 1) % 10 : 1;
        return 100 * (int) Math.pow(10, tier);
    }

    /** Coins a prop (config 5, ids 201-212) or a gift (config 6, ids 3-7) costs; 0 for other ids. */
    static int chip(int id) {
        return raw(id >= 201 ? "config_magic" : "config_gift").optJSONObject("chip").optInt("" + id);
    }

    /** Charm a prop or a gift gives its receiver. */
    static int charm(int id) {
        return raw(id >= 201 ? "config_magic" : "config_gift").optJSONObject("charm").optInt("" + id);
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
            p.writeByte((byte) 7);
            for (int day = 1; day <= 7; day++) {
                p.writeShort((short) day);
                p.writeInt(LOGIN_TID + day);
                writeRewards(p, 2, (int) loginReward(day));
            }
        } else if (type == 3) {
            // bankrupt subsidy below 1000 coins, VIP level + 3 times a day
            p.writeLong(SUBSIDY_MIN);
            p.writeByte((byte) 13);
            for (int time = 1; time <= 13; time++) {
                p.writeShort((short) time);
                p.writeInt(SUBSIDY_TID + time);
                writeRewards(p, 2, SUBSIDY);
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
            // 5: coins and charm of each table gift (ids 201-212); 6: sale tax, and of each gift 3-7
            JSONObject config = raw(type == 5 ? "config_magic" : "config_gift");
            if (type == 6) p.writeLong(config.optLong("tax"));
            p.writeString(config.optJSONObject("chip").toString());
            p.writeString(config.optJSONObject("charm").toString());
        } else if (type == 7) {
            // level needed for the two sites the hall locks
            JSONObject level = new JSONObject(raw("config_site_level").toString());
            level.put("day", today());
            p.writeString(level.toString());
        } else if (type == 8) {
            // VIP: experience per unit paid, then the experience each VIP level needs
            JSONObject vip = raw("config_vip");
            p.writeLong(vip.optLong("per"));
            p.writeString(vip.optJSONObject("level").toString());
        } else if (type == 9) {
            JSONObject level = new JSONObject(raw("config_level").toString());
            level.put("day", today());
            p.writeString(level.toString());
            p.writeString(level.optJSONObject("reward").toString());
        }
    }

    private static void writeRewards(Packet p, int gid, int count) {
        p.writeByte((byte) 1);
        p.writeInt(gid);
        p.writeInt(count);
    }
}
