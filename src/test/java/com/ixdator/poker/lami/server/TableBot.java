package com.ixdator.poker.lami.server;

import com.ixdator.poker.lami.TestServers;
import com.ixdator.poker.lami.net.io.BaseConnection;
import com.ixdator.poker.lami.net.io.Packet;

import org.json.JSONObject;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * A second player at a table of the stand-in, played for a test: a new guest that sits at the given
 * table and gets ready, then answers what the table pushes as its game's bot does.
 */
public abstract class TableBot extends BaseConnection {
    private final int pid;
    private final String token;
    private final int site, tableId;
    public final List<Integer> commands = new ArrayList<Integer>();
    public volatile int seat = -1;

    TableBot(int site, int tableId) throws Exception {
        super(InetAddress.getLoopbackAddress().getHostAddress(), Configs.tablePorts.get(site));
        JSONObject guest;
        synchronized (TestServers.server.players) {
            guest = TestServers.server.players.login(new JSONObject().put("atype", "fast"));
        }
        this.pid = guest.getInt("pid");
        this.token = guest.getString("token");
        this.site = site;
        this.tableId = tableId;
    }

    /** Answers one frame the table pushed (817, which seats and readies the bot, aside). */
    abstract void answer(int command, Packet p);

    public synchronized boolean saw(int command) {
        return commands.contains(command);
    }

    void request(int command, int... bytes) {
        Packet p = Packet.obtain();
        p.setCommand((short) command);
        for (int b : bytes) p.writeByte((byte) b);
        p.finish();
        send(p);
    }

    @Override
    protected void onConnected() {
        Packet p = Packet.obtain();
        p.setCommand((short) 1);
        p.writeInt(pid);
        p.writeString(token);
        p.writeShort((short) site);
        p.writeInt(tableId);
        p.writeInt(0);
        p.writeString("");
        p.writeString("");
        p.finish();
        send(p);
    }

    @Override
    protected synchronized void onMessageReceived(Packet p) {
        int command = p.getCommand();
        commands.add(command);
        if (command == 817) {
            seat = p.readByte();
            request(7);
        } else {
            answer(command, p);
        }
        p.recycle();
    }
}
