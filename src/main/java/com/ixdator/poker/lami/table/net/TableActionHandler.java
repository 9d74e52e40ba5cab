/*
 * Sends this table's requests to the game server and hands incoming packets to a
 * TableMessageHandler on the activity's posted-runnable queue. When the connection opens,
 * onConnected sends the enter-room request. Each received packet is recycled exactly once: packets
 * with command 819 are recycled at once, and other packets are recycled after dispatch.
 */
package com.ixdator.poker.lami.table.net;

import com.ixdator.poker.lami.game.GameConnection;
import com.ixdator.poker.lami.net.io.Packet;
import com.ixdator.poker.lami.table4.TableScreen;
import com.ixdator.poker.lami.util.ToastUtil;

public class TableActionHandler extends GameConnection {

    public TableScreen table;
    public TableMessageHandler messageHandler;

    public TableActionHandler(TableScreen _table, String host, int port) {
        super(host, port);
        table = _table;
        messageHandler = new TableMessageHandler(_table);
    }

    @Override
    protected void onOpen() {

    }

    @Override
    protected void onMessageReceived(final Packet packet) {
        super.onMessageReceived(packet);
        // Command 819 goes no further than the base class. It never reaches the message handler.
        if(packet.getCommand() == 819) {
            packet.recycle();
        }else {
            // Dispatch runs later, on the activity's posted queue, so the packet must stay
            // unrecycled until this runnable has read it.
            table.activity.postRunnable(new Runnable() {
                @Override
                public void run() {
                    if (messageHandler == null) {
                        return;
                    }

                    int cmd = packet.getCommand();
                    try {
                        messageHandler.dispatch(packet, cmd);
                        // onIndex(1) only runs when dispatch returns without throwing.
                        onIndex(1);
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                    // This recycle sits after the try/catch, so the packet is released even when
                    // dispatch throws.
                    packet.recycle();
                }
            });
        }
    }

    public void sendChoice(byte choice) {
        Packet req = Packet.obtain();
        // The body is just the choice byte.
        req.setCommand((short) 1030);
        req.writeByte(choice);
        req.finish();
        sendPacket(req);
    }

    public void sendChoiceAndNotify(byte choice) {
        Packet req = Packet.obtain();
        req.setCommand((short) 1031);
        req.writeByte(choice);
        // The hand adds its groups after the choice byte, so this write has to come before
        // finish.
        table.hand.layoutHelper.writeDeclare(req);
        req.finish();
        sendPacket(req);
    }

    @Override
    protected void onConnected() {
        sendEnterRoom(table);
    }

    /**
     * Entering the room again while seated asks the server for another table; its 817 login
     * replaces this one.
     */
    public void sendSwitchRequest() {
        sendEnterRoom(table);
    }

    public void showFullHandError() {
        ToastUtil.showToast("Your hand is out of step with the table, please wait for the next game");
    }

    public void exitNow() {
        // The command is sent with no body.
        sendCommand((short) 1032);
    }

    public void sendCancel() {
        Packet req = Packet.obtain();
        req.setCommand((short) 1033);
        // writeGroups fills the request before finish is called, in the same order as
        // sendChoiceAndNotify.
        table.hand.layoutHelper.writeGroups(req);
        req.finish();
        sendPacket(req);
    }

}
