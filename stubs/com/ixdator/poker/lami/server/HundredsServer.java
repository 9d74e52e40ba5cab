// Stand-in for the game's server: the Hundreds table (site 21, table on the client). Everyone who
// enters stands at one table and may sit at one of six ring seats (263). A round runs on the
// timer: betting opens (1076) for 15 s, closes (1082) for 3 s, then the banker's and each area's
// three cards are dealt (1099), each area against the banker by three-card hand rank, and every
// player is settled (1083). The banker is the house, or the first of the queue (258 apply, 259
// quit, 1102) for five rounds. Bets count toward five chests (274 opens one, 1116).
package com.ixdator.poker.lami.server;

import com.ixdator.poker.lami.net.io.Packet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

class HundredsServer extends TableServer {
    static final int BET = 15, WAIT = 3, NEXT = 8, BANKER_ROUNDS = 5, HISTORY = 20;
    static final long CHIP_CAP = 5000000L;
    static final long[] CHEST_AT = {10000, 50000, 100000, 500000, 1000000};
    static final long[] CHEST_REWARD = {1000, 3000, 5000, 20000, 50000};
    final Map<Table, Round> rounds = new HashMap<Table, Round>();
    /** Per player: coins bet so far, then the five chests (0 locked, 1 ready, 2 opened). */
    final Map<Integer, long[]> chests = new HashMap<Integer, long[]>();

    HundredsServer(Players players, int port) throws IOException {
        super(players, port, 6, false, 21);
    }

    /** One table's round: stage 1 waits, 2 takes bets, 3 waits for the cards. */
    class Round {
        int stage = 1, seconds, bankerRounds;
        Seat banker;
        boolean bankerQuits;
        final List<Seat> queue = new ArrayList<Seat>();
        final long[] totals = new long[5];
        final Map<Seat, long[]> bets = new HashMap<Seat, long[]>();
        int[][] cards = new int[5][0];
        final LinkedList<int[]> history = new LinkedList<int[]>();
        long pool;
        /** The last jackpot paid: the area's cards, the coins paid, when, and who took them. */
        int[] jackpotCards = new int[0];
        long jackpotPaid, jackpotTime;
        final List<Object[]> jackpotWinners = new ArrayList<Object[]>();
    }

    Round round(Table table) {
        Round r = rounds.get(table);
        if (r == null) {
            r = new Round();
            rounds.put(table, r);
        }
        return r;
    }

    long[] chests(Player player) {
        long[] c = chests.get(player.pid);
        if (c == null) {
            c = new long[6];
            chests.put(player.pid, c);
        }
        return c;
    }

    static long bankNeed(Table table) {
        return 1000L * Configs.pour(table.site);
    }

    /**
     * Banker stake, betting and result seconds, bet limits, the stage, the banker, each area's total
     * and cards, the player's own seat and bets, the history, the jackpot, the ring seats, the
     * chests, betting open, the most one player may bet in a round, the chest steps and rewards.
     */
    @Override
    void writeEnter(Table table, Seat seat, Packet p) {
        Round r = round(table);
        p.writeLong(bankNeed(table));
        p.writeByte((byte) BET);
        p.writeByte((byte) WAIT);
        p.writeLong(100);
        p.writeLong(1000000);
        p.writeByte((byte) r.stage);
        writePlayer(p, r.banker, true);
        p.writeByte((byte) 5);
        for (int a = 0; a < 5; a++) {
            p.writeByte((byte) a);
            p.writeLong(r.totals[a]);
            writeCards(p, r.cards[a]);
        }
        writePlayer(p, seat, true);
        long[] mine = r.bets.get(seat);
        p.writeByte((byte) (mine == null ? 0 : 4));
        for (int a = 1; mine != null && a < 5; a++) {
            p.writeByte((byte) a);
            p.writeLong(mine[a]);
        }
        p.writeByte((byte) r.history.size());
        for (int[] h : r.history) {
            writeCards(p, h);
        }
        p.writeLong(r.pool);
        writeJackpot(p, r, r.jackpotTime > 0);
        writeSeats(p, table, true);
        long[] c = chests(seat.player);
        p.writeLong(c[0]);
        for (int i = 1; i < 6; i++) {
            p.writeByte((byte) c[i]);
        }
        p.writeByte((byte) 0);
        p.writeByte((byte) 0);
        p.writeByte((byte) 0);
        p.writeLong(0);
        p.writeLong(CHIP_CAP);
        for (long at : CHEST_AT) {
            p.writeLong(at);
        }
        for (long reward : CHEST_REWARD) {
            p.writeLong(reward);
        }
    }

