package app.ui.listeners;

import network.response.ApiErrorCallback;

public final class SpeedModeErrorCallback implements ApiErrorCallback {
    public final SpeedModeContext delegate;

    public SpeedModeErrorCallback(SpeedModeContext speedModeContext) {
        this.delegate = speedModeContext;
    }

}
