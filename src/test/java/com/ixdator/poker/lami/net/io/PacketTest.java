/*
 * Round-trips packets through writeTo and readFrom on a byte buffer to check the framing. One test
 * starts a packet with beginPacket, which carries a command and a request id, and checks that each
 * field type reads back in the order written. The other writes the command as the first short,
 * which leaves the request id at 0.
 */
package com.ixdator.poker.lami.net.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class PacketTest {

    /**
     * Both ends of the framing are exercised without a socket: the bytes are serialized, then
     * parsed back into a fresh Packet.
     */
    private static Packet throughTheWire(Packet out) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        out.writeTo(bytes);
        return Packet.readFrom(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
    }

    @Test
    public void fieldsComeBackInOrderWithCommandAndRequestId() throws IOException {
        Packet out = Packet.obtain();
        int rid = out.beginPacket((short) 311);
        out.writeByte((byte) -2);
        out.writeShort((short) 1156);
        out.writeInt(-7);
        out.writeLong(1L << 40);
        out.writeString("Rummy ♠ 10");
        out.writeString("");
        out.finish();

        Packet in = throughTheWire(out);
        assertEquals(311, in.getCommand());
        assertEquals(rid, in.getRequestId());
        // The sub type was never set, so it reads as 0.
        assertEquals(0, in.getSubType());
        assertEquals(-2, in.readByte());
        assertEquals(1156, in.readShort());
        assertEquals(-7, in.readInt());
        assertEquals(1L << 40, in.readLong());
        assertEquals("Rummy ♠ 10", in.readString());
        assertEquals("", in.readString());
        // rewind resets the read position, so getByte sees the first payload byte, -2, again.
        in.rewind();
        assertEquals(-2, in.getByte());
        // A later begin for the same command gets a request id different from rid, so replies
        // cannot be confused.
        assertNotEquals(rid, Packet.obtain().begin((short) 311));
    }

    @Test
    public void aCommandWrittenAsTheFirstShortNeedsNoRequestId() throws IOException {
        // GameSocket writes its login, heartbeat and trumpet packets this way
        Packet out = Packet.obtain();
        out.writeShort((short) 1);
        out.writeInt(10001);
        out.finish();

        Packet in = throughTheWire(out);
        assertEquals(1, in.getCommand());
        // With no beginPacket call, the packet carries a request id of 0.
        assertEquals(0, in.getRequestId());
        assertEquals(10001, in.readInt());
    }
}
