// Stand-in for the game's server: the Rummy table (sites 1-3, table4 on the client). It seats whoever
// enters and answers with the table as table/net/TableMessageHandler.restoreTableState reads it;
// once two seated players are ready it counts down, deals 13 cards each from two decks and two
// jokers, cuts a wild card and turns the open card, then runs the turns: draw (1030), discard with
// the hand's groups (1031, a valid declaration ends the drawing), drop (1032) and the groups of
// the others after a declaration (1033). A hand is paid by points times the site's stake.
package com.ixdator.poker.lami.server;

import com.ixdator.poker.lami.net.io.Packet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class RummyServer extends TableServer {
    static final int TURN_SECONDS = 20, COUNTDOWN = 10;

    /** One player's part of a hand. */
    static class Hand {
        final Seat seat;
        final List<Integer> cards = new ArrayList<Integer>();
        /** The groups sent with the last discard, and those shown after a declaration. */
        List<List<Integer>> last, groups;
        boolean dropped;
        long paid;

        Hand(Seat seat) {
            this.seat = seat;
        }
    }

    /** A table's hand in play; phase 1 draw, 2 discard, 3 the others show their groups. */
    static class Game {
        final List<Hand> hands = new ArrayList<Hand>();
        final List<Integer> deck = new ArrayList<Integer>();
        final List<Integer> pile = new ArrayList<Integer>();
        int wild, turn, phase, timer, countdown = -1, dealer = -1;
        Hand declarer;
        boolean playing;
    }

    final Map<Table, Game> games = new HashMap<Table, Game>();
    /** The order of the next deal's cards, when a test arranges it; a deal otherwise shuffles. */
    static List<Integer> nextDeck;

    RummyServer(Players players, int port) throws IOException {
        super(players, port, 5, true, 1, 2, 3);
    }

    Game game(Table table) {
        Game g = games.get(table);
        if (g == null) {
            g = new Game();
            games.put(table, g);
        }
        return g;
    }

    /** Own seat, site, seat count, table id and name, turn and countdown seconds, stake, coins to play, no hand yet, the seats. */
    @Override
    void writeEnter(Table table, Seat seat, Packet p) {
        p.writeByte((byte) seat.index);
        p.writeShort((short) table.site);
        p.writeByte((byte) seatCount);
        p.writeInt(table.id);
        p.writeString("Table " + table.id);
        p.writeByte((byte) TURN_SECONDS);
        p.writeByte((byte) COUNTDOWN);
        p.writeLong(Configs.pour(table.site));
        p.writeLong(20 * Configs.pour(table.site));
        p.writeByte((byte) 0);
        writeSeats(p, table, false);
        p.writeString("");
    }

    /** The others see the new seat (841: seat index, the player as readBrief reads one). */
    @Override
    void entered(Table table, Seat seat) {
        pushSeat(841, seat, true);
    }

    /** 843, then the countdown (833) once two seated players are ready and no hand is on. */
    @Override
    void ready(Table table, Seat seat) {
        super.ready(table, seat);
        Game g = game(table);
        if (!g.playing && g.countdown < 0 && readySeats(table).size() >= 2) {
            g.countdown = COUNTDOWN;
            table.sendAll(push(833));
        }
    }

    @Override
    void left(Table table, Seat seat) {
        Game g = game(table);
        Hand h = hand(g, seat);
        if (g.playing && h != null && !h.dropped) drop(table, h);
        if (table.seats.isEmpty()) games.remove(table);
    }

    @Override
    void tick(Table table) {
        Game g = game(table);
        if (g.countdown >= 0 && --g.countdown < 0 && !g.playing) {
            if (readySeats(table).size() >= 2) deal(table, g);
        }
        if (!g.playing || --g.timer > 0) return;
        if (g.phase == 3) {
            gameOver(table, g);
        } else {
            Hand h = g.hands.get(g.turn);
            if (g.phase == 1) draw(table, g, h, 1);
            discard(table, g, h, h.cards.get(h.cards.size() - 1), null, false);
        }
    }

    @Override
    void command(Table table, Seat seat, int command, Packet request) {
        Game g = game(table);
        Hand h = hand(g, seat);
        if (!g.playing || h == null || h.dropped) return;
        boolean myTurn = g.hands.get(g.turn) == h;
        if (command == 1030 && myTurn && g.phase == 1) {
            draw(table, g, h, request.readByte());
        } else if (command == 1031 && myTurn && g.phase == 2) {
            int card = request.readByte();
            boolean declare = request.readByte() == 1;
            discard(table, g, h, card, readGroups(request), declare);
        } else if (command == 1032 && g.phase != 3) {
            drop(table, h);
        } else if (command == 1033 && g.phase == 3 && h.groups == null) {
            h.groups = readGroups(request);
            Packet p = push(1114);
            p.writeByte((byte) seat.index);
            table.sendAll(p);
            if (allShown(g)) gameOver(table, g);
        }
    }

    List<Seat> readySeats(Table table) {
        List<Seat> ready = new ArrayList<Seat>();
        for (int i = 0; i < seatCount; i++) {
            Seat s = table.at(i);
            if (s != null && s.ready) ready.add(s);
        }
        return ready;
    }

    static Hand hand(Game g, Seat seat) {
        for (Hand h : g.hands) {
            if (h.seat == seat) return h;
        }
        return null;
    }

    /** Two decks and the two printed jokers, shuffled; the wild card is cut, each gets 13, one card opens the pile. */
    void deal(Table table, Game g) {
        g.hands.clear();
        g.deck.clear();
        g.pile.clear();
        g.declarer = null;
        for (Seat s : readySeats(table)) {
            s.ready = false;
            g.hands.add(new Hand(s));
        }
        for (int d = 0; d < 2; d++) {
            for (int suit = 1; suit <= 4; suit++) {
                for (int rank = 1; rank <= 13; rank++) g.deck.add(suit << 4 | rank);
            }
        }
        g.deck.add(0x51);
        g.deck.add(0x52);
        Collections.shuffle(g.deck);
        if (nextDeck != null) {
            g.deck.clear();
            g.deck.addAll(nextDeck);
            nextDeck = null;
        }
        g.wild = g.deck.remove(0);
        for (int i = 0; i < 13; i++) {
            for (Hand h : g.hands) h.cards.add(g.deck.remove(0));
        }
        g.pile.add(g.deck.remove(0));
        g.dealer = (g.dealer + 1) % g.hands.size();
        g.turn = (g.dealer + 1) % g.hands.size();
        g.playing = true;
        for (Hand h : g.hands) {
            Packet p = push(1101);
            p.writeByte((byte) g.hands.get(g.dealer).seat.index);
            p.writeByte((byte) g.hands.get(g.turn).seat.index);
            p.writeByte((byte) g.wild);
            p.writeByte((byte) top(g));
            p.writeByte((byte) g.deck.size());
            p.writeByte((byte) h.cards.size());
            for (int c : h.cards) p.writeByte((byte) c);
            p.writeByte((byte) g.hands.size());
            for (Hand o : g.hands) p.writeByte((byte) o.seat.index);
            send(h.seat, p);
        }
        turn(g, 1);
    }

    static int top(Game g) {
        return g.pile.isEmpty() ? 0 : g.pile.get(g.pile.size() - 1);
    }

    void turn(Game g, int phase) {
        g.phase = phase;
        g.timer = TURN_SECONDS;
    }

    /** 1103 (the card only to the drawer when it comes from the deck), then the discard phase (1104). */
    void draw(Table table, Game g, Hand h, int source) {
        if (source != 1 && g.pile.isEmpty()) return;
        if (source == 1 && g.deck.isEmpty()) {
            int open = g.pile.remove(g.pile.size() - 1);
            g.deck.addAll(g.pile);
            Collections.shuffle(g.deck);
            g.pile.clear();
            g.pile.add(open);
        }
        int card = source == 1 ? g.deck.remove(0) : g.pile.remove(g.pile.size() - 1);
        h.cards.add(card);
        for (Hand o : g.hands) {
            Packet p = push(1103);
            p.writeByte((byte) h.seat.index);
            p.writeByte((byte) (source == 1 ? 1 : 2));
            p.writeByte((byte) (o == h || source != 1 ? card : 0));
            send(o.seat, p);
        }
        turn(g, 2);
        pushSeatIndex(table, 1104, h.seat);
    }

    /**
     * 1105; a declaration whose groups hold the 13 cards left and pass the rule ends the drawing
     * (1113), else the next player draws (1102).
     */
    void discard(Table table, Game g, Hand h, int card, List<List<Integer>> groups, boolean declare) {
        if (!h.cards.remove((Integer) card)) return;
        g.pile.add(card);
        h.last = groups;
        Packet p = push(1105);
        p.writeByte((byte) h.seat.index);
        p.writeByte((byte) card);
        table.sendAll(p);
        if (declare && holds(groups, h.cards) && canDeclare(groups, g.wild)) {
            h.groups = groups;
            g.declarer = h;
            turn(g, 3);
            pushSeatIndex(table, 1113, h.seat);
            if (allShown(g)) gameOver(table, g);
            return;
        }
        nextTurn(table, g);
    }

    void nextTurn(Table table, Game g) {
        do {
            g.turn = (g.turn + 1) % g.hands.size();
        } while (g.hands.get(g.turn).dropped);
        turn(g, 1);
        pushSeatIndex(table, 1102, g.hands.get(g.turn).seat);
    }

    /** 1106 with the score taken: the hand's points times the stake. The last one left wins. */
    void drop(Table table, Hand h) {
        Game g = game(table);
        h.dropped = true;
        h.paid = points(arranged(h), g.wild) * (long) Configs.pour(table.site);
        h.seat.player.add(2, -h.paid);
        Packet p = push(1106);
        p.writeByte((byte) h.seat.index);
        p.writeLong(-h.paid);
        table.sendAll(p);
        int left = 0;
        for (Hand o : g.hands) {
            if (!o.dropped) left++;
        }
        if (left <= 1) {
            gameOver(table, g);
        } else if (g.phase == 3) {
            if (allShown(g)) gameOver(table, g);
        } else if (g.hands.get(g.turn) == h) {
            nextTurn(table, g);
        }
    }

    static boolean allShown(Game g) {
        for (Hand h : g.hands) {
            if (!h.dropped && h.groups == null) return false;
        }
        return true;
    }

    /**
     * 1107: the winner's seat, then each hand: 1 won, 3 pays its points now, 2 dropped earlier;
     * rank, user id, nick, icon, points, coins won or lost, coins held, the groups.
     */
    void gameOver(Table table, Game g) {
        Hand winner = g.declarer;
        for (Hand h : g.hands) {
            if (winner == null && !h.dropped) winner = h;
        }
        long pot = 0;
        Map<Hand, Integer> points = new HashMap<Hand, Integer>();
        for (Hand h : g.hands) {
            if (h.groups == null) h.groups = arranged(h);
            points.put(h, h == winner ? 0 : points(h.groups, g.wild));
            if (h != winner && !h.dropped) {
                h.paid = points.get(h) * (long) Configs.pour(table.site);
                h.seat.player.add(2, -h.paid);
            }
            pot += h.paid;
        }
        if (winner != null) winner.seat.player.add(2, pot);
        List<Hand> ranked = new ArrayList<Hand>(g.hands);
        Collections.sort(ranked, (a, b) -> points.get(a) - points.get(b));
        Packet p = push(1107);
        p.writeByte((byte) (winner == null ? -1 : winner.seat.index));
        p.writeByte((byte) ranked.size());
        for (Hand h : ranked) {
            p.writeByte((byte) (h == winner ? 1 : h.dropped ? 2 : 3));
            p.writeByte((byte) (ranked.indexOf(h) + 1));
            p.writeInt(h.seat.player.pid);
            p.writeString(h.seat.player.nick);
            p.writeString(h.seat.player.icon);
            p.writeInt(points.get(h));
            p.writeLong(h == winner ? pot - h.paid : -h.paid);
            p.writeLong(h.seat.player.get(2));
            p.writeByte((byte) h.groups.size());
            for (List<Integer> group : h.groups) {
                p.writeByte((byte) type(group, g.wild));
                p.writeByte((byte) group.size());
                for (int c : group) p.writeByte((byte) c);
            }
            p.writeString("");
        }
        g.playing = false;
        table.sendAll(p);
        table.sendAll(push(1097));
    }

    void pushSeatIndex(Table table, int command, Seat seat) {
        Packet p = push(command);
        p.writeByte((byte) seat.index);
        table.sendAll(p);
    }

    static void send(Seat seat, Packet p) {
        p.finish();
        seat.client.write(p);
        p.recycle();
    }

    /** As Hand.writeGroups writes them: byte count, each byte type, byte n, n cards. */
    static List<List<Integer>> readGroups(Packet request) {
        List<List<Integer>> groups = new ArrayList<List<Integer>>();
        for (int g = request.readByte(); g > 0; g--) {
            request.readByte();
            List<Integer> group = new ArrayList<Integer>();
            for (int n = request.readByte(); n > 0; n--) group.add((int) request.readByte());
            groups.add(group);
        }
        return groups;
    }

    /** The groups last sent while they still hold the hand, else the hand as one group. */
    static List<List<Integer>> arranged(Hand h) {
        if (holds(h.last, h.cards)) return h.last;
        List<List<Integer>> groups = new ArrayList<List<Integer>>();
        groups.add(new ArrayList<Integer>(h.cards));
        return groups;
    }

    static boolean holds(List<List<Integer>> groups, List<Integer> cards) {
        if (groups == null) return false;
        List<Integer> all = new ArrayList<Integer>();
        for (List<Integer> group : groups) all.addAll(group);
        List<Integer> held = new ArrayList<Integer>(cards);
        Collections.sort(all);
        Collections.sort(held);
        return all.equals(held);
    }

    static boolean isWild(int card, int wild) {
        return card >> 4 == 5 || (wild >> 4 != 5 && (card & 15) == (wild & 15));
    }

    /** The client's rule (CardClassifier): 1 pure run, 2 run with wild cards, 3 set, 4 invalid. */
    static int type(List<Integer> group, int wild) {
        if (group.size() < 3) return 4;
        List<Integer> naturals = new ArrayList<Integer>();
        boolean joker = false;
        for (int c : group) {
            if (isWild(c, wild)) {
                joker |= c >> 4 == 5;
            } else {
                if (naturals.contains(c)) return 4;
                naturals.add(c);
            }
        }
        int wilds = group.size() - naturals.size();
        if (naturals.size() <= 1) return 2;
        boolean sameRank = true, sameSuit = true;
        for (int c : naturals) {
            sameRank &= (c & 15) == (naturals.get(0) & 15);
            sameSuit &= c >> 4 == naturals.get(0) >> 4;
        }
        if (sameRank) return group.size() <= 4 ? 3 : 4;
        if (!sameSuit || !run(naturals, wilds)) return 4;
        if (wilds == 0) return 1;
        boolean sameSuitAll = true;
        for (int c : group) sameSuitAll &= c >> 4 == group.get(0) >> 4;
        return !joker && sameSuitAll && run(group, 0) ? 1 : 2;
    }

    /** Distinct ranks whose gaps the wild cards fill, the ace low or high. */
    static boolean run(List<Integer> cards, int wilds) {
        for (int ace : new int[]{1, 14}) {
            List<Integer> ranks = new ArrayList<Integer>();
            for (int c : cards) ranks.add((c & 15) == 1 ? ace : c & 15);
            Collections.sort(ranks);
            boolean distinct = true;
            for (int i = 1; i < ranks.size(); i++) distinct &= !ranks.get(i).equals(ranks.get(i - 1));
            int span = ranks.get(ranks.size() - 1) - ranks.get(0) + 1;
            if (distinct && span - ranks.size() <= wilds) return true;
        }
        return false;
    }

    /** Hand.hasValidGroups: every group valid, a pure run, and two runs in all. */
    static boolean canDeclare(List<List<Integer>> groups, int wild) {
        int pure = 0, runs = 0;
        for (List<Integer> group : groups) {
            int t = type(group, wild);
            if (t == 4) return false;
            if (t == 1) pure++;
            if (t <= 2) runs++;
        }
        return pure > 0 && runs > 1;
    }

    /** Hand.countPoints: faces count 10, wild cards 0; once the runs stand, only invalid groups count. */
    static int points(List<List<Integer>> groups, int wild) {
        int total = 0, loose = 0, pure = 0, runs = 0;
        boolean allValid = true;
        for (List<Integer> group : groups) {
            int t = type(group, wild);
            for (int c : group) {
                int point = isWild(c, wild) ? 0 : Math.min(c & 15, 10);
                total += point;
                if (t == 4) loose += point;
            }
            if (t == 1) pure++;
            if (t <= 2) runs++;
            allValid &= t != 4;
        }
        if (pure > 0 && runs > 1) return loose == 0 && !allValid ? 1 : loose;
        return total;
    }
}
