/*
 * Keeps short-lived OTP flow state in the shared app preferences: the last verified mobile and its
 * verification time, the mobile used to log in, the pending flow action, and a public portal flag.
 * markVerified records a verified number, peekIfVerified accepts it only for the same digits
 * within ten minutes, and consumeIfVerified also clears the whole set, so one verification passes
 * a consume only once.
 */
package com.evveza.androidmatkaa;

import android.content.Context;
import android.content.SharedPreferences;

public final class OtpFlowGate {
    private static final String KEY_VERIFIED_MOBILE = "otp_flow_verified_mobile";
    private static final String KEY_VERIFIED_AT = "otp_flow_verified_at";
    private static final String KEY_LOGIN_MOBILE = "otp_flow_login_mobile";
    private static final String KEY_FLOW_ACTION = "otp_flow_action";
    private static final String KEY_PUBLIC_PORTAL = "otp_flow_public_portal";
    /**
     * Ten minutes in milliseconds: 10 * 60 * 1000 = 600000.
     */
    private static final long TTL_MS = 10 * 60 * 1000L;

    private OtpFlowGate() {}

    public static String digitsOnly(String mobile) {
        if (mobile == null) {
            return "";
        }
        // Removes every non-digit, so "+1 (555) 010-2000" becomes "15550102000"; the gate stores
        // and compares only these forms.
        return mobile.replaceAll("[^0-9]", "");
    }

    public static void markVerified(Context context, String mobile) {
        if (context == null || mobile == null) {
            return;
        }
        String digits = digitsOnly(mobile);
        // Input with no digits, such as "abc", stores nothing.
        if (digits.isEmpty()) {
            return;
        }
        rememberLoginMobile(context, digits);
        SharedPreferences.Editor editor =
                context.getSharedPreferences(constant.prefs, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_VERIFIED_MOBILE, digits);
        editor.putLong(KEY_VERIFIED_AT, System.currentTimeMillis());
        // commit blocks until the values are written, unlike the apply used in clearVerified.
        editor.commit();
    }

    public static void rememberLoginMobile(Context context, String mobile) {
        if (context == null || mobile == null || mobile.isEmpty()) {
            return;
        }
        String digits = digitsOnly(mobile);
        SharedPreferences.Editor editor =
                context.getSharedPreferences(constant.prefs, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_LOGIN_MOBILE, digits);
        editor.commit();
    }

    public static String restoreLoginMobile(Context context) {
        if (context == null) {
            return "";
        }
        return context.getSharedPreferences(constant.prefs, Context.MODE_PRIVATE)
                .getString(KEY_LOGIN_MOBILE, "");
    }

    public static void rememberFlowAction(Context context, String action) {
        if (context == null || action == null || action.isEmpty()) {
            return;
        }
        SharedPreferences.Editor editor =
                context.getSharedPreferences(constant.prefs, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_FLOW_ACTION, action);
        editor.commit();
    }

    public static String getFlowAction(Context context) {
        if (context == null) {
            // With no context or no stored action the flow defaults to "login".
            return "login";
        }
        return context.getSharedPreferences(constant.prefs, Context.MODE_PRIVATE)
                .getString(KEY_FLOW_ACTION, "login");
    }

    public static void rememberPublicPortal(Context context, boolean publicPortal) {
        if (context == null) {
            return;
        }
        SharedPreferences.Editor editor =
                context.getSharedPreferences(constant.prefs, Context.MODE_PRIVATE).edit();
        editor.putBoolean(KEY_PUBLIC_PORTAL, publicPortal);
        editor.commit();
    }

    public static boolean restorePublicPortal(Context context) {
        if (context == null) {
            return false;
        }
        return context.getSharedPreferences(constant.prefs, Context.MODE_PRIVATE)
                .getBoolean(KEY_PUBLIC_PORTAL, false);
    }

    public static boolean peekIfVerified(Context context, String mobile) {
        if (context == null || mobile == null || mobile.isEmpty()) {
            return false;
        }
        String digits = digitsOnly(mobile);
        SharedPreferences prefs =
                context.getSharedPreferences(constant.prefs, Context.MODE_PRIVATE);
        String verified = digitsOnly(prefs.getString(KEY_VERIFIED_MOBILE, ""));
        // Both sides are reduced to digits, so "98765 43210" matches a stored "9876543210".
        if (!digits.equals(verified)) {
            return false;
        }
        long at = prefs.getLong(KEY_VERIFIED_AT, 0L);
        // A missing time reads as 0, which puts the difference far above the limit; for example,
        // verified at 1,000,000 and checked at 1,500,000 gives 500,000 ms, within the 600,000
        // limit.
        return System.currentTimeMillis() - at <= TTL_MS;
    }

    public static boolean consumeIfVerified(Context context, String mobile) {
        if (!peekIfVerified(context, mobile)) {
            return false;
        }
        // Clearing removes all five keys, so the remembered login mobile, flow action and portal
        // flag are gone after a successful consume.
        clearVerified(context);
        return true;
    }

    public static void clearVerified(Context context) {
        if (context == null) {
            return;
        }
        SharedPreferences.Editor editor =
                context.getSharedPreferences(constant.prefs, Context.MODE_PRIVATE).edit();
        editor.remove(KEY_VERIFIED_MOBILE);
        editor.remove(KEY_VERIFIED_AT);
        editor.remove(KEY_LOGIN_MOBILE);
        editor.remove(KEY_FLOW_ACTION);
        editor.remove(KEY_PUBLIC_PORTAL);
        editor.apply();
    }
}
