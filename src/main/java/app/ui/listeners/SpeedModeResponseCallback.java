/*
 * Volley listener that passes each string response body to SpeedModeContext.onResponse, paired per
 * request with the error callback.
 */
package app.ui.listeners;

import com.android.volley.Response;

public final class SpeedModeResponseCallback implements Response.Listener<String> {
    public final SpeedModeContext delegate;

    public SpeedModeResponseCallback(SpeedModeContext speedModeContext) {
        this.delegate = speedModeContext;
    }

    @Override
    public final void onResponse(String body) {
        this.delegate.onResponse(body);
    }
}
