/*
 * Dialog button handler that marks the first run done, turns "enabled" on and starts
 * LocationHelper for the activity.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.quamelin.velocity.MainActivity;

public final class FirstRunDialogListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public FirstRunDialogListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        MainActivity mainActivity = this.activity;
        mainActivity.getSharedPreferences("prefs", 0).edit().putBoolean("is_first_time", false).apply();
        mainActivity.getSharedPreferences("prefs", 0).edit().putBoolean("enabled", true).apply();
        // apply() updates the in-memory preferences immediately, so both values are already
        // readable when start runs.
        LocationHelper.INSTANCE.start(mainActivity);
    }
}
