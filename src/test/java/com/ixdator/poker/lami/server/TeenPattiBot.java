package com.ixdator.poker.lami.server;

import com.ixdator.poker.lami.TestServers;
import com.ixdator.poker.lami.net.io.BaseConnection;
import com.ixdator.poker.lami.net.io.Packet;

import org.json.JSONObject;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * A second player at a Teen Patti table of the stand-in, played for a test: a new guest that sits at
 * the given table, gets ready and calls (chaal) whenever the turn comes to it, as TableRequestHandler
 * speaks the table protocol.
 */
public class TeenPattiBot extends BaseConnection {
    private final int pid;
    private final String token;
    private final int site, tableId;
    public final List<Integer> commands = new ArrayList<Integer>();
    public volatile int seat = -1;

    private TeenPattiBot(int pid, String token, int site, int tableId) {
        super(InetAddress.getLoopbackAddress().getHostAddress(), Configs.tablePorts.get(site));
        this.pid = pid;
        this.token = token;
        this.site = site;
        this.tableId = tableId;
    }

    public static TeenPattiBot join(int site, int tableId) throws Exception {
        JSONObject guest;
        synchronized (TestServers.server.players) {
            guest = TestServers.server.players.login(new JSONObject().put("atype", "fast"));
        }
        TeenPattiBot bot = new TeenPattiBot(guest.getInt("pid"), guest.getString("token"), site, tableId);
        bot.connect();
        return bot;
    }

    /** The coins the stand-in holds for this player. */
    public static long coins(int pid) {
        synchronized (TestServers.server.players) {
            return TestServers.server.players.get(pid).get(2);
        }
    }

    public synchronized boolean saw(int command) {
        return commands.contains(command);
    }

    private void request(int command) {
        Packet p = Packet.obtain();
        p.setCommand((short) command);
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

    /** The next seat to act: last byte but one of 1101-1104, last but one of 1098. */
    @Override
    protected synchronized void onMessageReceived(Packet p) {
        int command = p.getCommand();
        commands.add(command);
        int next = -1;
        if (command == 817) {
            seat = p.readByte();
            request(7);
        } else if (command == 1098) {
            for (int n = p.readByte() + 1; n > 0; n--) p.readByte();
            next = p.readByte();
        } else if (command == 1101) {
            p.readByte();
            p.readLong();
            next = p.readByte();
        } else if (command == 1102) {
            p.readByte();
            p.readLong();
            p.readLong();
            next = p.readByte();
        }
        if (next == seat) request(1033);
        p.recycle();
    }
}
