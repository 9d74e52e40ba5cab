// Stand-in for the game's server: the Teen Patti table (sites 11-13, table3 on the client). Once two
// players are ready it deals three cards each and runs the hand as h/table/TableMessageHandler reads
// it: boot, blind and seen stakes, chaal, raise, pack, show, heads-up all-in and the round cap; the
// best hand by the usual ranking takes the pot.
package com.ixdator.poker.lami.server;

import com.ixdator.poker.lami.net.io.Packet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

class TeenPattiServer extends TableServer {
    /** Seconds of the start countdown (the client counts its maxPlayers, 3) and of a turn. */
    static final int COUNTDOWN = 3, TURN = 25;
    static final int CHECKING_ROUND = 3, MAX_ROUNDS = 10;
    /** Hand states of a seat record (RoomInfo.rankScore, as PlayerSeat.updateHand reads it). */
    static final int PLAYING = 0, LOST = 4, PACKED = 5;

    private final Map<Table, Game> games = new HashMap<Table, Game>();
    private final Random random = new Random();

    TeenPattiServer(Players players, int port) throws IOException {
        super(players, port, 5, true, 11, 12, 13);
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
        boolean lowAce = a == 14 && b == 3 && c == 2;
        if (a == b && b == c) return 5 << 12 | a << 8;
        if (lowAce || a == b + 1 && b == c + 1) {
            int top = a == 14 && b == 13 ? 15 : lowAce ? 14 : a;
            return (colour ? 4 : 3) << 12 | top << 8;
        }
        if (colour) return 2 << 12 | a << 8 | b << 4 | c;
        if (a == b) return 1 << 12 | a << 8 | c << 4;
        if (b == c) return 1 << 12 | b << 8 | a << 4;
        return a << 8 | b << 4 | c;
    }

    Game game(Table table) {
        Game g = games.get(table);
        if (g == null) {
            g = new Game(table);
            games.put(table, g);
        }
        return g;
    }

    /**
     * Own seat, site, table id and name, boot (ante and first stake), raise cap (64 boots), show
     * from round 3 of at most 10, coins to play, the site's coin limit, the hand in play, the seats.
     */
    @Override
    void writeEnter(Table table, Seat seat, Packet p) {
        Game g = game(table);
        p.writeByte((byte) seat.index);
        p.writeShort((short) table.site);
        p.writeInt(table.id);
        p.writeString("Table " + table.id);
        p.writeByte((byte) 15);
        p.writeByte((byte) 0);
        p.writeLong(g.boot);
        p.writeLong(g.boot);
        p.writeLong(64L * g.boot);
        p.writeByte((byte) CHECKING_ROUND);
        p.writeByte((byte) MAX_ROUNDS);
        p.writeLong(20L * g.boot);
        p.writeLong(table.site % 10 == 3 ? 0 : 2000L * g.boot);
        p.writeByte((byte) (g.playing ? 2 : 0));
        if (g.playing) {
            p.writeByte((byte) g.banker);
            p.writeByte((byte) g.round);
            p.writeLong(g.stake);
            p.writeLong(g.pot);
            p.writeByte((byte) g.turn);
            p.writeByte((byte) seat.index);
            p.writeByte((byte) (g.allIn > 0 ? g.allInSeat : -1));
            p.writeLong(g.allIn);
            p.writeByte((byte) 0);
        }
        p.writeByte((byte) table.seats.size());
        for (Seat s : table.seats) {
            p.writeByte((byte) s.index);
            g.writeSeat(p, s, seat);
        }
        p.writeString("");
    }

    /** The others see the new seat (841: seat index, the player as readTable reads one). */
    @Override
    void entered(Table table, Seat seat) {
        pushSeat(841, seat, false);
    }

    /** A player who leaves in a hand packs. */
    @Override
    void left(Table table, Seat seat) {
        game(table).pack(seat);
        if (table.seats.isEmpty()) games.remove(table);
    }

    /** Ready needs the boot; two ready players start the countdown (833) to the deal. */
    @Override
    void ready(Table table, Seat seat) {
        Game g = game(table);
        if (g.playing || seat.ready || seat.player.get(2) < g.boot) return;
        super.ready(table, seat);
        int ready = 0;
        for (Seat s : table.seats) {
            if (s.ready) ready++;
        }
        if (ready >= 2 && g.countdown == 0) {
            g.countdown = COUNTDOWN;
            table.sendAll(push(833));
        }
    }

    /** Pack 1032, chaal 1033, raise 1034 (long stake), look 1035, show 1036 (byte seat), all-in 1037. */
    @Override
    void command(Table table, Seat seat, int command, Packet request) {
        Game g = game(table);
        switch (command) {
            case 1032:
                g.pack(seat);
                break;
            case 1033:
                g.chaal(seat);
                break;
            case 1034:
                g.raise(seat, request.readLong());
                break;
            case 1035:
                g.see(seat);
                break;
            case 1036:
                g.show(seat, table.at(request.readByte()));
                break;
            case 1037:
                g.allIn(seat);
                break;
            default:
                break;
        }
    }

