package com.ixdator.poker.lami.friend;

import com.ixdator.poker.lami.net.io.BaseConnection;
import com.ixdator.poker.lami.net.io.HallLoginTest;
import com.ixdator.poker.lami.net.io.Packet;

import org.json.JSONObject;

/**
 * The other player of a friends test: a new guest through /login and hall login 1 on the project's
 * own BaseConnection, to the stand-in hall TestServers started.
 */
class Peer extends HallLoginTest.Hall {

    /** The table ports by site, from the hall login's 817. */
    JSONObject ports;

    private Peer(JSONObject login) throws Exception {
        super(6666, login.getInt("pid"), login.getString("token"));
    }

    static Peer login() throws Exception {
        Peer peer = new Peer(HallLoginTest.guestLogin(System.getProperty("lami.server")));
        peer.connect();
        peer.ports = new JSONObject(peer.await(817).readString());
        return peer;
    }

    /** Sits at a table of the site, entering as GameConnection.sendEnterRoom does. */
    BaseConnection sitAt(final int site) throws Exception {
        BaseConnection table = new BaseConnection("127.0.0.1", ports.getInt("" + site)) {
            @Override
            protected void onConnected() {
                Packet p = Packet.obtain();
                p.begin((short) 1);
                p.writeInt(pid);
                p.writeString(token);
                p.writeShort((short) site);
                p.writeInt(0);
                p.writeInt(0);
                p.writeString("");
                p.writeString("");
                p.end();
                send(p);
            }

            @Override
            protected void onMessageReceived(Packet packet) {
            }
        };
        table.connect();
        return table;
    }

    /** The next packet with this command; the ones before it are passed over. */
    Packet await(int command) throws InterruptedException {
        Packet p = next();
        while (p.getCommand() != command) p = next();
        return p;
    }

    /** A hall request with its fields in order: Integer as int, Byte as byte, String as str. */
    void request(int command, Object... fields) {
        Packet p = Packet.obtain();
        p.beginPacket((short) command);
        for (Object f : fields) {
            if (f instanceof Integer) p.writeInt((Integer) f);
            else if (f instanceof Byte) p.writeByte((Byte) f);
            else p.writeString((String) f);
        }
        p.finish();
        send(p);
    }
}
