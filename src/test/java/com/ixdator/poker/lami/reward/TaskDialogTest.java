/*
 * Opens the task list from the Teen Patti table's task button after five games are recorded. The
 * order matters: ServerState.played comes before startApp, so the tasks load with task 32
 * finished. The table is opened only once the lobby's site buttons show text.
 */
package com.ixdator.poker.lami.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.ListView;

import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.TestServers;
import com.ixdator.poker.lami.game.TableHost;
import com.ixdator.poker.lami.hall.HallActivity;
import com.ixdator.poker.lami.server.ServerState;
import com.ixdator.poker.lami.table3.TableScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskDialogTest {
    @Rule
    public TableHost host = new TableHost();

    /** The Teen Patti table's task button: the hall's task list, the claimable task first. */
    @Test
    public void theTasksOpenAtTheTableWithTheClaimableFirst() throws Exception {
        TestServers.enterLobby();
        ServerState.played(5, 0);
        HallActivity hall = TestServers.startApp();
        // Text on the rummy site button shows the lobby has loaded before a table is opened.
        TestServers.await(() -> hall.rummySiteButton.getText().length() > 0);
        TableScreen table = (TableScreen) host.open(hall, R.id.bt_site_jhua);
        table.playerLayer.taskButton.notifySelect();
        ListView list = TableHost.dialog(TaskDialog.class).findViewById(R.id.list);
        // Waits until the list is filled and its first row has status 1, claimable.
        TestServers.await(() -> list.getCount() > 0 && ((RewardTaskPanel.TaskItem) list.getItemAtPosition(0)).status == 1);
        assertEquals(32, ((RewardTaskPanel.TaskItem) list.getItemAtPosition(0)).taskId);
        // Once the list is open, the task button's first child is not visible.
        assertFalse(table.playerLayer.taskButton.getChildren().get(0).isVisible());
    }
}
