package app.ui.listeners;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Hands each page that has finished loading, its URL and its HTML,
 * to the CoordsGrabber that WebActivity exposes as HTMLOUT.
 */
public final class CoordsWebViewClient extends WebViewClient {
    private static final String GRAB_SCRIPT = "HTMLOUT.processHTML(document.URL, document.documentElement.outerHTML);";

    public static int flags;

    public final Activity activity;

    public CoordsWebViewClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        view.evaluateJavascript(GRAB_SCRIPT, EmptyValueCallback.instance);
    }
}
