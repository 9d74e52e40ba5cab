/*
 * Base activity for the hall with setup steps that use outside services: starting the billing
 * connection, and, for players without an icon, downloading a 180x180 Facebook profile picture.
 * The download callback hands the image to uploadAvatar, which uploads it, sends the profile id
 * and sex, and on reply writes that id into the nickname shown on the hall.
 */
package com.ixdator.poker.lami.hall;

import android.graphics.Bitmap;

import com.badlogic.ActivityBase;
import com.facebook.Profile;
import com.facebook.internal.ImageDownloader;
import com.facebook.internal.ImageRequest;
import com.facebook.internal.ImageResponse;
import com.ixdator.poker.lami.billing.GoogleBilling;
import com.ixdator.poker.lami.profile.ProfileDialog;
import com.ixdator.poker.lami.protocol.api.WalletApi;
import com.ixdator.poker.lami.net.http.JsonCallback;
import com.ixdator.poker.lami.player.UserProfile;

import org.json.JSONObject;

public class HallActivitySdkBase extends ActivityBase {
    private static String TAG = "HallActivity";

    /**
     * Empty hook that HallActivity.onCreate calls; it does nothing here.
     */
    public void onHallSetup() {
    }

    protected void startEngine() {
        try {
            // Billing start-up errors are printed and ignored, so the hall still opens without
            // billing.
            GoogleBilling.getInstance().startConnection();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void loadFacebookAvatar() {
        // Runs only when the profile has no icon (null or empty), so an existing avatar is never
        // replaced.
        if (UserProfile.getInstance().icon == null || "".equals(UserProfile.getInstance().icon)) {
            Profile profile = Profile.a();

            if (profile != null) {
                final String userId = profile.d();
                String userIcon = profile.c();
                ImageDownloader.downloadAsync(
                        new ImageRequest.Builder(this,
                                ImageRequest.getProfilePictureUri(userIcon, 180, 180))
                                .setAllowCachedRedirects(false)
                                .setCallerTag(this)
                                .setCallback(new ImageRequest.Callback() {
                                    @Override
                                    public void onCompleted(ImageResponse response) {
                                        // Exceptions from the upload are printed and swallowed
                                        // inside the download callback.
                                        try {
                                            uploadAvatar(response,userId);
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }

                                    }
                                })
                                .a()
                );
            }
        }
    }

    private void uploadAvatar(ImageResponse response,final String userId){
        Bitmap bitmap = response.c();
        // Uploads only when b() returned null and a bitmap came back. The reply callback sets the
        // nickname to userId and writes it into the hall's nickText through the static
        // HallActivity instance.
        if(response.b() == null && bitmap != null){
            ProfileDialog.uploadIcon(this, bitmap);
            WalletApi.sendStringIntRequest(this, userId, UserProfile.getInstance().sex, new JsonCallback() {
                public void onResult(JSONObject args) {
                    UserProfile.getInstance().nick = userId;
                    HallActivity.getInstance().nickText.setText(UserProfile.getInstance().nick);
                }
            });
        }
    }
}
