/*
 * Decides once, at construction, whether data collection starts enabled for one application id,
 * and keeps the context, preference file and heartbeat source it used. A value already stored in
 * that id's preference file wins; otherwise the manifest meta-data entry decides; otherwise it
 * stays true. Nothing here writes the flag back.
 */
package app.datacollection;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import app.heartbeatinfo.HeartBeatInfo;

public class DataCollectionConfig {
    private static final String DATA_COLLECTION_DEFAULT_ENABLED = "firebase_data_collection_default_enabled";
    private static final String FIREBASE_PREFERENCES_FILE_PREFIX = "com.google.firebase.common.prefs:";
    public final Context context;
    public boolean dataCollectionEnabled;
    public final SharedPreferences preferences;
    public final HeartBeatInfo settingsProvider;

    public DataCollectionConfig(Context context, String applicationId, HeartBeatInfo heartBeatInfo) {
        // From API 24 on, preferences come from device-protected storage, which can be read before
        // the user unlocks the device; older versions use the given context unchanged.
        this.context = Build.VERSION.SDK_INT < 24 ? context : ContextCompat.createDeviceProtectedStorageContext(context);
        // Prefix plus applicationId gives each id its own preference file; mode 0 is private.
        this.preferences = this.context.getSharedPreferences(FIREBASE_PREFERENCES_FILE_PREFIX + applicationId, 0);
        this.settingsProvider = heartBeatInfo;
        // A stored preference wins over the manifest meta-data; both default to enabled.
        boolean enabled = true;
        if (this.preferences.contains(DATA_COLLECTION_DEFAULT_ENABLED)) {
            enabled = this.preferences.getBoolean(DATA_COLLECTION_DEFAULT_ENABLED, true);
        } else {
            try {
                PackageManager packageManager = this.context.getPackageManager();
                if (packageManager != null) {
                    ApplicationInfo applicationInfo = packageManager.getApplicationInfo(this.context.getPackageName(), PackageManager.GET_META_DATA);
                    // The default true stays if the application info, its meta-data bundle or the
                    // key is missing.
                    if (!(applicationInfo == null || applicationInfo.metaData == null || !applicationInfo.metaData.containsKey(DATA_COLLECTION_DEFAULT_ENABLED))) {
                        enabled = applicationInfo.metaData.getBoolean(DATA_COLLECTION_DEFAULT_ENABLED);
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                // Keeps the default.
            }
        }
        this.dataCollectionEnabled = enabled;
    }
}
