/*
 * Checks that updateView on the ReadyPile for seat 4 of a three-player rummy table copies the
 * seat's playerData.coin into the UserProfile singleton, using 12000 as the value.
 */
package com.ixdator.poker.lami.table.hand;

import static org.junit.Assert.assertEquals;

import com.ixdator.poker.lami.player.UserProfile;
import com.ixdator.poker.lami.table4.TableScreen;
import com.ixdator.poker.lami.table4.TestTables;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReadyPileTest {

    @Test
    public void theLocalSeatKeepsItsCoinsInTheProfile() throws Exception {
        TableScreen table = TestTables.rummy();
        table.maxPlayers = 3;
        ReadyPile seat = new ReadyPile(table, 4);
        seat.playerData.coin = 12000;
        seat.updateView();
        assertEquals(12000, UserProfile.getInstance().coin);
    }
}
