/*
 * Fills a five-slot settlement dialog from a GameResult, records the outcome in the friend history
 * and routes the dialog's buttons to table actions. initViews collects the slot layouts and
 * buttons that fillResults later writes into. show3 shows the dialog, then fillResults rotates
 * each server seat id into a slot, paints amount, player info and cards, and picks the win or lose
 * title from the own seat's entry. Every button closes through dismiss, which runs the static
 * onDismissAction once and clears it.
 */
package com.ixdator.poker.lami.table.result;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.assets.AssetPaths.SoundPaths;
import com.ixdator.poker.lami.friend.FriendDataManager;
import com.ixdator.poker.lami.friend.FriendRecord;
import com.ixdator.poker.lami.game.CardUtils;
import com.ixdator.poker.lami.table3.TableScreen;
import com.ixdator.poker.lami.table.result.GameResult.UserGameResult;
import com.ixdator.poker.lami.table.view.PlayerSeat;
import com.ixdator.poker.lami.util.IconLoader;
import com.ixdator.poker.lami.util.MoneyFormatter;
import com.ixdator.poker.lami.util.SoundManager;
import com.ixdator.poker.lami.util.VipUtil;
import com.ixdator.poker.lami.widget.BaseDialog;

import java.util.ArrayList;

public class JhuaResultDialog extends BaseDialog implements View.OnClickListener
{
	private ArrayList<RelativeLayout> userSlots;
	private TableScreen table;
	private View nextExitButton,nextGameButton,switchTableButton,closeButton;
	private ImageView titleImage;
	
	/**
	 * Static, so it is shared by every instance; dismiss runs it at most once and then nulls it,
	 * so it has to be set again for each dialog that needs it.
	 */
	public static Runnable onDismissAction = null;
	
	public JhuaResultDialog(Activity activity, TableScreen table)
	{
		super(activity);
		this.table = table;
	}

	@Override
	public int getLayoutId()
	{
		return R.layout.dlg_jhua_result;
	}
	
	/**
	 * Static flag that dismiss sets to false; nothing in this class sets it to true.
	 */
	public static boolean isShowing = false;
	
	/**
	 * The dialog is shown first; slots are filled only when table and result are present, and the
	 * winner sound plays only for a positive timestamp.
	 */
	public void show3(GameResult gr){
		super.show();
		
		if (table != null && gr != null && gr.getUserResults() != null){
			fillResults(gr);
			if (gr.timestamp > 0){
				SoundManager.playSoundOnce(SoundPaths.commWinnerTip);
			}
		}
	}
		
