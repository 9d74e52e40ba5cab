/*
 * Persists the app's settings and small caches in the default SharedPreferences, plus one guest
 * identity file in the app's files folder. Keys come from the prefix fields below. Per-player
 * entries append the current player id from UserProfile, and a few append a number such as a rank
 * type or config version, so each player and variant gets its own slot. Lists are stored as JSON
 * array text and maps as JSON object text, and are rebuilt into objects on read. Every write uses
 * commit(), which writes synchronously, and most methods print and swallow exceptions, returning
 * defaults instead.
 */
package com.ixdator.poker.lami.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.player.UserProfile;
import com.ixdator.poker.lami.feedback.FeedbackAdapter;
import com.ixdator.poker.lami.friend.FriendRecord;
import com.ixdator.poker.lami.mail.MailItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PrefStorage {
    private static String gamePortDataKey = "GamePortData";
    private static String loginTypeKey = "KEY_LOGIN_TYPE";
    private static String guestIdTokenKey = "KEY_GUEST_ID_TOKEN";

    private static String imeiKey = "KEY_IMEI";
    private static String macKey = "KEY_MAC";
    private static String firstJoinTipKey = "first_join_tip";
    private static String firstSettingTipKey = "FIRST_SETTING_TIP";

    private static String jingyinYyKey = "KEY_JINGYIN_YY";
    private static String jingyinYxKey = "KEY_JINGYIN_YX";
    private static String setVibKey = "KEY_SET_VIB";

    /**
     * This path is relative to the app's private files folder, which other apps cannot read.
     */
    private static String deviceSnPath = "/.DataStorage/.IxdaTor/SYSTEM_DEVICE_SN";

    private static String marketItemKey = "MARKET_ITEM";

    private static String rankItemKey = "RANK_ITEM";

    private static String helpTipKey = "help_tip";

    private static String noticePopKey = "NOTICE_POP";

    private static String configServerKey = "CONFIG_SERVER";

    private static String noblePrefix = "NOBLE_MAGIC";

    private static String firstRechargeKey = "FIRST_RECHARGE";

    private static String labaColorKey = "LABA_COLOR";

    private static String gameLogItemKey = "GAME_LOG_ITEM";

    private static String friendReqTimeKey = "FRIEND_REQ_TIME";
    private static String taskReqTimeKey = "TASK_REQ_TIME";

    /**
     * Holds a JSON object that maps an integer id to an int value, which getFriendChipSend
     * compares with DateTimeUtil.getDateKey().
     */
    private static String friendChipSendKey = "FRIEND_CHIP_SEND";

    private static String mailListKey = "MAIL_LIST";
    private static String fankuiListKey = "FANKUI_LIST";

    /**
     * Every accessor goes through here, so all keys share the app's default preferences file.
     */
    public static SharedPreferences getPrefs() {
        return PreferenceManager.getDefaultSharedPreferences(GameApp.getInstance());
    }

    /**
     * 排行项
     */
    public static String getRankItem(int rankType) {
        // Returns the empty string when nothing is stored for that rank type.
        return getPrefs().getString(PrefStorage.rankItemKey + rankType, "");
    }

    /**
     * 排行项
     */
    public static void setRankItem(int rankType, String rankStr) {
        // Overwrites any earlier value stored for the same rank type.
        getPrefs().edit().putString(PrefStorage.rankItemKey + rankType, rankStr).commit();
    }

    public static void setFriendReqTime(long var) {
        // The key includes the current player id, so the call must come after UserProfile holds
        // that player.
        getPrefs().edit().putLong(PrefStorage.friendReqTimeKey + UserProfile.getInstance().getPid(), var).commit();
    }

    public static void setImei(String value) {
        getPrefs().edit().putString(PrefStorage.imeiKey, value).commit();
    }

    public static String getImei() {
        return getPrefs().getString(PrefStorage.imeiKey, "");
    }

    public static void saveGameLog(ArrayList<FriendRecord> records) {
        try {
            // Trims the caller's list in place to its first 120 records, removing from the end so
            // the indices stay valid; the caller sees the shortened list afterward.
            if (records.size() > 120) {
                try {
                    for (int i = records.size() - 1; i >= 120; i--) {
                        records.remove(i);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            JSONArray arr = new JSONArray();
            for (FriendRecord t : records) {
                arr.put(t.toJson());
            }
            // If any record's toJson throws, nothing is saved for this call.
            getPrefs().edit().putString(PrefStorage.gameLogItemKey + UserProfile.getInstance().getPid(), arr.toString()).commit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void saveFriendChipSend(HashMap<Integer, Integer> outGoodsMap) {
        try {
            JSONObject outGoodsJson = new JSONObject();
            for (Map.Entry<Integer, Integer> value : outGoodsMap.entrySet()) {
                Integer key = value.getKey();
                // Entries with zero or negative values are left out, so they are gone on the next
                // read.
                if (value.getValue() > 0) {
                    outGoodsJson.put(key + "", value.getValue());
                }
            }
            getPrefs().edit().putString(PrefStorage.friendChipSendKey + UserProfile.getInstance().getPid(), outGoodsJson.toString()).commit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void setVibrate(boolean value) {
        getPrefs().edit().putBoolean(PrefStorage.setVibKey, value).commit();
    }

    /**
     * 保存配置服务, 同时保存现在日期
     */
    public static void saveConfigServer(JSONObject serverJson, int ver) {
        try {
            // Only JSON text longer than 20 characters gets the "day" field, which changes the
            // caller's object; "{}", for instance, is saved without it.
            if (serverJson.toString().length() > 20) {
                serverJson.put("day", DateTimeUtil.getDateKey());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        getPrefs().edit().putString(PrefStorage.configServerKey + ver, serverJson.toString()).commit();
    }

    public static String getConfigServer(int ver) {
        return getConfigServerOr(ver, "");
    }

    public static String getConfigServerOr(int ver, String defValue) {
        try {
            // Returns defValue when the key is missing; only an exception yields the empty string.
            String serverJson = getPrefs().getString(PrefStorage.configServerKey + ver, defValue);
            return serverJson;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    public static void saveNobleMagic(boolean isVip, JSONObject obj) {
        // VIP data goes under suffix 2 and the rest under suffix 1, for example NOBLE_MAGIC2.
        int ver = isVip ? 2 : 1;
        getPrefs().edit().putString(PrefStorage.noblePrefix + ver, obj.toString()).commit();
    }

    public static String getNobleMagic(boolean isVip) {
        String value = "{}";
        try {
            int ver = isVip ? 2 : 1;
            // Returns "{}" when nothing is stored or the read throws.
            value = getPrefs().getString(PrefStorage.noblePrefix + ver, new JSONObject().toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return value;
    }

    public static void setJingyinYy(int value) {
        getPrefs().edit().putInt(PrefStorage.jingyinYyKey, value).commit();
    }

    public static void setMac(String value) {
        getPrefs().edit().putString(PrefStorage.macKey, value).commit();
    }

    public static void saveMailList(ArrayList<MailItem> mailList) {
        try {
            // Keeps only the first 60 mails, trimming the caller's list in place as saveGameLog
            // does.
            if (mailList.size() > 60) {
                try {
                    for (int i = mailList.size() - 1; i >= 60; i--) {
                        mailList.remove(i);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            JSONArray arr = new JSONArray();
            for (MailItem t : mailList) {
                arr.put(t.toJson());
            }
            getPrefs().edit().putString(PrefStorage.mailListKey + UserProfile.getInstance().getPid(), arr.toString()).commit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static String getMac() {
        return getPrefs().getString(PrefStorage.macKey, "");
    }

    public static void setJingyinYx(int value) {
        getPrefs().edit().putInt(PrefStorage.jingyinYxKey, value).commit();
    }

    public static JSONObject getGamePortData() {
        try {
            String json = getPrefs().getString(PrefStorage.gamePortDataKey, "");
            // Text of five characters or fewer, including the empty default, yields an empty
            // object, as does text that fails to parse.
            if (json.length() > 5) {
                return new JSONObject(json);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return new JSONObject();
    }

    public static void setGamePortData(String strData) {
        getPrefs().edit().putString(gamePortDataKey, strData).commit();
    }

    public static void saveFankuiList(ArrayList<FeedbackAdapter.FeedbackItem> mailList) {
        try {
            // The same 60-item in-place trim as in saveMailList.
            if (mailList.size() > 60) {
                try {
                    for (int i = mailList.size() - 1; i >= 60; i--) {
                        mailList.remove(i);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            JSONArray arr = new JSONArray();
            for (FeedbackAdapter.FeedbackItem t : mailList) {
                arr.put(t.toJson());
            }
            getPrefs().edit().putString(PrefStorage.fankuiListKey + UserProfile.getInstance().getPid(), arr.toString()).commit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 保存首充状态
     *
     * @param bSuccess 是否首充成功
     */
    public static void setFirstRecharge(boolean bSuccess) {
        // Stores 1 for success and 0 otherwise. A player with no entry reads back as -1, which
        // lets hasFirstRechargeRecord tell "never recorded" from "recorded as not done".
        if (bSuccess) {
            getPrefs().edit().putInt(PrefStorage.firstRechargeKey + UserProfile.getInstance().getPid(), 1).commit();
        } else {
            getPrefs().edit().putInt(PrefStorage.firstRechargeKey + UserProfile.getInstance().getPid(), 0).commit();
        }
    }

    public static void setFirstJoinTipShown() {
        // Once set, the first-join tip stays marked as shown; no method here clears it.
        getPrefs().edit().putBoolean(firstJoinTipKey, true).commit();
    }

    public static void setLoginType(String type) {
        getPrefs().edit().putString(PrefStorage.loginTypeKey, type).commit();
    }

    public static void setGuestIdToken(String token) {
        // The token goes to preferences first. When it is non-empty, it is also written to the
        // device file so getGuestIdToken can restore it when the preference is empty. A failure
        // writing the file does not undo the preference write.
        getPrefs().edit().putString(PrefStorage.guestIdTokenKey, token).commit();

        if (token != null && token.length() > 0) {
            try {
                saveDeviceSn(token);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public static boolean isFirstJoinTipShown() {
        return getPrefs().getBoolean(firstJoinTipKey, false);
    }

    public static void clearFirstSettingTip() {
        getPrefs().edit().putBoolean(firstSettingTipKey, false).commit();
    }

    private static void saveDeviceSn(String sdDeviceId) {
        // Rc4Cipher transforms the bytes in place before they are written; getDeviceSn applies the
        // same Rc4Cipher call to the bytes it reads.
        byte[] data = sdDeviceId.getBytes();
        Rc4Cipher.decrypt(data, 0, data.length);

        String baseStr = GameApp.getInstance().getFilesDir().getAbsolutePath();
        if (baseStr != null) {
            FileOutputStream fileOutputStream = null;
            try {
                File file = new File(baseStr + deviceSnPath);
                File parent = file.getParentFile();
                // Creates the hidden folder chain on first use; the stream is opened with append
                // set to false, so each save replaces the whole file.
                if (!parent.exists()) {
                    parent.mkdirs();
                }

                fileOutputStream = new FileOutputStream(file.getAbsolutePath(), false);
                fileOutputStream.write(data);

            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                // Closes the stream whether or not the write succeeded.
                IoUtils.closeQuietly(fileOutputStream);
            }
        }
    }

    public static boolean shouldShowFirstSettingTip() {
        // True until clearFirstSettingTip writes false.
        return getPrefs().getBoolean(firstSettingTipKey, true);
    }

    public static String getLoginType() {
        return getPrefs().getString(PrefStorage.loginTypeKey, "");
    }

    public static String getGuestIdToken() {
        String token = getPrefs().getString(PrefStorage.guestIdTokenKey, "");
        // An empty preference is refilled from the device file and written back. When that file is
        // absent or too short, getDeviceSn returns "{}", so "{}" itself is stored as the token.
        if (token == null || "".equals(token)) {
            //判断身份标识是否为空,如果为空,则从存储器读取
            token = getDeviceSn();
            getPrefs().edit().putString(PrefStorage.guestIdTokenKey, token).commit();
        }
        // Callers therefore get "{}" rather than an empty string when no token exists.
        if (token == null || "".equals(token)) {
            token = new JSONObject().toString();
        }
        return token;
    }

    public static String getDeviceSn() {
        String baseStr = GameApp.getInstance().getFilesDir().getAbsolutePath();
        if (baseStr != null) {
            FileInputStream fileInputStream = null;
            try {
                File file = new File(baseStr + deviceSnPath);
                if (file.exists()) {
                    fileInputStream = new FileInputStream(file);

                    byte[] data = IoUtils.toByteArray(fileInputStream);
                    // Files of ten bytes or fewer fall through to "{}", as do a missing file and
                    // any read error.
                    if (data != null && data.length > 10) {
                        Rc4Cipher.decrypt(data, 0, data.length);
                        String snText = new String(data);
                        // Only the length is logged, not the identifier itself.
                        Logger.logDebug("getSDDeviceId", "length=" + snText.length());

                        return snText;
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                IoUtils.closeQuietly(fileInputStream);
            }
        }
        return new JSONObject().toString();
    }

    public static int getJingyinYy() {
        // Defaults to 50 when never set; getJingyinYx uses the same default.
        return getPrefs().getInt(PrefStorage.jingyinYyKey, 50);
    }

    public static int getJingyinYx() {
        return getPrefs().getInt(PrefStorage.jingyinYxKey, 50);
    }

    public static boolean isVibrateEnabled() {
        // Vibration stays on until setVibrate(false) is called.
        return getPrefs().getBoolean(PrefStorage.setVibKey, true);
    }

    public static boolean isFirstRechargeDone() {
        // True only for a stored 1; a 0 or a missing entry gives false.
        return getFirstRechargeValue() == 1;
    }


    public static boolean hasFirstRechargeRecord() {
        return getFirstRechargeValue() >= 0;
    }

    public static int getFirstRechargeValue() {
        int firstRecharge = -1;
        try {
            // Also returns -1 when the read throws.
            firstRecharge = getPrefs().getInt(firstRechargeKey + UserProfile.getInstance().getPid(), -1);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return firstRecharge;
    }

    public static int getLabaColor() {
        // A result of -1 means no color was stored for this player or the read failed.
        int labaColor = -1;
        try {
            labaColor = getPrefs().getInt(labaColorKey + UserProfile.getInstance().getPid(), -1);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return labaColor;
    }

    public static ArrayList<FriendRecord> getGameLog() {
        ArrayList<FriendRecord> gameRecords = new ArrayList<>();
        String arrStr = getPrefs().getString(gameLogItemKey + UserProfile.getInstance().getPid(), "");
        try {
            // An empty string means no log was saved. A parse error partway stops the loop but
            // keeps the records already read.
            if (arrStr.length() > 0) {
                JSONArray logGoodsArr = new JSONArray(arrStr);
                for (int i = 0; i < logGoodsArr.length(); i++) {
                    JSONObject t = logGoodsArr.optJSONObject(i);
                    gameRecords.add(new FriendRecord(t));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return gameRecords;
    }

    public static HashMap<Integer, Integer> getFriendChipSend() {
        HashMap<Integer, Integer> val = new HashMap<>();
        try {
            // Entries whose stored value is below today's date key are dropped. With a current key
            // of 500, for example, a stored 499 is skipped and a stored 500 is kept.
            int dateKey = DateTimeUtil.getDateKey();

            String goodsStr = getPrefs().getString(PrefStorage.friendChipSendKey + UserProfile.getInstance().getPid(), new JSONObject().toString());
            JSONObject goodsJson = new JSONObject(goodsStr);
            Iterator it = goodsJson.keys();
            while (it.hasNext()) {
                // Keys were written as stringified ints by saveFriendChipSend. A non-numeric key
                // makes parseInt throw, which ends the loop and returns the entries gathered so
                // far.
                String key = (String) it.next();
                int tmpVal = goodsJson.optInt(key);
                if (tmpVal >= dateKey) {
                    val.put(Integer.parseInt(key), tmpVal);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return val;
    }

    public static ArrayList<MailItem> getMailList() {
        ArrayList<MailItem> mailList = new ArrayList<>();
        try {
            // Defaults to "[]", so a player with no saved mail gets an empty list; a failure
            // partway returns the mails parsed before it.
            String arrStr = getPrefs().getString(mailListKey + UserProfile.getInstance().getPid(), "[]");
            if (arrStr.length() > 0) {
                JSONArray arr = new JSONArray(arrStr);
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject t = arr.optJSONObject(i);
                    MailItem mailItem = new MailItem();
                    mailItem.loadFromJson(t);
                    mailList.add(mailItem);
                }
                Logger.logDebug("getMailList ", arr.toString());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return mailList;
    }

    public static ArrayList<FeedbackAdapter.FeedbackItem> getFankuiList() {
        ArrayList<FeedbackAdapter.FeedbackItem> mailList = new ArrayList<>();
        try {
            String arrStr = getPrefs().getString(fankuiListKey + UserProfile.getInstance().getPid(), "[]");
            // Mirrors getMailList: a "[]" default, and partial results when parsing fails partway.
            if (arrStr.length() > 0) {
                JSONArray arr = new JSONArray(arrStr);
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject t = arr.optJSONObject(i);
                    FeedbackAdapter.FeedbackItem mailItem = new FeedbackAdapter.FeedbackItem(t);
                    mailList.add(mailItem);
                }
                Logger.logDebug("GetFankuiList ", arr.toString());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return mailList;
    }
}
