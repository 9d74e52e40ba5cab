/*
 * Holds two experience tables and a reward JSON object in static fields. Each loader reads a
 * bundled raw JSON file, passes it with a slot number (9 or 7) to PrefStorage.getConfigServerOr
 * and parses the returned text. If its "day" field differs from today's DateTimeUtil key, it asks
 * ConfigProtocol for a new copy, and the callback parses that into the same fields. A parse
 * failure leaves configDay at 0, which also triggers the request.
 */
package com.ixdator.poker.lami.b;

import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.hall.HallActivity;
import com.ixdator.poker.lami.net.http.JsonCallback;
import com.ixdator.poker.lami.net.handler.ConfigProtocol;
import com.ixdator.poker.lami.util.DateTimeUtil;
import com.ixdator.poker.lami.util.IoUtils;
import com.ixdator.poker.lami.util.PrefStorage;

import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONObject;

public class LevelConfig
{
	public static HashMap<Integer, Integer> levelExp = new HashMap<Integer, Integer>();
	public static HashMap<Integer, Integer> siteLevelExp = new HashMap<Integer, Integer>();
	public static JSONObject rewardConfig;
	
	/**
	 * Finds the i where levelExp[i] <= exp < levelExp[i+1], skipping missing keys. Example: with
	 * {0:0, 1:100, 2:300}, exp 150 gives 1. parseLevelJson never fills key 61, so level 60 comes
	 * only from the check after the loop; any other unmatched exp returns 0.
	 */
	public static int getLevelByExp(int exp)
	{
		int nowLevel = 0;
		for (int i = 0; i < 61; i++)
		{
			if (levelExp.containsKey(i) && levelExp.containsKey(i+1)&&exp>=levelExp.get(i) && exp < levelExp.get(i + 1))
			{
				return i;
			}
		}
		if(levelExp.containsKey(60)&&exp>=levelExp.get(60))
		{
			nowLevel = 60;
		}
		return nowLevel;
	}
	
	/**
	 * Each loader has its own try, so a failure in the first still lets the second run.
	 */
	public static void loadAll(){
		try
		{
			loadLevelConfig();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		try
		{
			loadSiteLevelConfig();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private static void loadLevelConfig()
	{
		String configString = "";
		try
		{
			InputStream is = GameApp.getInstance().getResources().openRawResource(R.raw.config_level);
			configString = IoUtils.readToString(is);
			IoUtils.closeQuietly(is);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		String cacheConfig = PrefStorage.getConfigServerOr(9, configString);
		int configDay = 0;
		try
		{
			JSONObject config = new JSONObject(cacheConfig);
			configDay = config.optInt("day");
			parseLevelJson(config);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		int nowKey = DateTimeUtil.getDateKey();
		if (configDay != nowKey)
		{
			ConfigProtocol.requestRewardConfig(HallActivity.getInstance(), new JsonCallback()
			{

				@Override
				public void onResult(JSONObject result)
				{
					parseLevelJson(result);

				}
			});
		}
	}
	private static void loadSiteLevelConfig()
	{
		String configString = "";
		try
		{
			InputStream is = GameApp.getInstance().getResources().openRawResource(R.raw.config_site_level);
			configString = IoUtils.readToString(is);
			IoUtils.closeQuietly(is);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		String cacheConfig = PrefStorage.getConfigServerOr(7, configString);
		int configDay = 0;
		try
		{
			JSONObject config = new JSONObject(cacheConfig);
			configDay = config.optInt("day");
			parseSiteLevelJson(config);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		int nowKey = DateTimeUtil.getDateKey();
		if (configDay != nowKey)
		{
			ConfigProtocol.requestSingleConfig(HallActivity.getInstance(), new JsonCallback()
			{
				@Override
				public void onResult(JSONObject result)
				{
					parseSiteLevelJson(result);
				}
			});
		}
	}

	private static void parseLevelJson(JSONObject result)
	{
		try
		{
			// Level 0 starts at 0 exp unless the JSON has a "0" key. Absent keys keep their
			// earlier values, so a partial reply merges into the table. rewardConfig becomes null
			// when "reward" is missing.
			levelExp.put(0, 0);
			for(int i=0;i<61;i++){
				String key = ""+i;
				if (result.has(key)){
					levelExp.put(i,result.optInt(key));
				}
			}
			rewardConfig = result.optJSONObject("reward");			
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	private static void parseSiteLevelJson(JSONObject result)
	{
		try
		{
			siteLevelExp.put(0, 0);
			// Site levels read keys 1–99; key 0 is always set to 0.
			for(int i=1;i<100;i++){
				String key = ""+i;
				if (result.has(key)){
					siteLevelExp.put(i, result.optInt(key));
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
