/*
 * Builds and sends client game packets over BaseConnection. Each message follows the same pattern:
 * obtain a pooled Packet, begin() with an opcode, write its fields, end(), then send(). The
 * opcodes are 1 enter room, 2 leave, 3 heartbeat, 4 status, 5 ping, 6 start, 7 ready, 8 chat, 9
 * emotion, 10 phrase, 11 and 15 gifts, 12 kick, 13 and 14 friends. It also tracks liveness: every
 * received packet refreshes a timestamp, and checkTimeouts(), called periodically, sends
 * heartbeats and calls handleTimeout() after 16 seconds of silence.
 */
package com.ixdator.poker.lami.game;

import com.ixdator.poker.lami.player.UserProfile;
import com.ixdator.poker.lami.net.io.BaseConnection;
import com.ixdator.poker.lami.net.io.Packet;
import com.ixdator.poker.lami.util.Logger;

public abstract class GameConnection extends BaseConnection {

    /**
     * Cleared by close() and leaveRoom(); public so code outside can stop its loops.
     */
    public boolean running = true;
    /**
     * Starts at construction, so the 16-second silence window counts from when the object is
     * created.
     */
    private long lastReceiveTime = System.currentTimeMillis();
    /**
     * Zero makes the first checkTimeouts() call send a heartbeat at once, since the current time
     * minus 0 is far above 8000.
     */
    private long lastHeartbeatSent = 0;
    private final int heartbeatInterval = 8000;

    public GameConnection(String ip, int port) {
        super(ip, port);
    }

    protected void onOpen() {

    }

    public void sendStatus(byte status) {
        Packet packet = Packet.obtain();
        packet.begin((short)4);
        packet.writeByte(status);
        packet.end();
        send(packet);
    }

    public void onIndex(int index) {

    }

    public void respondFriendAdd(int id, byte ret) {
        Packet packet = Packet.obtain();
        packet.begin((short) 14);
        packet.writeInt(id);
        packet.writeByte(ret);
        Logger.logInfo("sendAgreeFri", "" + id + " * " + ret);
        packet.end();
        send(packet);
    }

    public void sendGift(int targetId, int effectId) {
        Packet packet = Packet.obtain();
        packet.begin((short)15);
        packet.writeInt(targetId);
        packet.writeInt(effectId);
        packet.end();
        send(packet);
    }

    public void sendGift(int targetId, int giftId, int count) {
        Packet packet = Packet.obtain();
        packet.begin((short)11);
        packet.writeInt(targetId);
        packet.writeInt(giftId);
        packet.writeInt(count);
        packet.end();
        send(packet);
    }

    /**
     * Field order is pid, token, siteId narrowed to a short, roomId, friendId, then two empty
     * strings.
     */
    public void sendEnterRoom(GameTable table) {
        Packet packet = Packet.obtain();
        packet.begin((short)1);
        packet.writeInt(UserProfile.getInstance().getPid());
        packet.writeString(UserProfile.getInstance().getToken());
        packet.writeShort((short)table.siteId);
        packet.writeInt(table.roomId);
        packet.writeInt(table.friendId);
        packet.writeString("");
        packet.writeString("");
        Logger.logDebug("enterRoom ", "" + table.siteId);
        packet.end();
        send(packet);
    }

    @Override
    protected void onMessageReceived(Packet packet) {
        lastReceiveTime = System.currentTimeMillis();
    }

    public void sendMessage(String msg) {
        Packet packet = Packet.obtain();
        packet.begin((short)8);
        packet.writeString(msg);
        packet.end();
        send(packet);
    }

    public void sendPing() {
        // Unlike the heartbeat, the ping is only sent while connected.
        if (!isConnected()) {
            return;
        } else {
            sendCommand((short)5);
            return;
        }
    }

    public void addFriend(int friendid) {
        Packet packet = Packet.obtain();
        packet.begin((short)13);
        packet.writeInt(friendid);
        Logger.logInfo("sendFriAddReq", "" + friendid);
        packet.end();
        send(packet);
    }

    public void sendReady() {
        Packet packet = Packet.obtain();
        packet.begin((short)7);
        packet.end();
        send(packet);
    }

    public void kickPlayer(int seat) {
        Packet packet = Packet.obtain();
        packet.begin((short) 12);
        packet.writeInt(seat);
        packet.end();
        send(packet);
    }

    public void sendStart() {
        Packet packet = Packet.obtain();
        packet.begin((short)6);
        packet.end();
        send(packet);
    }

    public void sendCommonPhrase(int amount) {
        Packet packet = Packet.obtain();
        packet.begin((short)10);
        packet.writeInt(amount);
        packet.end();
        send(packet);
    }

    @Override
    public void close() {
        running = false;
        super.close();
    }

    public void sendEmotion(int card) {
        Packet packet = Packet.obtain();
        packet.begin((short)9);
        packet.writeInt(card);
        packet.end();
        send(packet);
    }

    public void leaveRoom() {
        // Stops the running flag before sending leave command 2; the socket itself is not closed
        // here.
        running = false;
        sendCommand((short)2);
    }

    /**
     * Example: with the last packet received at t=0, a call at t=16000 calls handleTimeout() and
     * resets the timer, so continued silence fires again at 32000. A heartbeat goes out whenever
     * more than 8000 ms have passed since the last one, whether or not anything was received.
     */
    public void checkTimeouts() {
        long currentTime = System.currentTimeMillis();

        // Check if we haven't received anything for 16 seconds
        if (currentTime - lastReceiveTime >= 16000) {
            // Reset the timer
            lastReceiveTime = currentTime;

            // Call the connection timeout handler
            handleTimeout();
        }
        // Send heartbeat if needed
        if (currentTime - lastHeartbeatSent > heartbeatInterval) {
            sendHeartbeat();
        }
    }

    private void sendHeartbeat() {
        // The time is recorded before sending, so the next heartbeat is due 8 s after this
        // attempt.
        lastHeartbeatSent = System.currentTimeMillis();

        // Create and send a heartbeat packet
        Packet packet = Packet.obtain();
        packet.begin((short)3); // heartbeat packet ID
        packet.end();
        send(packet);
    }
}
