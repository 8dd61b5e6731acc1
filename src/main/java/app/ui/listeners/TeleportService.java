/*
 * Starts a chosen launcher app and passes a target location to an installed service that handles a
 * teleport action. launchSelectedApp reads the package stored under "launcher_package" in the
 * "prefs" preferences and starts that package's launch activity. teleportTo packs the coordinates
 * as float extras into an action intent, resolves it to the first matching service and starts that
 * service explicitly. Both methods return the same instance so calls can be chained, and the
 * failures they detect are logged rather than returned.
 */
package app.ui.listeners;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.location.Location;
import android.os.Build;
import android.util.Log;

import java.util.List;

public final class TeleportService {

    public final Activity activity;

    public TeleportService(Activity activity) {
        this.activity = activity;
    }

    public final TeleportService launchSelectedApp()
    {
        // Activate the selected game app
        try {
            // Load the desired package name
            SharedPreferences sp = activity.getSharedPreferences("prefs", 0);
            // An empty default means no app was picked; the check below treats null and empty
            // alike and then launches nothing.
            String selectedApp = sp.getString("launcher_package", "");

            // Skip when no app is selected
            if(selectedApp != null && !selectedApp.equals("")) {
                // getLaunchIntentForPackage gives null when the package is not installed or has no
                // launcher activity, so nothing starts then.
                Intent intent = activity.getPackageManager().getLaunchIntentForPackage(selectedApp);

                if (intent != null) {
                    // We found the activity now start the activity
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    activity.startActivity(intent);

                    Log.d("Velocity", "TeleportService | Launched app");
                }
            }
        } catch(Exception e) {
            // Any exception here is logged and swallowed, so a failed launch does not stop the
            // caller from teleporting next.
            Log.e("Velocity", "TeleportService | Failed to load app", e);
        }
        return this;
    }

    public final TeleportService teleportTo(Location targetLocation) {

        Log.d("Velocity", "TeleportService | targetLocation: " + targetLocation.getLatitude() + ", " + targetLocation.getLongitude());

        Intent i = new Intent("theappninjas.gpsjoystick.TELEPORT");
        // Narrowing to float leaves steps of about 0.0000038 degrees near a latitude of 51.5,
        // under half a metre.
        i.putExtra("lat", (float) targetLocation.getLatitude());
        i.putExtra("lng", (float) targetLocation.getLongitude());
        // Location.getAltitude returns 0.0 when the fix has no altitude.
        i.putExtra("alt", (float) targetLocation.getAltitude());

        // Resolve the implicit intent to the first matching service
        List<ResolveInfo> services = activity.getPackageManager().queryIntentServices(i, 0);
        Intent serviceIntent;
        // With no matching service, serviceIntent stays null and the method only logs below.
        if(services.size() == 0) {
            serviceIntent = null;
        }
        else {
            // When several services match, the first in the resolver's order is used.
            ServiceInfo serviceInfo = services.get(0).serviceInfo;
            ComponentName component = new ComponentName(serviceInfo.packageName, serviceInfo.name);
            // Copying i keeps the action and the three extras; the component makes it explicit,
            // which startService requires for service intents since Android 5.0.
            serviceIntent = new Intent(i);
            serviceIntent.setComponent(component);
        }

        Log.d("Velocity", "TeleportService | TP to "+targetLocation.getLatitude()+", "+targetLocation.getLongitude());

        if(serviceIntent == null) {
            Log.e("Velocity", "TeleportService | Couldn't create explicit intent. Can't teleport! :(");
        }
        else {
            // Android 8.0 does not allow us to start a service in the background
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                activity.startForegroundService(serviceIntent);
            } else {
                // Below Android 8.0
                activity.startService(serviceIntent);
            }
        }
        return this;
    }

}
