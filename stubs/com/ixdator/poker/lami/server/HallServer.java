// Stand-in for the game's server: the hall socket. It reads the project's Packet frames and answers
// each command with the reply the hall's handlers read, echoing the request id.
package com.ixdator.poker.lami.server;

import com.ixdator.poker.lami.net.io.Packet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

class HallServer implements Runnable {
    private final Players players;
    private final ServerSocket server;
    /** Logged-in clients by pid, for pushes. */
    final Map<Integer, Client> online = new ConcurrentHashMap<Integer, Client>();
    /** Chips a friend gets from 313, once a day. */
    static final long FRIEND_CHIPS = 1000;
    private final Random random = new Random();

    HallServer(Players players, int port) throws IOException {
        this.players = players;
        players.hall = this;
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(this, "hall server");
        t.setDaemon(true);
        t.start();
    }

    int getPort() {
        return server.getLocalPort();
    }

    @Override
    public void run() {
        try {
            while (true) {
                new Client(server.accept()).start();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    static Packet reply(Packet request, int command) {
        Packet p = Packet.obtain();
        p.setRequestId(request == null ? 0 : request.getRequestId());
        p.setCommand((short) command);
        return p;
    }

    /** 816 shown as a toast: a refusal, which hands {} to the request's waiter. */
    static Packet notice(Packet request, String text) {
        Packet p = reply(request, 816);
        p.writeShort((short) 0);
        p.writeByte((byte) 1);
        p.writeString(text);
        return p;
    }

    /** Sends to the player if it is in the hall. */
    void push(int pid, Packet p) {
        Client c = online.get(pid);
        if (c != null) {
            c.send(p);
        } else {
            p.recycle();
        }
    }

    /** Adds each item id and delta pair and writes byte n; n × (int gid, long delta, long total). */
    static void grant(Packet p, Player player, long... pairs) {
        p.writeByte((byte) (pairs.length / 2));
        for (int i = 0; i < pairs.length; i += 2) {
            p.writeInt((int) pairs[i]);
            p.writeLong(pairs[i + 1]);
            p.writeLong(player.add((int) pairs[i], pairs[i + 1]));
        }
    }

    /** A /getBankList or /getTransferList row: a positive count left the bank or came from uid. */
    private static JSONObject record(long count, int uid) throws JSONException {
        return new JSONObject().put("CoinCount", count).put("CreateTime", Configs.now()).put("Uid", uid);
    }

    /** FriendInfo.readFrom's order; the last three fields are what the client skips. */
    private static void writeFriend(Packet p, Player f, String note, String date) {
        p.writeInt(f.pid);
        p.writeString(f.nick);
        p.writeString(f.icon);
        p.writeShort((short) f.sex);
        p.writeLong(f.get(2));
        p.writeShort((short) f.get(17));
        p.writeString("");
        p.writeString(note);
        p.writeShort((short) f.site);
        p.writeString(date);
    }

    /** 1089: a new friend, in onFriendAdded's order. */
    private static Packet friendAdded(Player f, String message) {
        Packet p = reply(null, 1089);
        p.writeInt(f.pid);
        p.writeString(f.icon);
        p.writeString(message);
        p.writeByte((byte) f.sex);
        p.writeLong(f.get(2));
        p.writeByte((byte) f.get(17));
        p.writeString("");
        p.writeString(Configs.now());
        p.writeString(f.nick);
        return p;
    }

    /** 1160 about a player: 0 online, -1 offline, as the friend list reads it. */
    private void tellState(int to, Player player, int state) {
        Packet p = reply(null, 1160);
        p.writeInt(player.pid);
        p.writeByte((byte) state);
        push(to, p);
    }

    private void tellFriends(Player player, int state) {
        for (int friend : player.friends) {
            tellState(friend, player, state);
        }
    }

    /** 1121 to the player's friends: the site it sits in now, 0 back in the hall. */
    void tellSite(Player player) {
        for (int friend : player.friends) {
            Packet p = reply(null, 1121);
            p.writeInt(player.pid);
            p.writeShort((short) player.site);
            push(friend, p);
        }
    }

    class Client extends PacketClient {
        private Player player;

        Client(Socket socket) throws IOException {
            super(socket, players);
        }

        @Override
        void closed() {
            logout();
        }

        @Override
        void handle(Packet request, int command) throws JSONException {
            if (command == 1) {
                login(request);
                return;
            }
            if (player == null) return;
            Packet p;
            switch (command) {
                case 2:
                    logout();
                    p = reply(request, 818);
                    break;
                case 3:
                    p = reply(request, 819);
                    break;
                case 261:
                    p = reply(request, 1079);
                    p.writeByte((byte) Configs.SITES.length);
                    for (int site : Configs.SITES) {
                        int count = 0;
                        for (Client c : online.values()) {
                            if (c.player != null && c.player.site == site) count++;
                        }
                        p.writeShort((short) site);
                        p.writeInt(count);
                    }
                    break;
                case 262:
                    p = trumpet(request);
                    break;
                case 263:
                    p = chat(request);
                    break;
                case 267:
                    p = askFriend(request);
                    break;
                case 268:
                case 269:
                    p = answerFriend(request, command == 269);
                    break;
                case 270:
                case 271:
                    p = bank(request, command == 270);
                    break;
                case 272:
                    p = giveGift(request);
                    break;
                case 273:
                case 282:
                    p = sellGift(request, command == 282);
                    break;
                case 274:
                    p = buy(request, "config_market_buy", 1, 1096);
                    break;
                case 275:
                    p = offer(request);
                    break;
                case 276:
                    p = takeOffer(request);
                    break;
                case 277:
                    p = takeBack(request);
                    break;
                case 278:
                    p = offers(request);
                    break;
                case 280:
                    String nick = request.readString().trim();
                    if (nick.length() > 0) player.nick = nick;
                    player.sex = request.readByte();
                    p = reply(request, 1104);
                    break;
                case 281:
                    p = shopList(request, "config_market_buy", 1149);
                    break;
                case 283:
                    p = reply(request, 1108);
                    writeRank(p, request.readByte());
                    break;
                case 284:
                    p = subsidy(request);
                    break;
                case 285:
                    p = claim(request);
                    break;
                case 286:
                    p = claimTask(request);
                    break;
                case 287:
                    p = reply(request, 1112);
                    p.writeByte((byte) Configs.TASKS.length);
                    for (Object[] task : Configs.TASKS) {
                        p.writeInt((Integer) task[0]);
                        p.writeShort((short) Math.min((Integer) task[2], player.taskProgress((Integer) task[0])));
                        p.writeByte((byte) player.taskStatus(task));
                    }
                    break;
                case 304:
                    p = levelReward(request);
                    break;
                case 305:
                    p = products(request);
                    break;
                case 307:
                    p = buy(request, "config_market_exchange", 13, 1148);
                    break;
                case 308:
                    p = shopList(request, "config_market_exchange", 1105);
                    break;
                case 309:
                    if (player.get(14) <= 0) {
                        p = notice(request, "No magic box to open");
                        break;
                    }
                    player.add(14, -1);
                    long won = 10000L * (1 + random.nextInt(10));
                    player.add(2, won);
                    p = reply(request, 1150);
                    p.writeLong(won);
                    break;
                case 310:
                    p = remit(request);
                    break;
                case 311:
                    p = reply(request, 1156);
                    Configs.write(request.readInt(), p);
                    break;
                case 312:
                    p = reply(request, 1159);
                    int question = request.readByte();
                    String text = request.readString().trim();
                    p.writeString(text.isEmpty() ? "Please tell us what happened, so we can help."
                            : "Thanks, " + player.nick + ". We got your report on question " + question + " (\""
                            + (text.length() > 40 ? text.substring(0, 40) + "..." : text)
                            + "\") and will answer within a day.");
                    break;
                case 313:
                    p = sendChips(request);
                    break;
                default:
                    p = notice(request, "The stand-in server does not serve command " + command + " yet");
            }
            if (p != null) send(p);
        }

        /**
         * 1 → 817 with the site ports, or 820 when the pid and token don't match a /login; then the
         * friends (1082, 1161), waiting chat lines (1081), new mails (1151), the day's VIP and noble
         * rewards (1144) and the tasks (1109). The player's friends learn it is online (1160).
         */
        private void login(Packet request) throws JSONException {
            Player p = players.check(request.readInt(), request.readString());
            if (p == null) {
                send(reply(request, 820));
                return;
            }
            player = p;
            online.put(p.pid, this);
            Packet r = reply(request, 817);
            r.writeString(Configs.gamePorts());
            r.writeShort((short) online.size());
            r.writeShort((short) p.wcount);
            r.writeShort((short) p.conday);
            r.writeByte((byte) (p.get(17) + 3));
            r.writeByte((byte) p.subsidyCount());
            r.writeByte((byte) p.spinCount);
            r.writeString("");
            send(r);

            r = reply(null, 1082);
            r.writeLong(System.currentTimeMillis() / 1000);
            r.writeShort((short) p.friends.size());
            for (int friend : p.friends) {
                writeFriend(r, players.get(friend), players.get(friend).mood, "");
            }
            r.writeShort((short) p.requests.size());
            for (Map.Entry<Integer, String[]> e : p.requests.entrySet()) {
                writeFriend(r, players.get(e.getKey()), e.getValue()[0], e.getValue()[1]);
            }
            send(r);
            r = reply(null, 1161);
            r.writeShort((short) p.friends.size());
            for (int friend : p.friends) {
                r.writeInt(friend);
                r.writeByte((byte) (online.containsKey(friend) ? 0 : -1));
                r.writeShort((short) players.get(friend).site);
            }
            send(r);
            tellFriends(p, 0);
            sendChats();

            List<JSONObject> mails = new ArrayList<JSONObject>();
            for (JSONObject mail : p.mails) {
                if (!mail.optBoolean("sent")) mails.add(mail.put("sent", true));
            }
            if (!mails.isEmpty()) {
                r = reply(null, 1151);
                r.writeByte((byte) mails.size());
                for (JSONObject mail : mails) {
                    r.writeByte((byte) 1);
                    r.writeLong(mail.getInt("id"));
                    r.writeString(mail.getString("title"));
                    r.writeString(mail.getString("content"));
                    r.writeString("System");
                    r.writeString(mail.getString("date"));
                    r.writeString("");
                    r.writeString("");
                    r.writeInt(mail.getInt("id"));
                    r.writeLong(0);
                    r.writeByte((byte) 1);
                    r.writeInt(mail.getInt("gid"));
                    r.writeInt(mail.getInt("count"));
                }
                send(r);
            }

            int today = Configs.today();
            boolean vip = p.get(17) > 0 && p.vipRewardDay != today;
            boolean noble = p.get(18) > 0 && p.nobleRewardDay != today;
            if (vip || noble) {
                r = reply(null, 1144);
                r.writeByte((byte) ((vip ? 1 : 0) + (noble ? 1 : 0)));
                if (vip) writeDaily(r, Configs.VIP_DAILY, Configs.VIP_CHIPS * p.get(17));
                if (noble) writeDaily(r, Configs.NOBLE_DAILY, Configs.NOBLE_CHIPS);
                send(r);
            }

            r = reply(null, 1109);
            r.writeByte((byte) Configs.TASKS.length);
            for (Object[] task : Configs.TASKS) {
                r.writeInt((Integer) task[0]);
                r.writeString("");
                r.writeString((String) task[1]);
                r.writeString((String) task[1]);
                r.writeByte((byte) 1);
                r.writeInt((Integer) task[3]);
                r.writeInt((Integer) task[4]);
                r.writeShort((short) (int) (Integer) task[2]);
                r.writeShort((short) Math.min((Integer) task[2], p.taskProgress((Integer) task[0])));
                r.writeByte((byte) p.taskStatus(task));
            }
            send(r);
        }

        private void writeDaily(Packet p, int id, long chips) {
            p.writeInt(id);
            p.writeInt(1);
            p.writeInt(2);
            p.writeLong(chips);
        }

        /** Leaving the hall (2, or the socket closing): the friends learn it is offline. */
        private void logout() {
            if (player != null && online.remove(player.pid, this)) tellFriends(player, -1);
            player = null;
        }

        /** The player's waiting friend chat lines → 1081 short n; n × (byte, int from, str text, long time, str). */
        void sendChats() {
            if (player.chats.isEmpty()) return;
            Packet p = reply(null, 1081);
            p.writeShort((short) player.chats.size());
            for (Object[] line : player.chats) {
                p.writeByte((byte) 0);
                p.writeInt((Integer) line[0]);
                p.writeString((String) line[1]);
                p.writeLong((Long) line[2]);
                p.writeString("");
            }
            player.chats.clear();
            send(p);
        }

        /** 262 trumpet: str text, int color, int target, str → 1080 to everyone in the hall; uses a trumpet. */
        private Packet trumpet(Packet request) {
            String text = request.readString();
            int color = request.readInt();
            Player target = players.get(request.readInt());
            if (player.get(8) <= 0) return notice(request, "You have no trumpet");
            player.add(8, -1);
            for (Client c : online.values()) {
                Packet p = reply(null, 1080);
                p.writeByte((byte) 2);
                p.writeInt(player.pid);
                p.writeString(player.nick);
                p.writeString(text);
                p.writeByte((byte) player.get(17));
                p.writeInt(target == null ? 0 : target.pid);
                p.writeInt(color);
                p.writeString(target == null ? "" : target.nick);
                p.writeByte((byte) player.level());
                p.writeString("");
                c.send(p);
            }
            return null;
        }

        /** 263 friend chat: int pid, str text → 1081 to the friend, now or at its next login. */
        private Packet chat(Packet request) {
            Player friend = players.get(request.readInt());
            String text = request.readString();
            if (friend == null || !player.friends.contains(friend.pid)) return notice(request, "Only friends can chat");
            friend.chats.add(new Object[] {player.pid, text, System.currentTimeMillis() / 1000});
            Client c = online.get(friend.pid);
            if (c != null) c.sendChats();
            return null;
        }

        /** 267 friend request: int pid, str message → 1086; the target gets 1085, or 1082 at login. */
        private Packet askFriend(Packet request) {
            Player target = players.get(request.readInt());
            String message = request.readString();
            if (target == null || target == player) return notice(request, "You can't add this player");
            if (player.friends.contains(target.pid)) return notice(request, "You are friends already");
            String date = Configs.now();
            target.requests.put(player.pid, new String[] {message, date});
            Packet p = reply(null, 1085);
            p.writeInt(player.pid);
            p.writeString(player.nick);
            p.writeString(player.icon);
            p.writeString(message);
            p.writeByte((byte) player.sex);
            p.writeLong(player.get(2));
            p.writeByte((byte) player.get(17));
            p.writeString("");
            p.writeString(date);
            push(target.pid, p);
            return reply(request, 1086);
        }

        /**
         * 268 answer a request: int pid, byte accept; 269 accept: int pid → 1087. When accepted both
         * sides get 1089 with the other and its online state (1160).
         */
        private Packet answerFriend(Packet request, boolean accept) {
            Player asker = players.get(request.readInt());
            accept = accept || request.readByte() == 1;
            String[] asked = asker == null ? null : player.requests.remove(asker.pid);
            if (asked == null) return notice(request, "The request is gone");
            if (accept) {
                player.friends.add(asker.pid);
                asker.friends.add(player.pid);
                asker.requests.remove(player.pid);
                send(friendAdded(asker, asked[0]));
                push(asker.pid, friendAdded(player, asked[0]));
                tellState(asker.pid, player, 0);
                if (online.containsKey(asker.pid)) tellState(player.pid, asker, 0);
            }
            return reply(request, 1087);
        }

        /** 270 deposit / 271 withdraw: long amount, str password → 1091 / 1092 long coin, long bank, long amount. */
        private Packet bank(Packet request, boolean deposit) throws JSONException {
            long amount = request.readLong();
            String refusal = !player.password.equals(request.readString()) ? "Wrong bank password"
                    : amount <= 0 || amount > (deposit ? player.get(2) : player.bank) ? "Not enough chips"
                    : deposit && player.get(2) + player.bank < 10000000L ? "Asset over 1 Crore can be deposited"
                    : null;
            if (refusal != null) return notice(request, refusal);
            long delta = deposit ? amount : -amount;
            player.add(2, -delta);
            player.bank += delta;
            player.bankList.put(record(-delta, player.pid));
            Packet p = reply(request, deposit ? 1091 : 1092);
            p.writeLong(player.get(2));
            p.writeLong(player.bank);
            p.writeLong(amount);
            return p;
        }

        /**
         * 310 remit: int target, long amount, str password → 1153 long coin, long amount; the target
         * gets the amount less the fee (10 - VIP level percent, none from VIP 10) and 1152.
         */
        private Packet remit(Packet request) throws JSONException {
            Player target = players.get(request.readInt());
            long amount = request.readLong();
            long vip = player.get(17);
            String refusal = !player.password.equals(request.readString()) ? "Wrong bank password"
                    : vip < 4 ? "VIP4 can open Remittance function!"
                    : target == null || target == player ? "Please select the player"
                    : amount <= 0 || amount > player.get(2) ? "Insufficient balance" : null;
            if (refusal != null) return notice(request, refusal);
            long received = amount - amount * Math.max(0, 10 - vip) / 100;
            player.add(2, -amount);
            target.add(2, received);
            player.transferList.put(record(-amount, target.pid));
            target.transferList.put(record(received, player.pid));
            Packet p = reply(null, 1152);
            p.writeInt(player.pid);
            p.writeString(player.nick);
            p.writeLong(received);
            p.writeLong(target.get(2));
            push(target.pid, p);
            p = reply(request, 1153);
            p.writeLong(player.get(2));
            p.writeLong(amount);
            return p;
        }

        /**
         * 272 send gifts: int target, int gift, int count → 1093 long coin, int gift, int count, long
         * cost, long charm given; the target gets 1107 int gift, int count, int held, long charm.
         */
        private Packet giveGift(Packet request) {
            Player target = players.get(request.readInt());
            int gift = request.readInt(), count = request.readInt();
            JSONObject config = Configs.raw("config_gift");
            long cost = count * config.optJSONObject("chip").optLong("" + gift);
            long charm = count * config.optJSONObject("charm").optLong("" + gift);
            if (target == null || cost <= 0) return notice(request, "No such player or gift");
            if (cost > player.get(2)) return notice(request, "Not enough chips");
            player.add(2, -cost);
            target.charm += charm;
            Packet p = reply(null, 1107);
            p.writeInt(gift);
            p.writeInt(count);
            p.writeInt((int) target.add(gift, count));
            p.writeLong(charm);
            push(target.pid, p);
            p = reply(request, 1093);
            p.writeLong(player.get(2));
            p.writeInt(gift);
            p.writeInt(count);
            p.writeLong(cost);
            p.writeLong(charm);
            return p;
        }

        /**
         * 273 sell gifts: int gift, int count (for the price less tax); 282 clear soaps, gift 4: int
         * count (for its price) → 1095 / 1106 long coin, int gift, int -count, long chips, long charm.
         * The gifts' charm leaves with them.
         */
        private Packet sellGift(Packet request, boolean clear) {
            int gift = clear ? 4 : request.readInt(), count = request.readInt();
            JSONObject config = Configs.raw("config_gift");
            long price = config.optJSONObject("chip").optLong("" + gift);
            long chips = clear ? -count * price : count * (price * (100 - config.optLong("tax")) / 100);
            if (count <= 0 || price <= 0 || count > player.get(gift) || !clear && gift == 4) {
                return notice(request, "The number of inputs exceeds the number of possessing");
            }
            if (-chips > player.get(2)) return notice(request, "Not enough chips");
            player.add(2, chips);
            player.add(gift, -count);
            player.charm -= count * config.optJSONObject("charm").optLong("" + gift);
            Packet p = reply(request, clear ? 1106 : 1095);
            p.writeLong(player.get(2));
            p.writeInt(gift);
            p.writeInt(-count);
            p.writeLong(chips);
            p.writeLong(player.charm);
            return p;
        }

        /** 281 → 1149 the buy list, 308 → 1105 the exchange list: short n; n × str item. */
        private Packet shopList(Packet request, String list, int command) {
            JSONArray items = Configs.raw(list).optJSONArray("list");
            Packet p = reply(request, command);
            p.writeShort((short) items.length());
            for (int i = 0; i < items.length(); i++) {
                p.writeString(items.optJSONObject(i).toString());
            }
            return p;
        }

        /**
         * 274 buy for gems (→ 1096), 307 exchange pay points (→ 1148): int ShopId, int count →
         * rewards (the price, then the goods) and str profile.
         */
        private Packet buy(Packet request, String list, int payGid, int command) throws JSONException {
            JSONObject item = Configs.shopItem(list, request.readInt());
            int count = request.readInt();
            if (item == null || count <= 0) return notice(request, "No such goods");
            long price = count * item.optLong("PriceCount");
            if (price > player.get(payGid)) return notice(request, payGid == 1 ? "Not enough gems" : "Not enough points");
            Packet p = reply(request, command);
            grant(p, player, payGid, -price, item.optInt("ShopType"),
                    count * item.optJSONArray("PacketGoodsCount").optLong(0));
            p.writeString(player.profile().toString());
            return p;
        }

        /**
         * 305 → 1146 the products paid with money (HttpApi.PRODUCTS); product 8 is the first-charge
         * offer (rate 0) until the player has paid for it.
         */
        private Packet products(Packet request) {
            boolean firstPaid = player.payList.toString().contains("\"rummy_first_20\"");
            Packet p = reply(request, 1146);
            p.writeByte((byte) HttpApi.PRODUCTS.length);
            for (Object[] product : HttpApi.PRODUCTS) {
                p.writeString((String) product[0]);
                p.writeInt((Integer) product[2]);
                p.writeLong((Integer) product[3]);
                p.writeLong((Integer) product[3]);
                p.writeString("" + product[4]);
                p.writeString((String) product[1]);
                p.writeString("");
                p.writeString("");
                p.writeString("");
                p.writeString("");
                p.writeByte((byte) ("8".equals(product[0]) && !firstPaid ? 0 : 1));
            }
            return p;
        }

        /** 275 offer chips for gems: long coin, int gems → 1100 long coin; the 5% fee is kept. */
        private Packet offer(Packet request) {
            long coin = request.readLong();
            int gems = request.readInt();
            if (gems <= 0 || coin / gems < 10000 || coin / gems > 50000) {
                return notice(request, "Sell Failed! The Unit must be between 1,0000 and 5,0000");
            }
            if (coin + coin / 20 > player.get(2)) return notice(request, "Sell Failed! No enough chips to sell.");
            player.add(2, -coin - coin / 20);
            players.offers.put("T" + (++players.lastOffer), new long[] {player.pid, coin, gems});
            Packet p = reply(request, 1100);
            p.writeLong(player.get(2));
            return p;
        }

        /**
         * 278 offers: short page, short min gems, short max gems → 1101 short n; n × (str id, int
         * seller, str nick, long coin, int gems, str icon, str), ten a page from page 0.
         */
        private Packet offers(Packet request) {
            int page = request.readShort(), min = request.readShort(), max = request.readShort();
            List<String> ids = new ArrayList<String>();
            for (Map.Entry<String, long[]> e : players.offers.entrySet()) {
                if (e.getValue()[2] >= min && e.getValue()[2] <= max) ids.add(e.getKey());
            }
            ids = ids.subList(Math.min(ids.size(), 10 * page), Math.min(ids.size(), 10 * page + 10));
            Packet p = reply(request, 1101);
            p.writeShort((short) ids.size());
            for (String id : ids) {
                long[] offer = players.offers.get(id);
                Player seller = players.get((int) offer[0]);
                p.writeString(id);
                p.writeInt(seller.pid);
                p.writeString(seller.nick);
                p.writeLong(offer[1]);
                p.writeInt((int) offer[2]);
                p.writeString(seller.icon);
                p.writeString("");
            }
            return p;
        }

        /** 276 buy an offer: str id → 1098 long coin, int gems; the seller gets 1102 str id, int gems. */
        private Packet takeOffer(Packet request) {
            String id = request.readString();
            long[] offer = players.offers.get(id);
            if (offer == null) return notice(request, "The offer is gone");
            if (offer[0] == player.pid) return notice(request, "This is your own offer");
            if (offer[2] > player.get(1)) return notice(request, "No enough GEMS!");
            players.offers.remove(id);
            player.add(1, -offer[2]);
            player.add(2, offer[1]);
            Player seller = players.get((int) offer[0]);
            Packet p = reply(null, 1102);
            p.writeString(id);
            p.writeInt((int) seller.add(1, offer[2]));
            push(seller.pid, p);
            p = reply(request, 1098);
            p.writeLong(player.get(2));
            p.writeInt((int) player.get(1));
            return p;
        }

        /** 277 take back one's own offer: str id → 1097 str id, long coin. */
        private Packet takeBack(Packet request) {
            String id = request.readString();
            long[] offer = players.offers.get(id);
            if (offer == null || offer[0] != player.pid) return notice(request, "The offer is gone");
            players.offers.remove(id);
            Packet p = reply(request, 1097);
            p.writeString(id);
            p.writeLong(player.add(2, offer[1]));
            return p;
        }

        /** 284 bankrupt subsidy: int tid of the next time → 1157 byte times taken, rewards. */
        private Packet subsidy(Packet request) {
            int tid = request.readInt(), taken = player.subsidyCount();
            if (tid != Configs.SUBSIDY_TID + taken + 1 || taken >= player.get(17) + 3
                    || player.get(2) + player.bank >= Configs.SUBSIDY_MIN) {
                return notice(request, "No subsidy to claim");
            }
            player.subsidyCount++;
            Packet p = reply(request, 1157);
            p.writeByte((byte) player.subsidyCount);
            grant(p, player, 2, Configs.SUBSIDY);
            return p;
        }

        /**
         * 285 claim by tid: today's login reward (LOGIN_TID + day), the VIP or noble daily reward, or
         * a mail's reward id → 1110 rewards.
         */
        private Packet claim(Packet request) throws JSONException {
            int tid = request.readInt(), today = Configs.today(), day = Math.max(1, Math.min(7, player.conday));
            Packet p = reply(request, 1110);
            JSONObject mail = null;
            for (JSONObject m : player.mails) {
                if (m.getInt("id") == tid && !m.optBoolean("claimed")) mail = m;
            }
            if (tid == Configs.LOGIN_TID + day && player.rewardDay != today) {
                player.rewardDay = today;
                grant(p, player, 2, Configs.loginReward(day));
            } else if (tid == Configs.VIP_DAILY && player.get(17) > 0 && player.vipRewardDay != today) {
                player.vipRewardDay = today;
                grant(p, player, 2, Configs.VIP_CHIPS * player.get(17));
            } else if (tid == Configs.NOBLE_DAILY && player.get(18) > 0 && player.nobleRewardDay != today) {
                player.nobleRewardDay = today;
                grant(p, player, 2, Configs.NOBLE_CHIPS);
            } else if (mail != null) {
                mail.put("claimed", true);
                grant(p, player, mail.getInt("gid"), mail.getInt("count"));
            } else {
                p.recycle();
                return notice(request, "The reward has been claimed");
            }
            return p;
        }

        /** 286 task reward: int tid of a finished task → 1111 rewards. */
        private Packet claimTask(Packet request) {
            int tid = request.readInt();
            for (Object[] task : Configs.TASKS) {
                if ((Integer) task[0] == tid && player.taskStatus(task) == 1) {
                    player.tasksTaken.add(tid);
                    Packet p = reply(request, 1111);
                    grant(p, player, (Integer) task[3], (Integer) task[4]);
                    return p;
                }
            }
            return notice(request, "The task is not finished");
        }

        /** 304 level rewards: those of each level reached since the last claim → 1158 rewards. */
        private Packet levelReward(Packet request) {
            int level = player.level();
            if (level <= player.spinCount) return notice(request, "No level reward to claim");
            JSONObject rewards = Configs.raw("config_level").optJSONObject("reward");
            Map<Integer, Long> sum = new LinkedHashMap<Integer, Long>();
            for (int l = player.spinCount + 1; l <= level; l++) {
                JSONObject reward = rewards.optJSONObject("" + l);
                for (int k = 0; reward != null && k < reward.optJSONArray("gid").length(); k++) {
                    int gid = reward.optJSONArray("gid").optInt(k);
                    Long before = sum.get(gid);
                    sum.put(gid, (before == null ? 0 : before) + reward.optJSONArray("gnum").optLong(k));
                }
            }
            player.spinCount = level;
            long[] pairs = new long[2 * sum.size()];
            int i = 0;
            for (Map.Entry<Integer, Long> e : sum.entrySet()) {
                pairs[i++] = e.getKey();
                pairs[i++] = e.getValue();
            }
            Packet p = reply(request, 1158);
            grant(p, player, pairs);
            return p;
        }

        /** 313 a friend's daily chips: int pid → 1162 long chips, long coin, long 0; the friend gets 1163. */
        private Packet sendChips(Packet request) {
            Player friend = players.get(request.readInt());
            if (friend == null || !player.friends.contains(friend.pid)) return notice(request, "Not your friend");
            Integer day = player.chipDays.get(friend.pid);
            if (day != null && day == Configs.today()) return notice(request, "Chips were sent to this friend today");
            if (player.get(2) < FRIEND_CHIPS) return notice(request, "Not enough chips");
            player.chipDays.put(friend.pid, Configs.today());
            player.add(2, -FRIEND_CHIPS);
            Packet p = reply(null, 1163);
            p.writeInt(player.pid);
            p.writeString(player.nick);
            p.writeLong(FRIEND_CHIPS);
            p.writeLong(friend.add(2, FRIEND_CHIPS));
            push(friend.pid, p);
            p = reply(request, 1162);
            p.writeLong(FRIEND_CHIPS);
            p.writeLong(player.get(2));
            p.writeLong(0);
            return p;
        }

        /** Rank type 1 diamonds, 2 coins, 3 charm: the top 20 players, best first. */
        private void writeRank(Packet p, final int type) {
            List<Player> all = players.all();
            Collections.sort(all, new Comparator<Player>() {
                @Override
                public int compare(Player a, Player b) {
                    return Long.compare(value(b, type), value(a, type));
                }
            });
            int n = Math.min(20, all.size());
            p.writeByte((byte) n);
            for (int i = 0; i < n; i++) {
                Player e = all.get(i);
                p.writeString(e.nick);
                p.writeString(e.icon);
                p.writeInt(e.pid);
                p.writeByte((byte) e.get(17));
                p.writeByte((byte) e.sex);
                p.writeLong(value(e, type));
                p.writeByte((byte) (i + 1));
                p.writeInt(e.level());
                p.writeString("");
            }
        }
    }

    private static long value(Player p, int rankType) {
        return rankType == 3 ? p.charm : p.get(rankType == 1 ? 1 : 2);
    }
}
