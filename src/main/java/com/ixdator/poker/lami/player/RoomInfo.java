/*
 * Extends the player record with seat and room data and fills it from binary packets in several
 * layouts. Every read method takes roomId from the caller. All except readSummary read the same
 * leading order: userId int, coin long, sex byte, nick, icon, vlevel, one skipped byte, then type.
 * What follows type differs, so each method must match the packet the server sent, or every later
 * read shifts. reset marks the record as seatless and roomless with -1.
 */
package com.ixdator.poker.lami.player;

import com.ixdator.poker.lami.game.GameTable;
import com.ixdator.poker.lami.net.io.Packet;
import com.ixdator.poker.lami.util.Logger;

public class RoomInfo extends PlayerInfo {
    public int seatIndex;
    public int type;
    public int roomId;
    public String title = "";
    public int playerCount;
    public String remark = "";
    public boolean locked = false;
    public int[] seats = new int[0];
    public int rankScore;
    public long startTime;

    public void reset() {
        // reset leaves nick, icon, seats and remark untouched.
        seatIndex = -1;
        userId = 0;
        sex = 0;
        coin = 0;
        roomId = -1;
        vlevel = 0;
        type = 0;
        startTime = 0;
    }

    public void readDetail(Packet packet, int rid) {
        this.roomId = rid;
        this.userId = packet.readInt();
        this.coin = packet.readLong();
        this.sex = packet.readByte();
        this.nick = packet.readString();
        this.icon = packet.readString();
        this.vlevel = packet.readByte();
        packet.readByte(); // skip unused byte
        this.type = packet.readByte();
        this.playerCount = packet.readByte();
        // The seat array length comes from the packet's player count. A count of 0 gives an empty
        // array.
        this.seats = new int[playerCount];
        for (int i = 0; i < playerCount; ++i) {
            this.seats[i] = packet.readByte();
        }

        this.remark = packet.readString();
        // An empty nickname falls back to the user id as text, so user 12345 shows as "12345".
        if (this.nick.isEmpty()) {
            this.nick = "" + this.userId;
        }
    }


    public boolean isReady(GameTable _gamePlay) {
        if(_gamePlay instanceof com.ixdator.poker.lami.table3.TableScreen) {
            return this.type == 1;
        } else if(_gamePlay instanceof com.ixdator.poker.lami.table4.TableScreen) {
            return this.type == 1;
        } else {
            return this.type == 1;
        }
    }

    public void readBrief(Packet packet, int rid) {
        this.roomId = rid;
        this.userId = packet.readInt();
        this.coin = packet.readLong();
        this.sex = packet.readByte();
        this.nick = packet.readString();
        this.icon = packet.readString();
        this.vlevel = packet.readByte();
        packet.readByte(); // skip unused byte
        this.type = packet.readByte();
        this.remark = packet.readString();
        if (this.nick.isEmpty()) {
            this.nick = "" + this.userId;
        }
    }

    public void readTable(Packet packet, int rid) {
        this.roomId = rid;
        this.userId = packet.readInt();
        this.coin = packet.readLong();
        this.sex = packet.readByte();
        this.nick = packet.readString();
        this.icon = packet.readString();
        this.vlevel = packet.readByte();
        packet.readByte(); // skip unused byte
        this.type = packet.readByte();

        // Only type 2 and above carries the extra block: a skipped byte, rank score, start time
        // and counted seat bytes. Below 2, those fields keep their earlier values.
        if (this.type >= 2) {
            packet.readByte(); // skip unused byte
            this.rankScore = packet.readByte();
            this.startTime = packet.readLong();

            int pc = packet.readByte();
            this.seats = new int[pc];
            for (int i = 0; i < pc; ++i) {
                this.seats[i] = packet.readByte();
            }
        }
        Logger.printObject(toString());
    }

    public void readSimple(Packet packet, int rid) {
        this.roomId = rid;
        this.userId = packet.readInt();
        this.coin = packet.readLong();
        this.sex = packet.readByte();
        this.nick = packet.readString();
        this.icon = packet.readString();
        this.vlevel = packet.readByte();
        packet.readByte(); // skip unused byte
        this.type = packet.readByte();
        // The simple layout has no remark, so it is cleared rather than left over from an earlier
        // read.
        this.remark = "";
    }

    /**
     * Reads nick before coin, and sex after vlevel, unlike the other layouts. It sets no type and
     * does not fill an empty nick.
     */
    public void readSummary(Packet packet, int rid) {
        this.roomId = rid;
        this.userId = packet.readInt();
        this.nick = packet.readString();
        this.coin = packet.readLong();
        this.vlevel = packet.readByte();
        this.sex = packet.readByte();
        this.icon = packet.readString();
        this.remark = packet.readString();
    }
}
