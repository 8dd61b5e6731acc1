/*
 * Receives an intent carrying a URL and picks one of several handling modes, logging each choice
 * to analytics as a "step" event with the mode and page URL. When the "enabled" preference is
 * false, the URL goes to a browser through a custom scheme and the activity closes. Otherwise
 * coordinates found in the URL go straight to CoordsGrabber; a URL on two specific hosts with
 * speed mode on goes to SpeedModeRunnable on a background thread; anything else loads in a WebView
 * whose client handles extraction. Except in WebView mode, the activity finishes itself.
 */
package com.quamelin.velocity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.webkit.WebView;

import app.ui.listeners.CoordsGrabber;
import app.ui.listeners.CoordsWebViewClient;
import app.ui.listeners.LocationHelper;
import app.ui.listeners.SpeedModeRunnable;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class WebActivity extends Activity {

    public FirebaseAnalytics analytics;

    public static final int NO_FLAGS = 0;

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        // String.valueOf turns a missing data URI into "null", so the regex and contains calls
        // below never get a null reference.
        String url = String.valueOf(getIntent().getData());

        analytics = FirebaseAnalytics.getInstance(this);

        SharedPreferences sp = this.getSharedPreferences("prefs", 0);
        if(!sp.getBoolean("enabled", true)) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("googlechrome://navigate?url="+getIntent().getDataString()));
            startActivity(i);

            Bundle params = new Bundle();
            params.putString("mode", "disabled");
            params.putString("pageUrl", url);
            analytics.logEvent("step", params);
            finish();

            // finish() does not end onCreate, so this return keeps the other modes from running.
            return;
        }

        Pattern p = LocationHelper.COORDINATES;
        Matcher matcher = p.matcher(url);

        // Get the result
        if(matcher.find(0)) {
            // Only the first match in the URL is used.
            String string = matcher.group();

            Bundle params = new Bundle();
            params.putString("mode", "url_regex");
            params.putString("pageUrl", url);
            analytics.logEvent("step", params);

            Log.d("Velocity", "WebActivity | Initializing CoordsGrab: URL contains " + string);
            new CoordsGrabber(this).processHTML(url, string);
        }
        else {
            // CoordsGrabber sets speed_mode after its first successful parse from one of these
            // hosts, so only later links from them reach the background thread.
            if((sp.getBoolean("speed_mode", false) == true) &&
                    (url.contains("api.pokedex100.com") || url.contains("service.pokedex100.com"))) {
                Bundle params = new Bundle();
                params.putString("mode", "speed_mode");
                params.putString("pageUrl", url);
                analytics.logEvent("step", params);

                Log.d("Velocity", "WebActivity | Initializing SpeedMode: "+url);
                // The thread keeps running after finish() below and holds this activity as its
                // context.
                new Thread(new SpeedModeRunnable(this, url)).start();
            }
            else {
                Bundle params = new Bundle();
                params.putString("mode", "web_view");
                params.putString("pageUrl", url);
                analytics.logEvent("step", params);

                Log.d("Velocity", "WebActivity | Initializing WebViewMode: "+url);
                // requestWindowFeature must come before setContentView, otherwise Android throws.
                requestWindowFeature(Window.FEATURE_NO_TITLE);

                setContentView(R.layout.activity_web);

                WebView wv = findViewById(R.id.webView);

                wv.getSettings().setBlockNetworkImage(true);
                wv.getSettings().setLoadsImagesAutomatically(false);
                wv.getSettings().setAllowContentAccess(false);
                wv.getSettings().setAllowFileAccessFromFileURLs(false);

                // Enable JavaScript and DOM before injection
                wv.getSettings().setJavaScriptEnabled(true);
                wv.getSettings().setDomStorageEnabled(true);

                wv.setWebViewClient(new CoordsWebViewClient(this));

                wv.loadUrl(url);

                // Returning skips the finish() below so the WebView stays on screen.
                return;
            }
        }
        finish();
    }

}
