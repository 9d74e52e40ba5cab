/*
 * Checks the in-table menu opened from each table's settings control. On the Hundreds table it
 * mutes music, opens help and feedback, and exits the table. The Lucky table's menu hides change
 * and help. The menu is reopened through the settings button before each item is tried.
 */
package com.ixdator.poker.lami.dialog.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;

import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.TestServers;
import com.ixdator.poker.lami.dialog.HelpDialog;
import com.ixdator.poker.lami.feedback.FeedbackDialog;
import com.ixdator.poker.lami.game.TableHost;
import com.ixdator.poker.lami.player.UserProfile;
import com.ixdator.poker.lami.server.TableGuest;
import com.ixdator.poker.lami.table.TableScreen;
import com.ixdator.poker.lami.util.PrefStorage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The table menu (the settings button at the table). */
@RunWith(RobolectricTestRunner.class)
public class MenuDialogTest {
    @Rule
    public TableHost host = new TableHost();

    @Test
    public void musicHelpFeedbackAndExitFromTheHundredsTable() throws Exception {
        TableScreen table = (TableScreen) host.open(TestServers.enterLobby(), R.id.bt_site_bhua);
        table.betPanel.settingsButton.notifySelect();
        Dialog menu = TableHost.dialog(MenuDialog.class);
        ((CheckBox) menu.findViewById(R.id.checkbox_yyue)).setChecked(false);
        // Unchecking music stores 1 as the music setting read by getJingyinYy.
        assertEquals(1, PrefStorage.getJingyinYy());
        menu.findViewById(R.id.help).performClick();
        // The help and feedback dialogs are dismissed so that the next settings tap starts from
        // the bare table.
        TableHost.dialog(HelpDialog.class).dismiss();

        table.betPanel.settingsButton.notifySelect();
        TableHost.dialog(MenuDialog.class).findViewById(R.id.fankui).performClick();
        TableHost.dialog(FeedbackDialog.class).dismiss();

        table.betPanel.settingsButton.notifySelect();
        TableHost.dialog(MenuDialog.class).findViewById(R.id.exit).performClick();
        // Exit finishes the table activity, and the server no longer has the player at a table.
        TestServers.await(table.getActivity()::isFinishing);
        assertFalse(TableGuest.atTable(UserProfile.getInstance().getPid()));
    }

    @Test
    public void theLuckyMenuHasNeitherChangeNorHelp() throws Exception {
        ((com.ixdator.poker.lami.table2.TableScreen) host.open(TestServers.enterLobby(), R.id.bt_site_hhei)).controlPanel.moreButton.notifySelect();
        Dialog menu = TableHost.dialog(MenuDialog.class);
        // On the Lucky table, which opens its menu from the control panel's more button, change
        // and help are gone while feedback stays visible.
        assertEquals(View.GONE, menu.findViewById(R.id.change).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.help).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.fankui).getVisibility());
    }
}