    /** Counts the start down to the deal, and packs a seat whose turn ran out. */
    @Override
    void tick(Table table) {
        Game g = game(table);
        if (g.countdown > 0 && --g.countdown == 0) g.deal();
        if (g.playing && --g.turnLeft == 0) g.pack(table.at(g.turn));
    }

    /** One seat's part in the hand. */
    static class Hand {
        final int[] cards = new int[3];
        boolean seen;
        int state = PLAYING;
        long bet;
    }

    /** The hand at one table. */
    class Game {
        final Table table;
        final long boot;
        final Map<Seat, Hand> hands = new HashMap<Seat, Hand>();
        boolean playing;
        int banker = -1, turn = -1, round, countdown, turnLeft, allInSeat = -1;
        long stake, pot, allIn;
        Seat winner;

        Game(Table table) {
            this.table = table;
            boot = Configs.pour(table.site);
        }

        Hand live(Seat s) {
            Hand h = s == null ? null : hands.get(s);
            return playing && h != null && h.state == PLAYING ? h : null;
        }

        List<Seat> live() {
            List<Seat> l = new ArrayList<Seat>();
            for (Seat s : table.seats) {
                if (live(s) != null) l.add(s);
            }
            return l;
        }

        /** The next live seat after from, clockwise (rising seat numbers), or -1. */
        int next(int from) {
            for (int i = 1; i <= seatCount; i++) {
                Seat s = table.at((from + i) % seatCount);
                if (live(s) != null) return s.index;
            }
            return -1;
        }

        /** Place in the betting order: the seat after the banker is 1 and the banker is last. */
        int order(int index) {
            int o = (index - banker + seatCount) % seatCount;
            return o == 0 ? seatCount : o;
        }

        void pay(Seat s, long amount) {
            s.player.add(2, -amount);
            hands.get(s).bet += amount;
            pot += amount;
        }

        /** 1098: the seats dealt in, the banker (the next seat on), the first to act. */
        void deal() {
            List<Seat> in = new ArrayList<Seat>();
            for (int i = 0; i < seatCount; i++) {
                Seat s = table.at(i);
                if (s != null && s.ready && s.player.get(2) >= boot) in.add(s);
            }
            if (playing || in.size() < 2) return;
            List<Integer> deck = new ArrayList<Integer>();
            for (int suit = 1; suit <= 4; suit++) {
                for (int v = 1; v <= 13; v++) deck.add(suit << 4 | v);
            }
            Collections.shuffle(deck, random);
            hands.clear();
            playing = true;
            pot = 0;
            allIn = 0;
            stake = boot;
            round = 1;
            for (Seat s : in) {
                s.ready = false;
                Hand h = new Hand();
                for (int i = 0; i < 3; i++) h.cards[i] = deck.remove(deck.size() - 1);
                hands.put(s, h);
                pay(s, boot);
            }
            banker = banker < 0 || next(banker) < 0 ? in.get(0).index : next(banker);
            turn = next(banker);
            turnLeft = TURN;
            Packet p = push(1098);
            p.writeByte((byte) in.size());
            for (Seat s : in) p.writeByte((byte) s.index);
            p.writeByte((byte) banker);
            p.writeByte((byte) turn);
            table.sendAll(p);
        }

        /** Passes the turn on from the seat that acted; false when the hand ended instead. */
        boolean advance(int from) {
            List<Seat> live = live();
            if (live.size() < 2) {
                finish(live.isEmpty() ? null : live.get(0));
                return false;
            }
            int n = next(from);
            if (order(n) <= order(from)) round++;
            if (round > MAX_ROUNDS) {
                Seat best = null;
                for (Seat s : live) {
                    if (best == null || rank(hands.get(s).cards) > rank(hands.get(best).cards)) best = s;
                }
                finish(best);
                return false;
            }
            turn = n;
            turnLeft = TURN;
            return true;
        }

        /** What a seat pays at a stake: blind once, seen twice. */
        long cost(Seat s, long unit) {
            return hands.get(s).seen ? 2 * unit : unit;
        }

        /** A live seat (checked first) may bet on its turn, with the coins, and not after an all-in. */
        boolean canBet(Seat s, long amount) {
            return s.index == turn && allIn == 0 && s.player.get(2) >= amount;
        }

        /** 1101: seat, amount, next seat, round. */
        void chaal(Seat s) {
            if (live(s) == null || !canBet(s, cost(s, stake))) return;
            long amount = cost(s, stake);
            pay(s, amount);
            boolean going = advance(s.index);
            Packet p = push(1101);
            p.writeByte((byte) s.index);
            p.writeLong(amount);
            p.writeByte((byte) (going ? turn : -1));
            p.writeByte((byte) round);
            table.sendAll(p);
            if (!going) sendResult();
        }

