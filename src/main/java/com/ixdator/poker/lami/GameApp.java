/*
 * Process-wide state held by the Application singleton. onCreate stores the instance, a
 * main-thread Handler and three shared touch listeners, so getInstance, getAppContext,
 * hideKeyboard and every use of handler depend on onCreate having run. Events such as chat
 * broadcasts, coin changes, friend chat and screen refreshes are forwarded to currentActivity.
 * They are skipped when it is null or finishing, and posted to the Handler where they must reach
 * the UI thread. Incoming chat messages are also kept in a bounded buffer guarded by synchronized
 * methods.
 */
package com.ixdator.poker.lami;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.badlogic.ActivityBase;
import com.facebook.appevents.AppEventsLogger;
import com.ixdator.poker.lami.chat3.ChatMessage;
import com.ixdator.poker.lami.game.GameActivity;
import com.ixdator.poker.lami.game.GameConnection;
import com.ixdator.poker.lami.game.GameTable;
import com.ixdator.poker.lami.hall.HallActivity;
import com.ixdator.poker.lami.widget.ClickTouchListener;
import com.ixdator.poker.lami.widget.TouchSoundListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class GameApp extends Application
{
	private static GameApp instance;

	public static GameApp getInstance()
	{
		return instance;
	}

	public static void hideKeyboard(EditText editText)
	{
		InputMethodManager imm = (InputMethodManager) GameApp.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	public Handler handler = null;
	public GameConnection gameData;
	/**
	 * Initial capacity 320; addMessage trims the list so it never holds more than 1280 entries.
	 */
	public List<ChatMessage> recentMessages = new ArrayList<ChatMessage>(320);
	public boolean isReady = false;

	public static Context getAppContext()
	{
		return instance.getApplicationContext();
	}

	/**
	 * Never assigned in this class; every reader here skips it when it is null or finishing.
	 */
	public ActivityBase currentActivity;
	public void tipFriend(int friendId, JSONArray chatCon)
	{
		if (currentActivity == null || currentActivity.isFinishing())
			return;
		currentActivity.tipFriendChat(friendId, chatCon);

	}

	public boolean isOfflineMode()
	{
		return false;
	}

	public void exitApp()
	{
		try
		{
			System.exit(0);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * bindClickDefault, bindClickAlt and bindClickWidget each pair the click listener with a
	 * shared touch listener: touchListener, widgetTouchListener and altTouchListener respectively.
	 */
	public void bindClickDefault(View view, View.OnClickListener clickListener)
	{
		view.setOnTouchListener(touchListener);
		view.setOnClickListener(clickListener);
	}

	/**
	 * Both the buffer append and the activity callback run on the main thread through the Handler,
	 * so this can be called from any thread.
	 */
	public void postBroadcast(final ChatMessage message)
	{
		handler.post(new Runnable()
		{
			public void run()
			{
				addMessage(message);
				if (currentActivity != null && !currentActivity.isFinishing())
					currentActivity.addBroad(message);
			}
		});
	}

	public void bindClickAlt(View view, View.OnClickListener clickListener)
	{
		view.setOnTouchListener(widgetTouchListener);
		view.setOnClickListener(clickListener);
	}

	public synchronized void addMessage(ChatMessage message)
	{
		// drop the older half once the buffer is full
		if (recentMessages.size() >= 1280)
		{
			// Example: at 1280 entries the first 640 are removed, leaving 640, and the new message
			// makes 641. A null message still triggers the trim but is not stored.
			for (int i = 0; i < 640; i++)
			{
				recentMessages.remove(0);
			}
		}
		if (message != null)
			recentMessages.add(message);
	}

	public Activity getCurrentActivity()
	{
		if (currentActivity == null || currentActivity.isFinishing())
			return null;
		return currentActivity;
	}

	public void bindClickWidget(View view, View.OnClickListener clickListener)
	{
		view.setOnTouchListener(altTouchListener);
		view.setOnClickListener(clickListener);
	}

	public ClickTouchListener touchListener;

	public ClickTouchListener altTouchListener;

	public TouchSoundListener widgetTouchListener;
	public boolean isWideScreen = false;
	/**
	 * Calls onCoinChanged directly when already on the main thread and otherwise posts it to the
	 * Handler.
	 */
	public void notifyCoinChanged()
	{
		if (currentActivity == null || currentActivity.isFinishing())
			return;
		if (this.isMainThread())
			currentActivity.onCoinChanged();
		else
			handler.post(new Runnable()
			{
				@Override
				public void run()
				{
					currentActivity.onCoinChanged();
				}
			});
	}

	/**
	 * Returns false instead of throwing if the comparison fails.
	 */
	public boolean isMainThread()
	{
		boolean flag = false;
		try
		{
			flag = Thread.currentThread() == Looper.getMainLooper().getThread();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return flag;
	}

	/**
	 * The hall refresh is posted to the main thread, while the game table call runs on the calling
	 * thread.
	 */
	public void refreshCurrentScreen()
	{
		if (currentActivity == null || currentActivity.isFinishing())
			return;
		if (currentActivity instanceof HallActivity)
		{
			handler.post(new Runnable(){
				@Override
				public void run(){
					((HallActivity) currentActivity).updateRewardRedDot();
				}

			});
		}
		else if (currentActivity instanceof GameActivity)
		{
			GameTable table = ((GameActivity) currentActivity).getTable();
			if(table!=null){
				table.showFirstChild();
			}
		}
	}

	public synchronized ChatMessage getLastMessage()
	{
		if (recentMessages.size() <= 0)
			return null;
		try
		{
			return recentMessages.get(recentMessages.size() - 1);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;

	}

	@Override
	public void onCreate()
	{

		super.onCreate();
		// Created in onCreate, which runs on the main thread, so this Handler posts to the main
		// looper.
		handler = new Handler();
		GameApp.instance = this;
		touchListener = new ClickTouchListener(false);
		altTouchListener = new ClickTouchListener(true);
		widgetTouchListener = new TouchSoundListener();
		AppEventsLogger.a(this);
	}

}
