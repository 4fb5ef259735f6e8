/*
 * Decides whether the app runs in the matka flow and remembers that choice. A launch intent
 * qualifies when it carries the matka_flow extra, uses the indianonlinegames scheme with the app
 * host, or is an https link to one of two portal hosts under /open-app. Once seen, a "1" flag in a
 * private preferences file keeps the flow on for later launches. startMatkaApp sets that flag and
 * relaunches the splash activity with the matka deeplink.
 */
package com.evveza.androidmatkaa;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Routes deeplinks into the Matka app flow. */
public final class LaunchRouter {
    public static final String DEEPLINK_SCHEME = "indianonlinegames";
    public static final String DEEPLINK_HOST = "app";
    public static final String DEEPLINK_PATH = "/matka";
    public static final String EXTRA_MATKA_FLOW = "matka_flow";

    private static final String PREFS_NAME = "iog_launch_router";
    private static final String KEY_USE_MATKA = "use_matka_app";
    private static final String MATKA_URI = DEEPLINK_SCHEME + "://" + DEEPLINK_HOST + DEEPLINK_PATH;

    private LaunchRouter() {}

    public static void attachMatkaFlow(Intent intent) {
        if (intent == null) {
            return;
        }
        intent.putExtra(EXTRA_MATKA_FLOW, true);
    }

    public static void enableMatkaFlow(Context context) {
        if (context == null) {
            return;
        }
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit()
                .putString(KEY_USE_MATKA, "1")
                .apply();
    }

    public static boolean isMatkaFlowEnabled(Context context) {
        if (context == null) {
            return false;
        }
        // Any stored value other than "1", including the "0" default, reads as disabled.
        return "1".equals(
                context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                        .getString(KEY_USE_MATKA, "0"));
    }

    public static boolean shouldUseMatkaFlow(Activity activity) {
        if (activity == null) {
            return false;
        }
        // The stored flag is checked first; a deeplink match is then written back, so later
        // launches without the link still use the flow.
        if (isMatkaFlowEnabled(activity)) {
            return true;
        }
        if (isMatkaDeeplink(activity.getIntent())) {
            enableMatkaFlow(activity);
            return true;
        }
        return false;
    }

    private static boolean isMatkaDeeplink(Intent intent) {
        if (intent == null) {
            return false;
        }
        if (intent.getBooleanExtra(EXTRA_MATKA_FLOW, false)) {
            return true;
        }
        Uri data = intent.getData();
        if (data == null) {
            return false;
        }
        if (DEEPLINK_SCHEME.equalsIgnoreCase(data.getScheme())) {
            return DEEPLINK_HOST.equalsIgnoreCase(data.getHost());
        }
        if ("https".equalsIgnoreCase(data.getScheme())) {
            String host = data.getHost();
            if (host != null && ("portal-one.example".equalsIgnoreCase(host) || "portal-two.example".equalsIgnoreCase(host))) {
                String path = data.getPath();
                return path != null && path.startsWith("/open-app");
            }
        }
        return false;
    }

    public static void startMatkaApp(Activity activity) {
        if (activity == null) {
            return;
        }
        enableMatkaFlow(activity);
        Intent intent = new Intent(activity, splash.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(MATKA_URI));
        // Together these flags reuse a splash instance already in the task, clearing the
        // activities above it and delivering the intent to it instead of stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        activity.finish();
    }
}
