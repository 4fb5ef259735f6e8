/*
 * Runs the app from the command line under Robolectric. It points the API at ApiServer, stores the
 * -Dprefs pairs and builds the starting intent. It then loops over activities, printing each one's
 * class, extras and visible texts and following the next started intent until none is left.
 * splash, and any screen with a dialog showing, are idled until they finish or the dialog closes;
 * other screens are printed at once.
 */
package com.evveza.androidmatkaa;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.ApiServer;

/**
 * The start (see README): launches splash as the launcher does, or with the deeplink -Dlink, with
 * the API pointed at the stand-in; -Dprefs=key=value,... stores prefs first, -Dscreen=played opens
 * that screen instead. It follows each started activity and prints its class, extras and texts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        System.setProperty("api", ApiServer.start());
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences.Editor editor = context.getSharedPreferences(constant.prefs, Context.MODE_PRIVATE).edit();
        for (String pair : System.getProperty("prefs", "").split(",")) {
            // The split limit of 2 keeps any "=" inside the value; a piece with no "=", such as
            // the empty string left when -Dprefs is unset, is skipped.
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                editor.putString(kv[0], kv[1]);
            }
        }
        editor.commit();
        String link = System.getProperty("link");
        Intent intent = link == null
                ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // -Dscreen names a class in this package, splash by default; the intent keeps the link or
        // launcher action either way.
        intent.setClassName(context, getClass().getPackage().getName() + "." + System.getProperty("screen", "splash"));
        while (intent != null) {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            // A non-splash screen with no dialog showing counts as done at once, so it is printed
            // without waiting.
            LaunchTest.idleUntil(() -> activity.isFinishing() || !(activity instanceof splash || dialogShowing()));
            System.out.println("== " + activity.getClass().getSimpleName()
                    + (intent.getExtras() == null ? "" : " " + intent.getExtras()));
            print(activity.getWindow().getDecorView());
            if (dialogShowing()) {
                print(ShadowDialog.getLatestDialog().getWindow().getDecorView());
            }
            // A screen that starts nothing ends the loop.
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    private static boolean dialogShowing() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing();
    }

    private static void print(View view) {
        // Hidden views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews print nothing; buttons are TextViews too, so they print their labels.
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        } else if (view instanceof WebView) {
            System.out.println("   [web] " + shadowOf((WebView) view).getLastLoadedUrl());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
