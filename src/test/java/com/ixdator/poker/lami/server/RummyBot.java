package com.ixdator.poker.lami.server;

import com.ixdator.poker.lami.net.io.Packet;

import java.util.ArrayList;
import java.util.List;

/**
 * A second player at a Rummy table of the stand-in, played for a test: a new guest that sits at the
 * given table and gets ready, throws back each card it draws, and shows its hand as one group when
 * someone declares. It speaks the table protocol as TableActionHandler does.
 */
public class RummyBot extends TableBot {
    public final List<Integer> cards = new ArrayList<Integer>();
    /** Each discard seen, as seat << 8 | card. */
    public final List<Integer> discards = new ArrayList<Integer>();
    public volatile int turn = -1, drawn;

    private RummyBot(int site, int tableId) throws Exception {
        super(site, tableId);
    }

    public static RummyBot join(int site, int tableId) throws Exception {
        RummyBot bot = new RummyBot(site, tableId);
        bot.connect();
        return bot;
    }

    /** The next deal: wild card, then the 13 rounds of one card each, seat by seat, the open card, then the deck. */
    public static void stackNextDeal(List<Integer> deck) {
        RummyServer.nextDeck = deck;
    }

    public synchronized boolean sawDiscard(int seat, int card) {
        return discards.contains(seat << 8 | card);
    }

    @Override
    void answer(int command, Packet p) {
        if (command == 1101) {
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
    }
}
