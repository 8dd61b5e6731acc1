package app.ui.listeners;

import android.app.Activity;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONException;
import org.json.JSONTokener;

/**
 * Reads the HTML of each page that has finished loading and hands it, with the
 * page's URL, to a CoordsGrabber. The HTML comes back through evaluateJavascript,
 * so page scripts get no interface into the app.
 */
public final class CoordsWebViewClient extends WebViewClient {
    private static final String GRAB_SCRIPT = "document.documentElement.outerHTML";

    public static int flags;

    public final Activity activity;

    public CoordsWebViewClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        view.evaluateJavascript(GRAB_SCRIPT, json -> {
            try {
                // The result is the HTML as a JSON string.
                Object html = new JSONTokener(json).nextValue();
                new CoordsGrabber(activity).processHTML(url, html instanceof String ? (String) html : null);
            } catch (JSONException e) {
                Log.e("Velocity", "CoordsWebViewClient | unreadable page: " + json, e);
            }
        });
    }
}
