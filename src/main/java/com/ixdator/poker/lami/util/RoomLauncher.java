/*
 * Starts GameActivity for a chosen room by packing its parameters into a JSON string passed as the
 * "act_args" extra. Each launcher sets a room_type: 1 for normal tables, 2 for group tables, 3 for
 * the default room and 4 for the special room. It also adds the room server address from
 * UserProfile and a port from GameInfo.getPort. Table launchers also add room_id and friend_id.
 * launchRoomByTable chooses the launcher from the site id range, so those ranges must match the
 * site ids each launcher expects.
 */
package com.ixdator.poker.lami.util;

import android.app.Activity;
import android.content.Intent;

import com.ixdator.poker.lami.game.GameActivity;
import com.ixdator.poker.lami.game.GameInfo;
import com.ixdator.poker.lami.player.UserProfile;

import org.json.JSONObject;

public class RoomLauncher {
    /**
     * Always site 22 with room_type 3, and no room or friend id.
     */
    public static void launchDefaultRoom(Activity activity) {
        Intent intent = new Intent(activity, GameActivity.class);
        JSONObject actArgs = new JSONObject();
        try {
            actArgs.put("room_type", 3);
            actArgs.put("room_ip", UserProfile.getInstance().rmip);
            actArgs.put("room_port", GameInfo.getPort(22));
            actArgs.put("site_id", 22);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The extra is sent even if a put threw, carrying whatever keys were added before it.
        intent.putExtra("act_args", actArgs.toString());
        activity.startActivity(intent);
    }

    public static void launchRoom(Activity activity, int siteId) {
        // Normal table launch with room and friend ids set to 0.
        launchNormalTable(activity, siteId, 0, 0);
    }

    public static void launchRoomByTable(Activity activity, int siteId, int friendId) {
            // Sites 11 to 20 go to group tables, 1 to 5 to normal tables, and 21 and 22 to their
            // fixed rooms. Anything else, including 6 to 10, only shows a toast, and the friend id
            // reaches only the group and normal launchers.
            if(siteId >= 11 && siteId <= 20){
                launchGroupTable(activity,siteId,0,friendId);
            }else if (siteId >= 1 && siteId <= 5) {
                launchNormalTable(activity, siteId, 0, friendId);
            }else if(siteId == 21){
                launchSpecialRoom(activity);
            }else if(siteId == 22){
                launchDefaultRoom(activity);
            }else{
                ToastUtil.showToast("This Table Can't Be Followed");
            }
    }

    public static void launchNormalTable(Activity activity, int siteId, int tableId, int friendId) {
        Intent intent = new Intent(activity, GameActivity.class);
        JSONObject actArgs = new JSONObject();
        try {
            actArgs.put("room_type", 1);
            actArgs.put("room_ip", UserProfile.getInstance().rmip);
            // Site 0 takes the port of site 1 but is still sent as site_id 0.
            if (siteId == 0) {
                actArgs.put("room_port", GameInfo.getPort(1));
            } else {
                actArgs.put("room_port", GameInfo.getPort(siteId));
            }
            actArgs.put("site_id", siteId);
            actArgs.put("room_id", tableId);
            actArgs.put("friend_id", friendId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        intent.putExtra("act_args", actArgs.toString());
        activity.startActivity(intent);
    }

    public static void launchSpecialRoom(Activity activity) {
        Intent intent = new Intent(activity, GameActivity.class);
        JSONObject actArgs = new JSONObject();
        try {
            // Fixed at site 21 with room_type 4, and no room or friend id.
            actArgs.put("room_type", 4);
            actArgs.put("room_ip", UserProfile.getInstance().rmip);
            actArgs.put("room_port", GameInfo.getPort(21));
            actArgs.put("site_id", 21);
        } catch (Exception e) {
            e.printStackTrace();
        }
        intent.putExtra("act_args", actArgs.toString());
        activity.startActivity(intent);
    }

    public static void launchGroupRoom(Activity activity, int siteId){
        launchGroupTable(activity, siteId, 0, 0);
    }

    public static void launchGroupTable(Activity activity, int siteId, int tableId, int friendId) {
        Intent intent = new Intent(activity, GameActivity.class);
        JSONObject actArgs = new JSONObject();
        try {
            actArgs.put("room_type", 2);
            actArgs.put("room_ip", UserProfile.getInstance().rmip);
            // Site 0 takes the port of site 11 while site_id stays 0.
            if (siteId == 0) {
                actArgs.put("room_port", GameInfo.getPort(11));
            } else {
                actArgs.put("room_port", GameInfo.getPort(siteId));
            }
            actArgs.put("site_id", siteId);
            actArgs.put("room_id", tableId);
            actArgs.put("friend_id", friendId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        intent.putExtra("act_args", actArgs.toString());
        activity.startActivity(intent);
    }
}
