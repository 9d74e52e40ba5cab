package com.ixdator.poker.lami.profile;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.TestServers;
import com.ixdator.poker.lami.dialog.tip.CommTipDialog;
import com.ixdator.poker.lami.hall.HallActivity;
import com.ixdator.poker.lami.player.PlayerInfo;
import com.ixdator.poker.lami.player.UserProfile;
import com.ixdator.poker.lami.server.ServerState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GiftDialogsTest {

    @Test
    public void aGiftToAnotherPlayerIsPaidAndLandsInTheirBagButOneYouCantAffordIsRefused() throws Exception {
        HallActivity hall = TestServers.enterLobby();
        PlayerInfo other = new PlayerInfo();
        other.userId = ServerState.newPlayer(0);
        hall.postResult(other);
        UserInfoDialog profile = TestServers.shown(UserInfoDialog.class);
        TestServers.await(() -> other.nick.length() > 0);

        profile.findViewById(R.id.gift3).performClick();
        TestServers.shown(GiftSendDialog.class).findViewById(R.id.once).performClick();
        TestServers.await(() -> ShadowToast.getLatestToast() != null);
        TextView tip = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text);
        assertEquals("Not enough chips", tip.getText().toString());
        assertEquals(0, other.bag3);

        profile.findViewById(R.id.gift1).performClick();
        TestServers.shown(GiftSendDialog.class).findViewById(R.id.once).performClick();
        TestServers.await(() -> other.bag2 == 1);
        assertEquals(-3000, other.charm);
        assertEquals(17000, UserProfile.getInstance().coin);
        assertEquals("1", ((TextView) profile.findViewById(R.id.gift1_num)).getText().toString());
    }

    @Test
    public void ownGiftsSellForTheirPriceLessTaxAndSoapsClearAtTheirPrice() throws Exception {
        HallActivity hall = TestServers.enterLobby();
        ServerState.give(5, 2);
        ServerState.give(4, 3);
        ProfileDialogTest.hallView(hall, R.id.vip).performClick();
        ProfileDialog profile = hall.resultDialog;
        TestServers.await(() -> UserProfile.getInstance().bag3 == 2);

        profile.findViewById(R.id.gift3).performClick();
        GiftSellDialog sell = TestServers.shown(GiftSellDialog.class);
        ((EditText) sell.findViewById(R.id.num)).setText("3");
        sell.findViewById(R.id.sure).performClick();
        TestServers.shown(CommTipDialog.class).dismiss();
        ((EditText) sell.findViewById(R.id.num)).setText("1");
        sell.findViewById(R.id.sure).performClick();
        TestServers.await(() -> UserProfile.getInstance().bag3 == 1);
        assertEquals(20000 + 48000, UserProfile.getInstance().coin);
        assertEquals("1", ((TextView) profile.findViewById(R.id.gift3_num)).getText().toString());

        profile.findViewById(R.id.gift1).performClick();
        GiftSellDialog clear = TestServers.shown(GiftSellDialog.class);
        ((EditText) clear.findViewById(R.id.num)).setText("3");
        clear.findViewById(R.id.sure).performClick();
        TestServers.await(() -> UserProfile.getInstance().bag2 == 0);
        assertEquals(68000 - 9000, UserProfile.getInstance().coin);
    }
}
