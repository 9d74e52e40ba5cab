// Stand-in for the game's server: the Lucky table (site 22, table2 on the client). Everyone who
// enters stands at one table; the answer is the table as table/handler2/GameMessageHandler
// .onTableInfo reads it. Rounds run on the timer: betting opens (1076), bets (260) are taken within
// the limits the client checks, betting closes (1082), one card is drawn (1099) and every area is
// settled (1083) as the client's history marks it: Big above 7, Small below, Seven on 7, and the
// card's suit. A winning bet gets its stake back times ODDS; the banker pays and takes the rest.
// Players sit at ring seats (263), queue for the banker seat (258) or leave it (259), which passes
// to the next in the queue, and open chests (274) as their round totals reach the steps.
package com.ixdator.poker.lami.server;

import com.ixdator.poker.lami.net.io.Packet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

class LuckyServer extends TableServer {
    /** What a winning bet returns per coin staked: Big, Seven, Small, then spade, heart, club, diamond. */
    static final int[] ODDS = {2, 12, 2, 4, 4, 4, 4};
    static final int BET_SECONDS = 15, RESULT_SECONDS = 3, NEXT_SECONDS = 8, BANKER_ROUNDS = 5;
    /** Chest steps and rewards, in the site's pour. */
    static final long[] CHEST_STEPS = {10, 50, 100, 500, 1000}, CHEST_REWARDS = {1, 2, 5, 20, 50};

    final Map<Table, Round> rounds = new HashMap<Table, Round>();
    /** A player's bets this session, which open the chests, and the chests' states (1 ready, 2 opened). */
    final Map<Integer, Long> chestProgress = new HashMap<Integer, Long>();
    final Map<Integer, int[]> chests = new HashMap<Integer, int[]>();
    final Random random = new Random();

    /** One table's round: its phase, banker and queue, bets and drawn cards. */
    class Round {
        int phase = 1;
        int seconds = NEXT_SECONDS;
        Seat banker;
        boolean bankerLeaves;
        int bankerRounds;
        final LinkedHashMap<Seat, Long> queue = new LinkedHashMap<Seat, Long>();
        final long[] totals = new long[7];
        final Map<Seat, long[]> bets = new LinkedHashMap<Seat, long[]>();
        final LinkedList<Integer> cards = new LinkedList<Integer>();
        long jackpot = 100000;
    }

    LuckyServer(Players players, int port) throws IOException {
        super(players, port, 6, false, 22);
    }

    Round round(Table table) {
        Round r = rounds.get(table);
        if (r == null) {
            r = new Round();
            rounds.put(table, r);
        }
        return r;
    }

    long pour(Table table) {
        return Configs.pour(table.site);
    }

    int[] chestsOf(Player player) {
        int[] states = chests.get(player.pid);
        if (states == null) {
            states = new int[5];
            chests.put(player.pid, states);
        }
        return states;
    }

    long progressOf(Player player) {
        Long progress = chestProgress.get(player.pid);
        return progress == null ? 0 : progress;
    }

    /**
     * Banker stake, betting and result seconds, the five chip values, coins to bet and the most a
     * player may have on the areas in a round; the jackpot and its last record, the drawn cards;
     * the player's own seat, the banker, the ring seats; the phase, the last card, the area totals
     * and the player's own bets; the chests.
     */
    @Override
    void writeEnter(Table table, Seat seat, Packet p) {
        Round r = round(table);
        int pour = Configs.pour(table.site);
        p.writeLong(1000L * pour);
        p.writeByte((byte) BET_SECONDS);
        p.writeByte((byte) RESULT_SECONDS);
        for (long chip : new long[] {1000, 10000, 100000, 500000, 1000000}) {
            p.writeLong(chip);
        }
        for (int i = 0; i < 7; i++) {
            p.writeByte((byte) 0);
        }
        p.writeLong(20L * pour);
        p.writeLong(0);
        p.writeLong(2000L * pour);
        p.writeLong(0);
        p.writeLong(r.jackpot);
        // last jackpot: card, bet, win, no winners
        p.writeByte((byte) 0);
        p.writeLong(0);
        p.writeLong(0);
        p.writeByte((byte) 0);
        p.writeByte((byte) r.cards.size());
        for (int card : r.cards) {
            p.writeByte((byte) card);
        }
        writePlayer(p, seat, true);
        writePlayer(p, r.banker, true);
        writeSeats(p, table, true);
        p.writeByte((byte) r.phase);
        p.writeByte((byte) 0);
        p.writeByte((byte) 0);
        p.writeByte((byte) 0);
        p.writeByte((byte) (r.phase == 1 && !r.cards.isEmpty() ? r.cards.getLast() : 0));
        p.writeByte((byte) 7);
        for (int area = 0; area < 7; area++) {
            p.writeByte((byte) area);
            p.writeLong(r.totals[area]);
        }
        long[] mine = r.bets.containsKey(seat) ? r.bets.get(seat) : new long[7];
        p.writeByte((byte) 7);
        for (int area = 0; area < 7; area++) {
            p.writeByte((byte) area);
            p.writeLong(mine[area]);
        }
        p.writeLong(progressOf(seat.player));
        for (int state : chestsOf(seat.player)) {
            p.writeByte((byte) state);
        }
        for (long step : CHEST_STEPS) {
            p.writeLong(step * pour);
        }
        for (long reward : CHEST_REWARDS) {
            p.writeLong(reward * pour);
        }
    }

