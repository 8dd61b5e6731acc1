package app.ui.listeners;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class LocationHelper {
    public static final LocationHelper INSTANCE = new LocationHelper();

    // A latitude, a comma, then a longitude; '.' or ',' as decimal mark. WebActivity reads links with it too.
    public static final Pattern COORDINATES = Pattern.compile("(-?(?:90|[0-8]?[0-9][.,][0-9]{3,14})),\\s?(-?(?:180|(?:1[0-7][0-9]|[0-9]{0,2})[.,][0-9]{3,14}))");

    private static final int LOCATION_REQUEST_CODE = 1;

    /**
     * The first latitude,longitude pair in a text
     * @param text a link or a page's HTML
     * @return the location, or null if the text holds none
     */
    public static Location parseLocation(String text) {
        Matcher matcher = COORDINATES.matcher(text);
        if (!matcher.find()) {
            return null;
        }
        Location location = new Location("");
        location.setLatitude(Double.parseDouble(matcher.group(1).replace(',', '.')));
        location.setLongitude(Double.parseDouble(matcher.group(2).replace(',', '.')));
        return location;
    }

    /**
     * The device's last known location
     * @return the location, or null if there is none or location is not allowed
     */
    public static Location lastKnownLocation(Activity activity) {
        if (!isAllowed(activity)) {
            return null;
        }
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null) {
                return location;
            }
        }
        return null;
    }

    // Asks for the location permissions when it is not granted yet.
    public final void start(Activity activity) {
        if (!isAllowed(activity)) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_REQUEST_CODE);
        }
    }

    private static boolean isAllowed(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }
}
