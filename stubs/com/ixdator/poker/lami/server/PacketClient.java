// Stand-in for the game's server: one client socket of the hall or a table. Its thread reads the
// project's Packet frames and hands each to handle() under the shared state's lock.
package com.ixdator.poker.lami.server;

import com.ixdator.poker.lami.net.io.Packet;

import org.json.JSONException;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

abstract class PacketClient extends Thread {
    private final Socket socket;
    private final OutputStream out;
    private final Object lock;

    PacketClient(Socket socket, Object lock) throws IOException {
        this.socket = socket;
        this.out = socket.getOutputStream();
        this.lock = lock;
        setDaemon(true);
    }

    abstract void handle(Packet request, int command) throws JSONException;

    /** The link is gone; runs under the lock. */
    void closed() {
    }

    void send(Packet p) {
        p.finish();
        write(p);
        p.recycle();
    }

    /** Writes a finished frame, which stays the caller's. */
    void write(Packet p) {
        try {
            synchronized (out) {
                p.writeTo(out);
                out.flush();
            }
        } catch (IOException e) {
            // the client went away; its reader ends too
        }
    }

    @Override
    public void run() {
        try {
            DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            while (true) {
                Packet request = Packet.readFrom(in);
                synchronized (lock) {
                    handle(request, request.getCommand());
                }
                request.recycle();
            }
        } catch (IOException | JSONException e) {
            // closed by the client
        } finally {
            synchronized (lock) {
                closed();
            }
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
