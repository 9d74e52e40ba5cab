// Stand-in for the game's server: the hall socket. It reads the project's Packet frames and answers
// each command with the reply the hall's handlers read, echoing the request id.
package com.ixdator.poker.lami.server;

import com.ixdator.poker.lami.net.io.Packet;

import org.json.JSONException;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class HallServer implements Runnable {
    private final Players players;
    private final ServerSocket server;
    /** Logged-in clients by pid, for pushes. */
    final Map<Integer, Client> online = new ConcurrentHashMap<Integer, Client>();

    HallServer(Players players, int port) throws IOException {
        this.players = players;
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

    class Client extends PacketClient {
        private Player player;

        Client(Socket socket) throws IOException {
            super(socket, players);
        }

        @Override
        void closed() {
            if (player != null) online.remove(player.pid, this);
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
                    online.remove(player.pid, this);
                    player = null;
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
                case 283:
                    p = reply(request, 1108);
                    writeRank(p, request.readByte());
                    break;
                case 311:
                    p = reply(request, 1156);
                    Configs.write(request.readInt(), p);
                    break;
                default:
                    p = reply(request, 816);
                    p.writeShort((short) 0);
                    p.writeByte((byte) 1);
                    p.writeString("The stand-in server does not serve command " + command + " yet");
            }
            send(p);
        }

        /** 1 → 817 with the site ports, or 820 when the pid and token don't match a /login. */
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
            r.writeByte((byte) p.subsidyCount);
            r.writeByte((byte) p.spinCount);
            r.writeString("");
            send(r);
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
