/*
 * A socket connection to the table server that hands incoming packets to a TableMessageHandler and
 * builds outgoing player-action packets. Incoming packets other than heartbeats are posted to the
 * activity, dispatched there and then released. Outgoing packets are either obtained, given a
 * command id and payload, finished with send() and passed to sendPacket, or sent with no payload
 * through sendCommand.
 */
package com.ixdator.poker.lami.h.table;

import com.ixdator.poker.lami.game.GameConnection;
import com.ixdator.poker.lami.net.io.Packet;
import com.ixdator.poker.lami.table3.TableScreen;

public class TableRequestHandler extends GameConnection {

	public TableScreen table;
	public TableMessageHandler messageHandler;

	public TableRequestHandler(TableScreen table, String ip, int port) {
		super(ip, port);
		this.table = table;
		messageHandler = new TableMessageHandler(table);
	}

	@Override
	protected void onOpen() {
	}

	@Override
	protected void onMessageReceived(final Packet packet) {
		// The parent handler sees every packet, heartbeats included, before the filter below.
		super.onMessageReceived(packet);

		// heartbeat packets are released without being dispatched
		if (packet.getCommand() == 819) {
			packet.release();
			return;
		}

		// Dispatch runs inside the runnable posted to the activity. An exception is printed and
		// skips onIndex(1), and the packet is released either way.
		table.activity.postRunnable(new Runnable() {
			@Override
			public void run() {
				if (messageHandler != null) {
					int command = packet.getCommand();

					try {
						messageHandler.dispatch(packet, command);
						onIndex(1);
					} catch (Exception e) {
						e.printStackTrace();
					}
					packet.release();
				}
			}

		});
	}

	public void requestChestReward(byte amount) {
	}


	public void sendRaise(int w) {

		Packet p = Packet.obtain();
		p.setCommand((short) 1034);
		// The int amount goes out as a long.
		p.writeLong(w);
		p.send();
		sendPacket(p);
	}

	public void sendSeatChange(int seatId) {
		Packet p = Packet.obtain();
		p.setCommand((short) 1036);
		p.writeByte((byte) seatId);
		p.send();
		sendPacket(p);
		// Resets the control panel's buttons right after the request is sent.
		table.controlPanel.resetButtons();
	}

	@Override
	protected void onConnected() {
		// Every (re)connection sends the enter-room request for this table.
		sendEnterRoom(table);
	}
	public void sendHeartbeat() {
		Packet p = Packet.obtain();
		p.setCommand((short) 1029);
		p.send();
		sendPacket(p);
	}
	public void sendStandUp() {
		Packet p = Packet.obtain();
		p.setCommand((short) 1037);
		p.send();
		sendPacket(p);
	}
	public void sendCheck() {
		// Check, fold and see carry no payload beyond their command id.
		sendCommand((short) 1033);
	}

	public void sendFold() {
		sendCommand((short) 1032);
	}

	public void see() {
		sendCommand((short) 1035);
	}
}
