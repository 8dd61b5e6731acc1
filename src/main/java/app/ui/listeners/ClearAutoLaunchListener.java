/*
 * Click handler that clears the saved auto-launch choice from the "prefs" file, resets the label
 * to the no-app text and hides the clicked view.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.TextView;

import com.quamelin.velocity.MainActivity;
import com.quamelin.velocity.R;

public final class ClearAutoLaunchListener implements View.OnClickListener {
    public final MainActivity activity;
    public final TextView autoLaunchView;

    public ClearAutoLaunchListener(MainActivity mainActivity, TextView textView) {
        this.activity = mainActivity;
        this.autoLaunchView = textView;
    }

    @Override
    public final void onClick(View view) {
        MainActivity mainActivity = this.activity;
        TextView textView = this.autoLaunchView;
        // Putting null removes each key; apply() writes to disk asynchronously.
        mainActivity.getSharedPreferences("prefs", 0).edit().putString("launcher_package", null).putString("app_name", null).apply();
        textView.setText(mainActivity.getString(R.string.auto_launch_app, "No App Selected"));
        view.setVisibility(View.GONE);
    }
}
