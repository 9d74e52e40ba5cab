package com.ixdator.poker.lami.server;

import com.ixdator.poker.lami.net.io.Packet;

/**
 * A second player at a Teen Patti table of the stand-in, played for a test: a new guest that sits at
 * the given table, gets ready and calls (chaal) whenever the turn comes to it, as TableRequestHandler
 * speaks the table protocol.
 */
public class TeenPattiBot extends TableBot {

    private TeenPattiBot(int site, int tableId) throws Exception {
        super(site, tableId);
    }

    public static TeenPattiBot join(int site, int tableId) throws Exception {
        TeenPattiBot bot = new TeenPattiBot(site, tableId);
        bot.connect();
        return bot;
    }

    /** The next seat to act: last byte but one of 1101-1104, last but one of 1098. */
    @Override
    void answer(int command, Packet p) {
        int next = -1;
        if (command == 1098) {
            for (int n = p.readByte() + 1; n > 0; n--) p.readByte();
            next = p.readByte();
        } else if (command == 1101) {
            p.readByte();
            p.readLong();
            next = p.readByte();
        } else if (command == 1102) {
            p.readByte();
            p.readLong();
            p.readLong();
            next = p.readByte();
        }
        if (next == seat) request(1033);
    }
}
