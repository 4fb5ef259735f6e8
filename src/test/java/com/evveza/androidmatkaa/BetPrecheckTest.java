/*
 * Robolectric tests of the bet precheck. Each test wraps a shown ViewDialog in a
 * BetPrecheckVolleyListener or BetPrecheckVolleyErrorListener, feeds it an answer, and checks that
 * the dialog closed, whether the bet callback ran, and what followed. A disabled account, or a
 * session that differs from the stored one, gives a toast, an emptied prefs file and a finished
 * host that started login. A refusal, a non-JSON body or a network error instead shows
 * BetMessageDialog with the server's msg or a fixed fallback text.
 */
package com.evveza.androidmatkaa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.android.volley.VolleyError;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The bet precheck's answers and failures, and the message dialog they show. */
@RunWith(RobolectricTestRunner.class)
public class BetPrecheckTest {
    private login host;
    private ViewDialog progress;
    /**
     * Captured right after showDialog, because later message dialogs replace what ShadowDialog
     * reports as the latest dialog.
     */
    private Dialog progressWindow;
    private boolean succeeded;

    @Before
    public void showProgress() {
        host = Robolectric.buildActivity(login.class).setup().get();
        // Answers are compared against the stored session "s-1"; commit writes it synchronously,
        // so it is in place before any listener reads it.
        host.getSharedPreferences(constant.prefs, Context.MODE_PRIVATE).edit().putString("session", "s-1").commit();
        progress = new ViewDialog(host);
        progress.showDialog();
        progressWindow = ShadowDialog.getLatestDialog();
    }

    /**
     * Shared check for every answer that is not a success: the progress dialog must close and the
     * bet callback must not run.
     */
    private void answer(String response) {
        new BetPrecheckVolleyListener(host, progress, () -> succeeded = true).onResponse(response);
        assertFalse(progressWindow.isShowing());
        assertFalse(succeeded);
    }

    /**
     * Reads the msg view of the latest dialog, which is the message dialog whenever one was shown.
     */
    private String shownMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.msg)).getText().toString();
    }

    private void assertLoggedOut() {
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(login.class.getName(), next.getComponent().getClassName());
        assertTrue(host.isFinishing());
        assertTrue(host.getSharedPreferences(constant.prefs, Context.MODE_PRIVATE).getAll().isEmpty());
    }

    @Test
    public void disabledAccountLogsOut() {
        // The disabled flag wins even though the session matches and success is "1".
        answer("{\"active\":\"0\",\"session\":\"s-1\",\"success\":\"1\"}");
        assertEquals("Your account temporarily disabled by admin", ShadowToast.getTextOfLatestToast());
        assertLoggedOut();
    }

    @Test
    public void otherSessionLogsOut() {
        answer("{\"session\":\"s-2\",\"success\":\"1\"}");
        assertEquals("Session expired ! Please login again", ShadowToast.getTextOfLatestToast());
        assertLoggedOut();
    }

    @Test
    public void successRunsTheBet() {
        new BetPrecheckVolleyListener(host, progress, () -> succeeded = true).onResponse("{\"session\":\"s-1\",\"success\":\"1\"}");
        assertTrue(succeeded);
        assertFalse(progressWindow.isShowing());
        // A success shows no further dialog, so the latest dialog is still the progress window.
        assertSame(progressWindow, ShadowDialog.getLatestDialog());
    }

    @Test
    public void refusalsAndFailuresShowAMessage() {
        answer("{\"session\":\"s-1\",\"success\":\"0\",\"msg\":\"Market closed\"}");
        assertEquals("Market closed", shownMessage());
        // With no success field and a blank msg, the fixed refusal text is shown instead.
        answer("{\"session\":\"s-1\",\"msg\":\" \"}");
        assertEquals("Bet not allowed. Please check your limits and try again.", shownMessage());
        answer("Fatal error");
        assertEquals("Unable to validate bet. Please try again.", shownMessage());

        // The dialog is shown again because answer left it dismissed; without this, the isShowing
        // check below would pass even if the error listener did nothing.
        progress.showDialog();
        new BetPrecheckVolleyErrorListener(host, progress).onErrorResponse(new VolleyError());
        assertFalse(progressWindow.isShowing());
        assertEquals("Check your internet connection and try again.", shownMessage());
        // A network error shows a message but starts no activity, so it does not log out.
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void messageDialogClosesOnOkAndSkipsEmptyMessages() {
        BetMessageDialog.show(host, "");
        // An empty message and a null activity both show nothing, so the latest dialog stays the
        // progress window.
        BetMessageDialog.show(null, "Hello");
        assertSame(progressWindow, ShadowDialog.getLatestDialog());

        BetMessageDialog.show(host, "Hello");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Hello", shownMessage());
        dialog.findViewById(R.id.close).performClick();
        assertFalse(dialog.isShowing());
    }
}