	private void fillResults(GameResult gr)
	{	
		ArrayList<UserGameResult> resultList = gr.getUserResults();
	
		// Turns every slot's no-result overlay on; each slot that receives an entry below hides it
		// again, so slots with no entry keep the overlay.
		resetSlots();
		
		int turnSid = table.turnIndex;
		int userLocalId = 0;
		String userNick = "";
		int userSex = 0;
		int userVip = 0;
		long winCoin = 0;
		
		titleImage.setVisibility(View.INVISIBLE);
		boolean hasTitle=false;
		titleImage.setVisibility(View.VISIBLE);
		titleImage.setImageResource(R.drawable.lami_js_js_title);
		
		for (UserGameResult ugr : resultList){
			int slotId = 5; 
			// Rotates server seat ids so the table's turnIndex seat lands in slot 2, the middle of
			// five; the added 5 keeps the sum non-negative for ids 0..4. E.g. turnSid 3, serverSid
			// 0: (0 - 1 + 5) % 5 = 4. Entries landing outside the slot list are skipped.
			slotId = (ugr.serverSid + (2 - turnSid) + slotId) % 5;
			if(slotId >= 0 && slotId < userSlots.size()){
				boolean isWinner = (ugr.winType == 1);
				long winAmount = ugr.winMoney;
				RelativeLayout slot = userSlots.get(slotId);
				slot.setVisibility(View.VISIBLE);
				slot.findViewById(R.id.image_no_res).setVisibility(View.GONE);
				
				ImageView imgLay = (ImageView) slot.findViewById(R.id.image_lay);
				ImageView userIcon = (ImageView) slot.findViewById(R.id.user_icon);
				ImageView userVipIcon = (ImageView) slot.findViewById(R.id.user_vip);
				ImageView winLoseImg = (ImageView) slot.findViewById(R.id.win_lose);
				TextView winCoinText = (TextView) slot.findViewById(R.id.win_coin);
				TextView userNickText = (TextView) slot.findViewById(R.id.user_nick);
				
				if (ugr.winMoney > 0){
					winLoseImg.setVisibility(View.VISIBLE);
					imgLay.setBackgroundResource(R.drawable.dlg_balance_win_bg);
					winCoinText.setTextColor(0xfff4454c);
				}
				else{
					winLoseImg.setVisibility(View.INVISIBLE);
					imgLay.setBackgroundResource(R.drawable.dlg_balance_lose_bg);
					winCoinText.setTextColor(0xff6e6760);
				}
				winCoinText.setText(MoneyFormatter.formatWithSeparator(ugr.winMoney));
				
				int sid = ugr.serverSid;
				
				PlayerSeat seat = table.seatOfPlayer(sid);
				if (seat != null){
					// Each seat with a positive amount overwrites these, so with several winners
					// the history record names the last one in list order.
					if(winAmount > 0){
						userLocalId = seat.playerData.userId;
						userNick = seat.playerData.nick;
						userSex = seat.playerData.sex;
						userVip = seat.playerData.vlevel;
					}
					userNickText.setText(seat.playerData.nick);
					IconLoader.loadIcon(userIcon, seat.playerData.icon, seat.playerData.isMale());
					VipUtil.setVipIconForType(userVipIcon, seat.playerData.vlevel, table);
					
					// only the own seat's result decides the title and the recorded amount
					if (seat.isFull() && gr.isMyHand){
						if (isWinner){
							hasTitle = true;
							titleImage.setImageResource(R.drawable.lami_js_win_title);
						}
						else{
							hasTitle = true;
							titleImage.setImageResource(R.drawable.lami_js_lose_title);
						}
						// winCoin is taken only from the own seat, so the title text below
						// describes the local player's result even when the recorded user is
						// another player.
						winCoin = winAmount;
					}
				}else{
					userNickText.setText("???");
				}
				
				ImageView p1 =  (ImageView) slot.findViewById(R.id.poker_1);
				ImageView p2 =  (ImageView) slot.findViewById(R.id.poker_2);
				ImageView p3 =  (ImageView) slot.findViewById(R.id.poker_3);
				
				// Only the first card id is tested; if it is positive all three faces are drawn,
				// otherwise all three show the card back, for example when the ids are 0.
				if (ugr.cards != null && ugr.cards.length > 0 && ugr.cards[0] > 0){
					p1.setBackgroundResource(CardUtils.getCardImage(ugr.cards[0]));
					p2.setBackgroundResource(CardUtils.getCardImage(ugr.cards[1]));
					p3.setBackgroundResource(CardUtils.getCardImage(ugr.cards[2]));
				}
				else{
					p1.setBackgroundResource(R.drawable.card_back_lami);
					p2.setBackgroundResource(R.drawable.card_back_lami);
					p3.setBackgroundResource(R.drawable.card_back_lami);
				}
			} // end if
			
		}
		
		// History is written only when the own seat was matched; a zero amount takes the Lost
		// branch.
		if (hasTitle){
			String title="";
			
			if (winCoin > 0){
				title = "Won " + MoneyFormatter.formatAmount(winCoin, true) + " Chips";
			}
			else {
				title = "Lost " + MoneyFormatter.formatAmount(0 - winCoin, true) + " Chips";
			}
			
			FriendRecord record = new FriendRecord(0, userLocalId, userNick, table.siteId, userVip, userSex, title);
			FriendDataManager.getInstance().addHistory(table.activity, record);
		}
		
	}
	
	private void resetSlots()
	{
		for (RelativeLayout slot : userSlots)
		{
			((ImageView) slot.findViewById(R.id.image_no_res)).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void initViews() {
		
		// The order added here defines slot indices 0..4 used by fillResults, so user_1 is index 0
		// and user_3 is the middle slot 2.
		userSlots = new ArrayList<RelativeLayout>();
		userSlots.add((RelativeLayout) findViewById(R.id.user_1));
		userSlots.add((RelativeLayout) findViewById(R.id.user_2));
		userSlots.add((RelativeLayout) findViewById(R.id.user_3));
		userSlots.add((RelativeLayout) findViewById(R.id.user_4));
		userSlots.add((RelativeLayout) findViewById(R.id.user_5));
		
		closeButton = findViewById(R.id.close);
		nextExitButton = findViewById(R.id.next_exit);
		nextGameButton = findViewById(R.id.next_game);
		switchTableButton = findViewById(R.id.swt_table);
		titleImage = (ImageView) findViewById(R.id.title);
		
		
		GameApp.getInstance().bindClickWidget(nextExitButton, this);
		GameApp.getInstance().bindClickWidget(nextGameButton, this);
		GameApp.getInstance().bindClickWidget(switchTableButton, this);
		GameApp.getInstance().bindClickWidget(closeButton, this);
	}

	@Override
	public void dismiss()
	{
		// An exception anywhere here is printed and swallowed, which also skips the remaining
		// steps; isShowing is cleared only after the action has run.
		try
		{
			super.dismiss();
			if (table != null && onDismissAction != null)
			{
				onDismissAction.run();
				onDismissAction = null;
			}
			isShowing = false;
		}
		catch(Exception ex){ex.printStackTrace();}

	}
	
	@Override
	public void onClick(View v)
	{
		// Each action button makes its table call before dismiss, so onDismissAction runs after
		// the table has been told to check, switch or exit.
		int id = v.getId();
		if(id == nextGameButton.getId()){
			table.controlPanel.doCheck();
			dismiss();
		}else if(id == switchTableButton.getId()){
			table.controlPanel.switchTable();
			dismiss();
		}else if(id == nextExitButton.getId()){
			table.requestExit();
			dismiss();
		}else if (id == closeButton.getId()){
			dismiss();
		}		
	}
}
