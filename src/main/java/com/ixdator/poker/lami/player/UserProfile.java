/*
 * Holds the logged-in user's account state as a lazily created, process-wide instance. applyLogin
 * fills identity fields from the login reply. It then calls applyProfile for balances, bags and
 * counters, and stores the login type and guest credentials through PrefStorage. applyProfile is
 * also reached from PlayerInfo.applyBags when an update concerns this user, and it notifies
 * GameApp of a coin change on every call. Bag slots are addressed by item types 3 to 7, which map
 * to bag1 to bag5.
 */
package com.ixdator.poker.lami.player;

import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.b.LevelConfig;
import com.ixdator.poker.lami.util.PrefStorage;

import java.util.HashMap;

import org.json.JSONObject;

public class UserProfile {
    private static UserProfile instance;

    public int code;
    public String message = "";
    public String nick = "";
    public String remark = "";
    public String icon = "";
    public long charm;
    public int sex;
    public int wcount;
    public int lcount;
    public int bag2;
    public long bank;
    public long bmax;
    public long coin;
    public int diamond;
    public int labaCount;
    public int kickCount;
    public int ecount;
    public String mood = "";
    public String password = "123456";
    public boolean passwordSet = false;
    public int magic = 0;
    public int rank;
    public long nobleday = 0;
    public String imip = "www.server.example";
    public String rmip = "www.server.example";
    public int pcount = 0;
    public long ptime = 0;
    public int naward = 0;
    public int conday = 0;
    public int vlevel;
    public int vexp;
    public int spinCount = 0;
    public int spinLimit = 0;
    public HashMap<Integer,JSONObject> jsonCache = new HashMap<>();
    public int bag1;
    public int bag3;
    public int bag4;
    public int bag5;
    /**
     * Subsidy limits used by canClaimSubsidy: at most subsidyLimit claims, and only while bank
     * plus coin stays below subsidyCoinLimit.
     */
    public int subsidyLimit = 3;
    public int subsidyCount = 0;
    public int subsidyCoinLimit = 10000;

    private int pid;
    private String token = "";

    /**
     * Creates the instance on the first call and returns that same object until release is called.
     */
    public static UserProfile getInstance() {
        if (instance == null) {
            instance = new UserProfile();
        }
        return instance;
    }

    /**
     * After release, the next getInstance call builds a fresh profile with default values and no
     * pid or token.
     */
    public static void release() {
        if (instance != null) {
            instance = null;
        }
    }

    /**
     * Item types 3 to 7 map to bag1 to bag5, so type 5 returns bag3. Any other type returns 0.
     */
    public int getBagCount(int _type) {
        int count = 0;
        switch (_type) {
            case 3:
                count = bag1;
                break;
            case 4:
                count = bag2;
                break;
            case 5:
                count = bag3;
                break;
            case 6:
                count = bag4;
                break;
            case 7:
                count = bag5;
                break;
        }
        return count;
    }

    /**
     * Updates the shared instance rather than this object and ignores indexes outside 3 to 7. A
     * negative num lowers the count.
     */
    public void addBag(int index,int num) {
        switch (index) {
            case 3:
                UserProfile.getInstance().bag1 += num;
                break;
            case 4:
                UserProfile.getInstance().bag2 += num;
                break;
            case 5:
                UserProfile.getInstance().bag3 += num;
                break;
            case 6:
                UserProfile.getInstance().bag4 += num;
                break;
            case 7:
                UserProfile.getInstance().bag5 += num;
                break;
        }
    }

