package com.ixdator.poker.lami.server;

import com.ixdator.poker.lami.TestServers;

import com.ixdator.poker.lami.net.io.BaseConnection;
import com.ixdator.poker.lami.net.io.Packet;

import org.json.JSONObject;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * A second player at a Rummy table of the stand-in, played for a test: a new guest that sits at the
 * given table and gets ready, throws back each card it draws, and shows its hand as one group when
 * someone declares. It speaks the table protocol as TableActionHandler does.
 */
public class RummyBot extends BaseConnection {
    private final int pid;
    private final String token;
    private final int site, tableId;
    public final List<Integer> cards = new ArrayList<Integer>();
    public final List<Integer> commands = new ArrayList<Integer>();
    /** Each discard seen, as seat << 8 | card. */
    public final List<Integer> discards = new ArrayList<Integer>();
    public volatile int seat = -1, turn = -1, drawn;

    private RummyBot(int pid, String token, int site, int tableId) {
        super(InetAddress.getLoopbackAddress().getHostAddress(), Configs.tablePorts.get(site));
        this.pid = pid;
        this.token = token;
        this.site = site;
        this.tableId = tableId;
    }

    public static RummyBot join(int site, int tableId) throws Exception {
        JSONObject guest;
        synchronized (TestServers.server.players) {
            guest = TestServers.server.players.login(new JSONObject().put("atype", "fast"));
        }
        RummyBot bot = new RummyBot(guest.getInt("pid"), guest.getString("token"), site, tableId);
        bot.connect();
        return bot;
    }

    /** The next deal: wild card, then the 13 rounds of one card each, seat by seat, the open card, then the deck. */
    public static void stackNextDeal(List<Integer> deck) {
        RummyServer.nextDeck = deck;
    }

    public synchronized boolean saw(int command) {
        return commands.contains(command);
    }

    public synchronized boolean sawDiscard(int seat, int card) {
        return discards.contains(seat << 8 | card);
    }

    private void request(int command, int... bytes) {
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
        } else if (command == 1101) {
            p.readByte();
            turn = p.readByte();
            p.readByte();
            p.readByte();
            p.readByte();
            cards.clear();
            for (int n = p.readByte(); n > 0; n--) cards.add((int) p.readByte());
            if (turn == seat) request(1030, 1);
        } else if (command == 1102) {
            turn = p.readByte();
            if (turn == seat) request(1030, 1);
        } else if (command == 1103 && p.readByte() == seat) {
            p.readByte();
            drawn = p.readByte();
            cards.add(drawn);
        } else if (command == 1104 && p.readByte() == seat) {
            cards.remove((Integer) drawn);
            request(1031, drawn, 0, 0);
        } else if (command == 1105) {
            discards.add(p.readByte() << 8 | p.readByte());
        } else if (command == 1113 && p.readByte() != seat) {
            int[] group = new int[3 + cards.size()];
            group[0] = 1;
            group[1] = 4;
            group[2] = cards.size();
            for (int i = 0; i < cards.size(); i++) group[3 + i] = cards.get(i);
            request(1033, group);
        }
        p.recycle();
    }
}
