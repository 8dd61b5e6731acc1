/*
 * Main settings screen. onCreate wires the logo images to listeners, shows a one-time dialog while
 * "is_first_time" is true, mirrors the "enabled" preference in a switch, and shows the auto-launch
 * app name from "app_name", hiding the clear button when none is stored. onActivityResult
 * refreshes that label and shows the clear button again when the app picker returns with request
 * code 1. All settings live in the "prefs" preferences file that the other classes also read.
 */
package com.quamelin.velocity;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import app.ui.listeners.ClearAutoLaunchListener;
import app.ui.listeners.EnabledToggleListener;
import app.ui.listeners.FirstRunDialogListener;
import app.ui.listeners.OpenAppSelectorListener;
import app.ui.listeners.OpenHomepageListener;
import app.ui.listeners.OpenPokedexListener;

import com.google.firebase.analytics.FirebaseAnalytics;

public final class MainActivity extends AppCompatActivity {

    public FirebaseAnalytics analytics;

    public static final int NO_FLAGS = 0;

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        setContentView(R.layout.activity_main);

        analytics = FirebaseAnalytics.getInstance(this);

        ImageView pokedexView = this.findViewById(R.id.pokedex_logo);
        pokedexView.setOnClickListener(new OpenPokedexListener(this));

        ImageView homepageView = this.findViewById(R.id.what_is_quamelin);
        homepageView.setOnClickListener(new OpenHomepageListener(this));

        // First-time launch
        SharedPreferences sp0 = getSharedPreferences("prefs", 0);
        // This class never writes the flag, so the dialog reappears on every create until another
        // component stores false.
        boolean isFirstTime = sp0.getBoolean("is_first_time", true);
        if(isFirstTime) {
            AlertDialog.Builder dialogBox = new AlertDialog.Builder(this);
            dialogBox.setMessage(this.getText(R.string.dialogMessage));

            FirstRunDialogListener frdl = new FirstRunDialogListener(this);

            dialogBox.setPositiveButton("Ok", frdl);

            Dialog dialog = dialogBox.create();
            // Only outside touches are blocked; the back key can still cancel the dialog.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }

        // Listen to the enabled toggle
        Switch enabledSwitch = findViewById(R.id.toggle_enable);
        // The default of true matches the default WebActivity reads, so a fresh install counts as
        // enabled in both places.
        enabledSwitch.setChecked(getSharedPreferences("prefs", 0).getBoolean("enabled", true));
        enabledSwitch.setOnCheckedChangeListener(new EnabledToggleListener(this));

        SharedPreferences sp1 = getSharedPreferences("prefs", 0);
        String app_name = sp1.getString("app_name", null);

        // Show the selected app
        TextView launcherDisplay = findViewById(R.id.auto_launch);
        // When app_name is null this text is replaced just below by the placeholder.
        launcherDisplay.setText(getString(R.string.auto_launch_app, app_name));

        // App name is not set
        if(app_name == null) {
            // With no app stored there is nothing to clear; onActivityResult makes the button
            // visible again.
            findViewById(R.id.clearButton).setVisibility(View.GONE);
            launcherDisplay.setText(getString(R.string.auto_launch_app, "No App Selected"));
        }

        // Listen for a new app selection
        Button autoLaunchButton = this.findViewById(R.id.autoLaunchButton);
        autoLaunchButton.setOnClickListener(new OpenAppSelectorListener(this));

        Button clearButton = this.findViewById(R.id.clearButton);
        // The listener receives the same label view this screen fills in.
        clearButton.setOnClickListener(new ClearAutoLaunchListener(this, launcherDisplay));
    }

    /**
     * Show the app selected for auto-launch.
     * @param requestCode 1 for an app selection
     * @param resultCode ignored
     * @param data holds the selected app name
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A null result intent, as from a cancelled picker, leaves the label unchanged; resultCode
        // is not checked, so any returned data with request code 1 is shown.
        if(data != null) {
            if(requestCode == 1) {
                // A missing extra yields null, which the format string shows as the text "null".
                String appName = data.getStringExtra("app_name");
                TextView launcherDisplay = findViewById(R.id.auto_launch);
                launcherDisplay.setText(getString(R.string.auto_launch_app, appName));
                findViewById(R.id.clearButton).setVisibility(View.VISIBLE);

                Log.e("Velocity", "Selected auto-start application: "+appName);
            }
        }
    }

}
