/*
 * Static helpers that build and show the game's tip dialogs and toasts. Most of them construct a
 * CommTipDialog or LrTipDialog, attach Runnables that act on the table, the hall or the app, and
 * show it. showTipDialog posts to the main handler when called from another thread. A static map
 * counts friend requests per player id for the life of the process.
 */
package com.ixdator.poker.lami.dialog.tip;

import android.app.Activity;

import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.game.GameTable;
import com.ixdator.poker.lami.hall.HallActivity;
import com.ixdator.poker.lami.net.handler.GameSocket;
import com.ixdator.poker.lami.player.RoomInfo;
import com.ixdator.poker.lami.table4.TableScreen;
import com.ixdator.poker.lami.util.MoneyFormatter;
import com.ixdator.poker.lami.util.ToastUtil;

import java.util.HashMap;

public class TipDialogs {

	/**
	 * Maps a requesting player id to the number of repeat requests seen, starting at 0 for the
	 * first.
	 */
	private static HashMap<Integer,Integer>requestCounts=new HashMap<Integer,Integer>();
	
	public static CommTipDialog createCommTip(Activity activity,String title,String text) {
		CommTipDialog tip=new CommTipDialog(activity,title,text);
		return tip;
	}

	public static void showBeKicked(Activity activity,RoomInfo kickUser,RoomInfo fromUser){
		// A null user becomes an empty name, so the formatted toast text can still be built.
		String kickName=kickUser!=null?kickUser.nick:"";
		String fromName=fromUser!=null?fromUser.nick:"";
		ToastUtil.showToast(activity.getResources().getString(R.string.other_be_kicked, fromName,kickName));
	}
	public static void showTipDialog(final Activity activity,final String msg) {
		if(msg!=null && msg.length()>0){
			// Dialogs have to be created and shown on the UI thread, so calls from other threads
			// are posted to the main handler; a null or empty message shows nothing.
			if(GameApp.getInstance().isMainThread()){
				CommTipDialog tip = createCommTip(activity,null,msg);
				tip.show();
			}else{
				GameApp.getInstance().handler.post(new Runnable() {

					@Override
					public void run() {
						CommTipDialog tip = createCommTip(activity,null,msg);
						tip.show();
					}
				});
			}
		}
	}
	public static void showBankruptDialog(final GameTable table) {
		String title="";
		String msg="You have gone bankrupt, you can get the bankruptcy grant free of charge";
		LrTipDialog dialog=new LrTipDialog(table.activity,table);
		dialog.onSure=new Runnable() {
			@Override
			public void run() {
				// Confirming leaves the table and then opens the hall's reward popup with argument
				// 2; cancelling or closing has no callback and only dismisses.
				table.requestExit();
				HallActivity.getInstance().showRewardPopup(2);
			}
		};
		dialog.showWithTitle(title, msg);
	}
	public static void showAddFriendDialog(final GameTable table,final int pid,String friendName){
		// The first request from a pid stores 0, the second 1, and so on; the sixth stores 5,
		// which exceeds 4, so from then on no dialog appears while the count keeps rising.
		int requestCount=0;
		if(requestCounts.containsKey(pid)){
			requestCount=requestCounts.get(pid)+1;
		}
		
		requestCounts.put(pid, requestCount);
		if(requestCount>4)
			return;
	
		Runnable onSure=new Runnable() {
			@Override
			public void run() {
				// Accepting sends 1 through the table model, and refusing, by cancel or close,
				// sends 0.
				table.getModel().respondFriendAdd(pid, (byte)1);
			}
		};
		Runnable onCancel=new Runnable() {
			@Override
			public void run() {
				table.getModel().respondFriendAdd(pid, (byte)0);
			}
		};
		String msg=GameApp.getInstance().getString(R.string.fri_add_tip_add, friendName);
		FriendAddDialog dialog=new FriendAddDialog(table.activity,table);
		dialog.onCancel=onCancel;
		dialog.onSure=onSure;
		dialog.showMessage(msg);
	}
	public static void showDialogThenResume(final GameTable gameRoom,final String text) {
		// onLeave runs before the dialog appears. Any dismissal then calls exitNow, but if the
		// activity is finishing no dialog is shown and exitNow is not called here.
		gameRoom.onLeave();
		if(!gameRoom.getActivity().isFinishing()){
			CommTipDialog tip=new CommTipDialog(gameRoom.getActivity(),null,text);
			tip.onDismissCallback=new Runnable() {
				@Override
				public void run() {
					gameRoom.exitNow();
				}
			};
			tip.show();
		}
	}
	public static void showDropGameDialog(final TableScreen table,int gRound){
		Runnable onSure=new Runnable() {
			@Override
			public void run() {
					table.room.exitNow();
			}
		};
		// Penalty is 100 per point, e.g. 5 points give 500.
		long penalty=100*gRound;
		// The penalty is computed as an int product and then widened to long.
		String summary = GameApp.getInstance().getString(R.string.game_tip_lami_pack, MoneyFormatter.formatWithSeparator(penalty));
		LrTipDialog dialog=new LrTipDialog(table.activity,table);
		// Only confirm exits the room; cancel and close just dismiss, so play continues.
		dialog.onSure=onSure;
		String title="Drop Game";
		dialog.showWithTitle(title,summary);
	}
	
	public static void showFinishDialog(final Activity activity,String msg) {
		// The socket is closed before the tip appears. Dismissing it by any path finishes this
		// activity, then the hall, then calls exitApp.
		GameSocket.getDefault().disconnect();
		CommTipDialog tip = new CommTipDialog(activity, null,msg);
		tip.onDismissCallback=new Runnable() {
			@Override
			public void run() {
				activity.finish();
				HallActivity.getInstance().finish();
				GameApp.getInstance().exitApp();
			}
		};
		tip.show();
	}
}
