/*
 * Shows the device time as H:MM next to a network signal icon on a background image. Both are set
 * in the constructor and refreshed every 5 seconds of act() time. All instances share one static
 * Time object that is reset to now on each update.
 */
package com.ixdator.poker.lami.game.widget;

import android.text.format.Time;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.ixdator.poker.lami.game.AssetCache;
import com.ixdator.poker.lami.assets.AssetPaths;
import com.ixdator.poker.lami.widget.DeviceStateReceiver;

public class ClockWidget extends Group {
	private static Time clock = new Time();
	private Image background;
	private Image batteryIcon;
	private Label timeLabel;
	private int lastHour;
	/**
	 * Both start at 0, so at 0:00 the first update changes nothing and the label keeps its initial
	 * "00:00".
	 */
	private int lastMinute;
	private float elapsed = 0f;

	public ClockWidget(Label.LabelStyle fontStyle) {
		background = AssetCache.createUntouchableImage(AssetPaths.ImagePaths.gameTimeBg);
		timeLabel = new Label("00:00", fontStyle);
		timeLabel.setFontScale(.65f);
		timeLabel.setColor(new Color(0x818284ff));
		batteryIcon = AssetCache.createUntouchableImage(AssetPaths.ImagePaths.gameTimeWifi2);
		addActor(background);
		addActor(timeLabel);
		addActor(batteryIcon);
		timeLabel.setAlignment(Align.center);
		background.setPosition(0, 0, Align.center);
		timeLabel.setPosition(-18, 0, Align.center);
		batteryIcon.setPosition(35, 0, Align.center);
		updateBatteryIcon();
		updateTime();
	}

	private void updateTime() {
		clock.setToNow();
		int hour = clock.hour;
		int min = clock.minute;
		if (lastHour != hour || lastMinute != min) {
			lastHour = hour;
			lastMinute = min;
			// Only minutes are zero-padded: 9:05 shows as "9:05" and 14:30 as "14:30".
			String txt = (min < 10) ? (hour + ":0" + min ) : (hour + ":" + min );
			timeLabel.setText(txt);
		}
	}

	public void updateBatteryIcon() {
		// Values below 10 are wifi levels; 10 and above are mobile levels with 10 subtracted, so
		// 13 shows gprs level 3.
		int level = DeviceStateReceiver.networkLevel;
		boolean isWifi = true;

		if (level >= 10) {
			level -= 10;
			isWifi = false;
		}
		if (isWifi) {
			switch (level) {
				case 0:
					// Each refresh builds a new drawable, but the texture comes from AssetCache's
					// cache, so only region objects are new.
					batteryIcon.setDrawable(AssetCache.createRegionDrawable(AssetPaths.ImagePaths.gameTimeWifi0));
					break;
				case 1:
					batteryIcon.setDrawable(AssetCache.createRegionDrawable(AssetPaths.ImagePaths.gameTimeWifi1));
					break;
				case 2:
					batteryIcon.setDrawable(AssetCache.createRegionDrawable(AssetPaths.ImagePaths.gameTimeWifi2));
					break;
				case 3:
					batteryIcon.setDrawable(AssetCache.createRegionDrawable(AssetPaths.ImagePaths.gameTimeWifi3));
					break;
				case 4:
					batteryIcon.setDrawable(AssetCache.createRegionDrawable(AssetPaths.ImagePaths.gameTimeWifi4));
					break;

				default:
					// Wifi levels outside 0 to 4, negatives included, fall back to the level-1
					// icon; mobile levels outside that range fall back to level 2 below.
					batteryIcon.setDrawable(AssetCache.createRegionDrawable(AssetPaths.ImagePaths.gameTimeWifi1));
					break;
			}
		} else {
			switch (level) {
				case 0:
					batteryIcon.setDrawable(AssetCache.createRegionDrawable(AssetPaths.ImagePaths.gameTimeGprs0));
					break;
				case 1:
					batteryIcon.setDrawable(AssetCache.createRegionDrawable(AssetPaths.ImagePaths.gameTimeGprs1));
					break;
				case 2:
					batteryIcon.setDrawable(AssetCache.createRegionDrawable(AssetPaths.ImagePaths.gameTimeGprs2));
					break;
				case 3:
					batteryIcon.setDrawable(AssetCache.createRegionDrawable(AssetPaths.ImagePaths.gameTimeGprs3));
					break;
				case 4:
					batteryIcon.setDrawable(AssetCache.createRegionDrawable(AssetPaths.ImagePaths.gameTimeGprs4));
					break;

				default:
					batteryIcon.setDrawable(AssetCache.createRegionDrawable(AssetPaths.ImagePaths.gameTimeGprs2));
					break;
			}
		}

	}

	@Override
	public void act(float delta) {
		super.act(delta);
		elapsed += delta;
		if (elapsed >= 5f) {
			updateTime();
			updateBatteryIcon();
			// Resetting to zero drops any overshoot, so refreshes drift slightly later than every
			// 5 seconds.
			elapsed = 0f; // reset timer
		}
	}

}
