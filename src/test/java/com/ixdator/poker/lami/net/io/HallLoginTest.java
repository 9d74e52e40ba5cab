package com.ixdator.poker.lami.net.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixdator.poker.lami.server.StandInServer;

import org.json.JSONObject;
import org.junit.Test;

import java.net.InetAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Guest /login with the Crypto body, then the hall login 1 → 817 over BaseConnection, a request
 * answered under its own id, and a silent link given up and reconnected.
 */
public class HallLoginTest {

    /** Sends the hall login the way GameSocket.sendLogin writes it, on every connect. */
    public static class Hall extends BaseConnection {
        /**
         * Filled by onMessageReceived and drained by next(); unbounded, so pushes that arrive
         * before the test asks are kept in arrival order.
         */
        final BlockingQueue<Packet> received = new LinkedBlockingQueue<Packet>();
        public final int pid;
        public final String token;
        /**
         * Incremented on each onConnected call, so it counts the login plus every reconnect; the
         * test expects 2 after one timeout.
         */
        int connects;

        public Hall(int port, int pid, String token) {
            super(InetAddress.getLoopbackAddress().getHostAddress(), port);
            this.pid = pid;
            this.token = token;
        }

        @Override
        protected void onConnected() {
            connects++;
            Packet req = Packet.obtain();
            // The command goes in as the first short with no request id, followed by the int pid,
            // the token, two zero longs and an empty string.
            req.writeShort((short) 1);
            req.writeInt(pid);
            req.writeString(token);
            req.writeLong(0L);
            req.writeLong(0L);
            req.writeString("");
            req.finish();
            send(req);
        }

        @Override
        protected void onMessageReceived(Packet packet) {
            received.add(packet);
        }

        public Packet next() throws InterruptedException {
            // Waits up to 10 seconds; an empty queue becomes a test failure instead of a null the
            // caller would then dereference.
            Packet p = received.poll(10, TimeUnit.SECONDS);
            if (p == null) throw new AssertionError("no packet");
            return p;
        }
    }

    /** A new guest's /login reply from the HTTP API at host:port. */
    public static JSONObject guestLogin(String httpAddress) throws Exception {
        // A fast guest login with empty identifier and credential; the JSON bytes are encoded in
        // place over their full length with Crypto.KEY before being posted.
        byte[] body = new JSONObject().put("atype", "fast").put("identifier", "").put("credential", "")
                .toString().getBytes();
        Crypto.encode(body, 0, body.length, Crypto.KEY);
        Request request = new Request.Builder().url("http://" + httpAddress + "/login")
                .post(RequestBody.create(MediaType.parse("text/plain;charset=utf-8"), body)).build();
        // The call is synchronous, so the reply body is read and parsed as JSON before the hall
        // connection starts.
        return new JSONObject(new OkHttpClient().newCall(request).execute().body().string());
    }

    @Test
    public void guestLoginThenHallLoginAndConfigRequest() throws Exception {
        StandInServer server = new StandInServer(0, 0);

        JSONObject login = guestLogin(server.httpAddress());
        // A good reply carries code 1, a pid above 10, and the loopback address as imip, which is
        // where the hall connection is then opened.
        assertEquals(1, login.getInt("code"));
        assertTrue(login.getInt("pid") > 10);
        assertEquals(InetAddress.getLoopbackAddress().getHostAddress(), login.getString("imip"));

        Hall hall = new Hall(server.hallPort(), login.getInt("pid"), login.getString("token"));
        hall.connect();
        // The first packet after connect must be the login answer 817, whose JSON string holds a
        // positive value under key "1".
        Packet ok = hall.next();
        assertEquals(817, ok.getCommand());
        assertTrue(new JSONObject(ok.readString()).getInt("1") > 0);

        Packet config = Packet.obtain();
        // beginPacket returns the request id it writes, so the reply can be matched to this
        // request; the payload is the single int 7.
        int rid = config.beginPacket((short) 311);
        config.writeInt(7);
        config.finish();
        hall.send(config);
        Packet reply = hall.next();
        // the login's pushes (friends, mails, tasks) come before the reply
        while (reply.getRequestId() == 0) reply = hall.next();
        // The answer comes as 1156 under the same id and echoes the 7.
        assertEquals(1156, reply.getCommand());
        assertEquals(rid, reply.getRequestId());
        assertEquals(7, reply.readInt());

        // A simulated timeout sets connectionLost, reconnects, and runs onConnected again; the
        // next 817 proves the login was resent, and the flag is cleared again.
        hall.handleTimeout();
        assertTrue(hall.connectionLost);
        assertEquals(817, hall.next().getCommand());
        assertEquals(2, hall.connects);
        assertFalse(hall.connectionLost);
        hall.close();
    }
}
