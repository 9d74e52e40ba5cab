/*
 * Asks the server for one kind of configuration, chosen by an int type. The server's reply is
 * turned into a JSONObject whose layout depends on that type. Every request method funnels into
 * requestConfig, which registers the callback with LoadingManager under the packet's request id
 * and then sends command 311. The socket layer hands reply command 1156 to handleConfig, which
 * calls parseConfig. For each type it knows, parseConfig stores the result through PrefStorage
 * under that type, logs it, and calls LoadingManager.dispatchResult with the same request id so
 * the waiting callback gets the object.
 */
package com.ixdator.poker.lami.net.handler;

import android.app.Activity;

import com.ixdator.poker.lami.net.http.JsonCallback;
import com.ixdator.poker.lami.net.http.LoadingManager;
import com.ixdator.poker.lami.net.io.Packet;
import com.ixdator.poker.lami.util.Logger;
import com.ixdator.poker.lami.util.PrefStorage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigProtocol {

    public static void init(Activity activity) {
    }

    /**
     * The callback is registered under rid before the packet goes out, so the reply carrying that
     * rid can be matched to it. The single int written after the header is the only payload, and
     * parseConfig reads the same type back first from the reply.
     */
    public static void requestConfig(Activity activity, int type, JsonCallback callback) {
        Packet msg = Packet.obtain();
        int rid = msg.beginPacket((short) 311);
        msg.writeInt(type);
        msg.finish();
        LoadingManager.acquire().show(activity, null, rid, callback);
        GameSocket.getDefault().send(msg);
    }

    public static void requestPourConfig(Activity activity, JsonCallback callback) {
        // Each wrapper below only fixes the type number. The reply for type 4 is decoded by the
        // type 4 branch of parseConfig.
        requestConfig(activity, 4, callback);
    }

    public static void requestSingleConfig(Activity activity, JsonCallback callback) {
        requestConfig(activity, 7, callback);
    }

    public static void requestChipCharmConfig(Activity activity, JsonCallback callback) {
        requestConfig(activity, 5, callback);
    }

    public static void requestTaxConfig(Activity activity, JsonCallback callback) {
        requestConfig(activity, 6, callback);
    }

    public static void requestPerLevelConfig(Activity activity, JsonCallback callback) {
        requestConfig(activity, 8, callback);
    }

    public static void requestRewardConfig(Activity activity, JsonCallback callback) {
        requestConfig(activity, 9, callback);
    }

    public static void requestDayConfig(Activity activity, JsonCallback callback) {
        requestConfig(activity, 2, callback);
    }

    public static void requestMinConfig(Activity activity, JsonCallback callback) {
        requestConfig(activity, 3, callback);
    }

    /**
     * Returns true only for command 1156, so the caller can see that any other command was not
     * consumed here. A parse failure is caught and printed, and the command still counts as
     * handled. In that case nothing is saved and no result is dispatched for the rid.
     */
    public static boolean handleConfig(int cmd, int rid, Packet msg) {
        boolean ret = true;
        switch (cmd) {
            case 1156:
                try {
                    ConfigProtocol.parseConfig(cmd, rid, msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            default:
                ret = false;
                break;
        }
        return ret;
    }

    // the config type sent first decides the layout of the rest of the packet
    private static void parseConfig(int cmd, int rid, Packet packet) throws JSONException {
        // Fields must be read in exactly the order the server wrote them. Skipping or reordering
        // one read shifts every later field, because the packet is consumed sequentially. A type
        // with no branch below is read no further and dispatches nothing.
        int type = packet.readInt();
        if (type == 1) {
            JSONObject ret = new JSONObject();
            JSONArray array = new JSONArray();
            // The counts are signed bytes, so a list holds at most 127 entries. A count of zero
            // gives an empty "list" array.
            byte count = packet.readByte();
            for (int i = 0; i < count; i++) {
                JSONObject item = new JSONObject();
                item.put("tid", packet.readInt());
                item.put("icon", packet.readString());
                item.put("name", packet.readString());
                item.put("desc", packet.readString());
                JSONArray rpid = new JSONArray();
                JSONArray rcount = new JSONArray();
                // The reward pairs are split into two parallel arrays, with index j in each coming
                // from the same pair. For example, two pairs (101, 5) and (102, 3) give rpid [101,
                // 102] and rcount [5, 3].
                byte rcount_ = packet.readByte();
                for (int j = 0; j < rcount_; j++) {
                    rpid.put(packet.readInt());
                    rcount.put(packet.readInt());
                }
                item.put("rpid", rpid);
                item.put("rcount", rcount);
                // The short total comes after the reward pairs in the packet, so it must be read
                // last for each item.
                item.put("total", packet.readShort());
                array.put(item);
            }
            ret.put("list", array);
            PrefStorage.saveConfigServer(ret, type);
            Logger.logDebug("on_config_get", ret.toString());
            LoadingManager.dispatchResult(rid, ret);
        } else if (type == 2) {
            JSONObject ret = new JSONObject();
            JSONArray array = new JSONArray();
            byte count = packet.readByte();
            for (int i = 0; i < count; i++) {
                JSONObject item = new JSONObject();
                // In the packet, day and tid precede the pair count, so they are read into locals
                // first and put into the item afterwards.
                short day = packet.readShort();
                int tid = packet.readInt();
                JSONArray rpid = new JSONArray();
                JSONArray rcount = new JSONArray();
                byte rcount_ = packet.readByte();
                for (int j = 0; j < rcount_; j++) {
                    rpid.put(packet.readInt());
                    rcount.put(packet.readInt());
                }
                item.put("day", day);
                item.put("tid", tid);
                item.put("rpid", rpid);
                item.put("rcount", rcount);
                array.put(item);
            }
            ret.put("list", array);
            PrefStorage.saveConfigServer(ret, type);
            Logger.logDebug("on_config_get", ret.toString());
            LoadingManager.dispatchResult(rid, ret);
        } else if (type == 3) {
            JSONObject ret = new JSONObject();
            JSONArray array = new JSONArray();
            // This layout differs from type 2 only in a leading long, placed before the item
            // count, and a per-item "time" short where type 2 has "day".
            long min = packet.readLong();
            ret.put("min", min);
            byte count = packet.readByte();
            for (int i = 0; i < count; i++) {
                JSONObject item = new JSONObject();
                short time = packet.readShort();
                int tid = packet.readInt();
                JSONArray rpid = new JSONArray();
                JSONArray rcount = new JSONArray();
                byte rcount_ = packet.readByte();
                for (int j = 0; j < rcount_; j++) {
                    rpid.put(packet.readInt());
                    rcount.put(packet.readInt());
                }
                item.put("time", time);
                item.put("tid", tid);
                item.put("rpid", rpid);
                item.put("rcount", rcount);
                array.put(item);
            }
            ret.put("list", array);
            PrefStorage.saveConfigServer(ret, type);
            Logger.logDebug("on_config_get", ret.toString());
            LoadingManager.dispatchResult(rid, ret);
        } else if (type == 4) {
            String bpour = packet.readString();
            String min = packet.readString();
            String max = packet.readString();
            JSONObject ret = new JSONObject();
            // Each string must hold a JSON object. If one does not parse, the JSONException leaves
            // parseConfig, so nothing is stored or dispatched for this reply.
            ret.put("bpour", new JSONObject(bpour));
            ret.put("min", new JSONObject(min));
            ret.put("max", new JSONObject(max));
            Logger.logDebug("on_config_get", ret.toString());
            PrefStorage.saveConfigServer(ret, type);
            LoadingManager.dispatchResult(rid, ret);
        } else if (type == 7) {
            String pour = packet.readString();
            // The single string is itself the whole result object, not wrapped under a key.
            JSONObject ret = new JSONObject(pour);
            Logger.logDebug("on_config_get", ret.toString());
            PrefStorage.saveConfigServer(ret, type);
            LoadingManager.dispatchResult(rid, ret);

        } else if (type == 5) {
            String chip = packet.readString();
            String charm = packet.readString();
            JSONObject ret = new JSONObject();
            ret.put("chip", new JSONObject(chip));
            ret.put("charm", new JSONObject(charm));
            Logger.logDebug("on_config_get", ret.toString());
            PrefStorage.saveConfigServer(ret, type);
            LoadingManager.dispatchResult(rid, ret);
        } else if (type == 6) {
            // The tax long precedes the two JSON strings. Apart from that leading value, this
            // layout is the same as type 5.
            long tax = packet.readLong();
            String chip = packet.readString();
            String charm = packet.readString();
            JSONObject ret = new JSONObject();
            ret.put("tax", tax);
            ret.put("chip", new JSONObject(chip));
            ret.put("charm", new JSONObject(charm));
            Logger.logDebug("on_config_get", ret.toString());
            PrefStorage.saveConfigServer(ret, type);
            LoadingManager.dispatchResult(rid, ret);
        } else if (type == 8) {
            long per = packet.readLong();
            String level = packet.readString();
            JSONObject ret = new JSONObject();
            ret.put("per", per);
            ret.put("level", new JSONObject(level));
            Logger.logDebug("on_config_get", ret.toString());
            PrefStorage.saveConfigServer(ret, type);
            LoadingManager.dispatchResult(rid, ret);
        } else if (type == 9) {
            String level = packet.readString();
            String reward = packet.readString();
            // The level string becomes the root object and the reward object is nested inside it.
            // A "reward" key already present in the level JSON is replaced by this put.
            JSONObject ret = new JSONObject(level);
            ret.put("reward", new JSONObject(reward));
            Logger.logDebug("on_config_get_level ", ret.toString());
            PrefStorage.saveConfigServer(ret, type);
            LoadingManager.dispatchResult(rid, ret);
        }
    }
}
