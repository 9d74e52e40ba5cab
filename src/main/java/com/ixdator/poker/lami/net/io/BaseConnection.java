package com.ixdator.poker.lami.net.io;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * A socket to the hall or to a table, framed by {@link Packet}. Its reader thread connects, calls
 * onConnected(), then hands every frame to onMessageReceived() on that thread. When the link drops,
 * or handleTimeout() gives up on a silent one, connectionLost is set and the thread connects again
 * every few seconds until close(). Frames are written on a writer thread, so send() may be called
 * from the UI thread.
 */
public abstract class BaseConnection implements Runnable {
    private static final int CONNECT_TIMEOUT = 12000;
    private static final int RETRY_DELAY = 3000;
    private static final ExecutorService writer = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "packet writer");
            t.setDaemon(true);
            return t;
        }
    });

    private final String host;
    private final int port;
    private Thread reader;
    private volatile Socket socket;
    private volatile OutputStream out;
    private volatile boolean closed = false;
    public volatile boolean connectionLost = false;

    public BaseConnection(String host, int port) {
        this.host = host;
        this.port = port;
    }

    protected abstract void onConnected();

    protected abstract void onMessageReceived(Packet packet);

    public synchronized void connect() {
        if (reader != null && reader.isAlive()) {
            if (!closed) return;
            reader.interrupt();
            try {
                reader.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        closed = false;
        reader = new Thread(this, "connection " + host + ":" + port);
        reader.setDaemon(true);
        reader.start();
    }

    /** Drops the current link; the reader thread then connects again. */
    public void reconnect() {
        if (reader == null) {
            connect();
        } else {
            closeSocket();
        }
    }

    public void handleTimeout() {
        connectionLost = true;
        closeSocket();
    }

    public boolean isConnected() {
        return out != null;
    }

    public void close() {
        closed = true;
        closeSocket();
    }

    public void disconnect() {
        close();
    }

    public void finish() {
        close();
    }

    public void send(final Packet packet) {
        writer.execute(new Runnable() {
            @Override
            public void run() {
                OutputStream o = out;
                try {
                    if (o != null) {
                        packet.writeTo(o);
                        o.flush();
                    }
                } catch (IOException e) {
                    closeSocket();
                }
                packet.recycle();
            }
        });
    }

    public void sendPacket(Packet packet) {
        send(packet);
    }

    public void sendCommand(short command) {
        Packet packet = Packet.obtain();
        packet.setCommand(command);
        packet.finish();
        send(packet);
    }

    public void sendEmptyPacket(short command) {
        sendCommand(command);
    }

    private void closeSocket() {
        out = null;
        Socket s = socket;
        if (s != null) {
            try {
                s.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void run() {
        while (!closed) {
            try {
                Socket s = new Socket();
                socket = s;
                s.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);
                DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
                if (closed) break;
                out = new BufferedOutputStream(s.getOutputStream());
                connectionLost = false;
                onConnected();
                while (!closed) {
                    onMessageReceived(Packet.readFrom(in));
                }
            } catch (IOException e) {
                // the link failed or was closed: try again below unless close() was called
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            closeSocket();
            if (closed) break;
            connectionLost = true;
            try {
                Thread.sleep(RETRY_DELAY);
            } catch (InterruptedException e) {
                break;
            }
        }
        closeSocket();
    }
}
