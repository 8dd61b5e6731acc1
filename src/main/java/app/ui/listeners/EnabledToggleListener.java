/*
 * Switch listener that saves the new checked state as the "enabled" boolean in the "prefs" file.
 */
package app.ui.listeners;

import android.widget.CompoundButton;

import com.quamelin.velocity.MainActivity;

public final class EnabledToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final MainActivity activity;

    public EnabledToggleListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        MainActivity mainActivity = this.activity;
        // apply() updates memory at once and writes to disk in the background.
        mainActivity.getSharedPreferences("prefs", 0).edit().putBoolean("enabled", isChecked).apply();
    }
}
