/*
 * Shows a player avatar identified by an icon key, using a cached image file when it decodes and
 * otherwise fetching the image from the server. loadAvatar checks the cache; on a miss it sends a
 * request whose getResult posts pid, token and icon to the getIcon endpoint and whose parse writes
 * the Base64 image into the same file. Both routes end in applyAvatar, which chooses how to draw
 * the bitmap from the target's type. The file is the state shared between calls, and a bad file or
 * a failed post deletes it so a later call fetches again.
 */
package com.ixdator.poker.lami.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.Base64;
import android.widget.Button;
import android.widget.ImageView;

import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.b.ServerAddress;
import com.ixdator.poker.lami.game.hud.CircleAvatar;
import com.ixdator.poker.lami.player.UserProfile;
import com.ixdator.poker.lami.net.http.HttpClient;
import com.ixdator.poker.lami.net.http.Request;
import com.ixdator.poker.lami.net.http.RequestSender;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class AvatarLoader {
	/**
	 * 加载头像到ImageView
	 */
	synchronized public static void loadAvatar(final String icon, final File file, final Object target, boolean autoCorner, boolean fillParent) {

		// A null key means there is nothing to look up, so neither the cache nor the server is
		// touched.
		if (icon == null)
			return;
		
		File parentFile = file.getParentFile();
		if (!parentFile.exists()) {
			parentFile.mkdirs();
		}
		// An empty file counts as a cache miss, and an undecodable one is deleted so the download
		// below can rewrite it.
		if (file.exists() && file.length() > 0) {
			Bitmap avatar = BitmapFactory.decodeFile(file.getAbsolutePath());
			if (avatar != null) {
				applyAvatar(target, avatar, autoCorner, fillParent, icon);
				return;
			} else {
				try {
					file.delete();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// 存在则加载，不存在则获取服务器数据，再更新
		RequestSender.sendSilent(new Request() {

			@Override
			public void parse(String result) throws JSONException {
				JSONObject jobject = new JSONObject(result);
				String data = jobject.optString("icon");
				// A response whose icon field has 1000 characters or fewer, including a missing
				// field, is ignored and nothing is drawn.
				if (data.length() > 1000) {
					byte[] buf = Base64.decode(data, Base64.DEFAULT);
					DateTimeUtil.recreateFile(file);
					FileOutputStream os = null;
					try {
						os = new FileOutputStream(file);
						IoUtils.write(buf, os);
						IoUtils.closeQuietly(os);
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						IoUtils.closeQuietly(os);
					}
					Bitmap avatar = BitmapFactory.decodeFile(file
							.getAbsolutePath());
					applyAvatar(target, avatar, autoCorner, fillParent, icon);
				}
			}

			@Override
			public void onSuccess(Object result) {

			}

			@Override
			public Object getResult() {
				
					try {
						JSONObject json = new JSONObject();
						try {
							json.put("pid", UserProfile.getInstance().getPid());
							json.put("token", UserProfile.getInstance()
									.getToken());
							json.put("icon", icon);
						} catch (Exception e) {
							e.printStackTrace();
						}
						String url = ServerAddress.getBaseUrl()
								+ "/getIcon";
						return HttpClient.post(url, json);
					} catch (Exception e) {
						e.printStackTrace();
						// A failed post leaves no file behind, so the next call for this icon
						// tries the download again.
						try {
							if (file.exists()) {
								file.delete();
							}
						} catch (Exception e2) {
							e2.printStackTrace();
						}
					}
					return null;
			}
		});
	}

	private static void applyAvatar(final Object target, Bitmap avatar,
			boolean autoCorner, boolean fillParent, String icon) {
		if (target instanceof CircleAvatar) {
			((CircleAvatar) target).setBitmap(avatar);
		} else if (target instanceof ImageView) {
			// The ImageView tag holds the icon key the view currently wants; if a different key
			// was set while this load ran, the older bitmap is dropped, and an untagged view
			// accepts any bitmap.
			Object tag = ((ImageView) target).getTag();
			if (tag != null)
				if (!tag.equals(icon)) {
					//当前avatar和上次不一致，说明已经改变，不加载
					return;
				}
			RoundedBitmapDrawable roundAvatar = RoundedBitmapDrawableFactory
					.create(GameApp.getInstance()
							.getResources(), avatar);
			if(autoCorner){
				// A radius of half the drawable's minimum width turns a square bitmap into a
				// circle; for example, a 120-pixel-wide image gets a 60-pixel radius.
				roundAvatar.setCornerRadius(roundAvatar.getMinimumWidth() / 2);
			}else{
				roundAvatar.setCornerRadius(0);
			}
			// With fillParent the bitmap becomes the view's content; otherwise it is set as the
			// view's background.
			if (fillParent) {
				((ImageView) target).setImageDrawable(roundAvatar);
			}else {
				((ImageView) target).setBackground(roundAvatar);
			}
		} else if (target instanceof Button) {
			RoundedBitmapDrawable roundAvatar = RoundedBitmapDrawableFactory
					.create(GameApp.getInstance()
							.getResources(), avatar);
			roundAvatar.setCornerRadius(0);
			((Button) target).setBackground(roundAvatar);
		}
	}
}
