/*
 * Keeps reward numbers in static fields that loadConfigs fills from two configs. The magic config
 * (slot 5) supplies per-game chip and charm objects, read through getChipValue and getCharmValue.
 * The gift config (slot 6) supplies tax and the chip and charm rewards for days 3–7. Each loader
 * parses the text PrefStorage.getConfigServerOr returns for its slot and the bundled raw file.
 * When the "day" field is not today's DateTimeUtil key, it requests a server copy through
 * ConfigProtocol, and the callback applies it the same way.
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

import org.json.JSONObject;

public class RewardConfig
{
	/**
	 * These start empty, so the lookups return their defaults until a config with a "chip" or
	 * "charm" object is applied.
	 */
	private static JSONObject chipConfig = new JSONObject();
	private static JSONObject charmConfig = new JSONObject();

	/**
	 * Defaults that stay in use until applyRewardValues finds matching keys; each update replaces
	 * only the keys it contains.
	 */
	public static int chipReward4 = 3000;
	public static int chipReward3 = 3000;
	public static int chipReward5 = 60000;
	public static int chipReward6 = 300000;
	public static int chipReward7 = 500000;

	public static int charmReward4 = -3000;
	public static int charmReward3 = 3000;
	public static int charmReward5 = 60000;
	public static int charmReward6 = 300000;
	public static int charmReward7 = 500000;

	/**
	 * Looks up the decimal string of gameId. With chip {"12": 800}, gameId 12 gives 800 and any
	 * missing id gives 500.
	 */
	public static int getChipValue(int gameId)
	{
		return chipConfig.optInt("" + gameId, 500);
	}

	public static int tax = 20;

	/**
	 * Each loader has its own try, so one failing does not skip the other.
	 */
	public static void loadConfigs()
	{
		try
		{
			loadMagicConfig();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		try
		{
			loadGiftConfig();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Same lookup as getChipValue, but over the charm object; missing ids give -500.
	 */
	public static int getCharmValue(int gameId)
	{
		return charmConfig.optInt("" + gameId, -500);
	}

	private static void loadMagicConfig()
	{
		String configString = "";
		try
		{
			InputStream is = GameApp.getInstance().getResources().openRawResource(R.raw.config_magic);
			configString = IoUtils.readToString(is);
			IoUtils.closeQuietly(is);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		String cacheConfig = PrefStorage.getConfigServerOr(5, configString);
		int configDay = 0;
		try
		{
			JSONObject config = new JSONObject(cacheConfig);
			configDay = config.optInt("day");
			applyRewardJson(config);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		int nowKey = DateTimeUtil.getDateKey();
		if (configDay != nowKey)
		{
			ConfigProtocol.requestChipCharmConfig(HallActivity.getInstance(), new JsonCallback()
			{

				@Override
				public void onResult(JSONObject result)
				{
					applyRewardJson(result);

				}
			});
		}
	}

	/**
	 * Days outside 3–7 return 0.
	 */
	public static int getChipRewardByDay(int rewardDays)
	{
		int value = 0;
		switch (rewardDays)
		{
			case 3:
				value = chipReward3;
				break;
			case 4:
				value = chipReward4;
				break;
			case 5:
				value = chipReward5;
				break;
			case 6:
				value = chipReward6;
				break;
			case 7:
				value = chipReward7;
				break;
		}
		return value;
	}

	private static void loadGiftConfig()
	{
		String configString = "";
		try
		{
			InputStream is = GameApp.getInstance().getResources().openRawResource(R.raw.config_gift);
			configString = IoUtils.readToString(is);
			IoUtils.closeQuietly(is);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		String cacheConfig = PrefStorage.getConfigServerOr(6, configString);
		int configDay = 0;
		try
		{
			JSONObject config = new JSONObject(cacheConfig);
			configDay = config.optInt("day");
			applyRewardValues(config);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		int nowKey = DateTimeUtil.getDateKey();
		if (configDay != nowKey)
		{
			ConfigProtocol.requestTaxConfig(HallActivity.getInstance(), new JsonCallback()
			{

				@Override
				public void onResult(JSONObject result)
				{
					applyRewardValues(result);

				}
			});
		}
	}

	/**
	 * Replaces each table only when the reply contains that object, so a reply without "charm"
	 * keeps the previous charm values.
	 */
	private static void applyRewardJson(JSONObject result)
	{
		try
		{
			JSONObject chip = result.optJSONObject("chip");
			JSONObject charm = result.optJSONObject("charm");
			if (chip != null)
			{
				chipConfig = chip;
			}
			if (charm != null)
			{
				charmConfig = charm;
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Days outside 3–7 return 0.
	 */
	public static int getCharmRewardByDay(int rewardDays)
	{
		int value = 0;
		switch (rewardDays)
		{
			case 3:
				value = charmReward3;
				break;
			case 4:
				value = charmReward4;
				break;
			case 5:
				value = charmReward5;
				break;
			case 6:
				value = charmReward6;
				break;
			case 7:
				value = charmReward7;
				break;
		}
		return value;
	}

	/**
	 * Each optInt falls back to the current field, so a missing key keeps the value from the
	 * defaults or an earlier load; tax works the same way.
	 */
	private static void applyRewardValues(JSONObject result)
	{
		try
		{
			JSONObject chip = result.optJSONObject("chip");
			JSONObject charm = result.optJSONObject("charm");
			tax = result.optInt("tax", tax);
			chipReward4 = chip.optInt("4", chipReward4);
			chipReward3 = chip.optInt("3", chipReward3);
			chipReward5 = chip.optInt("5", chipReward5);
			chipReward6 = chip.optInt("6", chipReward6);
			chipReward7 = chip.optInt("7", chipReward7);

			charmReward4 = charm.optInt("4", charmReward4);
			charmReward3 = charm.optInt("3", charmReward3);
			charmReward5 = charm.optInt("5", charmReward5);
			charmReward6 = charm.optInt("6", charmReward6);
			charmReward7 = charm.optInt("7", charmReward7);

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
