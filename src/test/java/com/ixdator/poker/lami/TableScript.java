package com.ixdator.poker.lami;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.ixdator.poker.lami.game.GameActivity;
import com.ixdator.poker.lami.game.GameTable;
import com.ixdator.poker.lami.net.io.Packet;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;

/** The server's side of a table socket that a test plays: frames written to the table and read from it. */
public final class TableScript {
    private final ServerSocket server;
    private final Socket link;
    private final DataInputStream in;
    public final GameTable table;

    /** GameActivity entered at a table of this room type and site, whose socket this script plays. */
    public TableScript(int roomType, int site) throws Exception {
        server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        server.setSoTimeout(10000);
        JSONObject args = new JSONObject().put("room_type", roomType).put("site_id", site)
                .put("room_ip", InetAddress.getLoopbackAddress().getHostAddress()).put("room_port", server.getLocalPort());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class).putExtra("act_args", args.toString());
        table = Robolectric.buildActivity(GameActivity.class, intent).setup().get().getTable();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        link = server.accept();
        link.setSoTimeout(10000);
        in = new DataInputStream(link.getInputStream());
    }

    /** Writes one server frame to the table. */
    public void push(int command, Object... fields) throws IOException {
        frame(command, fields).writeTo(link.getOutputStream());
    }

    /** The next frame the table sends with this command, skipping heartbeats, pings and the like. */
    public Packet next(int command) throws IOException {
        while (true) {
            Packet p = Packet.readFrom(in);
            if (p.getCommand() == command) return p;
        }
    }

    public void close() throws IOException {
        link.close();
        server.close();
    }

    /** A finished frame: the command and its fields (Byte, Short, Integer, Long, String; nested arrays field by field). */
    public static Packet frame(int command, Object... fields) {
        Packet p = Packet.obtain();
        p.setCommand((short) command);
        write(p, fields);
        p.finish();
        return p;
    }

    private static void write(Packet p, Object[] fields) {
        for (Object f : fields) {
            if (f instanceof Object[]) write(p, (Object[]) f);
            else if (f instanceof Byte) p.writeByte((Byte) f);
            else if (f instanceof Short) p.writeShort((Short) f);
            else if (f instanceof Integer) p.writeInt((Integer) f);
            else if (f instanceof Long) p.writeLong((Long) f);
            else p.writeString((String) f);
        }
    }
}
