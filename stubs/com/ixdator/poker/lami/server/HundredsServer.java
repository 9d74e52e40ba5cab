// Stand-in for the game's server: the Hundreds table (site 21, table on the client). Everyone who
// enters stands at one table; the answer is the table as table/handler/TableMessageHandler
// .readTableState reads it. Sitting, the banker and the betting rounds come with its own issue.
package com.ixdator.poker.lami.server;

import com.ixdator.poker.lami.net.io.Packet;

import java.io.IOException;

class HundredsServer extends TableServer {
    HundredsServer(Players players, int port) throws IOException {
        super(players, port, 6, false, 21);
    }

    /**
     * Banker stake, betting and result seconds, bet limits, stage 0 with betting closed; no banker,
     * the player's own seat, no bets, history, last jackpot or chests yet; the ring seats.
     */
    @Override
    void writeEnter(Table table, Seat seat, Packet p) {
        p.writeLong(1000L * Configs.pour(table.site));
        p.writeByte((byte) 15);
        p.writeByte((byte) 3);
        p.writeLong(100);
        p.writeLong(1000000);
        p.writeByte((byte) 0);
        writePlayer(p, null, true);
        p.writeByte((byte) 0);
        writePlayer(p, seat, true);
        p.writeByte((byte) 0);
        p.writeByte((byte) 0);
        p.writeLong(0);
        // last jackpot: seat, no cards, bet, win, no winners
        p.writeByte((byte) 0);
        p.writeByte((byte) 0);
        p.writeLong(0);
        p.writeLong(0);
        p.writeByte((byte) 0);
        writeSeats(p, table, true);
        p.writeLong(0);
        for (int i = 0; i < 5; i++) {
            p.writeByte((byte) 0);
        }
        p.writeByte((byte) 0);
        p.writeByte((byte) 0);
        p.writeByte((byte) 1);
        p.writeLong(0);
        p.writeLong(0);
        for (int i = 0; i < 10; i++) {
            p.writeLong(0);
        }
    }
}
