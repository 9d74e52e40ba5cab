/*
 * Friend entry built on PlayerInfo, adding status fields (site, online, sign, verification text)
 * and a binary decoder. It is filled either by copying a PlayerInfo's core fields or by readFrom,
 * which reads fields from a Packet in a fixed order.
 */
package com.ixdator.poker.lami.friend;

import com.ixdator.poker.lami.net.io.Packet;
import com.ixdator.poker.lami.player.PlayerInfo;

import org.json.JSONObject;

public class FriendInfo extends PlayerInfo {

    public FriendInfo() {
    }

    /**
     * Copies only the six shared player fields. sign, site, online and the verify fields keep
     * their defaults, so a copied friend shows as offline in the friend list.
     */
    public FriendInfo(PlayerInfo player) {
        this.userId = player.userId;
        this.nick = player.nick;
        this.icon = player.icon;
        this.sex = player.sex;
        this.coin = player.coin;
        this.vlevel = player.vlevel;
    }

    public String sign = "";
    public String expand = "";
    /**
     * -1 means no game site and offline. The list adapter treats site above 0 as in a game and
     * online below 0 as offline.
     */
    public int site = -1;
    public int online = -1;
    public long time;
    public String verifyDesc = "";
    public String verifyDate = "";

    /**
     * Reads must follow the packet's field order exactly: int id, nick, icon, short sex, long
     * coin, short vip level and expand. A string, a short and a string follow, which are read only
     * to move past them.
     */
    public void readFrom(Packet packet) {
        this.userId = packet.readInt();
        this.nick = packet.readString();
        this.icon = packet.readString();
        this.sex = packet.readShort();
        this.coin = packet.readLong();
        this.vlevel = packet.readShort();
        this.expand = packet.readString();
        packet.readString();
        packet.readShort();
        packet.readString();
    }

    @Override
    public String toString() {
        return "EntityFriend{" +
                "uid=" + userId +
                ", nick='" + nick + '\'' +
                ", icon='" + icon + '\'' +
                ", sign='" + sign + '\'' +
                ", sex=" + sex +
                ", coin=" + coin +
                ", vip=" + vlevel +
                ", expand='" + expand + '\'' +
                ", site=" + site +
                ", time=" + time +
                ", verify_desc='" + verifyDesc + '\'' +
                ", verify_date='" + verifyDate + '\'' +
                '}';
    }

    private JSONObject json = new JSONObject();
}
