/*
 * Supports a cooldown that grows with distance. distanceInKm measures kilometres between two
 * locations. formatDuration maps a distance to a wait from a fixed table and spells it out as
 * hours, minutes and seconds. showToast shows text in a styled custom toast. The methods share
 * only the activity and the unit fields; styling comes from UiDefaults.
 */
package app.ui.listeners;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.location.Location;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

import com.quamelin.velocity.R;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import ui.UiDefaults;

public final class CooldownToaster {
    public final Activity activity;
    /**
     * Unit sizes in seconds (1, 60 and 3600) that formatDuration multiplies into whole-second
     * waits.
     */
    public final long oneHour;
    public final long oneMinute;
    public final long oneSecond;

    public CooldownToaster(Activity activity) {
        this.activity = activity;
        this.oneSecond = 1;
        this.oneMinute = 60;
        this.oneHour = oneMinute * 60;
    }

    // Shows "Cooldown: " plus the given text in a custom toast that is cancelled after 800 ms.
    public final void showToast(String str) {
        String text = "Cooldown: " + str;
        Context context = this.activity;
        Typeface typeface = UiDefaults.sansCondensedTypeface;
        // A null icon means no toast is shown; the method ends with IllegalArgumentException
        // instead.
        Drawable drawable = AppCompatResources.getDrawable(context, R.drawable.ic_check_white_24dp);
        int color = ContextCompat.getColor(context, R.color.successColor);
        int color2 = ContextCompat.getColor(context, R.color.defaultTextColor);
        Toast makeText = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        View inflate = LayoutInflater.from(context).inflate(R.layout.toast_layout, null);
        ImageView iconView = inflate.findViewById(R.id.toast_icon);
        TextView textView = inflate.findViewById(R.id.toast_text);
        Drawable drawable2 = AppCompatResources.getDrawable(context, R.drawable.toast_frame);
        ((NinePatchDrawable) drawable2).setColorFilter(color, PorterDuff.Mode.SRC_IN);
        inflate.setBackground(drawable2);
        if (drawable != null) {
            // When set, the icon takes the text colour; otherwise it keeps its own colours.
            if (UiDefaults.enabledFlag) {
                drawable.setColorFilter(color2, PorterDuff.Mode.SRC_IN);
            }
            iconView.setBackground(drawable);
            textView.setText(text);
            textView.setTextColor(color2);
            textView.setTypeface(UiDefaults.typeface);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, UiDefaults.textSize);
            makeText.setView(inflate);
            // Unless visibleFlag is set, the last tracked toast is cancelled and replaced by this
            // one, so rapid repeats don't stack.
            if (!UiDefaults.visibleFlag) {
                if (UiDefaults.toast != null) {
                    UiDefaults.toast.cancel();
                }
                UiDefaults.toast = makeText;
            }
            makeText.show();
            // Cancels this toast after 800 ms, sooner than LENGTH_SHORT, on the main looper.
            new Handler(this.activity.getMainLooper()).postDelayed(() -> makeText.cancel(), 800);
            return;
        }
        throw new IllegalArgumentException("Avoid passing 'icon' as null if 'withIcon' is set to true");
    }

    // Picks the cooldown for the given distance and formats it as hours, minutes and seconds.
    public final String formatDuration(double distance) {
        long unit;
        long seconds;
        // Each limit is exclusive: exactly 0.1 lands in the 15-second band. Negative input gives
        // zero. Values of 1000 or more, and NaN (which fails every comparison), give two hours.
        if (distance < 0.01d) {
            seconds = 0;
        } else if (distance < 0.1d) {
            unit = this.oneSecond;
            seconds = unit * 3;
        } else if (distance < 0.5d) {
            unit = this.oneSecond;
            seconds = unit * 15;
        } else if (distance < 1.0d) {
            unit = this.oneSecond;
            seconds = unit * 30;
        } else if (distance < 5.0d) {
            unit = this.oneMinute;
            seconds = unit * 2;
        } else if (distance < 10.0d) {
            unit = this.oneMinute;
            seconds = unit * 6;
        } else if (distance < 25.0d) {
            unit = this.oneMinute;
            seconds = unit * 11;
        } else if (distance < 30.0d) {
            unit = this.oneMinute;
            seconds = unit * 14;
        } else if (distance < 65.0d) {
            unit = this.oneMinute;
            seconds = unit * 22;
        } else if (distance < 81.0d) {
            unit = this.oneMinute;
            seconds = unit * 25;
        } else if (distance < 100.0d) {
            unit = this.oneMinute;
            seconds = unit * 35;
        } else if (distance < 250.0d) {
            unit = this.oneMinute;
            seconds = unit * 45;
        } else if (distance < 500.0d) {
            // From 250 up the waits are 3600, 4500, 5400 and 7200 seconds.
            seconds = this.oneHour;
        } else if (distance < 750.0d) {
            seconds = this.oneHour + (this.oneMinute * 15);
        } else if (distance < 1000.0d) {
            seconds = this.oneHour + (this.oneMinute * 30);
        } else {
            seconds = this.oneHour * 2;
        }
        // For example, 4500 s gives 1 hour and 75 total minutes, so 75 − 60 = 15 minutes and 4500
        // − 75·60 = 0 seconds, printing "1 hours 15 minutes".
        long toHours = TimeUnit.SECONDS.toHours(seconds);
        long toMinutes = TimeUnit.SECONDS.toMinutes(seconds);
        long minutes = toMinutes - toHours * 60;
        long secondsLeft = seconds - toMinutes * 60;
        StringBuilder stringBuilder = new StringBuilder();
        String format;
        String format2;
        // Zero parts are left out, and each part present starts with a space; digits follow the
        // default locale.
        if (toHours > 0) {
            format = String.format(Locale.getDefault(), " %d hours", toHours);
            stringBuilder.append(format);
        }
        if (minutes > 0) {
            format2 = String.format(Locale.getDefault(), " %d minutes", minutes);
            stringBuilder.append(format2);
        }
        if (secondsLeft > 0) {
            format = String.format(Locale.getDefault(), " %d seconds", secondsLeft);
            stringBuilder.append(format);
        }
        // Only a zero wait leaves the builder empty.
        if (stringBuilder.length() == 0) {
            format2 = "0 seconds";
        } else {
            format2 = stringBuilder.toString();
            // Strips characters up to ' ' from both ends.
            int length = format2.length() - 1;
            // start advances first; the first non-space character flips trimmingEnd, after which
            // length moves back. Here this drops the single leading space, so " 3 seconds" becomes
            // "3 seconds".
            boolean trimmingEnd = false;
            int start = 0;
            while (start <= length) {
                char charAt = format2.charAt(!trimmingEnd ? start : length);
                boolean charCompare = charAt <= ' ';
                if (!trimmingEnd) {
                    if (charCompare) {
                        start++;
                    } else {
                        trimmingEnd = true;
                    }
                } else if (!charCompare) {
                    break;
                } else {
                    length--;
                }
            }
            format2 = format2.subSequence(start, length + 1).toString();
        }
        return format2;
    }

    // Distance between the two locations in kilometres.
    public final Float distanceInKm(Location from, Location to) {
        // Index 0 receives the distance in metres; the other slots get bearings. A null location
        // throws NullPointerException.
        float[] results = new float[3];
        Location.distanceBetween(from.getLatitude(), from.getLongitude(), to.getLatitude(), to.getLongitude(), results);
        // For example, 1500 m gives 1.5, boxed as a Float.
        return results[0] / 1000.0F;
    }
}
