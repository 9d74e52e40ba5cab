// Stand-in for the game's server: the Rummy table (sites 1-3, table4 on the client). For now it
// seats whoever enters and answers with the table as table/net/TableMessageHandler.restoreTableState
// reads it; dealing and the turns come with the Rummy table's own issue.
package com.ixdator.poker.lami.server;

import com.ixdator.poker.lami.net.io.Packet;

import java.io.IOException;

class RummyServer extends TableServer {
    RummyServer(Players players, int port) throws IOException {
        super(players, port, 5, true, 1, 2, 3);
    }

    /** Own seat, site, seat count, table id and name, timers, stake, coins to play, no hand yet, the seats. */
    @Override
    void writeEnter(Table table, Seat seat, Packet p) {
        p.writeByte((byte) seat.index);
        p.writeShort((short) table.site);
        p.writeByte((byte) seatCount);
        p.writeInt(table.id);
        p.writeString("Table " + table.id);
        p.writeByte((byte) 20);
        p.writeByte((byte) 10);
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
}
