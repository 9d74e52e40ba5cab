/*
 * Static lookups from numeric item ids 1–18 to an English display name and a drawable resource id.
 */
package com.ixdator.poker.lami.b;

import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.player.UserProfile;
import com.ixdator.poker.lami.util.VipUtil;

public class ItemInfo
{
	/**
	 * Returns an empty string for any id outside 1–18.
	 */
	public static String getItemName(int itemId)
	{
		String name = "";
		switch (itemId)
		{
			case 1:
				name = "Gems";
				break;
			case 2:
				name = "Chips";
				break;
			case 3:
				name = "Diamond Ring";
				break;
			case 4:
				name = "Soap";
				break;
			case 5:
				name = "Sport Car";
				break;
			case 6:
				name = "Villa";
				break;
			case 7:
				name = "Luxury Yacht";
				break;
			case 8:
				name = "Trumpet Cards";
				break;
			case 9:
				name = "Kicking Card";
				break;
			case 10:
				name = "VIP Silver card";
				break;
			case 11:
				name = "VIP Golden card";
				break;
			case 12:
				name = "VIP Centurion card";
				break;
			case 13:
				name = "Pay Point";
				break;
			case 14:
				name = "Treasure Box";
				break;
			case 15:
				name = "Noble Gift Bag";
				break;
			case 16:
				name = "VIP Exp";
				break;
			case 17:
				name = "VIP Level";
				break;
			case 18:
				name="Noble Gift Reward Days";
				break;
		}
		return name;
	}

	/**
	 * Unknown ids fall back to the coin icon. Ids 10 and 16 share one drawable. Id 17 is resolved
	 * at call time from the current UserProfile's vlevel, so the icon follows whatever level is
	 * stored there at that moment.
	 */
	public static int getItemIconRes(int itemId)
	{
		int resId = 0;
		switch (itemId)
		{
			case 1:
				resId = R.drawable.info_icon_gem;
				break;
			case 2:
				resId = R.drawable.info_icon_coin;
				break;
			case 3:
				resId = R.drawable.info_gift2;
				break;
			case 4:
				resId = R.drawable.info_gift1;
				break;
			case 5:
				resId = R.drawable.info_gift3;
				break;
			case 6:
				resId = R.drawable.info_gift4;
				break;
			case 7:
				resId = R.drawable.info_gift5;
				break;
			case 8:
				resId = R.drawable.info_tool_laba;
				break;
			case 9:
				resId = R.drawable.info_tool_kick;
				break;
			case 10:
				resId = R.drawable.market_vip_7;
				break;
			case 11:
				resId = R.drawable.market_vip_30;
				break;
			case 12:
				resId = R.drawable.market_vip_360;
				break;
			case 13:
				resId = R.drawable.info_icon_jifen;
				break;
			case 14:
				resId = R.drawable.magic_box1;
				break;
			case 15:
				resId = R.drawable.noble_chuizi;
				break;
			case 16:
				resId = R.drawable.market_vip_7;
				break;
			case 17:
				resId = VipUtil.getVipIconRes(UserProfile.getInstance().vlevel);
				break;
			case 18:
				resId=R.drawable.noble_coin;
				break;
			default:
				resId = R.drawable.info_icon_coin;
				break;
		}
		return resId;
	}
}
