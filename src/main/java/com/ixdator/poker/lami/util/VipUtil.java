/*
 * Maps a VIP level to its badge drawable and text color and applies them to Android views or
 * libGDX scene widgets. Levels above 10 are clamped to 10, and levels 1 to 10 share one set of
 * badges. Only the zero-level badge differs by screen, so each public setter passes its own
 * default to the private setVipIcon, which picks the badge and then dispatches on the view type.
 */
package com.ixdator.poker.lami.util;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.game.AssetCache;
import com.ixdator.poker.lami.game.GameTable;
import com.ixdator.poker.lami.game.widget.PressableButton;

public class VipUtil {

	/**
	 * 获取VIP xxx 图标
	 */
	public static int getVipIconRes(int vip) {
		// Levels of 0 or below fall through the switch and return the hall zero-level badge; for
		// example, 12 clamps to 10 and returns info_vip10.
		int min = Math.min(10, vip);
		int id = R.drawable.info_vip0_hall;
		switch(min) {
		case 1:
			id = R.drawable.info_vip1;
			break;
		case 2:
			id = R.drawable.info_vip2;
			break;
		case 3:
			id = R.drawable.info_vip3;
			break;
		case 4:
			id = R.drawable.info_vip4;
			break;
		case 5:
			id = R.drawable.info_vip5;
			break;
		case 6:
			id = R.drawable.info_vip6;
			break;
		case 7:
			id = R.drawable.info_vip7;
			break;
		case 8:
			id = R.drawable.info_vip8;
			break;
		case 9:
			id = R.drawable.info_vip9;
			break;
		case 10:
			id = R.drawable.info_vip10;
			break;
		}
		return id;
	}
	
	/**
	 * 设置VIP文字颜色
	 */
	public static void setVipTextColor(TextView view, int vip){
		if(vip > 0) {
			view.setTextColor(GameApp.getInstance().getResources().getColor(R.color.comm_vip));
		} else {
			// Non-VIP text is opaque white here, whereas setDefaultVipTextColor uses a different
			// fixed color.
			view.setTextColor(0xffffffff);
		}
	}

	/**
	 * 设置VIPICON 大厅等级
	 */
	public static void setVipIcon(Object view, int vip) {
		setHallVipIcon(view, vip);
		return;
	}
	
	/**
	 * defIcon is the badge shown for levels 0 and below; for levels 1 to 10 the switch replaces it
	 * with the shared level badge.
	 */
	private static void setVipIcon(Object view, int vip, int defIcon) {
		vip = Math.min(vip, 10);
		switch(vip) {
		case 1:
			defIcon = R.drawable.info_vip1;
			break;
		case 2:
			defIcon = R.drawable.info_vip2;
			break;
		case 3:
			defIcon = R.drawable.info_vip3;
			break;
		case 4:
			defIcon = R.drawable.info_vip4;
			break;
		case 5:
			defIcon = R.drawable.info_vip5;
			break;
		case 6:
			defIcon = R.drawable.info_vip6;
			break;
		case 7:
			defIcon = R.drawable.info_vip7;
			break;
		case 8:
			defIcon = R.drawable.info_vip8;
			break;
		case 9:
			defIcon = R.drawable.info_vip9;
			break;
		case 10:
			defIcon = R.drawable.info_vip10;
			break;
		}
		// Android views get the badge as their background, libGDX Image and PressableButton get a
		// region drawable from AssetCache, and any other type is left unchanged.
		if (view instanceof ImageView) {
			ImageView iv = (ImageView) view;
			iv.setBackgroundResource(defIcon);
		}else if(view instanceof Button){
			Button btn=(Button)view;
			btn.setBackgroundResource(defIcon);
		}else if(view instanceof Image){
			Image avatar = (Image) view;
			avatar.setDrawable(AssetCache.createRegionDrawable(defIcon));
		}else if(view instanceof PressableButton){
			PressableButton avatar = (PressableButton) view;
			avatar.setUpDrawable(AssetCache.createRegionDrawable(defIcon));
		}
	}
	
	/**
	 * 根据游戏类型设置vipicon
	 */
	public static void setVipIconForType(Object view, int vip, GameTable tableType) {
		// Every branch passes the same zero-level icon, so the table type does not change the
		// result.
		if (tableType instanceof com.ixdator.poker.lami.table4.TableScreen) {
			setVipIcon(view, vip, R.drawable.info_vip0_gjh);
		} else if (tableType instanceof com.ixdator.poker.lami.table3.TableScreen) {
			setVipIcon(view, vip, R.drawable.info_vip0_gjh);
		} else {
			setVipIcon(view, vip, R.drawable.info_vip0_gjh);
		}
	}

	/**
	 * 设置VIPICON 排行榜
	 */
	public static void setVipIconWithRank(Object view, TextView psTv, int vip) {
		setVipIcon(view, vip, R.drawable.info_vip0_rank);
		// A null psTv skips the color change, and only the badge is set.
		if (psTv != null) {
			setDefaultVipTextColor(psTv, vip);
		}
	}

	/**
	 * 默认VIP文字颜色
	 */
	public static void setDefaultVipTextColor(TextView view, int vip){
		if(vip > 0) {
			view.setTextColor(GameApp.getInstance().getResources().getColor(R.color.comm_vip));
		}else{
			view.setTextColor(0xff5D2C13);
		}
	}

	/**
	 * 设置VIPICON 大厅等级
	 */
	public static void setHallVipIcon(Object view, int vip) {
		setVipIcon(view, vip, R.drawable.info_vip0_hall);
	}
	
	/**
	 * 设置VIPICON 个人资料设置 
	 */
	public static void setOtherInfoVipIcon(Object view, int vip) {
		setVipIcon(view, vip, R.drawable.info_vip0_other_info);
	}

	/**
	 * 设置VIPICON 个人资料
	 */
	public static void setInfoVipIcon(Object view, int vip) {
		setVipIcon(view, vip, R.drawable.info_vip0_info);
	}
}
