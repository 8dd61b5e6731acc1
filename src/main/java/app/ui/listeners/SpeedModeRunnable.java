/*
 * Sends one request for a page URL. It builds a SpeedModeContext from the activity and its intent
 * and derives the URL's scheme-and-host base. It then queues a SpeedModeRequest on a fresh Volley
 * queue, whose response and error come back to that context through the two callbacks. The queue
 * caches in a "volley" folder under the app cache directory.
 */
package app.ui.listeners;

import android.content.Context;
import android.util.Log;

import com.quamelin.velocity.WebActivity;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

public final class SpeedModeRunnable implements Runnable {
    public final WebActivity activity;
    public final String pageUrl;

    public SpeedModeRunnable(WebActivity webActivity, String str) {
        this.activity = webActivity;
        this.pageUrl = str;
    }

    @Override
    public final void run() {
        WebActivity webActivity = this.activity;
        String pageUrl = this.pageUrl;
        SpeedModeContext speedModeContext = new SpeedModeContext(webActivity, webActivity.getIntent());
        Log.d("Velocity", "SpeedMode | start with url " + pageUrl);
        URL url;
        try {
            url = new URL(pageUrl);
        } catch (MalformedURLException e) {
            // A malformed URL is rethrown unchecked out of run(), on whichever thread runs it.
            throw sneakyThrow(e);
        }
        String baseUrl = url.getProtocol() + "://" + url.getHost();
        Context applicationContext = speedModeContext.activity.getApplicationContext();
        RequestQueue requestQueue = new RequestQueue(new DiskBasedCache(new File(applicationContext.getCacheDir(), "volley")), new BasicNetwork(new HurlStack()));
        // Starts the cache and network dispatcher threads before the request is added.
        requestQueue.start();
        // This queue serves one request: stop its threads once that request is done.
        requestQueue.addRequestFinishedListener(request -> requestQueue.stop());
        SpeedModeResponseCallback responseCallback = new SpeedModeResponseCallback(speedModeContext);
        SpeedModeErrorCallback errorCallback = new SpeedModeErrorCallback(speedModeContext);
        Request<String> homeAPIRequest = new SpeedModeRequest(speedModeContext, baseUrl, url, pageUrl, responseCallback, errorCallback);
        requestQueue.add(homeAPIRequest);
    }

    // Rethrows a checked exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
