// Stand-in for the game's server, on this machine's loopback address: the HTTP API
// (lami.http.port, 6066) and the hall socket (lami.hall.port, 6666). Start the app with
// -Dlami.server=127.0.0.1:6066 to use it. Port 0 picks a free port.
package com.ixdator.poker.lami.server;

import java.io.IOException;
import java.net.InetAddress;

public class StandInServer {
    private final HttpApi http;
    private final HallServer hall;

    public StandInServer(int httpPort, int hallPort) throws IOException {
        Players players = new Players();
        hall = new HallServer(players, hallPort);
        http = new HttpApi(players, hall, httpPort);
        new TeenPattiServer(players, 0);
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
                Integer.getInteger("lami.hall.port", 6666));
        System.out.println("Stand-in server: HTTP on " + server.httpAddress() + ", hall socket on port "
                + server.hallPort());
        Thread.currentThread().join();
    }
}