        /** 1102: seat, the new stake, amount, next seat, round. The stake rises up to the cap. */
        void raise(Seat s, long unit) {
            if (live(s) == null || unit <= stake || unit > 64 * boot || !canBet(s, cost(s, unit))) return;
            long amount = cost(s, unit);
            stake = unit;
            pay(s, amount);
            boolean going = advance(s.index);
            Packet p = push(1102);
            p.writeByte((byte) s.index);
            p.writeLong(stake);
            p.writeLong(amount);
            p.writeByte((byte) (going ? turn : -1));
            p.writeByte((byte) round);
            table.sendAll(p);
            if (!going) sendResult();
        }

        /** 1100: the looker gets its three cards, the others only that the seat has seen. */
        void see(Seat s) {
            Hand h = live(s);
            if (h == null || h.seen) return;
            h.seen = true;
            Packet mine = push(1100);
            mine.writeByte((byte) s.index);
            mine.writeByte((byte) 3);
            for (int card : h.cards) mine.writeByte((byte) card);
            s.client.send(mine);
            Packet p = push(1100);
            p.writeByte((byte) s.index);
            p.writeByte((byte) 0);
            table.sendAll(p, s);
        }

        /** 1103: seat, next seat, round. A pack out of turn leaves the turn where it is. */
        void pack(Seat s) {
            Hand h = live(s);
            if (h == null) return;
            h.state = PACKED;
            boolean going = s.index == turn ? advance(s.index) : live().size() > 1;
            if (!going && playing) finish(live().get(0));
            Packet p = push(1103);
            p.writeByte((byte) s.index);
            p.writeByte((byte) (going ? turn : -1));
            p.writeByte((byte) round);
            table.sendAll(p);
            if (!going) sendResult();
        }

        /** 1104: from, amount, to, 1 when from wins, next seat, round. The one who asks loses a tie. */
        void show(Seat s, Seat other) {
            if (live(s) == null || live(other) == null || other == s || round < CHECKING_ROUND
                    || !canBet(s, cost(s, stake))) return;
            long amount = cost(s, stake);
            pay(s, amount);
            boolean wins = rank(hands.get(s).cards) > rank(hands.get(other).cards);
            hands.get(wins ? other : s).state = LOST;
            boolean going = advance(s.index);
            Packet p = push(1104);
            p.writeByte((byte) s.index);
            p.writeLong(amount);
            p.writeByte((byte) other.index);
            p.writeByte((byte) (wins ? 1 : 0));
            p.writeByte((byte) (going ? turn : -1));
            p.writeByte((byte) round);
            table.sendAll(p);
            if (!going) sendResult();
        }

        /**
         * 1105: seat, amount, next seat, round (the cap). Heads-up only: the first all-in stakes the
         * smaller stack, the other may go all-in too (the cards are then shown) or pack.
         */
        void allIn(Seat s) {
            List<Seat> live = live();
            if (live(s) == null || s.index != turn || live.size() != 2) return;
            Seat other = live.get(0) == s ? live.get(1) : live.get(0);
            boolean first = allIn == 0;
            if (first) allIn = Math.min(s.player.get(2), other.player.get(2));
            pay(s, allIn);
            allInSeat = s.index;
            if (first) {
                turn = other.index;
                turnLeft = TURN;
            } else {
                finish(rank(hands.get(s).cards) > rank(hands.get(other).cards) ? s : other);
            }
            Packet p = push(1105);
            p.writeByte((byte) s.index);
            p.writeLong(allIn);
            p.writeByte((byte) (first ? other.index : -1));
            p.writeByte((byte) MAX_ROUNDS);
            table.sendAll(p);
            if (!first) sendResult();
        }

        void finish(Seat w) {
            playing = false;
            winner = w;
            if (w != null) w.player.add(2, pot);
        }

        /** 1106: each seat of the hand, its net win, its coins now and its cards unless it packed. */
        void sendResult() {
            Packet p = push(1106);
            p.writeByte((byte) 1);
            p.writeByte((byte) table.id);
            p.writeLong(System.currentTimeMillis());
            p.writeByte((byte) hands.size());
            for (Map.Entry<Seat, Hand> e : hands.entrySet()) {
                Seat s = e.getKey();
                Hand h = e.getValue();
                p.writeByte((byte) s.index);
                p.writeLong(s == winner ? pot - h.bet : -h.bet);
                p.writeLong(s.player.get(2));
                for (int card : h.cards) p.writeByte((byte) (h.state == PACKED ? 0 : card));
            }
            table.sendAll(p);
        }

        /** A seat as readTable reads it; in a hand: state, amount bet, and its cards once seen (the viewer's own only). */
        void writeSeat(Packet p, Seat s, Seat viewer) {
            Hand h = playing ? hands.get(s) : null;
            writePlayer(p, s, h != null ? 2 : s.ready ? 1 : 0);
            if (h != null) {
                p.writeByte((byte) 0);
                p.writeByte((byte) h.state);
                p.writeLong(h.bet);
                p.writeByte((byte) (h.seen ? 3 : 0));
                for (int i = 0; h.seen && i < 3; i++) p.writeByte((byte) (s == viewer ? h.cards[i] : 0));
            }
        }
    }
}
