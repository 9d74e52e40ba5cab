/*
 * Holds the connection for one table: sends commands as single packets and hands each received
 * packet to a GameMessageHandler bound to the same TableScreen. Connecting sends an enter-room
 * request for that table.
 */
package com.ixdator.poker.lami.table.handler2;

import com.ixdator.poker.lami.game.GameConnection;
import com.ixdator.poker.lami.net.io.Packet;
import com.ixdator.poker.lami.table2.TableScreen;
import com.ixdator.poker.lami.util.Logger;

public class TableHandler extends GameConnection {

    public GameMessageHandler handler;

    public TableHandler(TableScreen tb, String host, int port) {
        super(host, port);
        table = tb;
        handler = new GameMessageHandler(tb);
    }

    public TableScreen table;

    /**
     * Command 260 carries the seat as a byte and the amount as a long; finish is called before
     * send.
     */
    public void sendChipIn(int seat, long coin) {
        Packet pak = Packet.obtain();
        pak.setCommand((short) 260);
        pak.writeByte((byte) seat);
        pak.writeLong(coin);
        pak.finish();
        send(pak);
        Logger.logDebug("  chipIn ", seat + "seat   coin" + coin);
    }

    /**
     * Command 258 carries only the bet long.
     */
    public void requestBank(long bet) {
        Packet pak = Packet.obtain();
        pak.setCommand((short) 258);
        pak.writeLong(bet);
        pak.finish();
        send(pak);
    }

    @Override
    protected void onMessageReceived(final Packet packet) {
        super.onMessageReceived(packet);
        // Command 819 is released right away without being dispatched.
        if (packet.getCommand() == 819) {
            packet.release();
        } else {
            table.getActivity().postRunnable(new Runnable() {
                @Override
                public void run() {
                    // The packet is released after dispatch even if dispatch throws, but
                    // onIndex(1) runs only when dispatch succeeds. With no handler, the packet is
                    // not released.
                    if (handler != null) {
                        int msgType = packet.getCommand();
                        try {
                            handler.dispatch(packet, msgType);
                            onIndex(1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        packet.release();
                    }
                }
            });
        }
    }

    /**
     * Command 263 carries a single action byte.
     */
    public void sendSeat(byte action) {
        Packet pak = Packet.obtain();
        pak.setCommand((short) 263);
        pak.writeByte(action);
        pak.finish();
        send(pak);
    }

    /**
     * Command 274 carries a single status byte.
     */
    public void sendOpenChest(byte status) {
        Packet pak = Packet.obtain();
        pak.setCommand((short) 274);
        pak.writeByte(status);
        pak.finish();
        send(pak);
    }

    @Override
    protected void onConnected() {
        sendEnterRoom(table);
    }

    /**
     * Sends command 259 and does nothing more.
     */
    public void release() {
        sendCommand((short) 259);
    }

}
