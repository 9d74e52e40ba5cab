package com.ixdator.poker.lami.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.widget.EditText;

import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.TestServers;
import com.ixdator.poker.lami.hall.HallActivity;
import com.ixdator.poker.lami.player.PlayerInfo;
import com.ixdator.poker.lami.player.UserProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ProfileDialogTest {

    @Test
    public void ownProfileEditsNickAndSexAndAPickedAvatarComesBackFromTheServer() throws Exception {
        HallActivity hall = TestServers.enterLobby();
        hallView(hall, R.id.vip).performClick();
        ProfileDialog dialog = hall.resultDialog;
        TestServers.await(() -> ((android.widget.TextView) dialog.findViewById(R.id.uid)).getText().toString()
                .equals("ID: " + UserProfile.getInstance().getPid()));

        dialog.findViewById(R.id.edit_nick_bt).performClick();
        ((EditText) dialog.findViewById(R.id.edit_nick)).setText("Ada");
        dialog.findViewById(R.id.edit_nick_bt).performClick();
        TestServers.await(() -> UserProfile.getInstance().nick.equals("Ada"));
        dialog.findViewById(R.id.radio_man).performClick();
        TestServers.await(() -> UserProfile.getInstance().sex == 1);

        dialog.findViewById(R.id.vip).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.from_photo).performClick();
        ShadowActivity activity = shadowOf(hall);
        ShadowActivity.IntentForResult pick = activity.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        activity.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        ShadowActivity.IntentForResult crop = activity.getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        Bitmap picked = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) picked.setPixel(x, x, Color.rgb(x, 255 - x, 7 * x));
        activity.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", picked));
        TestServers.await(() -> UserProfile.getInstance().icon.length() > 0);
        TestServers.await(() -> hallView(hall, R.id.icon).getBackground() instanceof RoundedBitmapDrawable);

        PlayerInfo me = new PlayerInfo();
        me.userId = UserProfile.getInstance().getPid();
        hall.postResult(me);
        TestServers.await(() -> me.icon.length() > 0);
        TestServers.shown(UserInfoDialog.class).findViewById(R.id.vip).performClick();
        IconPreviewDialog big = TestServers.shown(IconPreviewDialog.class);
        TestServers.await(() -> big.findViewById(R.id.icon).getBackground() instanceof RoundedBitmapDrawable);
    }

    /** The lobby's own view; the rank strip's rows above it hold views with the same ids. */
    static View hallView(HallActivity hall, int id) {
        ViewGroup root = (ViewGroup) ((ViewGroup) hall.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i).getId() == id) return root.getChildAt(i);
        }
        return null;
    }
}