    /** The newcomer learns the banker queue. */
    @Override
    void entered(Table table, Seat seat) {
        seat.client.send(queue(round(table).queue.keySet()));
    }

    /** A ring seat frees (1118); a banker leaves the seat at the next round; the queue forgets them. */
    @Override
    void left(Table table, Seat seat) {
        Round r = round(table);
        if (seat.index >= 0) {
            Packet p = push(1118);
            p.writeByte((byte) seat.index);
            table.sendAll(p);
        }
        if (r.banker == seat) {
            r.bankerLeaves = true;
        }
        if (r.queue.remove(seat) != null) {
            table.sendAll(queue(r.queue.keySet()));
        }
        if (table.seats.isEmpty()) {
            rounds.remove(table);
        }
    }

    /** Waiting → betting → waiting for the card → settled and waiting again. */
    @Override
    void tick(Table table) {
        Round r = round(table);
        if (--r.seconds > 0) {
            return;
        }
        if (r.phase == 1) {
            if (r.banker == null || r.bankerLeaves || r.bankerRounds >= BANKER_ROUNDS
                    || r.banker.player.get(2) < 1000L * pour(table)) {
                nextBanker(table, r);
            }
            r.bets.clear();
            Arrays.fill(r.totals, 0);
            r.phase = 2;
            r.seconds = BET_SECONDS;
            table.sendAll(push(1076));
        } else if (r.phase == 2) {
            r.phase = 3;
            r.seconds = RESULT_SECONDS;
            table.sendAll(push(1082));
        } else {
            settle(table, r);
            r.phase = 1;
            r.seconds = NEXT_SECONDS;
        }
    }

    @Override
    void command(Table table, Seat seat, int command, Packet request) {
        Round r = round(table);
        if (command == 260) {
            bet(table, r, seat, request.readByte(), request.readLong());
        } else if (command == 258) {
            long amount = request.readLong();
            if (r.banker == seat || r.queue.containsKey(seat)) {
                tell(seat, "You are already in the banker list");
            } else if (amount < 1000L * pour(table) || amount > seat.player.get(2)) {
                tell(seat, "Not enough coins to be the banker");
            } else {
                r.queue.put(seat, amount);
                seat.client.send(push(1074));
                table.sendAll(queue(r.queue.keySet()));
                if (r.banker == null && r.phase == 1) {
                    nextBanker(table, r);
                }
            }
        } else if (command == 259) {
            if (r.banker == seat) {
                r.bankerLeaves = true;
                seat.client.send(push(1075));
                if (r.phase == 1) {
                    nextBanker(table, r);
                }
            } else if (r.queue.remove(seat) != null) {
                seat.client.send(push(1075));
                table.sendAll(queue(r.queue.keySet()));
            }
        } else if (command == 263) {
            sitAtRing(table, seat, request.readByte());
        } else if (command == 274) {
            int chest = request.readByte();
            int[] states = chestsOf(seat.player);
            if (chest < 1 || chest > 5 || states[chest - 1] != 1) {
                return;
            }
            states[chest - 1] = 2;
            long reward = CHEST_REWARDS[chest - 1] * pour(table);
            Packet p = push(1116);
            p.writeByte((byte) chest);
            p.writeLong(reward);
            p.writeLong(seat.player.add(2, reward));
            seat.client.send(p);
        }
    }

    /**
     * 260 while betting is open, on an area, from someone other than the banker who holds the
     * table's minimum, can pay and stays within the round's most; the banker must be able to pay
     * every area out. 1077 to the bettor, 1119 to the others, 1078 with the area totals to all.
     */
    void bet(Table table, Round r, Seat seat, int area, long amount) {
        long coin = seat.player.get(2);
        long[] mine = r.bets.containsKey(seat) ? r.bets.get(seat) : new long[7];
        long staked = 0;
        for (long b : mine) {
            staked += b;
        }
        long cover = 0;
        for (int a = 0; a < 7; a++) {
            cover += (r.totals[a] + (a == area ? amount : 0)) * (ODDS[a] - 1);
        }
        String refused = r.phase != 2 ? "Betting is closed"
                : area < 0 || area > 6 || amount <= 0 ? "No such bet"
                : r.banker == seat ? "The banker can't bet"
                : coin < 20L * pour(table) || amount > coin ? "Not enough coins"
                : staked + amount > 2000L * pour(table) ? "That is the most you can bet this round"
                : r.banker != null && cover > r.banker.player.get(2) ? "The banker can't cover more bets"
                : null;
        if (refused != null) {
            tell(seat, refused);
            return;
        }
        seat.player.add(2, -amount);
        mine[area] += amount;
        r.bets.put(seat, mine);
        r.totals[area] += amount;
        long progress = progressOf(seat.player) + amount;
        chestProgress.put(seat.player.pid, progress);
        int[] states = chestsOf(seat.player);
        for (int i = 0; i < 5; i++) {
            if (states[i] == 0 && progress >= CHEST_STEPS[i] * pour(table)) {
                states[i] = 1;
            }
        }
        Packet p = push(1077);
        p.writeByte((byte) area);
        p.writeLong(mine[area]);
        p.writeLong(amount);
        p.writeLong(progress);
        seat.client.send(p);
        betSeen(table, seat, area, amount, r.totals, 0);
    }

