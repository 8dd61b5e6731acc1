package app.ui.listeners;

import android.content.Intent;
import android.util.Log;

import com.android.volley.VolleyError;
import com.quamelin.velocity.WebActivity;

/**
 * What a speed-mode request needs once it is answered: the activity
 * and the intent that brought the link.
 */
public final class SpeedModeContext {
    public final WebActivity activity;
    public final Intent intent;

    public SpeedModeContext(WebActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    // Looks for coordinates in the fetched page.
    public final void onResponse(String body) {
        new CoordsGrabber(activity).processHTML(intent.getDataString(), body);
    }

    // Switches speed mode off and opens the link again, so that it goes to the web view.
    public final void onError(VolleyError error) {
        Log.e("Velocity", "SpeedMode | request failed for " + intent.getDataString(), error);
        activity.getApplicationContext()
                .getSharedPreferences("prefs", 0).edit().putBoolean("speed_mode", false).apply();
        activity.startActivity(new Intent(intent));
    }
}
