/*
 * Keeps one shared TCP connection to port 6666 at the host stored in the user profile. It sends
 * login, logout, heartbeat, room and friend packets over that connection, and passes each incoming
 * packet to a MessageHandler. onConnected sends the login packet as soon as the base connection
 * reports a connection. Every send method writes only while connected, so calls made while
 * disconnected are dropped silently. Incoming packets are dispatched only while the hall activity
 * exists and is not finishing.
 */
package com.ixdator.poker.lami.net.handler;

import com.ixdator.poker.lami.hall.HallActivity;
import com.ixdator.poker.lami.net.io.BaseConnection;
import com.ixdator.poker.lami.net.io.Packet;
import com.ixdator.poker.lami.player.UserProfile;
import com.ixdator.poker.lami.friend.ChatDialog;
import com.ixdator.poker.lami.util.Logger;

import org.json.JSONArray;

public class GameSocket extends BaseConnection {
    private MessageHandler handler = new MessageHandler();

    /**
     * Set at construction, so the first heartbeat goes out only after more than 12 seconds have
     * passed.
     */
    private long lastHeartbeat = System.currentTimeMillis();

    public static GameSocket instance;

    /**
     * Passing true forces a fresh connection: the old socket is closed before the new one replaces
     * it in the static field. With false, an existing instance is reused and one is created only
     * when none exists.
     */
    public static GameSocket getInstance(boolean instance) {
        if (GameSocket.instance == null || instance) {
            if (GameSocket.instance != null) GameSocket.instance.close();
            GameSocket.instance = new GameSocket(UserProfile.getInstance().imip, 6666);
        }
        return GameSocket.instance;
    }

    public static GameSocket getDefault() {
        return getInstance(false);
    }

    private void sendLogin() {
        if (isConnected()) {
            Packet req = Packet.obtain();
            req.writeShort((short) 1);
            req.writeInt(UserProfile.getInstance().getPid());
            req.writeString(UserProfile.getInstance().getToken());
            Logger.logDebug("", String.valueOf(UserProfile.getInstance().getPid()));
            // The zero longs and the empty string fill the remaining login fields with fixed
            // values and must keep their place in the field order.
            req.writeLong(0L);
            req.writeLong(0L);
            req.writeString("");
            req.finish();
            send(req);
        }
    }

    public void sendCommand(int tableId) {
        if (isConnected()) {
            FriendProtocol.sendFriendAccept(this, tableId);
        }
    }

    public void sendText(int tp, String text) {
        if (isConnected()) {
            FriendProtocol.sendFriendRequest(this, tp, text);
        }
    }

    /**
     * Only the file argument goes into the packet. When text is non-null, its JSON string is
     * appended to the local chat for the recipient.
     */
    public void sendRecord(int to, String file, JSONArray text) {
        if (isConnected()) {
            FriendProtocol.sendFriendRemove(this, to, file);
            if (text != null) {
                ChatDialog.appendChat(to, text.toString());
            }
        }
    }

    public GameSocket(String ip, int port) {
        super(ip, port);
    }

    /**
     * Packets are dispatched only while the hall is alive. Exceptions are caught so one bad packet
     * does not escape onMessageReceived. The packet is always recycled afterwards, so handlers must
     * not keep it.
     */
    @Override
    protected void onMessageReceived(Packet packet) {
        int tag = packet.getCommand();
        try {
            HallActivity hallActivity = HallActivity.getInstance();
            if (hallActivity != null && !hallActivity.isFinishing()) {
                handler.dispatch(packet, tag);
            }
        } catch(Exception e){
            e.printStackTrace();
        }
        packet.recycle();
    }

    /**
     * Field order is fixed: command 262, then the pid string, tag int, v int and cards string.
     */
    public void sendRoomAction(String pid, int tag, int v, String cards) {
        if (isConnected()) {
            Packet packet = Packet.obtain();
            packet.writeShort((short) 262);
            packet.writeString(pid);
            packet.writeInt(tag);
            packet.writeInt(v);
            packet.writeString(cards);
            packet.finish();
            send(packet);
        }
    }

    /**
     * Throttled, so it can be called on every tick. Example: after a heartbeat at t=0, a call at
     * 12000 sends nothing, and a call at 12001 sends and moves lastHeartbeat to 12001. The
     * timestamp moves only when a packet is actually sent, so calls made while disconnected do not
     * delay the next heartbeat.
     */
    public void sendHeartbeat() {
        long t = System.currentTimeMillis();
        if (t - lastHeartbeat > 12000 && isConnected()) {
            Packet packet = Packet.obtain();
            packet.writeShort((short) 3);
            packet.finish();
            send(packet);
            lastHeartbeat = t;
        }
    }

    public void sendLogout() {
        if (isConnected()) sendEmptyPacket((short) 2);
    }

    @Override
    protected void onConnected() {
        sendLogin();
    }
}