    /** Draws the card (1099), pays the bets, gives each player their own 1083, then the jackpot (1100). */
    void settle(Table table, Round r) {
        int card = (1 + random.nextInt(4)) << 4 | (1 + random.nextInt(13));
        int value = card & 0x0F;
        boolean[] won = new boolean[7];
        won[0] = value > 7;
        won[1] = value == 7;
        won[2] = value < 7;
        won[7 - (card >> 4)] = true;
        r.cards.add(card);
        if (r.cards.size() > 50) {
            r.cards.removeFirst();
        }
        Packet p = push(1099);
        p.writeByte((byte) card);
        p.writeByte((byte) 0);
        table.sendAll(p);

        Map<Seat, long[]> paid = new HashMap<Seat, long[]>();
        long[] areaPaid = new long[7];
        long staked = 0;
        for (Map.Entry<Seat, long[]> e : r.bets.entrySet()) {
            long[] pay = new long[7];
            for (int a = 0; a < 7; a++) {
                staked += e.getValue()[a];
                pay[a] = won[a] ? e.getValue()[a] * ODDS[a] : 0;
                areaPaid[a] += pay[a];
                e.getKey().player.add(2, pay[a]);
            }
            paid.put(e.getKey(), pay);
        }
        long bankerTake = staked;
        for (long pay : areaPaid) {
            bankerTake -= pay;
        }
        if (r.banker != null) {
            r.banker.player.add(2, bankerTake);
            r.bankerRounds++;
        }
        r.jackpot += staked / 100;

        List<Seat> ring = new ArrayList<Seat>();
        for (Seat s : table.seats) {
            if (s.index >= 0) ring.add(s);
        }
        for (Seat to : table.seats) {
            p = push(1083);
            p.writeByte((byte) 7);
            for (int a = 0; a < 7; a++) {
                p.writeByte((byte) a);
                p.writeByte((byte) (won[a] ? 1 : -1));
            }
            p.writeByte((byte) 7);
            for (int a = 0; a < 7; a++) {
                p.writeByte((byte) a);
                p.writeLong(r.totals[a] - areaPaid[a]);
            }
            p.writeLong(r.banker == null ? 0 : r.banker.player.get(2));
            writeWins(p, paid.get(to));
            p.writeLong(to.player.get(2));
            p.writeByte((byte) ring.size());
            for (Seat s : ring) {
                p.writeInt(s.player.pid);
                writeWins(p, paid.get(s));
                p.writeLong(s.player.get(2));
            }
            p.writeLong(to.player.get(2));
            p.writeLong(0);
            p.writeLong(0);
            p.writeLong(0);
            p.writeByte((byte) 0);
            p.writeLong(0);
            to.client.send(p);
        }
        p = push(1100);
        p.writeLong(r.jackpot);
        p.writeByte((byte) 0);
        p.writeLong(0);
        p.writeLong(0);
        p.writeByte((byte) 0);
        table.sendAll(p);
    }

    /** byte n, then each winning area and what it paid. */
    static void writeWins(Packet p, long[] pay) {
        int n = 0;
        for (int a = 0; pay != null && a < 7; a++) {
            if (pay[a] > 0) n++;
        }
        p.writeByte((byte) n);
        for (int a = 0; pay != null && a < 7; a++) {
            if (pay[a] > 0) {
                p.writeByte((byte) a);
                p.writeLong(pay[a]);
            }
        }
    }

    /** The first in the queue still at the table with the stake takes the banker seat (1084). */
    void nextBanker(Table table, Round r) {
        Seat next = null;
        while (next == null && !r.queue.isEmpty()) {
            Seat s = r.queue.keySet().iterator().next();
            long stake = r.queue.remove(s);
            if (table.seats.contains(s) && s.player.get(2) >= stake) next = s;
        }
        if (next == null && r.banker != null && !r.bankerLeaves && table.seats.contains(r.banker)
                && r.banker.player.get(2) >= 1000L * pour(table)) {
            next = r.banker;
        }
        r.bankerLeaves = false;
        if (next == r.banker) {
            return;
        }
        r.bankerRounds = 0;
        r.banker = next;
        Packet p = push(1084);
        writePlayer(p, next, true);
        table.sendAll(p);
        table.sendAll(queue(r.queue.keySet()));
    }

    /** 816: a toast for this player. */
    static void tell(Seat seat, String text) {
        Packet p = push(816);
        p.writeShort((short) 0);
        p.writeByte((byte) 1);
        p.writeString(text);
        seat.client.send(p);
    }
}
