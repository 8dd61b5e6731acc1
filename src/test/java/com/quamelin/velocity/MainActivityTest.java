/*
 * Drives MainActivity on Robolectric and checks its settings through the prefs file: the first-run
 * dialog, the enabled switch, choosing an app to launch through AppSelector, and the site images.
 * Its helpers logged and installLaunchable are also used by WebActivityTest.
 */
package com.quamelin.velocity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Typeface;
import android.os.Looper;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The same file name the app stores its settings in, opened in private mode.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("prefs", 0);
    }

    /**
     * setup takes the activity through create, start and resume, so its views and first-run dialog
     * exist.
     */
    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void firstRunDialogOkStoresSettingsAsksForLocationAndDoesNotComeBack() {
        MainActivity activity = start();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getText(R.string.dialogMessage).toString(),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        // The click reaches the dialog's listener through a handler message, so the main looper
        // must run before the prefs are read.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The defaults given here are the opposite of what is expected, so each assertion proves a
        // stored value.
        assertFalse(prefs().getBoolean("is_first_time", true));
        assertTrue(prefs().getBoolean("enabled", false));
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.ACCESS_FINE_LOCATION));

        // Forgets the first dialog, so a null latest dialog shows that the second start opened
        // none.
        ShadowDialog.reset();
        start();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void enabledSwitchShowsAndStoresTheSetting() {
        // commit writes at once, before the activity reads the setting.
        prefs().edit().putBoolean("enabled", false).commit();
        Switch toggle = start().findViewById(R.id.toggle_enable);
        assertFalse(toggle.isChecked());
        // Clicking flips the switch, and the change is stored.
        toggle.performClick();
        assertTrue(prefs().getBoolean("enabled", false));
    }

    @Test
    public void chosenAppIsStoredShownAndClearable() {
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // A label may be styled text rather than a plain String.
        SpannableString zebra = new SpannableString("Zebra");
        // The bold span covers the whole label, yet the stored app_name later comes back as plain
        // Zebra.
        zebra.setSpan(new StyleSpan(Typeface.BOLD), 0, zebra.length(), 0);
        installLaunchable(packages, "org.zebra", zebra);
        installLaunchable(packages, "org.alpha", "Alpha");

        MainActivity main = start();
        TextView autoLaunch = main.findViewById(R.id.auto_launch);
        View clearButton = main.findViewById(R.id.clearButton);
        // With nothing chosen, the label shows No App Selected and the clear button is hidden.
        assertEquals(main.getString(R.string.auto_launch_app, "No App Selected"), autoLaunch.getText().toString());
        assertEquals(View.GONE, clearButton.getVisibility());

        main.findViewById(R.id.autoLaunchButton).performClick();
        // The button starts AppSelector for a result.
        Intent chooser = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(AppSelector.class.getName(), chooser.getComponent().getClassName());

        AppSelector selector = Robolectric.buildActivity(AppSelector.class, chooser).setup().get();
        ListView list = selector.getListView();
        // A ListView creates its row views only once it is measured and laid out; without this,
        // getChildCount would be zero.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        // Rows are sorted by label, this app among them.
        String[] labels = new String[list.getChildCount()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = ((TextView) list.getChildAt(i).findViewById(R.id.label)).getText().toString();
        }
        assertEquals(Arrays.asList("Alpha", "Velocity", "Zebra"), Arrays.asList(labels));
        // Position 2 is Zebra, so the click stores its package and its label.
        shadowOf(list).performItemClick(2);
        assertEquals("org.zebra", prefs().getString("launcher_package", null));
        assertEquals("Zebra", prefs().getString("app_name", null));

        // Hands the selector's result back to MainActivity as if the selector had finished, which
        // updates the label and shows the clear button.
        shadowOf(main).receiveResult(chooser, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        assertEquals(main.getString(R.string.auto_launch_app, "Zebra"), autoLaunch.getText().toString());
        assertEquals(View.VISIBLE, clearButton.getVisibility());

        // A fresh activity reads the stored choice, so it shows Zebra without any result.
        MainActivity later = start();
        assertEquals(main.getString(R.string.auto_launch_app, "Zebra"),
                ((TextView) later.findViewById(R.id.auto_launch)).getText().toString());
        View laterClear = later.findViewById(R.id.clearButton);
        assertEquals(View.VISIBLE, laterClear.getVisibility());

        // Clearing removes both keys and restores the empty-choice text and the hidden button.
        laterClear.performClick();
        assertEquals(main.getString(R.string.auto_launch_app, "No App Selected"),
                ((TextView) later.findViewById(R.id.auto_launch)).getText().toString());
        assertEquals(View.GONE, laterClear.getVisibility());
        assertNull(prefs().getString("launcher_package", null));
        assertNull(prefs().getString("app_name", null));
    }

    @Test
    public void siteImagesOpenTheirSitesAndLogTheVisit() {
        MainActivity main = start();
        main.findViewById(R.id.pokedex_logo).performClick();
        // Each click starts a VIEW intent; the started activities are taken in the order clicked.
        Intent partner = shadowOf(main).getNextStartedActivity();
        main.findViewById(R.id.what_is_quamelin).performClick();
        Intent homepage = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, partner.getAction());
        assertEquals("https://partner.example", partner.getDataString());
        assertEquals("https://homepage.example", homepage.getDataString());
        // Each visit is also logged with its URL.
        assertTrue(logged("event visit_website url=https://partner.example"));
        assertTrue(logged("event visit_website url=https://homepage.example"));
    }

    /**
     * True when any captured log line, of any tag, equals the message exactly.
     */
    static boolean logged(String message) {
        return ShadowLog.getLogs().stream().anyMatch(item -> item.msg.equals(message));
    }

    /**
     * Installs a package whose activity answers MAIN with the LAUNCHER category, so launcher
     * queries find it; nonLocalizedLabel supplies its label as given.
     */
    static void installLaunchable(ShadowPackageManager packages, String packageName, CharSequence label) {
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = packageName;
        app.nonLocalizedLabel = label;
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = app;
        packages.installPackage(info);
        ComponentName launcher = new ComponentName(packageName, packageName + ".Main");
        packages.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(launcher, filter);
    }
}
