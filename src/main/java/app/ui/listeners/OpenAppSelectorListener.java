/*
 * Click handler that opens AppSelector for a result; the result returns to the activity's
 * onActivityResult with request code 1.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import androidx.activity.ComponentActivity;

import com.quamelin.velocity.AppSelector;
import com.quamelin.velocity.MainActivity;

public final class OpenAppSelectorListener implements View.OnClickListener {
    public final MainActivity activity;

    public OpenAppSelectorListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        ComponentActivity componentActivity = this.activity;
        componentActivity.startActivityForResult(new Intent(componentActivity, AppSelector.class), 1);
    }
}
