/*
 * Holds process-wide UI defaults in static fields, set once at class load. Only
 * sansCondensedTypeface is final; the other fields can be reassigned by any code.
 */
package ui;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.widget.Toast;

@SuppressLint("InflateParams")
public class UiDefaults {
    public static Typeface typeface;
    public static final Typeface sansCondensedTypeface;
    public static int textSize;
    public static boolean enabledFlag;
    public static boolean visibleFlag;
    public static Toast toast;

    static {
        sansCondensedTypeface = Typeface.create("sans-serif-condensed", Typeface.NORMAL);
        typeface = sansCondensedTypeface;
        textSize = 16;
        enabledFlag = true;
        visibleFlag = true;
        toast = null;
    }
}
