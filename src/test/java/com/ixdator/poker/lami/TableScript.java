package com.ixdator.poker.lami;

import com.ixdator.poker.lami.net.io.Packet;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.Socket;

/** The server's side of a table socket that a test plays: frames written to the table and read from it. */
public final class TableScript {

    /** Writes one server frame to the table; nested arrays are written field by field. */
    public static void push(Socket link, int command, Object... fields) throws IOException {
        Packet p = Packet.obtain();
        p.setCommand((short) command);
        write(p, fields);
        p.finish();
        p.writeTo(link.getOutputStream());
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

    /** The next frame the table sends with this command, skipping heartbeats, pings and the like. */
    public static Packet next(DataInputStream in, int command) throws IOException {
        while (true) {
            Packet p = Packet.readFrom(in);
            if (p.getCommand() == command) return p;
        }
    }
}
