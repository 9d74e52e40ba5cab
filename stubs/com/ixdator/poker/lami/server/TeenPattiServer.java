// Stand-in for the game's server: the Teen Patti table (sites 11-13, table3 on the client). For now
// it seats whoever enters and answers with the table as h/table/TableMessageHandler.onLoginOk reads
// it; the boot, dealing and betting come with the Teen Patti table's own issue.
package com.ixdator.poker.lami.server;

import com.ixdator.poker.lami.net.io.Packet;

import java.io.IOException;

class TeenPattiServer extends TableServer {
    TeenPattiServer(Players players, int port) throws IOException {
        super(players, port, 5, true, 11, 12, 13);
    }

    /**
     * Own seat, site, table id and name, turn seconds, boot, stake, raise cap (64 boots), show from
     * round 3 of at most 10, coins to play, the site's coin limit, no hand yet, the seats, no timer.
     */
    @Override
    void writeEnter(Table table, Seat seat, Packet p) {
        int pour = Configs.pour(table.site);
        p.writeByte((byte) seat.index);
        p.writeShort((short) table.site);
        p.writeInt(table.id);
        p.writeString("Table " + table.id);
        p.writeByte((byte) 15);
        p.writeByte((byte) 0);
        p.writeLong(pour);
        p.writeLong(pour);
        p.writeLong(64L * pour);
        p.writeByte((byte) 3);
        p.writeByte((byte) 10);
        p.writeLong(20L * pour);
        p.writeLong(table.site % 10 == 3 ? 0 : 2000L * pour);
        p.writeByte((byte) 0);
        writeSeats(p, table, false);
        p.writeString("");
    }

    /** The others see the new seat (841: seat index, the player as readTable reads one). */
    @Override
    void entered(Table table, Seat seat) {
        pushSeat(841, seat, false);
    }
}
