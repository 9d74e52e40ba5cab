package com.ixdator.poker.lami.table.net;

import com.ixdator.poker.lami.game.GameConnection;
import com.ixdator.poker.lami.net.io.Packet;
import com.ixdator.poker.lami.table4.TableScreen;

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
        // Command 819 is recycled at once on the receiving thread and never reaches the message
        // handler.
        if(packet.getCommand() == 819) {
            packet.recycle();
        }else {
            // Other packets are dispatched on the activity's thread. The packet is recycled only
            // after dispatch, even when dispatch throws, since the exception is caught first.
            table.activity.postRunnable(new Runnable() {
                @Override
                public void run() {
                    if (messageHandler == null) {
                        return;
                    }

                    int cmd = packet.getCommand();
                    try {
                        messageHandler.dispatch(packet, cmd);
                        onIndex(1);
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                    packet.recycle();
                }
            });
        }
    }

    public void sendChoice(byte choice) {
        Packet req = Packet.obtain();
        req.setCommand((short) 1030);
        req.writeByte(choice);
        req.finish();
        sendPacket(req);
    }

    public void sendChoiceAndNotify(byte choice) {
        Packet req = Packet.obtain();
        req.setCommand((short) 1031);
        req.writeByte(choice);
        // The hand's sender adds its data after the choice byte, so this write has to come before
        // finish.
        table.hand.sender.write(req);
        req.finish();
        sendPacket(req);
    }

    @Override
    protected void onConnected() {
        sendEnterRoom(table);
    }

    public void sendHeartbeat() {
        sendCommand((short) 1032);
    }

    public void sendCancel() {
        Packet req = Packet.obtain();
        req.setCommand((short) 1033);
        // cancel fills the request before finish is called, in the same order as
        // sendChoiceAndNotify.
        table.hand.sender.cancel(req);
        req.finish();
        sendPacket(req);
    }

}
