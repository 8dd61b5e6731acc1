/*
 * ValueCallback that ignores the value it receives, only reading a static flags field into a
 * local.
 */
package app.ui.listeners;

import android.webkit.ValueCallback;

public final class EmptyValueCallback implements ValueCallback {
    public static final EmptyValueCallback instance = new EmptyValueCallback();

    @Override
    public final void onReceiveValue(Object value) {
        int flags = CoordsWebViewClient.flags;
    }
}
