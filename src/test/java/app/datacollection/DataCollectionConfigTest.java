/*
 * Checks the order in which DataCollectionConfig picks its enabled flag: a value stored for the
 * app id beats the manifest meta-data, which beats the default of true.
 */
package app.datacollection;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataCollectionConfigTest {
    private static final String KEY = "firebase_data_collection_default_enabled";

    @Test
    public void storedPreferenceWinsOverManifestWhichWinsOverDefault() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(new DataCollectionConfig(context, "app-1", null).dataCollectionEnabled);

        Bundle metaData = new Bundle();
        metaData.putBoolean(KEY, false);
        // Puts the flag into this package's manifest meta-data through the shadow package manager,
        // which turns the result off.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).applicationInfo.metaData = metaData;
        assertFalse(new DataCollectionConfig(context, "app-1", null).dataCollectionEnabled);

        // The stored value lives in device-protected storage, in a preferences file named after
        // the app id.
        ContextCompat.createDeviceProtectedStorageContext(context)
                .getSharedPreferences("com.google.firebase.common.prefs:app-1", 0).edit().putBoolean(KEY, true).commit();
        assertTrue(new DataCollectionConfig(context, "app-1", null).dataCollectionEnabled);
        // app-2 has no stored value, so it falls back to the manifest's false.
        assertFalse(new DataCollectionConfig(context, "app-2", null).dataCollectionEnabled);
    }
}
