package app.ui.listeners;

import android.content.Context;
import android.util.Log;

import com.quamelin.velocity.WebActivity;

import java.net.MalformedURLException;
import java.net.URL;

import kotlin.jvm.internal.Intrinsics;

import network.NetworkDispatcher;
import network.NetworkRequest;
import network.NetworkWorker;
import network.RequestQueue;
import network.toolbox.CacheAdapter;
import network.toolbox.CacheStore;
import network.toolbox.HttpStack;
import network.toolbox.HttpStackAdapter;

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
        Log.d("Velocity", Intrinsics.stringPlus("SpeedMode | start with url ", pageUrl));
        URL url;
        try {
            url = new URL(pageUrl);
        } catch (MalformedURLException e) {
            throw sneakyThrow(e);
        }
        String baseUrl = url.getProtocol() + "://" + url.getHost();
        Context applicationContext = speedModeContext.activity.getApplicationContext();
        RequestQueue requestQueue = new RequestQueue(new CacheAdapter(new CacheStore(applicationContext.getApplicationContext())), new HttpStackAdapter(new HttpStack()));
        if (requestQueue.dispatcher != null) {
            requestQueue.dispatcher.quit = true;
            requestQueue.dispatcher.interrupt();
        }
        NetworkWorker[] networkWorkerArr = requestQueue.workers;
        int length = networkWorkerArr.length;
        for (int i = 0; i < length; i++) {
            if (networkWorkerArr[i] != null) {
                networkWorkerArr[i].quit = true;
                networkWorkerArr[i].interrupt();
            }
        }
        requestQueue.dispatcher = new NetworkDispatcher(requestQueue.cacheQueue, requestQueue.networkQueue, requestQueue.responseCache, requestQueue.retryPolicy);
        requestQueue.dispatcher.start();
        for (int i2 = 0; i2 < requestQueue.workers.length; i2++) {
            NetworkWorker networkWorker = new NetworkWorker(requestQueue.networkQueue, requestQueue.responseDelivery, requestQueue.responseCache, requestQueue.retryPolicy);
            requestQueue.workers[i2] = networkWorker;
            networkWorker.start();
        }
        SpeedModeResponseCallback responseCallback = new SpeedModeResponseCallback(speedModeContext);
        SpeedModeErrorCallback errorCallback = new SpeedModeErrorCallback(speedModeContext);
        NetworkRequest homeAPIRequest = new SpeedModeRequest(speedModeContext, baseUrl, url, pageUrl, responseCallback, errorCallback);
        homeAPIRequest.requestQueue = requestQueue;
        synchronized (requestQueue.currentRequests) {
            requestQueue.currentRequests.add(homeAPIRequest);
        }
        homeAPIRequest.sequence = requestQueue.sequenceNumber.incrementAndGet();
        homeAPIRequest.addMarker("add-to-queue");
        requestQueue.sendRequestEvent(homeAPIRequest, 0);
        if (!homeAPIRequest.shouldCache) {
            requestQueue.networkQueue.add(homeAPIRequest);
        } else {
            requestQueue.cacheQueue.add(homeAPIRequest);
        }
    }

    // Rethrows a checked exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
