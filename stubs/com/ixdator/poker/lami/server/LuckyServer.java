// Stand-in for the game's server: the Lucky table (site 22, table2 on the client). Everyone who
// enters stands at one table; the answer is the table as table/handler2/GameMessageHandler
// .onTableInfo reads it. Sitting, the banker and the betting rounds come with its own issue.
package com.ixdator.poker.lami.server;

import com.ixdator.poker.lami.net.io.Packet;

import java.io.IOException;

class LuckyServer extends TableServer {
    LuckyServer(Players players, int port) throws IOException {
        super(players, port, 6, false, 22);
    }

    /**
     * Banker stake, betting and result seconds, the five chip values, coins to bet and the most a
     * player may hold in play; no jackpot or history; the player's own seat, no banker; the ring
     * seats; phase 0 with no banker placed, no bets and no chests yet.
     */
    @Override
    void writeEnter(Table table, Seat seat, Packet p) {
        int pour = Configs.pour(table.site);
        p.writeLong(1000L * pour);
        p.writeByte((byte) 15);
        p.writeByte((byte) 3);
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
        p.writeLong(0);
        // last jackpot: card, bet, win, no winners
        p.writeByte((byte) 0);
        p.writeLong(0);
        p.writeLong(0);
        p.writeByte((byte) 0);
        p.writeByte((byte) 0);
        writePlayer(p, seat, true);
        writePlayer(p, null, true);
        writeSeats(p, table, true);
        p.writeByte((byte) 0);
        p.writeByte((byte) 0);
        p.writeByte((byte) 0);
        p.writeByte((byte) 1);
        p.writeByte((byte) 0);
        p.writeByte((byte) 0);
        p.writeByte((byte) 0);
        p.writeLong(0);
        for (int i = 0; i < 5; i++) {
            p.writeByte((byte) 0);
        }
        for (int i = 0; i < 10; i++) {
            p.writeLong(0);
        }
    }
}
