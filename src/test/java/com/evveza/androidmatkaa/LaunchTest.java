/*
 * Robolectric tests of launch routing: splash with various intents, LaunchRouter's link check, the
 * public features screen, and the route taken after config. Before each test the api property
 * points at ApiServer, so splash's config.php request gets the config.json answer. launch() builds
 * splash, idles the main looper until splash finishes, and returns the intent it started. Router
 * state lives in the iog_launch_router prefs, and one accepted link keeps the matka flow on for
 * later launches.
 */
package com.evveza.androidmatkaa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ApiServer;

/** The launcher, the public screen, matka deeplinks and the route after config. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void pointApiAtStandIn() throws Exception {
        // ApiServer.start returns the same base address on every call within a JVM, so repeated
        // setups reuse one server.
        System.setProperty("api", ApiServer.start());
    }

    /** Idles the main looper, where Volley's answers arrive, until done or ten seconds pass. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // 400 tries with a 25 ms sleep each make the ten seconds; the sleep gives Volley's
        // background thread time to post its answer before the next idle.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // One more idle runs anything posted during the last sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Launches splash with the intent and returns the activity it starts, once it has. */
    private static Intent launch(Intent intent) throws InterruptedException {
        Activity splashScreen = Robolectric.buildActivity(splash.class, intent).setup().get();
        idleUntil(splashScreen::isFinishing);
        // Fails here if the ten seconds ran out before splash finished.
        assertTrue(splashScreen.isFinishing());
        return shadowOf(splashScreen).getNextStartedActivity();
    }

    private static Intent link(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }

    private void store(String key, String value) {
        context.getSharedPreferences(constant.prefs, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    @Test
    public void plainLaunchOpensPublicFeatures() throws Exception {
        Intent next = launch(new Intent(Intent.ACTION_MAIN));
        assertEquals(PublicFeaturesActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void publicFeaturesLoadsPermissionsPageAndAsksForNotifications() {
        PublicFeaturesActivity screen = Robolectric.buildActivity(PublicFeaturesActivity.class).setup().get();
        WebView webView = screen.findViewById(com.indianonlinegames.app.R.id.public_webview);
        assertEquals("https://portal-one.example/app-permissions.php", shadowOf(webView).getLastLoadedUrl());
        screen.findViewById(com.indianonlinegames.app.R.id.public_notify_button).performClick();
        assertEquals("android.permission.POST_NOTIFICATIONS",
                shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void onlyMatkaLinksTurnTheFlowOn() {
        Intent extra = new Intent();
        LaunchRouter.attachMatkaFlow(extra);
        // Accepted: the explicit extra, the app scheme with a host in any case, an https open-app
        // path on either portal host with the host in any case, and the bare open-app path.
        for (Intent intent : new Intent[] {extra, link("indianonlinegames://APP/anything"),
                link("https://PORTAL-TWO.example/open-app/x"), link("https://portal-one.example/open-app")}) {
            // Cleared before each case, because an accepted link is remembered and would make the
            // later cases pass on their own.
            context.getSharedPreferences("iog_launch_router", Context.MODE_PRIVATE).edit().clear().commit();
            assertTrue(intent.toString(),
                    LaunchRouter.shouldUseMatkaFlow(Robolectric.buildActivity(splash.class, intent).get()));
        }
        context.getSharedPreferences("iog_launch_router", Context.MODE_PRIVATE).edit().clear().commit();
        // Refused: no link, the app scheme's web host, a path whose letter case differs, plain
        // http, and any other host.
        for (Intent intent : new Intent[] {new Intent(), link("indianonlinegames://web/matka"),
                link("https://portal-one.example/Open-app"), link("http://portal-one.example/open-app"),
                link("https://other.example/open-app")}) {
            assertFalse(intent.toString(),
                    LaunchRouter.shouldUseMatkaFlow(Robolectric.buildActivity(splash.class, intent).get()));
        }
    }

    @Test
    public void linkKeepsMatkaFlowOnForLaterLaunches() throws Exception {
        // The second launch carries no link yet still reaches login, which shows the first link's
        // choice was stored.
        assertEquals(login.class.getName(), launch(link("https://portal-two.example/open-app")).getComponent().getClassName());
        assertEquals(login.class.getName(), launch(new Intent(Intent.ACTION_MAIN)).getComponent().getClassName());

        Activity publicScreen = Robolectric.buildActivity(PublicFeaturesActivity.class).setup().get();
        // startMatkaApp relaunches splash with the app-scheme matka link and finishes the public
        // screen.
        LaunchRouter.startMatkaApp(publicScreen);
        Intent relaunch = shadowOf(publicScreen).getNextStartedActivity();
        assertEquals(splash.class.getName(), relaunch.getComponent().getClassName());
        assertEquals(Uri.parse("indianonlinegames://app/matka"), relaunch.getData());
        assertTrue(publicScreen.isFinishing());
    }

    @Test
    public void configRoutesByStoredMobileThenLoginFlag() throws Exception {
        // With no stored mobile, login opens with a recover extra whose JSON holds mobile
        // 9876543210.
        Intent next = launch(link("indianonlinegames://app/matka"));
        assertEquals(login.class.getName(), next.getComponent().getClassName());
        assertEquals("9876543210", new JSONObject(next.getStringExtra("recover")).getString("mobile"));

        store("login", "1");
        // With login "1", a mobile one digit short of 9876543210 goes to SetMPin rather than the
        // lock screen.
        store("mobile", "987654321");
        assertEquals(SetMPin.class.getName(), launch(new Intent()).getComponent().getClassName());

        // The full number goes to LockScreen, with the extra starting set to "1".
        store("mobile", "9876543210");
        next = launch(new Intent());
        assertEquals(LockScreen.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("starting"));
    }

    @Test
    public void failedConfigLoadStillOpensLogin() throws Exception {
        // Under the missing/ prefix no server context matches, so the config request fails; login
        // still opens, without a recover extra.
        System.setProperty("api", ApiServer.start() + "missing/");
        Intent next = launch(link("indianonlinegames://app"));
        assertEquals(login.class.getName(), next.getComponent().getClassName());
        assertNull(next.getStringExtra("recover"));
    }
}
