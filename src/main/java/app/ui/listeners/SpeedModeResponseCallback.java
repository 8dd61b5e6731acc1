package app.ui.listeners;

import network.response.ApiCallback;

public final class SpeedModeResponseCallback implements ApiCallback {
    public final SpeedModeContext delegate;

    public SpeedModeResponseCallback(SpeedModeContext speedModeContext) {
        this.delegate = speedModeContext;
    }

}
