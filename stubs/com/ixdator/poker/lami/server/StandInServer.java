// Stand-in for the game's server, on this machine's loopback address: the HTTP API
// (lami.http.port, 6066), the hall socket (lami.hall.port, 6666) and the table sockets
// (lami.rummy.port 6829, lami.teenpatti.port 6830, lami.hundreds.port 6611, lami.lucky.port 6609).
// Start the app with -Dlami.server=127.0.0.1:6066 to use it. Port 0 picks a free port.
package com.ixdator.poker.lami.server;

import java.io.IOException;
import java.net.InetAddress;

public class StandInServer {
    private final HttpApi http;
    private final HallServer hall;
    final Players players = new Players();

    /** The table sockets on free ports. */
    public StandInServer(int httpPort, int hallPort) throws IOException {
        this(httpPort, hallPort, 0, 0, 0, 0);
    }

    public StandInServer(int httpPort, int hallPort, int rummyPort, int teenPattiPort, int hundredsPort,
                         int luckyPort) throws IOException {
        hall = new HallServer(players, hallPort);
        http = new HttpApi(players, hall, httpPort);
        new RummyServer(players, rummyPort);
        new TeenPattiServer(players, teenPattiPort);
        new HundredsServer(players, hundredsPort);
        new LuckyServer(players, luckyPort);
    }

    /** host:port of the HTTP API, the form the lami.server setting takes. */
    public String httpAddress() {
        return InetAddress.getLoopbackAddress().getHostAddress() + ":" + http.getPort();
    }

    public int hallPort() {
        return hall.getPort();
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(Integer.getInteger("lami.http.port", 6066),
                Integer.getInteger("lami.hall.port", 6666), Integer.getInteger("lami.rummy.port", 6829),
                Integer.getInteger("lami.teenpatti.port", 6830), Integer.getInteger("lami.hundreds.port", 6611),
                Integer.getInteger("lami.lucky.port", 6609));
        System.out.println("Stand-in server: HTTP on " + server.httpAddress() + ", hall socket on port "
                + server.hallPort() + ", table ports by site " + Configs.gamePorts());
        Thread.currentThread().join();
    }
}
