/*
 * Click handler that opens the fixed partner address with an ACTION_VIEW intent and then logs it
 * as a "visit_website" event, with the address stored under "url".
 */
package app.ui.listeners;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.quamelin.velocity.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class OpenPokedexListener implements View.OnClickListener {
    public final MainActivity activity;

    public OpenPokedexListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        MainActivity mainActivity = this.activity;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://partner.example"));
        // Throws ActivityNotFoundException when nothing can show the address, skipping the event.
        mainActivity.startActivity(intent);
        FirebaseAnalytics firebaseAnalytics = mainActivity.analytics;
        if (firebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString("url", "https://partner.example");
            firebaseAnalytics.logEvent("visit_website", bundle);
            return;
        }
        // An unset analytics field ends in UninitializedPropertyAccessException, though the viewer
        // was already launched.
        Intrinsics.throwUninitializedPropertyAccessException("firebaseAnalytics");
        throw null;
    }
}