    static void writeCards(Packet p, int[] cards) {
        p.writeByte((byte) cards.length);
        for (int card : cards) {
            p.writeByte((byte) card);
        }
    }

    /** The last jackpot as the client's RoundResult reads it; seat 5 and up replaces the shown one. */
    static void writeJackpot(Packet p, Round r, boolean hit) {
        p.writeByte((byte) (hit ? 5 : 0));
        writeCards(p, hit ? r.jackpotCards : new int[0]);
        p.writeLong(hit ? r.jackpotPaid : 0);
        p.writeLong(hit ? r.jackpotTime : 0);
        p.writeByte((byte) (hit ? r.jackpotWinners.size() : 0));
        for (int i = 0; hit && i < r.jackpotWinners.size(); i++) {
            Player pl = (Player) r.jackpotWinners.get(i)[0];
            p.writeInt(pl.pid);
            p.writeString(pl.nick);
            p.writeByte((byte) pl.get(17));
            p.writeByte((byte) pl.sex);
            p.writeString(pl.icon);
            p.writeString("");
            p.writeLong((Long) r.jackpotWinners.get(i)[1]);
        }
    }

    @Override
    void entered(Table table, Seat seat) {
        seat.client.send(queue(round(table).queue));
    }

    @Override
    void left(Table table, Seat seat) {
        Round r = round(table);
        if (r.queue.remove(seat)) table.sendAll(queue(r.queue));
        if (r.banker == seat) {
            r.banker = null;
            Packet p = push(1084);
            writePlayer(p, null, true);
            table.sendAll(p);
        }
        if (seat.index >= 0) {
            Packet p = push(1118);
            p.writeByte((byte) seat.index);
            table.sendAll(p);
        }
        if (table.seats.isEmpty()) rounds.remove(table);
    }

    @Override
    void command(Table table, Seat seat, int command, Packet request) {
        Round r = round(table);
        Player me = seat.player;
        if (command == 260) {
            bet(table, r, seat, request.readByte(), request.readLong(), request);
        } else if (command == 263) {
            if (!sitAtRing(table, seat, request.readByte())) {
                seat.client.send(HallServer.notice(request, "The seat is taken"));
            }
        } else if (command == 258) {
            long amount = request.readLong();
            String refusal = r.banker == seat || r.queue.contains(seat) ? "You are in the banker queue"
                    : amount < bankNeed(table) ? "Below the banker's minimum"
                    : me.get(2) < amount ? "Not enough coins" : null;
            if (refusal != null) {
                seat.client.send(HallServer.notice(request, refusal));
                return;
            }
            r.queue.add(seat);
            seat.client.send(HallServer.reply(request, 1074));
            table.sendAll(queue(r.queue));
        } else if (command == 259) {
            if (r.banker == seat) {
                r.bankerQuits = true;
            } else if (!r.queue.remove(seat)) {
                return;
            }
            seat.client.send(HallServer.reply(request, 1075));
            table.sendAll(queue(r.queue));
        } else if (command == 274) {
            int chest = request.readByte();
            long[] c = chests(me);
            if (chest < 1 || chest > 5 || c[chest] != 1) {
                seat.client.send(HallServer.notice(request, "This chest is not ready"));
                return;
            }
            c[chest] = 2;
            me.add(2, CHEST_REWARD[chest - 1]);
            Packet p = HallServer.reply(request, 1116);
            p.writeByte((byte) chest);
            p.writeLong(CHEST_REWARD[chest - 1]);
            p.writeLong(me.get(2));
            seat.client.send(p);
        }
    }

    /** 260: a bet on area 1-4 while betting is open → 1077 to the player, 1119 to the others, 1078. */
    void bet(Table table, Round r, Seat seat, int area, long amount, Packet request) {
        Player me = seat.player;
        long[] mine = r.bets.get(seat);
        if (mine == null) mine = new long[5];
        long staked = r.totals[1] + r.totals[2] + r.totals[3] + r.totals[4];
        String refusal = r.stage != 2 ? "Betting is closed"
                : r.banker == seat ? "The banker can't bet"
                : area < 1 || area > 4 || amount <= 0 ? "No such bet"
                : me.get(2) < amount ? "Not enough coins"
                : mine[1] + mine[2] + mine[3] + mine[4] + amount > CHIP_CAP ? "Your bets are at the limit"
                : r.banker != null && staked + amount > r.banker.player.get(2) ? "The banker can't cover more" : null;
        if (refusal != null) {
            seat.client.send(HallServer.notice(request, refusal));
            return;
        }
        r.bets.put(seat, mine);
        me.add(2, -amount);
        mine[area] += amount;
        r.totals[area] += amount;
        long[] c = chests(me);
        c[0] += amount;
        for (int i = 0; i < 5; i++) {
            if (c[i + 1] == 0 && c[0] >= CHEST_AT[i]) c[i + 1] = 1;
        }
        Packet p = HallServer.reply(request, 1077);
        p.writeByte((byte) area);
        p.writeLong(mine[area]);
        p.writeLong(amount);
        p.writeLong(c[0]);
        seat.client.send(p);
        betSeen(table, seat, area, amount, r.totals, 1);
    }

