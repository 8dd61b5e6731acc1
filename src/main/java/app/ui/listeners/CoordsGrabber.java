package app.ui.listeners;

import android.app.Activity;
import android.content.SharedPreferences;
import android.location.Location;
import android.util.Log;
import android.webkit.JavascriptInterface;

/**
 * Extracts coordinates from page output, launches the selected app
 * and teleports to the found location.
 */
public class CoordsGrabber {

    public final Activity activity;

    public CoordsGrabber(Activity activity) {
        this.activity = activity;
    }

    /**
     * Parse location data and teleport to it
     * @param url page url
     * @param html text to search for coordinates
     * @return the found location as a string, or null if none was found
     */
    @JavascriptInterface
    public final String processHTML(String url, String html) {
        Log.d("Velocity", "CoordsGrab | url is " + url + "\n" +
            "jsOutput is " + html);

        String str = html;

        if(str == null) {
            return null;
        }

        Location finalLocation = LocationHelper.parseLocation(str);

        // Couldn't find coordinates
        if(finalLocation == null) {
            return null;
        }

        Log.d("Velocity", "CoordsGrab | finalLocation:    [" + finalLocation.getLatitude() + ", " + finalLocation.getLongitude() + "]");

        TeleportService teleportService = new TeleportService(activity);
        teleportService.launchSelectedApp();

        Location startingLocation;

            startingLocation = LocationHelper.lastKnownLocation(activity);

        if(startingLocation != null) {
            Log.d("Velocity", "CoordsGrab | startingLocation: [" + startingLocation.getLatitude() + ", " + startingLocation.getLongitude() + "]");

            CooldownToaster cooldownToaster = new CooldownToaster(activity);
            Float km = cooldownToaster.distanceInKm(startingLocation, finalLocation);
            cooldownToaster.showToast(cooldownToaster.formatDuration(km));
            Log.d("Velocity", "CoordsGrab | distance: " + km + " km");
        }

        SharedPreferences sp = activity.getApplicationContext().getSharedPreferences("prefs", 0);
        if(sp.getBoolean("speed_mode", false) == false &&
                (url.contains("api.pokedex100.com") || url.contains("service.pokedex100.com"))) {
            Log.d("Velocity", "CoordsGrab | Looks good! Activating SpeedMode for following coordinates");
            activity.getApplicationContext()
                    .getSharedPreferences("prefs", 0).edit().putBoolean("speed_mode", true).apply();
        }

        teleportService.teleportTo(finalLocation);

        // Close the calling activity if it is still open
        if(!activity.isFinishing()
                && !activity.isDestroyed()) {
            activity.finish();
        }

        return finalLocation.toString();
    }

}
