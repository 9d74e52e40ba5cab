/*
 * Connection for one table. Outgoing requests are built with Packet.obtain, a numeric type and
 * their fields, then finished and sent. Incoming packets go to a TableMessageHandler through the
 * activity's postRunnable.
 */
package com.ixdator.poker.lami.table.handler;

import com.ixdator.poker.lami.game.GameConnection;
import com.ixdator.poker.lami.net.io.Packet;
import com.ixdator.poker.lami.table.TableScreen;

public class TableSession extends GameConnection {

    public TableScreen table;
    public TableMessageHandler handler;

    public void sendWager(int seat, long amount) {
        Packet p = Packet.obtain();
        p.setType((short)260);
        p.writeByte((byte) seat);
        p.writeLong(amount);
        p.finish();
        send(p);
    }

    public void requestBank(long money) {
        Packet p = Packet.obtain();
        p.setType((short)258);
        p.writeLong(money);
        p.finish();
        send(p);
    }

    /**
     * Type 819 reaches the parent and is then recycled without being dispatched. Other packets are
     * dispatched later and recycled afterwards, even if dispatch throws, but only when handler is
     * non-null.
     */
    @Override
    protected void onMessageReceived(final Packet packet) {
        super.onMessageReceived(packet);
        if (packet.getType() == 819) {
            packet.recycle();
            return;
        }
        table.getActivity().postRunnable(new Runnable() {
            public void run() {
                if (handler != null) {
                    int type = packet.getType();
                    try {
                        handler.dispatch(packet, type);
                        onIndex(1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    packet.recycle();
                }
            }
        });
    }

    public TableSession(TableScreen table, String host, int port) {
        super(host, port);
        this.table = table;
        handler = new TableMessageHandler(table);
    }

    public void sendSit(byte seat) {
        Packet p = Packet.obtain();
        p.setType((short)263);
        p.writeByte(seat);
        p.finish();
        send(p);
    }

    public void sendOpenChest(byte seat) {
        Packet p = Packet.obtain();
        p.setType((short)274);
        p.writeByte(seat);
        p.finish();
        send(p);
    }

    @Override
    protected void onConnected() {
        // Entering the room is the first request sent after the connection opens.
        sendEnterRoom(table);
    }

    public void release() {
        sendCommand((short)259);
    }

}
