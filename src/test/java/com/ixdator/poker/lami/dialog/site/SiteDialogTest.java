/*
 * Drives the site picker dialog that the lobby's choose buttons open. The first test waits for the
 * server config and checks the stake and minimum labels. It then clicks two site buttons: one
 * starts a room activity whose act_args JSON carries its site and room type, and the other starts
 * nothing and only puts up a tip. The second test clicks the three shortcut views in turn and
 * reads the newest dialog from ShadowDialog after each click to check its type.
 */
package com.ixdator.poker.lami.dialog.site;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.TestServers;
import com.ixdator.poker.lami.bank.BankDialog;
import com.ixdator.poker.lami.chat3.TrumpetDialog;
import com.ixdator.poker.lami.dialog.charge.ChargeDialog;
import com.ixdator.poker.lami.hall.HallActivity;
import com.ixdator.poker.lami.player.UserProfile;
import com.ixdator.poker.lami.util.PrefStorage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SiteDialogTest {

    /**
     * Reads the text of a view in the dialog by id; the cast fails if that view is not a TextView.
     */
    static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void stakeWithinTheCoinRangeLaunchesTheRoomAndOneAboveShowsTheTip() throws Exception {
        HallActivity hall = TestServers.enterLobby();
        hall.findViewById(R.id.bt_choose_rummy).performClick();
        Dialog site = ShadowDialog.getLatestDialog();
        // The stake labels follow the stored server config under key 4, so the text checks below
        // run only once that entry contains "bpour".
        TestServers.await(() -> PrefStorage.getConfigServerOr(4, "").contains("bpour"));
        assertEquals("1,000", text(site, R.id.site_rummy_zho));
        assertEquals("Min:20,000", text(site, R.id.rummy_zho_take));

        site.findViewById(R.id.site_rummy_zho).performClick();
        // getNextStartedActivity takes the queued intent off the queue, so the null check after
        // the next click only sees what that click started.
        Intent room = shadowOf(hall).getNextStartedActivity();
        JSONObject args = new JSONObject(room.getStringExtra("act_args"));
        assertEquals(2, args.getInt("site_id"));
        assertEquals(1, args.getInt("room_type"));

        site.findViewById(R.id.site_jhua_gao).performClick();
        assertNull(shadowOf(hall).getNextStartedActivity());
        // The refused stake queues no activity and shows a tip dialog, now the latest one, whose
        // msg view states the table's minimum.
        assertEquals("This table requires at least 2,00,000 chips", text(ShadowDialog.getLatestDialog(), R.id.msg));
    }

    @Test
    public void trumpetCoinAndGemShortcutsOpenTheirDialogs() throws Exception {
        HallActivity hall = TestServers.enterLobby();
        hall.findViewById(R.id.bt_choose_jhua).performClick();
        Dialog site = ShadowDialog.getLatestDialog();
        site.findViewById(R.id.laba).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof TrumpetDialog);
        // The bank balance is set to 5000 before the coin shortcut is clicked, which is then
        // expected to open BankDialog.
        UserProfile.getInstance().bank = 5000;
        site.findViewById(R.id.coin).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof BankDialog);
        site.findViewById(R.id.gem).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ChargeDialog);
    }
}
