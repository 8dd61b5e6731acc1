/*
 * Opens WebActivity with a VIEW intent for each case and checks where the link goes. It goes to
 * the browser when disabled, and to the chosen app plus a teleport service when it holds
 * coordinates. With none, it goes to a web view whose HTML is grabbed. In speed mode the page is
 * fetched directly, and a failed fetch turns speed mode off and reopens the link.
 */
package com.quamelin.velocity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.function.Supplier;

import app.ui.listeners.CoordsWebViewClient;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    private static final String TELEPORT = "theappninjas.gpsjoystick.TELEPORT";

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication device = shadowOf(app);
    private final SharedPreferences prefs = app.getSharedPreferences("prefs", 0);

    /**
     * JUnit builds a new instance for each test, so each test gets the GPS service registered on
     * its fresh application.
     */
    public WebActivityTest() {
        ComponentName gps = new ComponentName("theappninjas.gpsjoystick", "theappninjas.gpsjoystick.TeleportService");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(gps);
        shadowOf(app.getPackageManager()).addIntentFilterForService(gps, new IntentFilter(TELEPORT));
    }

    private static WebActivity open(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link))
                .setClass(RuntimeEnvironment.getApplication(), WebActivity.class);
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    /**
     * Coordinates travel as float extras compared to within 1e-4; for alt, only its presence is
     * checked.
     */
    private static void assertTeleportedTo(Intent service, float lat, float lng) {
        assertEquals(TELEPORT, service.getAction());
        assertEquals(lat, service.getFloatExtra("lat", 0), 1e-4);
        assertEquals(lng, service.getFloatExtra("lng", 0), 1e-4);
        assertTrue(service.hasExtra("alt"));
    }

    // Runs the main looper until the app has started something, for ten seconds at most.
    private static <T> T await(Supplier<T> started) throws InterruptedException {
        // Volley answers on the main looper from its own threads, so the loop idles the looper and
        // sleeps until the supplier gives non-null. After ten seconds it returns null.
        long deadline = System.currentTimeMillis() + 10000;
        T value;
        while ((value = started.get()) == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return value;
    }

    @Test
    public void disabledHandsTheLinkOnToTheBrowser() {
        prefs.edit().putBoolean("enabled", false).commit();
        WebActivity activity = open("https://example.com/?q=40.7580,-73.9855");
        Intent browser = device.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The link is handed to Chrome through its googlechrome navigate scheme, with the full URL
        // unchanged.
        assertEquals("googlechrome://navigate?url=https://example.com/?q=40.7580,-73.9855", browser.getDataString());
        assertNull(device.getNextStartedService());
        assertTrue(MainActivityTest.logged("event step pageUrl=https://example.com/?q=40.7580,-73.9855 mode=disabled"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void linkWithCoordinatesLaunchesTheAppShowsTheCooldownAndTeleports() {
        MainActivityTest.installLaunchable(shadowOf(app.getPackageManager()), "org.game", "Game");
        // The app to launch is stored by package name, as AppSelector would store it.
        prefs.edit().putString("launcher_package", "org.game").commit();
        device.grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(40.7128);
        here.setLongitude(-74.0060);
        // A permission and a fix at the current location let the cooldown be worked out from the
        // distance.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);

        WebActivity activity = open("https://example.com/?q=40.7580,-73.9855&from=api.pokedex100.com");

        Intent game = device.getNextStartedActivity();
        assertEquals("org.game", game.getComponent().getPackageName());
        // About 5.4 km from here.
        assertEquals("Cooldown: 6 minutes",
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString());
        assertTrue(prefs.getBoolean("speed_mode", false));
        assertTeleportedTo(device.getNextStartedService(), 40.7580f, -73.9855f);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void linkWithoutCoordinatesGoesToTheWebViewWhosePageIsGrabbed() {
        String link = "https://example.com/place";
        WebActivity activity = open(link);
        WebView webView = activity.findViewById(R.id.webView);
        ShadowWebView page = shadowOf(webView);
        assertEquals(link, page.getLastLoadedUrl());
        // JavaScript must be on for the page's HTML to be read back through evaluateJavascript.
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(page.getWebViewClient() instanceof CoordsWebViewClient);

        // Page scripts get no interface into the app; the page's HTML comes back to the app alone.
        assertNull(page.getJavascriptInterface("HTMLOUT"));
        // The shadow web view loads nothing, so the page-finished callback is fired by hand.
        page.getWebViewClient().onPageFinished(webView, link);
        assertEquals("document.documentElement.outerHTML", page.getLastEvaluatedJavascript());
        // Keeping the callback lets the test feed it page HTML in turn.
        ValueCallback<String> html = page.getLastEvaluatedJavascriptCallback();
        // JSONObject.quote wraps the HTML as a JSON string, the form evaluateJavascript returns.
        html.onReceiveValue(JSONObject.quote("<html><body>No place here</body></html>"));
        // A page without coordinates starts nothing and leaves the activity open.
        assertNull(device.getNextStartedService());
        assertFalse(activity.isFinishing());

        // Comma decimals in the page are read too, and a match finishes the activity.
        html.onReceiveValue(JSONObject.quote("<html><body>Meet at 40,7580, -73,9855</body></html>"));
        assertTeleportedTo(device.getNextStartedService(), 40.7580f, -73.9855f);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void speedModeFetchesThePageItself() throws Exception {
        // Port 0 lets the system pick a free loopback port; the server answers every path with a
        // page holding one pair.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "<html><body>Spawn: 51.5007,-0.1246</body></html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            prefs.edit().putBoolean("speed_mode", true).commit();
            // With speed mode already on, the app fetches this URL itself instead of showing it.
            open("http://127.0.0.1:" + server.getAddress().getPort() + "/spawn?from=api.pokedex100.com");
            // The fetch runs off the main thread, so the test waits for the teleport.
            assertTeleportedTo(await(device::getNextStartedService), 51.5007f, -0.1246f);
            // No activity is started: neither a reopen nor an app launch.
            assertNull(device.getNextStartedActivity());
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void speedModeErrorSwitchesItOffAndReopensTheLink() throws Exception {
        int closedPort;
        // Binding and then closing a socket yields a loopback port with nothing listening, so the
        // fetch fails.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        String link = "http://127.0.0.1:" + closedPort + "/spawn?from=service.pokedex100.com";
        prefs.edit().putBoolean("speed_mode", true).commit();
        open(link);
        // The error path reopens the same link in WebActivity.
        Intent again = await(device::getNextStartedActivity);
        assertNotNull(again);
        assertEquals(WebActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(link, again.getDataString());
        // The default of true makes this prove that speed mode was stored as off.
        assertFalse(prefs.getBoolean("speed_mode", true));

        // Opened again with speed mode off, the link goes to the web view.
        assertEquals(link, shadowOf((WebView) open(link).findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
