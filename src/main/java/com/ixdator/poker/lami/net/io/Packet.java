package com.ixdator.poker.lami.net.io;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One socket frame, hall and table alike. All numbers are big-endian:
 *
 * <pre>
 * [int length of the rest][int requestId][byte subType][short command][fields...]
 * </pre>
 *
 * A string is [short byte length][UTF-8 bytes]. The command is the first field written, by
 * begin/setCommand or by a plain writeShort; begin gives the frame a new request id, which the
 * server echoes in its reply (0 when none was asked for). Fields are read back in the order they
 * were written; rewind() goes back to the first field after the command.
 */
public class Packet {
    private static final int HEADER = 4 + 4 + 1;
    private static final int BODY = HEADER + 2;
    private static final AtomicInteger lastRequestId = new AtomicInteger();
    private static final ArrayDeque<Packet> pool = new ArrayDeque<Packet>();

    private ByteBuffer buf = ByteBuffer.allocate(256);

    public static Packet obtain() {
        Packet p;
        synchronized (pool) {
            p = pool.poll();
        }
        if (p == null) p = new Packet();
        p.buf.clear();
        p.buf.put(new byte[HEADER]);
        return p;
    }

    public static Packet create() {
        return obtain();
    }

    public void recycle() {
        synchronized (pool) {
            if (pool.size() < 32) pool.push(this);
        }
    }

    public void release() {
        recycle();
    }

    /** Starts a request: writes the command and returns the new request id the reply will carry. */
    public int begin(short command) {
        int id = lastRequestId.incrementAndGet();
        setRequestId(id);
        writeShort(command);
        return id;
    }

    public int beginPacket(short command) {
        return begin(command);
    }

    public int beginRequest(short command) {
        return begin(command);
    }

    public void setCommand(short command) {
        writeShort(command);
    }

    public void setType(short command) {
        setCommand(command);
    }

    public void setRequestId(int requestId) {
        buf.putInt(4, requestId);
    }

    public void setSubType(byte subType) {
        buf.put(8, subType);
    }

    /** Closes the frame by filling in its length. */
    public void finish() {
        buf.putInt(0, buf.position() - 4);
    }

    public void end() {
        finish();
    }

    public void send() {
        finish();
    }

    public int getCommand() {
        return buf.getShort(HEADER);
    }

    public int getType() {
        return getCommand();
    }

    public int getRequestId() {
        return buf.getInt(4);
    }

    public int getSubType() {
        return buf.get(8);
    }

    public void rewind() {
        buf.position(BODY);
    }

    private void ensure(int n) {
        if (buf.remaining() < n) {
            ByteBuffer bigger = ByteBuffer.allocate(Math.max(buf.capacity() * 2, buf.position() + n));
            buf.flip();
            bigger.put(buf);
            buf = bigger;
        }
    }

    public void writeByte(byte v) {
        ensure(1);
        buf.put(v);
    }

    public void writeShort(short v) {
        ensure(2);
        buf.putShort(v);
    }

    public void writeInt(int v) {
        ensure(4);
        buf.putInt(v);
    }

    public void writeLong(long v) {
        ensure(8);
        buf.putLong(v);
    }

    public void writeString(String v) {
        byte[] b = (v == null ? "" : v).getBytes(StandardCharsets.UTF_8);
        writeShort((short) b.length);
        ensure(b.length);
        buf.put(b);
    }

    public byte readByte() {
        return buf.get();
    }

    public short readShort() {
        return buf.getShort();
    }

    public int readInt() {
        return buf.getInt();
    }

    public long readLong() {
        return buf.getLong();
    }

    public String readString() {
        byte[] b = new byte[readShort() & 0xFFFF];
        buf.get(b);
        return new String(b, StandardCharsets.UTF_8);
    }

    public byte getByte() {
        return readByte();
    }

    public short getShort() {
        return readShort();
    }

    public int getInt() {
        return readInt();
    }

    public long getLong() {
        return readLong();
    }

    /** Writes the finished frame. */
    public void writeTo(OutputStream out) throws IOException {
        out.write(buf.array(), 0, buf.getInt(0) + 4);
    }

    /** Reads one whole frame and leaves it positioned at its first field. */
    public static Packet readFrom(DataInputStream in) throws IOException {
        int length = in.readInt();
        Packet p = obtain();
        p.ensure(length);
        in.readFully(p.buf.array(), 4, length);
        p.buf.putInt(0, length);
        p.buf.limit(length + 4);
        p.rewind();
        return p;
    }
}
