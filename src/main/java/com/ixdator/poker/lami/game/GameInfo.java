/*
 * Maps numeric game modes and level codes to display names, and finds the server port for a game
 * mode. Ports come from stored per-mode settings, loaded once when the class is first used, with
 * fixed fallbacks chosen by mode range.
 */
package com.ixdator.poker.lami.game;

import com.ixdator.poker.lami.util.Logger;
import com.ixdator.poker.lami.util.PrefStorage;

import org.json.JSONObject;

public class GameInfo {

    /**
     * A static initializer, so it is read once per class load; keys are mode numbers written as
     * strings.
     */
    public static JSONObject defaultConfig = PrefStorage.getGamePortData();

    public static String getGameName(int gameMode) {
        // Modes outside the listed ranges, such as 6 to 10 or above 22, return an empty string.
        if (gameMode >= 1 && gameMode <= 5) {
            return "Rummy";
        } else if (gameMode >= 11 && gameMode <= 20) {
            return "Teen Patti";
        } else if (gameMode == 21) {
            return "Hundreds";
        } else if (gameMode == 22) {
            return "Lucky";
        }
        return "";
    }

    public static String getRankName(int vlevel) {
        // Levels 1 to 4 and 11 to 14 share names in pairs, 20 has its own name, and any other
        // value returns an empty string.
        switch (vlevel) {
            case 1:
            case 11:
                return "Rookie";
            case 2:
            case 12:
                return "Expert";
            case 3:
            case 13:
                return "Master";
            case 4:
            case 14:
                return "King";
            case 20:
                return "Blind";
        }
        return "";
    }

    public static int getPort(int gameMode) {

        // optInt gives 0 for a missing or non-numeric key, so the check below treats such a key
        // the same as a stored zero or negative port.
        int port = defaultConfig.optInt(Integer.toString(gameMode));
        if (port <= 0)
        {
            Logger.logError(" port error ", " empty ");
            if (gameMode >= 1 && gameMode <= 5) {// rummy
                return 6829;
            } else if (gameMode >= 11 && gameMode <= 20) {
                return 6830;
            } else if (gameMode == 21) {
                return 6611;
            } else if (gameMode == 22) {
                return 6609;
            } else
                return 6829;
        }
        return port;
    }

}