    public boolean applyLogin(JSONObject resp) {
        // The code defaults to -1, so a reply without a code counts as failure. Only code 1
        // changes the stored fields.
        this.code = resp.optInt("code", -1);
        this.message = resp.optString("msg");

        if (this.code == 1) {
            this.pid = resp.optInt("pid", 0);
            this.token = resp.optString("token");
            // password arrives as the string "1" when the account has one set. Any other value, or
            // none, means not set.
            this.passwordSet = "1".equals(resp.optString("password", ""));
            this.nick = resp.optString("nick", "");
            this.icon = resp.optString("icon", "");
            this.charm = resp.optLong("charm", 0);
            this.sex = resp.optInt("sex", 0);
            this.wcount = resp.optInt("wcount", 0);
            this.lcount = resp.optInt("lcount", 0);
        	this.mood = resp.optString("mood", "");
            this.nobleday = resp.optLong("nobleday", 0);
            this.ecount = resp.optInt("ecount", 0);
            this.imip = resp.optString("imip", "www.server.example");
            // rmip falls back to the imip just read, so a reply carrying only imip uses one host
            // for both.
            this.rmip = resp.optString("rmip", this.imip);
            this.naward = resp.optInt("naward");
            this.conday = resp.optInt("conday");
            this.applyProfile(resp);

            // Checked after applyProfile, so an empty nick from the reply becomes the pid as text.
            if (this.nick.isEmpty()) {
                this.nick = "" + this.pid;
            }

            final String atype = resp.optString("atype");
            // The login type is stored whatever its value. Guest credentials are saved only for
            // fast logins where both did and sid are non-empty.
            PrefStorage.setLoginType(atype);
            if ("fast".equals(atype)) {
                final String did = resp.optString("did");
                final String sid = resp.optString("sid");

                if ((did.length() > 0) && (sid.length() > 0)) {
                    final JSONObject json = new JSONObject();
                    try {
                        json.put("identifier", did);
                        json.put("credential", sid);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    PrefStorage.setGuestIdToken(json.toString());
                }
            }

            return true;
        }
        return false;
    }

    public void applyProfile(JSONObject resp) {
        // Writes into the shared instance and keeps the current value for any absent key, so a
        // partial update leaves other fields intact.
        UserProfile.getInstance().magic = resp.optInt("magic", UserProfile.getInstance().magic);
        UserProfile.getInstance().icon = resp.optString("icon", UserProfile.getInstance().icon);
        UserProfile.getInstance().coin = resp.optLong("coin", UserProfile.getInstance().coin);
        UserProfile.getInstance().bank = resp.optLong("bank", UserProfile.getInstance().bank);
        UserProfile.getInstance().diamond = resp.optInt("diamond", UserProfile.getInstance().diamond);
        UserProfile.getInstance().vlevel = resp.optInt("vlevel", UserProfile.getInstance().vlevel);
        UserProfile.getInstance().vexp = resp.optInt("vexp", UserProfile.getInstance().vexp);
        UserProfile.getInstance().bmax = resp.optLong("bmax", UserProfile.getInstance().bmax);
        UserProfile.getInstance().nobleday = resp.optLong("nobleday", UserProfile.getInstance().nobleday);
        UserProfile.getInstance().pcount = resp.optInt("pcount", UserProfile.getInstance().pcount);
        UserProfile.getInstance().labaCount = resp.optInt("laba", UserProfile.getInstance().labaCount);
        UserProfile.getInstance().kickCount = resp.optInt("kick", UserProfile.getInstance().kickCount);
        UserProfile.getInstance().ptime = resp.optLong("ptime", UserProfile.getInstance().ptime);
        UserProfile.getInstance().bag2 = resp.optInt("bag2", UserProfile.getInstance().bag2);
        UserProfile.getInstance().bag1 = resp.optInt("bag1", UserProfile.getInstance().bag1);
        UserProfile.getInstance().bag3 = resp.optInt("bag3", UserProfile.getInstance().bag3);
        UserProfile.getInstance().bag4 = resp.optInt("bag4", UserProfile.getInstance().bag4);
        UserProfile.getInstance().bag5 = resp.optInt("bag5", UserProfile.getInstance().bag5);
        UserProfile.getInstance().charm = resp.optLong("charm", UserProfile.getInstance().charm);
        UserProfile.getInstance().wcount = resp.optInt("wcount", UserProfile.getInstance().wcount);
        UserProfile.getInstance().lcount = resp.optInt("lcount", UserProfile.getInstance().lcount);
        UserProfile.getInstance().mood = resp.optString("mood", UserProfile.getInstance().mood);
        // Coin listeners are notified on every call, even when the reply held no coin.
        GameApp.getInstance().notifyCoinChanged();
    }

    public boolean canClaimSubsidy() {
        // With the default limits, diamond 3, bank 2000, coin 5000 and subsidyCount 1 give true,
        // because 7000 is below 10000 and 1 is below 3. Six or more diamonds alone make it false.
        return (UserProfile.getInstance().diamond <= 5) &&
                (UserProfile.getInstance().bank + UserProfile.getInstance().coin < UserProfile.getInstance().subsidyCoinLimit) &&
                (UserProfile.getInstance().subsidyCount < UserProfile.getInstance().subsidyLimit);
    }

    public boolean hasLaba() {
        return UserProfile.getInstance().labaCount > 0;
    }

    public int getRankLevel() {
        // Reads ecount straight from the static instance field and converts it through
        // LevelConfig.
        return LevelConfig.getLevelByExp(UserProfile.instance.ecount);
    }

    public int getPid() {
        return this.pid;
    }

    public boolean isPidValid() {
        // Ids of 10 or below count as not valid.
        return this.pid > 10;
    }

    public String getToken() {
        // A null token yields an empty string, so callers never receive null.
        return this.token == null ? "" : this.token;
    }

    public boolean isMale() {
        return this.sex == 1;
    }
}