    @Override
    void tick(Table table) {
        Round r = round(table);
        r.seconds++;
        if (r.stage == 1 && r.seconds >= NEXT) {
            open(table, r);
        } else if (r.stage == 2 && r.seconds >= BET) {
            r.stage = 3;
            r.seconds = 0;
            table.sendAll(push(1082));
        } else if (r.stage == 3 && r.seconds >= WAIT) {
            reveal(table, r);
        }
    }

    /** Hands the bank on when the banker is done, then opens betting with the cards face down (1076). */
    void open(Table table, Round r) {
        Seat old = r.banker;
        if (r.banker != null && (r.bankerQuits || r.bankerRounds >= BANKER_ROUNDS || r.banker.player.get(2) < bankNeed(table))) {
            r.banker = null;
        }
        while (r.banker == null && !r.queue.isEmpty()) {
            Seat next = r.queue.remove(0);
            if (next.player.get(2) >= bankNeed(table)) r.banker = next;
        }
        if (r.banker != old) {
            r.bankerRounds = 0;
            r.bankerQuits = false;
            Packet p = push(1084);
            writePlayer(p, r.banker, true);
            table.sendAll(p);
            table.sendAll(queue(r.queue));
        }
        r.bankerRounds++;
        r.stage = 2;
        r.seconds = 0;
        r.bets.clear();
        r.cards = new int[5][0];
        for (int a = 0; a < 5; a++) {
            r.totals[a] = 0;
        }
        Packet p = push(1076);
        p.writeByte((byte) 5);
        for (int a = 0; a < 5; a++) {
            p.writeByte((byte) a);
            p.writeByte((byte) 0);
        }
        table.sendAll(p);
    }

    /**
     * A three-card hand's strength: its type (1 high card, 2 pair, 3 colour, 4 sequence, 5 pure
     * sequence, 6 trail) in the high bits, then the numbers that break a tie. An ace counts high,
     * or low in A-2-3.
     */
    static int rank(int[] cards) {
        int[] n = new int[3];
        for (int i = 0; i < 3; i++) {
            n[i] = (cards[i] & 0x0F) == 1 ? 14 : cards[i] & 0x0F;
        }
        Arrays.sort(n);
        if (n[2] == 14 && n[1] == 3 && n[0] == 2) n = new int[]{1, 2, 3};
        boolean colour = cards[0] >> 4 == cards[1] >> 4 && cards[1] >> 4 == cards[2] >> 4;
        boolean run = n[2] == n[1] + 1 && n[1] == n[0] + 1;
        if (n[0] == n[2]) return 6 << 12 | n[0] << 8;
        if (run) return (colour ? 5 : 4) << 12 | n[2] << 8;
        if (colour) return 3 << 12 | n[2] << 8 | n[1] << 4 | n[0];
        if (n[0] == n[1] || n[1] == n[2]) return 2 << 12 | n[1] << 8 | (n[0] == n[1] ? n[2] : n[0]) << 4;
        return 1 << 12 | n[2] << 8 | n[1] << 4 | n[0];
    }

