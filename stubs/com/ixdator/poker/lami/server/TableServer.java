// Stand-in for the game's server: a table socket. It reads the project's Packet frames, seats the
// players who enter (1), and answers the commands every table shares (GameConnection's 2-15) with
// the pushes GameMessageHandler reads, sent to everyone at the table. A game plugs in its enter
// reply (817), ready and start, its own commands, and a timer through the hooks below.
package com.ixdator.poker.lami.server;

import com.ixdator.poker.lami.net.io.Packet;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

abstract class TableServer implements Runnable {
    final Players players;
    final int[] sites;
    /** Seats at a table; the first free one is taken on enter when sitOnEnter. */
    final int seatCount;
    final boolean sitOnEnter;
    final List<Table> tables = new ArrayList<Table>();
    private final ServerSocket server;
    private int lastTableId;

    /** Listens on port (0 picks a free one) and hands that port out for its sites in 817. */
    TableServer(Players players, int port, int seatCount, boolean sitOnEnter, int... sites) throws IOException {
        this.players = players;
        this.seatCount = seatCount;
        this.sitOnEnter = sitOnEnter;
        this.sites = sites;
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        for (int site : sites) {
            Configs.tablePorts.put(site, server.getLocalPort());
        }
        Thread t = new Thread(this, getClass().getSimpleName());
        t.setDaemon(true);
        t.start();
        new Timer(true).scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                synchronized (TableServer.this.players) {
                    for (Table table : new ArrayList<Table>(tables)) {
                        tick(table);
                    }
                }
            }
        }, 1000, 1000);
    }

    /** Writes the body of 817, the table as the game's own enter handler reads it. */
    abstract void writeEnter(Table table, Seat seat, Packet p);

    /** After 817 went to the one who entered: tell the others, start a hand. */
    void entered(Table table, Seat seat) {
    }

    /** After a player left, dropped or was kicked; seat.table still names the table. */
    void left(Table table, Seat seat) {
    }

    /** Ready (7): marks the seat and pushes 843 with its index. */
    void ready(Table table, Seat seat) {
        seat.ready = true;
        Packet p = push(843);
        p.writeByte((byte) seat.index);
        table.sendAll(p);
    }

    /** Start (6). */
    void start(Table table, Seat seat) {
    }

    /** A command the base doesn't know (ping 5 and the game's own); the packet is at its first field. */
    void command(Table table, Seat seat, int command, Packet request) {
    }

    /** Once a second for every table. */
    void tick(Table table) {
    }

    static Packet push(int command) {
        return HallServer.reply(null, command);
    }

    /**
     * A player as RoomInfo.readTable reads one (user id, coins, sex, nick, icon, VIP level, a
     * skipped byte, type 1 when ready); readBrief reads the remark after it. null is an empty seat.
     */
    static void writePlayer(Packet p, Seat s, boolean brief) {
        writePlayer(p, s, s != null && s.ready ? 1 : 0);
        if (brief) p.writeString(s == null ? "" : s.player.mood);
    }

    /** The record up to its type; from type 2 on (in a hand) the game writes the fields that follow. */
    static void writePlayer(Packet p, Seat s, int type) {
        Player pl = s == null ? null : s.player;
        p.writeInt(pl == null ? 0 : pl.pid);
        p.writeLong(pl == null ? 0 : pl.get(2));
        p.writeByte((byte) (pl == null ? 0 : pl.sex));
        p.writeString(pl == null ? "" : pl.nick);
        p.writeString(pl == null ? "" : pl.icon);
        p.writeByte((byte) (pl == null ? 0 : pl.get(17)));
        p.writeByte((byte) 0);
        p.writeByte((byte) type);
    }

    /** Tells the others at the table of a seat: the command, byte seat index, the player's record. */
    static void pushSeat(int command, Seat seat, boolean brief) {
        Packet p = push(command);
        p.writeByte((byte) seat.index);
        writePlayer(p, seat, brief);
        seat.table.sendAll(p, seat);
    }

    /**
     * A standing or seated player takes a free ring seat (263): 1118 tells everyone the old seat is
     * empty, 1117 who sits where. False when the seat is taken or out of range.
     */
    boolean sitAtRing(Table table, Seat seat, int index) {
        if (index < 0 || index >= seatCount || table.at(index) != null) return false;
        if (seat.index >= 0) {
            Packet p = push(1118);
            p.writeByte((byte) seat.index);
            table.sendAll(p);
        }
        seat.index = index;
        Packet p = push(1117);
        p.writeByte((byte) index);
        writePlayer(p, seat, true);
        table.sendAll(p);
        return true;
    }

    /** byte n, then each seated player: byte seat index and the player's record. */
    static void writeSeats(Packet p, Table table, boolean brief) {
        List<Seat> seated = new ArrayList<Seat>();
        for (Seat s : table.seats) {
            if (s.index >= 0) seated.add(s);
        }
        p.writeByte((byte) seated.size());
        for (Seat s : seated) {
            p.writeByte((byte) s.index);
            writePlayer(p, s, brief);
        }
    }

    /** 1102: the banker queue, each as RoomInfo.readSummary reads it after a skipped short. */
    static Packet queue(Collection<Seat> waiting) {
        Packet p = push(1102);
        p.writeShort((short) waiting.size());
        for (Seat s : waiting) {
            p.writeShort((short) 0);
            p.writeInt(s.player.pid);
            p.writeString(s.player.nick);
            p.writeLong(s.player.get(2));
            p.writeByte((byte) s.player.get(17));
            p.writeByte((byte) s.player.sex);
            p.writeString(s.player.icon);
            p.writeString(s.player.mood);
        }
        return p;
    }

    /** After a bet: 1119 (the bettor, area, amount) to the others, then 1078 with each area's total from first on to all. */
    void betSeen(Table table, Seat seat, int area, long amount, long[] totals, int first) {
        Packet p = push(1119);
        p.writeInt(seat.player.pid);
        p.writeByte((byte) area);
        p.writeLong(amount);
        p.writeLong(0);
        table.sendAll(p, seat);
        p = push(1078);
        p.writeByte((byte) (totals.length - first));
        for (int a = first; a < totals.length; a++) {
            p.writeByte((byte) a);
            p.writeLong(totals[a]);
        }
        table.sendAll(p);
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

    /** A table: who sits where (index -1 stands at it, not seated). */
    class Table {
        final int id;
        final int site;
        final List<Seat> seats = new ArrayList<Seat>();

        Table(int id, int site) {
            this.id = id;
            this.site = site;
        }

        Seat at(int index) {
            for (Seat s : seats) {
                if (s.index == index && index >= 0) return s;
            }
            return null;
        }

        Seat of(int pid) {
            for (Seat s : seats) {
                if (s.player.pid == pid) return s;
            }
            return null;
        }

        int freeIndex() {
            for (int i = 0; i < seatCount; i++) {
                if (at(i) == null) return i;
            }
            return -1;
        }

        /** Sends one finished frame to everyone at the table. */
        void sendAll(Packet p) {
            sendAll(p, null);
        }

        void sendAll(Packet p, Seat except) {
            p.finish();
            for (Seat s : seats) {
                if (s != except) s.client.write(p);
            }
            p.recycle();
        }

        /** Takes the seat off the table; the table goes when it is empty. */
        void remove(Seat seat) {
            seats.remove(seat);
            seat.player.site = 0;
            players.hall.tellSite(seat.player);
            seat.client.seat = null;
            if (seats.isEmpty()) tables.remove(this);
        }
    }

    /** One player at a table and the connection that speaks for them. */
    class Seat {
        final Player player;
        final Table table;
        Client client;
        int index;
        boolean ready;

        Seat(Player player, Table table, int index) {
            this.player = player;
            this.table = table;
            this.index = index;
        }
    }

    class Client extends PacketClient {
        Seat seat;

        Client(Socket socket) throws IOException {
            super(socket, players);
        }

        @Override
        void closed() {
            if (seat != null) leave(false);
        }

        @Override
        void handle(Packet request, int command) {
            if (command == 1) {
                enter(request);
                return;
            } else if (command == 2) {
                if (seat != null) leave(true);
                else send(push(818));
                return;
            } else if (command == 3) {
                send(HallServer.reply(request, 819));
                return;
            }
            if (seat == null) return;
            Table table = seat.table;
            Player me = seat.player;
            Packet p;
            switch (command) {
                case 4:
                    p = push(845);
                    p.writeInt(me.pid);
                    p.writeLong(me.get(2));
                    p.writeLong(me.ecount);
                    p.writeInt(0);
                    p.writeInt(table.id);
                    table.sendAll(p);
                    break;
                case 6:
                    TableServer.this.start(table, seat);
                    break;
                case 7:
                    ready(table, seat);
                    break;
                case 8:
                    p = push(834);
                    p.writeInt(me.pid);
                    p.writeString(request.readString());
                    table.sendAll(p);
                    break;
                case 9:
                case 10:
                    p = push(command == 9 ? 835 : 836);
                    p.writeInt(me.pid);
                    p.writeInt(request.readInt());
                    table.sendAll(p);
                    break;
                case 11:
                    gift(request.readInt(), request.readInt(), request.readInt());
                    break;
                case 12:
                    kick(request.readInt());
                    break;
                case 13:
                    Seat to = table.of(request.readInt());
                    if (to == null) break;
                    p = push(839);
                    p.writeInt(me.pid);
                    p.writeInt(to.player.pid);
                    table.sendAll(p);
                    break;
                case 14:
                    p = push(840);
                    p.writeInt(request.readInt());
                    p.writeInt(me.pid);
                    p.writeByte(request.readByte());
                    table.sendAll(p);
                    break;
                case 15:
                    prop(request.readInt(), request.readInt());
                    break;
                default:
                    command(table, seat, command, request);
            }
        }

        /**
         * 1 → 817, or 820 when the pid and token don't match a /login. A player already at a table
         * here (a reconnect) keeps the seat; else the friend's table, the asked one or the first
         * with room, or a new table. Entering again from a seat asks for another table.
         */
        private void enter(Packet request) {
            Player player = players.check(request.readInt(), request.readString());
            if (player == null) {
                send(HallServer.reply(request, 820));
                return;
            }
            int site = request.readShort();
            int roomId = request.readInt();
            int friendId = request.readInt();
            Table previous = seat == null ? null : seat.table;
            if (seat != null) leave(false);
            Seat found = null;
            for (Table t : tables) {
                if (t.of(player.pid) != null) found = t.of(player.pid);
            }
            if (found != null) {
                found.client.seat = null;
                found.client = this;
            } else {
                Table table = null;
                if (site == 0 || !served(site)) site = sites[0];
                for (Table t : tables) {
                    boolean room = t != previous && t.site == site && (!sitOnEnter || t.freeIndex() >= 0);
                    if (room && (t.id == roomId || t.of(friendId) != null)) table = t;
                }
                for (Table t : tables) {
                    if (table == null && t != previous && t.site == site && (!sitOnEnter || t.freeIndex() >= 0)) table = t;
                }
                if (table == null) {
                    table = new Table(++lastTableId, site);
                    tables.add(table);
                }
                found = new Seat(player, table, sitOnEnter ? table.freeIndex() : -1);
                found.client = this;
                table.seats.add(found);
                player.site = site;
                players.hall.tellSite(player);
            }
            seat = found;
            Packet r = HallServer.reply(request, 817);
            writeEnter(seat.table, seat, r);
            send(r);
            entered(seat.table, seat);
            // Below a card table's minimum (config 4: 20 stakes) the player lacks chips (type 7).
            if (seat.table.site < 20 && seat.player.get(2) < 20L * Configs.pour(seat.table.site)) {
                Packet p = push(816);
                p.writeShort((short) 7);
                p.writeByte((byte) 1);
                p.writeString("Not enough chips for this table");
                send(p);
            }
        }

        private boolean served(int site) {
            for (int s : sites) {
                if (s == site) return true;
            }
            return false;
        }

        /** 818 to the leaver (unless the link is gone), 842 to the others. */
        private void leave(boolean answer) {
            Seat s = seat;
            s.table.remove(s);
            if (answer) send(push(818));
            Packet p = push(842);
            p.writeInt(s.player.pid);
            s.table.sendAll(p);
            left(s.table, s);
        }

        /** 11: gift (config 6 ids) × count to a player at the table, paid from the sender's coins → 837. */
        private void gift(int to, int gift, int count) {
            Seat target = seat.table.of(to);
            long price = Configs.chip(gift) * (long) count;
            if (target == null || gift < 3 || gift > 7 || count <= 0 || !pay(price)) return;
            long charm = Configs.charm(gift) * (long) count;
            target.player.add(gift, count);
            target.player.charm += charm;
            Packet p = push(837);
            p.writeInt(seat.player.pid);
            p.writeInt(to);
            p.writeInt(gift);
            p.writeInt(count);
            p.writeLong(price);
            p.writeLong(charm);
            seat.table.sendAll(p);
        }

        /** 15: a prop (config 5 ids) thrown at a player at the table, paid from the sender's coins → 844. */
        private void prop(int to, int prop) {
            Seat target = seat.table.of(to);
            long price = Configs.chip(prop);
            if (target == null || prop < 201 || prop > 212 || !pay(price)) return;
            target.player.charm += Configs.charm(prop);
            Packet p = push(844);
            p.writeInt(seat.player.pid);
            p.writeInt(to);
            p.writeInt(prop);
            p.writeLong(price);
            seat.table.sendAll(p);
        }

        /** Takes the price from the sender's coins, or tells them (816) they have too few. */
        private boolean pay(long price) {
            if (seat.player.get(2) < price) {
                Packet p = push(816);
                p.writeShort((short) 0);
                p.writeByte((byte) 1);
                p.writeString("Not enough coins");
                send(p);
                return false;
            }
            seat.player.add(2, -price);
            return true;
        }

        /** 12: spends one kick card (item 9); 838 to all, then the kicked player is off the table. */
        private void kick(int pid) {
            Seat target = seat.table.of(pid);
            if (target == null || target == seat) return;
            if (seat.player.get(9) <= 0) {
                Packet p = push(816);
                p.writeShort((short) 0);
                p.writeByte((byte) 1);
                p.writeString("No kick cards");
                send(p);
                return;
            }
            seat.player.add(9, -1);
            Packet p = push(838);
            p.writeInt(seat.player.pid);
            p.writeInt(pid);
            seat.table.sendAll(p);
            seat.table.remove(target);
            left(seat.table, target);
        }
    }
}
