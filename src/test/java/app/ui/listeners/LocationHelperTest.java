/*
 * Checks that parseLocation reads the first coordinate pair in a text, with either decimal mark,
 * and that lastKnownLocation needs both a location permission and a fix.
 */
package app.ui.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocationHelperTest {

    @Test
    public void parseLocationReadsTheFirstPairOfAPage() {
        // The first pair uses commas as decimal marks, so 48,8584 and 2,2945 are read, and the
        // later pair is ignored.
        Location location = LocationHelper.parseLocation(
                "<html><p>Nest: 48,8584, 2,2945</p><p>Next: 40.7580,-73.9855</p></html>");
        assertEquals(48.8584, location.getLatitude(), 1e-9);
        assertEquals(2.2945, location.getLongitude(), 1e-9);
        assertEquals(-33.8568, LocationHelper.parseLocation("?ll=-33.8568,151.2153").getLatitude(), 1e-9);
        // Numbers without a decimal part of at least three digits do not match, so the result is
        // null.
        assertNull(LocationHelper.parseLocation("<html><p>Nest closed, 12 left.</p></html>"));
    }

    @Test
    public void lastKnownLocationNeedsThePermission() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(40.7128);
        here.setLongitude(-74.0060);

        assertNull(LocationHelper.lastKnownLocation(activity));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // With the permission granted but no provider holding a fix, the result is still null.
        assertNull(LocationHelper.lastKnownLocation(activity));
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        assertEquals(40.7128, LocationHelper.lastKnownLocation(activity).getLatitude(), 1e-9);

        // Coarse was never granted, so denying fine removes the last permission and the helper
        // returns null again.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        assertNull(LocationHelper.lastKnownLocation(activity));
    }
}
