/*
 * Volley error listener that hands each request error to its SpeedModeContext's onError;
 * SpeedModeRunnable creates one per request.
 */
package app.ui.listeners;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class SpeedModeErrorCallback implements Response.ErrorListener {
    public final SpeedModeContext delegate;

    public SpeedModeErrorCallback(SpeedModeContext speedModeContext) {
        this.delegate = speedModeContext;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        this.delegate.onError(error);
    }
}
