/*
 * Decodes a hand-settlement packet into a list of per-seat result entries and applies them to the
 * table's seats while reading. The constructor reads the packet in a fixed order: header fields,
 * then a count, then that many entries. The inner class parses each entry from the same packet
 * cursor. During the read it copies new coin balances onto seats and sets isMyHand, so afterwards
 * callers only query the list or the first winning seat.
 */
package com.ixdator.poker.lami.table.result;

import com.ixdator.poker.lami.net.io.Packet;
import com.ixdator.poker.lami.h.autoaction.SeatLayout;
import com.ixdator.poker.lami.table.view.PlayerSeat;
import com.ixdator.poker.lami.util.Logger;

import java.util.ArrayList;
import java.util.Arrays;

public class GameResult
{
	public class UserGameResult
	{
		
		public long winMoney = 0;
		public int winType = 0;
		public int[] cards = null;
		public long coin = 0;
		public int serverSid = -1;
		
		/**
		 * Reads one entry as a seat-id byte, winMoney and coin longs, then three card bytes; this
		 * order must match the packet or every later entry is read misaligned.
		 */
		public UserGameResult(Packet pk)
		{
			serverSid = pk.readByte();
			winMoney = pk.readLong();
			coin = pk.readLong();
			cards = new int[3];
			for (int i = 0; i < 3; i++)
			{
				cards[i] = pk.readByte();
			}
			// winType is derived rather than read: any positive winMoney counts as 1, and zero or
			// a negative amount counts as 0.
			winType = winMoney > 0 ? 1 : 0;
			Logger.logDebug("UserGameResult", toString());
		}

		@Override
		public String toString()
		{
			return "UserGameResult [winMoney=" + winMoney + ", winType="
					+ winType + ", cards=" + Arrays.toString(cards) + ", coin="
					+ coin + ", serverSid=" + serverSid + "]";
		}
	}

	public int resultId = 0;
	public int tableId = 0;
	public long timestamp = 0;
	
	public boolean isMyHand = false;
	
	//结算users
	private ArrayList<UserGameResult> userResults = new ArrayList<UserGameResult>();
	
	

	public GameResult(Packet packet, SeatLayout seatLayout)
	{
		super();
		
		resultId = packet.readByte();
		tableId = packet.readByte();
		timestamp = packet.readLong();
		Logger.logError("game result", ""+ resultId);
		int size = packet.readByte();
		for (int i = 0; i < size; i++)
		{
			UserGameResult r = new UserGameResult(packet);
			userResults.add(r);
			PlayerSeat seat = seatLayout.getSeatAt(r.serverSid);
			if(seat != null && seat.isFull()){
				// Only the own seat's entry sets this: whether that seat was dealt into the hand.
				isMyHand = seat.isTurnPending();
			}
			if (seat != null && seat.isTurnPending()){
				seat.playerData.coin = r.coin;
			}
			
		}
			
	}

	
	/**
	 * Returns the serverSid of the first entry in packet order whose winType is 1, or -1 if none
	 * won money; e.g. amounts [-50, 0, 120, 30] give the third entry's sid.
	 */
	public int getWinnerSid(){
		int sid = -1;
		for (int i = 0;i < userResults.size();i++){
			if (userResults.get(i).winType == 1){
				sid = userResults.get(i).serverSid;
				break;
			}
		}
		return sid;
	}
	
	public ArrayList<UserGameResult> getUserResults()
	{
		return userResults;
	}

}
