/*
 * Tests the played screen against ApiServer, which returns the bids in played.json only when the
 * posted session belongs to the posted mobile. open() stores the mobile and session, starts the
 * activity, and waits until its progress dialog hides, which marks the answer as handled. The
 * tests then read the RecyclerView's adapter and rows.
 */
package com.evveza.androidmatkaa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.ApiServer;

/** The played screen lists the stored account's bids from the API. */
@RunWith(RobolectricTestRunner.class)
public class PlayedTest {
    private played open(String mobile, String session) throws Exception {
        System.setProperty("api", ApiServer.start());
        RuntimeEnvironment.getApplication().getSharedPreferences(constant.prefs, Context.MODE_PRIVATE).edit()
                .putString("mobile", mobile).putString("session", session).commit();
        played screen = Robolectric.buildActivity(played.class).setup().get();
        // Waiting on the dialog covers both outcomes, since the dialog hides whether or not bids
        // arrived.
        LaunchTest.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        return screen;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsOneRowPerBidOfTheStoredAccount() throws Exception {
        played screen = open("9876543210", "s-9876");
        assertEquals(2, screen.recyclerview.getAdapter().getItemCount());
        // Index 1 is the second bid, in the order the answer lists them.
        View row = screen.recyclerview.getChildAt(1);
        assertEquals("14/12/2026", text(row, R.id.date));
        assertEquals("MILAN DAY", text(row, R.id.bazar));
        assertEquals("50", text(row, R.id.amount));
        assertEquals("3", text(row, R.id.number));
        assertEquals("02:40 PM", text(row, R.id.time));
        assertEquals("488", text(row, R.id.bid_id));
        assertEquals("single", text(row, R.id.game));
        assertEquals("win", text(row, R.id.bid_status));

        // A non-JSON body leaves no rows instead of keeping the earlier list.
        PlayedResponseHelper.deliver(screen, "<html>error</html>");
        assertEquals(0, screen.recyclerview.getAdapter().getItemCount());
    }

    @Test
    public void unknownSessionShowsNoRowsAndHidesDialog() throws Exception {
        // This session does not match the account, so the server answers with an empty data list.
        played screen = open("9876543210", "s-9123");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, screen.recyclerview.getAdapter().getItemCount());
    }
}
