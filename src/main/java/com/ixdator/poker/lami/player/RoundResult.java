/*
 * Parses one player's end-of-round result from a packet whose layout depends on the table kind.
 * The first table kind sends seat, a counted card list, bet, win and a counted entry list. The
 * second sends a single card byte, bet, win and the entry list, but no seat. For any other table
 * nothing is read, and the defaults remain: seat 0, three zero cards, and no entries.
 */
package com.ixdator.poker.lami.player;

import com.ixdator.poker.lami.game.GameTable;
import com.ixdator.poker.lami.net.io.Packet;

import java.util.ArrayList;

public class RoundResult {
    public int seat;
    public int[] cards;
    public final ArrayList<RoundEntry> entries;
    public long bet;
    public long win;

    public RoundResult(Packet packet, GameTable _gamePlay) {
        seat = 0;
        cards = new int[3];
        bet = 0;
        win = 0;
        entries = new ArrayList<>();

        if(_gamePlay instanceof com.ixdator.poker.lami.table.TableScreen) {
            seat = packet.readByte();

            // kc is read as a count and then reused for the entry count further down.
            int kc = packet.readByte();
            int[] cards = new int[kc];
            for (int i = 0; i < kc; ++i) {
                cards[i] = packet.readByte();
            }
            this.cards = cards;
            this.bet = packet.readLong();
            this.win = packet.readLong();

            entries.clear();
            kc = packet.readByte();
            for (int i = 0; i < kc; ++i) {
                entries.add(new RoundEntry(packet));
            }
        } else if(_gamePlay instanceof com.ixdator.poker.lami.table2.TableScreen) {
            this.cards = new int[]{packet.readByte()};
            this.bet = packet.readLong();
            this.win = packet.readLong();

            entries.clear();
            int kc = packet.readByte();
            for (int i = 0; i < kc; ++i) {
                entries.add(new RoundEntry(packet));
            }
        }
    }

    public static class RoundEntry extends PlayerInfo {

        public String nick2;
        public long amount;

        /**
         * Each entry reads id, nick, level, sex, icon, a second name and an amount, in that fixed
         * order.
         */
        public RoundEntry(Packet packet) {
            this.userId = packet.readInt();
            this.nick = packet.readString();
            this.vlevel = packet.readByte();
            this.sex = packet.readByte();
            this.icon = packet.readString();
            this.nick2 = packet.readString();
            this.amount = packet.readLong();
        }
    }
}
