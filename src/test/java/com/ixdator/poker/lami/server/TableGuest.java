package com.ixdator.poker.lami.server;

import com.ixdator.poker.lami.TableScript;
import com.ixdator.poker.lami.TestServers;
import com.ixdator.poker.lami.b.ServerAddress;
import com.ixdator.poker.lami.net.http.HttpClient;
import com.ixdator.poker.lami.net.io.Packet;

import org.json.JSONObject;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * A second player for a test, on a plain socket: a new guest from the HTTP /login that enters the
 * table of the app's player (as its friend) at a site of the stand-in, sends table commands and
 * keeps every frame the table pushes to it.
 */
public class TableGuest extends Thread {
    public final int pid;
    private final Socket socket;
    private final List<Packet> received = new ArrayList<Packet>();

    private TableGuest(int pid, Socket socket) {
        this.pid = pid;
        this.socket = socket;
        setDaemon(true);
    }

    /** Logs in a new guest and enters the table where the player friendPid sits. */
    public static TableGuest join(int site, int friendPid) throws Exception {
        JSONObject login = new JSONObject(HttpClient.postEncrypted(ServerAddress.getBaseUrl() + "/login",
                new JSONObject().put("atype", "fast"), true));
        TableGuest guest = new TableGuest(login.getInt("pid"), new Socket(InetAddress.getLoopbackAddress(), Configs.tablePorts.get(site)));
        guest.start();
        guest.send(1, login.getInt("pid"), login.getString("token"), (short) site, 0, friendPid, "", "");
        return guest;
    }

    /** Sends one frame: the command and its fields (Byte, Short, Integer, Long or String). */
    public void send(int command, Object... fields) throws Exception {
        Packet p = TableScript.frame(command, fields);
        synchronized (socket) {
            p.writeTo(socket.getOutputStream());
        }
        p.recycle();
    }

    /** The last frame with this command the table pushed, at its first field; null if none came. */
    public synchronized Packet got(int command) {
        for (int i = received.size() - 1; i >= 0; i--) {
            if (received.get(i).getCommand() == command) {
                received.get(i).rewind();
                return received.get(i);
            }
        }
        return null;
    }

    /** Whether the stand-in holds a player at one of its tables. */
    public static boolean atTable(int pid) {
        return TestServers.server.players.get(pid).site != 0;
    }

    public void close() {
        try {
            socket.close();
        } catch (IOException e) {
            // already closed
        }
    }

    @Override
    public void run() {
        try {
            DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            while (true) {
                Packet p = Packet.readFrom(in);
                synchronized (this) {
                    received.add(p);
                }
            }
        } catch (Exception e) {
            // the socket closed
        }
    }
}
