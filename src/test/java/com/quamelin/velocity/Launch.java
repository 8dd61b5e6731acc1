/*
 * Runs the app on a simulated device and prints what a user would see: the main screen's texts,
 * any showing dialog, then, for each link in the links property, what WebActivity starts, what its
 * web view loads and any new toast. A GPS service is registered first so teleport intents resolve.
 * drain reports the activities and services started between steps.
 */
package com.quamelin.velocity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: plays the device that hosts the app. Run as
 * mvn -B -q test -Dtest=Launch [-Dlinks="URL URL"]
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() {
        // Sends log output to standard out, so the app's log lines appear among the printed
        // results.
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication device = shadowOf(app);

        // The GPS app that takes the coordinates.
        ComponentName gpsService = new ComponentName("theappninjas.gpsjoystick", "theappninjas.gpsjoystick.TeleportService");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(gpsService);
        // Gives the service the teleport action, so an intent for that action finds it.
        shadowOf(app.getPackageManager()).addIntentFilterForService(gpsService, new IntentFilter("theappninjas.gpsjoystick.TELEPORT"));

        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("== main screen");
        printTexts(main.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            printTexts(dialog.getWindow().getDecorView());
        }
        // Clears anything started at launch, so each link reports only what it caused.
        drain(device);

        // With no links property the split gives one empty string, which is skipped.
        for (String link : System.getProperty("links", "").trim().split("\\s+")) {
            if (link.isEmpty()) {
                continue;
            }
            System.out.println("== link " + link);
            // A count taken now tells a toast raised by this link apart from older ones.
            int toasts = ShadowToast.shownToastCount();
            Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setClass(app, WebActivity.class);
            Activity web = Robolectric.buildActivity(WebActivity.class, view).setup().get();
            // Until the link is handed on, or the web view holds it; a speed-mode fetch gets 15 s.
            long deadline = System.currentTimeMillis() + 15000;
            boolean started = false;
            // isFinishing is true once the activity hands the link elsewhere, and the loop stops
            // at the first start. An activity that kept the link skips the loop entirely.
            while (web.isFinishing() && !started && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle();
                started = drain(device);
                // Real time passes, so background work such as a speed-mode fetch can answer.
                sleep();
            }
            // Advances the clock one second to run delayed tasks, then reports what they started.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            drain(device);
            if (!web.isFinishing()) {
                System.out.println("web view loads " + shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
            }
            if (ShadowToast.shownToastCount() > toasts) {
                Toast toast = ShadowToast.getLatestToast();
                System.out.println("toast: " + ((TextView) toast.getView().findViewById(R.id.toast_text)).getText());
            }
        }
    }

    // Prints what was started since the last call; true when anything was.
    private static boolean drain(ShadowApplication device) {
        boolean any = false;
        // The update sets any only after a body has run, so it stays false when nothing was
        // started.
        for (Intent i; (i = device.getNextStartedActivity()) != null; any = true) {
            System.out.println("started activity: " + i.toUri(0));
        }
        for (Intent i; (i = device.getNextStartedService()) != null; any = true) {
            System.out.println("started service: " + i.toUri(0));
        }
        return any;
    }

    private static void printTexts(View view) {
        // A hidden view's children are skipped too, since the return comes before the walk.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that catching the exception cleared.
            Thread.currentThread().interrupt();
        }
    }
}
