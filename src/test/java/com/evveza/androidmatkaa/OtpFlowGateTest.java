/*
 * Tests OtpFlowGate's verified-number state, kept in the shared prefs file. markVerified stores a
 * number, and later peeks and consumes compare by digits, so differently formatted forms of the
 * same number match. A consume succeeds once, and a mark older than ten minutes matches nothing.
 * clearVerified resets the mobile, the flow action and the public portal flag to "", "login" and
 * false.
 */
package com.evveza.androidmatkaa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The OTP flow state kept in the prefs file. */
@RunWith(RobolectricTestRunner.class)
public class OtpFlowGateTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void verifiedNumberIsConsumedOnce() {
        OtpFlowGate.markVerified(context, "+91 98765-43210");
        // One digit off, so no match; a peek leaves the mark in place for the next line.
        assertFalse(OtpFlowGate.peekIfVerified(context, "919876543211"));
        assertTrue(OtpFlowGate.peekIfVerified(context, "919876543210"));
        assertTrue(OtpFlowGate.consumeIfVerified(context, "(91) 9876543210"));
        // The previous consume used the mark up.
        assertFalse(OtpFlowGate.consumeIfVerified(context, "919876543210"));
    }

    /**
     * Back-dates the stored time, which ages the mark without waiting.
     */
    private void markedAgo(long millis) {
        context.getSharedPreferences(constant.prefs, Context.MODE_PRIVATE).edit()
                .putLong("otp_flow_verified_at", System.currentTimeMillis() - millis).commit();
    }

    @Test
    public void verificationLastsTenMinutes() {
        OtpFlowGate.markVerified(context, "9876543210");
        markedAgo(9 * 60 * 1000L);
        assertTrue(OtpFlowGate.peekIfVerified(context, "9876543210"));
        // Ten minutes and one second is past the limit, so even a matching number fails.
        markedAgo(10 * 60 * 1000L + 1000);
        assertFalse(OtpFlowGate.consumeIfVerified(context, "9876543210"));
    }

    @Test
    public void keptValuesAreRestoredUntilCleared() {
        OtpFlowGate.markVerified(context, "98765 43210");
        OtpFlowGate.rememberFlowAction(context, "forgot");
        OtpFlowGate.rememberPublicPortal(context, true);
        assertEquals("9876543210", OtpFlowGate.restoreLoginMobile(context));
        assertEquals("forgot", OtpFlowGate.getFlowAction(context));
        assertTrue(OtpFlowGate.restorePublicPortal(context));

        OtpFlowGate.clearVerified(context);
        assertEquals("", OtpFlowGate.restoreLoginMobile(context));
        assertEquals("login", OtpFlowGate.getFlowAction(context));
        assertFalse(OtpFlowGate.restorePublicPortal(context));
        assertFalse(OtpFlowGate.peekIfVerified(context, "9876543210"));
    }
}
