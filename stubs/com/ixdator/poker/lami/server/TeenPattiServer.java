// Stand-in for the game's server: the Teen Patti table socket (sites 11-20, room type 2). It seats
// players five to a table, deals three cards each, runs boot, blind and seen stakes, raise, pack,
// show, all-in and the round cap, and pays the pot to the best hand by the usual ranking.
package com.ixdator.poker.lami.server;

import com.ixdator.poker.lami.net.io.Packet;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

class TeenPattiServer implements Runnable {
    static final int SEATS = 5;
    /** Seconds of the start countdown (the client counts maxPlayers = 3) and of a turn. */
    static final int COUNTDOWN = 3, TURN = 25;
    static final int CHECKING_ROUND = 3, MAX_ROUNDS = 10;
    /** Hand states of a seat record (RoomInfo.rankScore): in the hand, lost a show, packed. */
    static final int PLAYING = 0, LOST = 4, PACKED = 5;

    private final Players players;
    private final ServerSocket server;
    private final List<Table> tables = new ArrayList<Table>();
    private final Random random = new Random();
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "teen patti timer");
        t.setDaemon(true);
        return t;
    });

    /** Port 0 picks a free port; the sites' entries in the hall's port table then point here. */
    TeenPattiServer(Players players, int port) throws IOException {
        this.players = players;
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        for (int site : Configs.SITES) {
            if (site >= 11 && site <= 20) Configs.tablePorts.put(site, server.getLocalPort());
        }
        Thread t = new Thread(this, "teen patti server");
        t.setDaemon(true);
        t.start();
    }

    int getPort() {
        return server.getLocalPort();
    }

    @Override
    public void run() {
        try {
            while (true) {
                new Client(server.accept()).start();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    static Packet packet(int command) {
        Packet p = Packet.obtain();
        p.setCommand((short) command);
        return p;
    }

    /** Trail, pure sequence, sequence, colour, pair, high card; A-K-Q is the top run, A-2-3 next. */
    static int rank(int[] cards) {
        int[] r = new int[3];
        for (int i = 0; i < 3; i++) {
            int v = cards[i] & 0x0F;
            r[i] = v == 1 ? 14 : v;
        }
        Arrays.sort(r);
        int a = r[2], b = r[1], c = r[0];
        boolean colour = (cards[0] >> 4) == (cards[1] >> 4) && (cards[1] >> 4) == (cards[2] >> 4);
        boolean run = a == b + 1 && b == c + 1;
        boolean lowAce = a == 14 && b == 3 && c == 2;
        if (a == b && b == c) return 5 << 12 | a << 8;
        if (run || lowAce) {
            int top = a == 14 && b == 13 ? 15 : lowAce ? 14 : a;
            return (colour ? 4 : 3) << 12 | top << 8;
        }
        if (colour) return 2 << 12 | a << 8 | b << 4 | c;
        if (a == b) return 1 << 12 | a << 8 | c << 4;
        if (b == c) return 1 << 12 | b << 8 | a << 4;
        return a << 8 | b << 4 | c;
    }

    class Table {
        final int id, site;
        final Client[] seats = new Client[SEATS];
        final long boot;
        boolean playing;
        int banker = -1, turn = -1, round, allInSeat = -1;
        long stake, pot, allInAmount;
        boolean countingDown;
        Runnable turnTimeout;
        Client winner;

        Table(int id, int site) {
            this.id = id;
            this.site = site;
            boot = Configs.pour(site);
        }

        int free() {
            for (int i = 0; i < SEATS; i++) {
                if (seats[i] == null) return i;
            }
            return -1;
        }

        void send(Packet p, Client except) {
            p.finish();
            for (Client c : seats) {
                if (c != null && c != except) c.write(p);
            }
            p.recycle();
        }

        List<Client> live() {
            List<Client> l = new ArrayList<Client>();
            for (Client c : seats) {
                if (c != null && c.inHand && c.state == PLAYING) l.add(c);
            }
            return l;
        }

        /** The next live seat after from, clockwise (rising seat numbers), or -1. */
        int next(int from) {
            for (int i = 1; i <= SEATS; i++) {
                Client c = seats[(from + i) % SEATS];
                if (c != null && c.inHand && c.state == PLAYING) return c.seat;
            }
            return -1;
        }

        /** Place in the betting order: the seat after the banker is 1 and the banker is 5. */
        int order(int seat) {
            int o = (seat - banker + SEATS) % SEATS;
            return o == 0 ? SEATS : o;
        }

        void ready(Client c) {
            if (playing || c.ready || c.player.get(2) < boot) return;
            c.ready = true;
            Packet p = packet(843);
            p.writeByte((byte) c.seat);
            send(p, null);
            int ready = 0;
            for (Client s : seats) {
                if (s != null && s.ready) ready++;
            }
            if (ready >= 2 && !countingDown) {
                countingDown = true;
                send(packet(833), null);
                timer.schedule(() -> {
                    synchronized (TeenPattiServer.this) {
                        countingDown = false;
                        deal();
                    }
                }, COUNTDOWN, TimeUnit.SECONDS);
            }
        }

        void deal() {
            List<Client> in = new ArrayList<Client>();
            for (Client c : seats) {
                if (c != null && c.ready && c.player.get(2) >= boot) in.add(c);
            }
            if (playing || in.size() < 2) return;
            List<Integer> deck = new ArrayList<Integer>();
            for (int suit = 1; suit <= 4; suit++) {
                for (int v = 1; v <= 13; v++) deck.add(suit << 4 | v);
            }
            Collections.shuffle(deck, random);
            playing = true;
            pot = 0;
            stake = boot;
            round = 1;
            allInSeat = -1;
            for (Client c : in) {
                c.ready = false;
                c.inHand = true;
                c.seen = false;
                c.state = PLAYING;
                c.bet = 0;
                for (int i = 0; i < 3; i++) c.cards[i] = deck.remove(deck.size() - 1);
                c.pay(boot);
            }
            banker = banker < 0 ? in.get(0).seat : next(banker);
            turn = next(banker);
            Packet p = packet(1098);
            p.writeByte((byte) in.size());
            for (Client c : in) p.writeByte((byte) c.seat);
            p.writeByte((byte) banker);
            p.writeByte((byte) turn);
            send(p, null);
            startTurn();
        }

        /** A seat that lets its turn run out packs. */
        void startTurn() {
            turnTimeout = new Runnable() {
                @Override
                public void run() {
                    synchronized (TeenPattiServer.this) {
                        if (turnTimeout == this) pack(seats[turn]);
                    }
                }
            };
            timer.schedule(turnTimeout, TURN, TimeUnit.SECONDS);
        }

        /** Moves the turn on from the seat that acted; false when the hand ended instead. */
        boolean advance(int from) {
            List<Client> live = live();
            if (live.size() < 2) {
                finish(live.isEmpty() ? null : live.get(0));
                return false;
            }
            int n = next(from);
            if (order(n) <= order(from)) round++;
            if (round > MAX_ROUNDS) {
                Client best = null;
                for (Client c : live) {
                    if (best == null || rank(c.cards) > rank(best.cards)) best = c;
                }
                finish(best);
                return false;
            }
            turn = n;
            startTurn();
            return true;
        }

        long cost(Client c, long unit) {
            return c.seen ? unit * 2 : unit;
        }

        void chaal(Client c) {
            long amount = cost(c, stake);
            if (!myTurn(c) || allInSeat >= 0 || c.player.get(2) < amount) return;
            c.pay(amount);
            boolean going = advance(c.seat);
            Packet p = packet(1101);
            p.writeByte((byte) c.seat);
            p.writeLong(amount);
            p.writeByte((byte) (going ? turn : -1));
            p.writeByte((byte) round);
            send(p, null);
            if (!going) sendResult();
        }

        void raise(Client c, long unit) {
            long amount = cost(c, unit);
            if (!myTurn(c) || allInSeat >= 0 || unit <= stake || unit > 100 * boot || c.player.get(2) < amount) return;
            stake = unit;
            c.pay(amount);
            boolean going = advance(c.seat);
            Packet p = packet(1102);
            p.writeByte((byte) c.seat);
            p.writeLong(stake);
            p.writeLong(amount);
            p.writeByte((byte) (going ? turn : -1));
            p.writeByte((byte) round);
            send(p, null);
            if (!going) sendResult();
        }

        void see(Client c) {
            if (!playing || !c.inHand || c.seen) return;
            c.seen = true;
            Packet mine = packet(1100);
            mine.writeByte((byte) c.seat);
            mine.writeByte((byte) 3);
            for (int card : c.cards) mine.writeByte((byte) card);
            c.send(mine);
            Packet p = packet(1100);
            p.writeByte((byte) c.seat);
            p.writeByte((byte) 0);
            send(p, c);
        }

        void pack(Client c) {
            if (!playing || c == null || !c.inHand || c.state != PLAYING) return;
            c.state = PACKED;
            boolean going = c.seat != turn || advance(c.seat);
            if (going && live().size() < 2) {
                finish(live().get(0));
                going = false;
            }
            Packet p = packet(1103);
            p.writeByte((byte) c.seat);
            p.writeByte((byte) (going ? turn : -1));
            p.writeByte((byte) round);
            send(p, null);
            if (!going) sendResult();
        }

        /** A show: the one who asks loses a tie. */
        void show(Client c, int target) {
            Client other = target >= 0 && target < SEATS ? seats[target] : null;
            long amount = cost(c, stake);
            if (!myTurn(c) || allInSeat >= 0 || round < CHECKING_ROUND || other == null || other == c
                    || !other.inHand || other.state != PLAYING || c.player.get(2) < amount) return;
            c.pay(amount);
            boolean wins = rank(c.cards) > rank(other.cards);
            (wins ? other : c).state = LOST;
            boolean going = advance(c.seat);
            Packet p = packet(1104);
            p.writeByte((byte) c.seat);
            p.writeLong(amount);
            p.writeByte((byte) other.seat);
            p.writeByte((byte) (wins ? 1 : 0));
            p.writeByte((byte) (going ? turn : -1));
            p.writeByte((byte) round);
            send(p, null);
            if (!going) sendResult();
        }

        /** Heads-up only: both stake the smaller stack, then the cards are shown. */
        void allIn(Client c) {
            List<Client> live = live();
            if (!myTurn(c) || live.size() != 2) return;
            Client other = live.get(0) == c ? live.get(1) : live.get(0);
            if (allInSeat < 0) allInAmount = Math.min(c.player.get(2), other.player.get(2));
            c.pay(allInAmount);
            boolean first = allInSeat < 0;
            allInSeat = c.seat;
            if (first) {
                turn = other.seat;
                startTurn();
            } else {
                finish(rank(c.cards) > rank(other.cards) ? c : other);
            }
            Packet p = packet(1105);
            p.writeByte((byte) c.seat);
            p.writeLong(allInAmount);
            p.writeByte((byte) (first ? other.seat : -1));
            p.writeByte((byte) MAX_ROUNDS);
            send(p, null);
            if (!first) sendResult();
        }

        boolean myTurn(Client c) {
            return playing && c.inHand && c.state == PLAYING && c.seat == turn;
        }

        void finish(Client w) {
            playing = false;
            turnTimeout = null;
            winner = w;
            if (w != null) w.player.add(2, pot);
        }

        /** 1106: every seat of the hand with its net win, its coins now and its cards unless packed. */
        void sendResult() {
            List<Client> in = new ArrayList<Client>();
            for (Client c : seats) {
                if (c != null && c.inHand) in.add(c);
            }
            Packet p = packet(1106);
            p.writeByte((byte) 1);
            p.writeByte((byte) id);
            p.writeLong(System.currentTimeMillis());
            p.writeByte((byte) in.size());
            for (Client c : in) {
                p.writeByte((byte) c.seat);
                p.writeLong(c == winner ? pot - c.bet : -c.bet);
                p.writeLong(c.player.get(2));
                for (int card : c.cards) p.writeByte((byte) (c.state == PACKED ? 0 : card));
                c.inHand = false;
            }
            send(p, null);
        }

        /** The body of 841 and of each seat in 817, in RoomInfo.readTable's order. */
        void writeSeat(Packet p, Client c, Client viewer) {
            Player pl = c.player;
            p.writeInt(pl.pid);
            p.writeLong(pl.get(2));
            p.writeByte((byte) pl.sex);
            p.writeString(pl.nick);
            p.writeString(pl.icon);
            p.writeByte((byte) pl.get(17));
            p.writeByte((byte) 0);
            boolean in = playing && c.inHand;
            p.writeByte((byte) (in ? 2 : c.ready ? 1 : 0));
            if (in) {
                p.writeByte((byte) 0);
                p.writeByte((byte) c.state);
                p.writeLong(c.bet);
                p.writeByte((byte) (c.seen ? 3 : 0));
                if (c.seen) {
                    for (int card : c.cards) p.writeByte((byte) (c == viewer ? card : 0));
                }
            }
        }

        void login(Client c) {
            Packet p = packet(817);
            p.writeByte((byte) c.seat);
            p.writeShort((short) site);
            p.writeInt(id);
            p.writeString("Table " + id);
            p.writeByte((byte) 0);
            p.writeByte((byte) 0);
            p.writeLong(boot);
            p.writeLong(boot);
            p.writeLong(100 * boot);
            p.writeByte((byte) CHECKING_ROUND);
            p.writeByte((byte) MAX_ROUNDS);
            p.writeLong(20 * boot);
            p.writeLong(2000 * boot);
            p.writeByte((byte) (playing ? 2 : 0));
            if (playing) {
                p.writeByte((byte) banker);
                p.writeByte((byte) round);
                p.writeLong(stake);
                p.writeLong(pot);
                p.writeByte((byte) turn);
                p.writeByte((byte) c.seat);
                p.writeByte((byte) allInSeat);
                p.writeLong(allInSeat >= 0 ? allInAmount : 0);
                p.writeByte((byte) 0);
            }
            int n = 0;
            for (Client s : seats) {
                if (s != null) n++;
            }
            p.writeByte((byte) n);
            for (Client s : seats) {
                if (s != null) {
                    p.writeByte((byte) s.seat);
                    writeSeat(p, s, c);
                }
            }
            p.writeString("");
            c.send(p);
            Packet joined = packet(841);
            joined.writeByte((byte) c.seat);
            writeSeat(joined, c, null);
            send(joined, c);
        }

        void leave(Client c) {
            pack(c);
            c.inHand = false;
            seats[c.seat] = null;
            c.table = null;
            c.player.site = 0;
            Packet p = packet(842);
            p.writeInt(c.player.pid);
            send(p, null);
        }
    }

    /** roomId picks a table; otherwise any table of the site with a free seat but the one just left. */
    synchronized void enter(Client c, int site, int roomId) {
        if (c.table != null) c.table.leave(c);
        Table table = null;
        for (Table t : tables) {
            if (t.site == site && t.free() >= 0 && (roomId > 0 ? t.id == roomId : t != c.lastTable)) {
                table = t;
                break;
            }
        }
        if (table == null) {
            table = new Table(tables.size() + 1, site);
            tables.add(table);
        }
        c.table = table;
        c.lastTable = null;
        c.seat = table.free();
        c.ready = false;
        c.inHand = false;
        table.seats[c.seat] = c;
        c.player.site = site;
        table.login(c);
    }

    class Client extends Thread {
        private final Socket socket;
        private final OutputStream out;
        Player player;
        Table table, lastTable;
        int seat;
        boolean ready, inHand, seen;
        int state;
        long bet;
        final int[] cards = new int[3];

        Client(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
            setDaemon(true);
        }

        void write(Packet p) {
            try {
                synchronized (out) {
                    p.writeTo(out);
                    out.flush();
                }
            } catch (IOException e) {
                // the client went away; its reader ends too
            }
        }

        void send(Packet p) {
            p.finish();
            write(p);
            p.recycle();
        }

        void pay(long amount) {
            player.add(2, -amount);
            bet += amount;
            table.pot += amount;
        }

        @Override
        public void run() {
            try {
                DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
                while (true) {
                    Packet request = Packet.readFrom(in);
                    synchronized (TeenPattiServer.this) {
                        handle(request, request.getCommand());
                    }
                    request.recycle();
                }
            } catch (IOException e) {
                // closed by the client
            } finally {
                synchronized (TeenPattiServer.this) {
                    if (table != null) table.leave(this);
                }
                try {
                    socket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        private void handle(Packet request, int command) {
            if (command == 1) {
                Player p = players.check(request.readInt(), request.readString());
                if (p == null) {
                    send(packet(820));
                    return;
                }
                player = p;
                int site = request.readShort();
                int roomId = request.readInt();
                enter(this, site, roomId);
                return;
            }
            if (player == null) return;
            if (command == 3) {
                send(packet(819));
                return;
            }
            if (table == null) return;
            switch (command) {
                case 2:
                    lastTable = table;
                    table.leave(this);
                    break;
                case 7:
                    table.ready(this);
                    break;
                case 1032:
                    table.pack(this);
                    break;
                case 1033:
                    table.chaal(this);
                    break;
                case 1034:
                    table.raise(this, request.readLong());
                    break;
                case 1035:
                    table.see(this);
                    break;
                case 1036:
                    table.show(this, request.readByte());
                    break;
                case 1037:
                    table.allIn(this);
                    break;
                default:
                    break;
            }
        }
    }
}
