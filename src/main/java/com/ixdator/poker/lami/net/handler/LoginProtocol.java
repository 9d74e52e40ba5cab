/*
 * Decodes the login-success reply into UserProfile fields and GameInfo.defaultConfig, and then has
 * the hall set itself up. handleLogin routes command 817 to onLoginOk. Command 818 is only logged.
 * Fields are read strictly in packet order. The game configuration string is both stored through
 * PrefStorage and parsed into a JSONObject. A parse failure is printed and skips only the parse,
 * so the hall setup is still posted.
 */
package com.ixdator.poker.lami.net.handler;

import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.game.GameInfo;
import com.ixdator.poker.lami.hall.HallActivity;
import com.ixdator.poker.lami.net.io.Packet;
import com.ixdator.poker.lami.player.UserProfile;
import com.ixdator.poker.lami.util.Logger;
import com.ixdator.poker.lami.util.PrefStorage;

import org.json.JSONObject;

public class LoginProtocol {
    private static void onLoginOk(Packet msg) {
        String gameConfig = msg.readString();
        short onlineNumber = msg.readShort();
        short wincount = msg.readShort();
        short conday = msg.readShort();
        // The subsidy limit read from the packet is replaced further down by vlevel + 3. This read
        // must stay so that the later fields line up.
        UserProfile.getInstance().subsidyLimit = msg.readByte();
        UserProfile.getInstance().subsidyCount = msg.readByte();
        UserProfile.getInstance().conday = conday;
        UserProfile.getInstance().spinCount = msg.readByte();
        String expand = msg.readString();
        UserProfile.getInstance().subsidyLimit = UserProfile.getInstance().vlevel + 3;
        try {
            PrefStorage.setGamePortData(gameConfig);
            GameInfo.defaultConfig = new JSONObject(gameConfig);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.logDebug(" on_login_ok " + UserProfile.getInstance().spinCount, conday + " conday  " + gameConfig + " online " + onlineNumber + " site " + wincount + " expand" + expand + "  total  " + UserProfile.getInstance().subsidyLimit + "   curr" + UserProfile.getInstance().subsidyCount);
        // setupHall runs through the app handler, on that handler's looper thread, after all
        // fields have been applied.
        GameApp.getInstance().handler.post(new Runnable() {
            @Override
            public void run() {
                HallActivity.getInstance().setupHall();
            }
        });

    }

    public static boolean handleLogin(int cmd, int rid, Packet msg) {
        boolean ret = true;
        switch (cmd) {
            case 817:
                LoginProtocol.onLoginOk(msg);
                break;

            case 818:
                Logger.logDebug(" on logout ok ", "  " + UserProfile.getInstance().getPid());
                break;


            default:
                ret = false;
                break;
        }
        return ret;
    }
}
