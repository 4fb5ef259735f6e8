/*
 * Picks the screen that follows the splash once its config has loaded, using the login flag and
 * stored mobile number from the app's preferences. A saved mobile number takes priority, then the
 * login flag, then the login screen; each branch finishes the splash.
 */
package com.evveza.androidmatkaa;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/** Navigation after config load from {@link splash}. */
public final class SplashNavigateHelper {

    private SplashNavigateHelper() {}

    public static void continueAfterConfig(splash splashScreen, JSONObject jsonObject) {
        SharedPreferences prefs = splashScreen.getSharedPreferences(constant.prefs, Context.MODE_PRIVATE);
        boolean isLogin = LoginSession.isLoggedIn(prefs.getString("login", "0"));

        // Defaults to "0", which fails the length check below.
        String mobile = prefs.getString("mobile", "0");

        // A 10-digit number opens LockScreen, while the default "0" (length 1) falls through.
        if (mobile != null && mobile.length() >= 10) {
            Intent intentLock = new Intent(splashScreen.getApplicationContext(), LockScreen.class);
            intentLock.putExtra("starting", "1");
            intentLock.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intentLock.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            splashScreen.startActivity(intentLock);
            splashScreen.finish();
            return;
        }

        // Reached only when no number is saved.
        if (isLogin) {
            Intent intentSetMpin = new Intent(splashScreen.getApplicationContext(), SetMPin.class);
            intentSetMpin.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intentSetMpin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            splashScreen.startActivity(intentSetMpin);
            splashScreen.finish();
            return;
        }

        Intent intentLogin = new Intent(splashScreen.getApplicationContext(), login.class);
        intentLogin.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // If getJSONObject throws, the trace is printed and login opens without the extra.
        if (jsonObject != null && jsonObject.has("recover")) {
            try {
                intentLogin.putExtra("recover", jsonObject.getJSONObject("recover").toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        intentLogin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        splashScreen.startActivity(intentLogin);
        splashScreen.finish();
    }
}