    /**
     * Deals the banker (area 0) and areas 1-4 from one deck; an area wins when its hand ranks above
     * the banker's. A win pays the bet back twice, a loss keeps it; the banker takes what the areas
     * lose and pays what they win. A percent of the bets feeds the jackpot, which a winning area
     * with three of a kind shares out by bet.
     */
    void reveal(Table table, Round r) {
        List<Integer> deck = new ArrayList<Integer>();
        for (int suit = 1; suit <= 4; suit++) {
            for (int number = 1; number <= 13; number++) {
                deck.add(suit << 4 | number);
            }
        }
        Collections.shuffle(deck);
        int[] type = new int[5];
        int[] win = new int[5];
        for (int a = 0; a < 5; a++) {
            r.cards[a] = new int[]{deck.get(3 * a), deck.get(3 * a + 1), deck.get(3 * a + 2)};
            type[a] = rank(r.cards[a]) >> 12;
            if (a > 0) win[a] = rank(r.cards[a]) > rank(r.cards[0]) ? 1 : -1;
        }
        r.history.add(new int[]{win[1], win[2], win[3], win[4]});
        if (r.history.size() > HISTORY) r.history.removeFirst();
        Packet p = push(1099);
        p.writeByte((byte) 5);
        for (int a = 0; a < 5; a++) {
            p.writeByte((byte) a);
            p.writeByte((byte) win[a]);
            p.writeByte((byte) type[a]);
            writeCards(p, r.cards[a]);
        }
        table.sendAll(p);

        long bankerNet = 0;
        int jackpotArea = 0;
        for (int a = 1; a < 5; a++) {
            bankerNet -= win[a] * r.totals[a];
            r.pool += r.totals[a] / 100;
            if (win[a] > 0 && type[a] == 6 && r.totals[a] > 0) jackpotArea = a;
        }
        for (Map.Entry<Seat, long[]> e : r.bets.entrySet()) {
            for (int a = 1; a < 5; a++) {
                if (win[a] > 0) e.getKey().player.add(2, 2 * e.getValue()[a]);
            }
        }
        if (r.banker != null) r.banker.player.add(2, bankerNet);
        if (jackpotArea > 0) {
            long share = r.pool / 10;
            r.jackpotCards = r.cards[jackpotArea];
            r.jackpotPaid = 0;
            r.jackpotTime = System.currentTimeMillis();
            r.jackpotWinners.clear();
            for (Map.Entry<Seat, long[]> e : r.bets.entrySet()) {
                long paid = share * e.getValue()[jackpotArea] / r.totals[jackpotArea];
                if (paid <= 0) continue;
                e.getKey().player.add(2, paid);
                r.jackpotPaid += paid;
                r.jackpotWinners.add(new Object[]{e.getKey().player, paid});
            }
            r.pool -= r.jackpotPaid;
        }
        for (Seat s : table.seats) {
            s.client.send(settlement(table, r, s, win, type));
        }
        p = push(1100);
        p.writeLong(r.pool);
        writeJackpot(p, r, jackpotArea > 0);
        table.sendAll(p);
        r.stage = 1;
        r.seconds = 0;
    }

    /**
     * 1083 for one player: each area's result and hand type, the totals, the player's own result
     * per area (a win as the bet paid back twice) and coins, the banker's result per area and coins,
     * then each ring-seated player who bet: net per area and coins.
     */
    Packet settlement(Table table, Round r, Seat to, int[] win, int[] type) {
        Packet p = push(1083);
        p.writeByte((byte) 4);
        for (int a = 1; a < 5; a++) {
            p.writeByte((byte) a);
            p.writeByte((byte) win[a]);
        }
        p.writeByte((byte) 5);
        for (int a = 0; a < 5; a++) {
            p.writeByte((byte) a);
            p.writeByte((byte) type[a]);
        }
        p.writeByte((byte) 4);
        for (int a = 1; a < 5; a++) {
            p.writeByte((byte) a);
            p.writeLong(r.totals[a]);
        }
        long[] mine = r.bets.get(to);
        p.writeByte((byte) 4);
        for (int a = 1; a < 5; a++) {
            long bet = mine == null ? 0 : mine[a];
            p.writeByte((byte) a);
            p.writeLong(win[a] > 0 ? 2 * bet : -bet);
        }
        p.writeLong(to.player.get(2));
        p.writeByte((byte) 4);
        for (int a = 1; a < 5; a++) {
            p.writeByte((byte) a);
            p.writeLong(-win[a] * r.totals[a]);
        }
        p.writeLong(r.banker == null ? 0 : r.banker.player.get(2));
        List<Seat> seated = new ArrayList<Seat>();
        for (Seat s : table.seats) {
            if (s.index >= 0 && r.bets.containsKey(s)) seated.add(s);
        }
        p.writeByte((byte) seated.size());
        for (Seat s : seated) {
            p.writeInt(s.player.pid);
            p.writeByte((byte) 4);
            for (int a = 1; a < 5; a++) {
                p.writeByte((byte) a);
                p.writeLong(win[a] * r.bets.get(s)[a]);
            }
            p.writeLong(s.player.get(2));
        }
        return p;
    }
}
