package app.ui.listeners;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.net.URL;

// A GET of the page whose body text goes to the response callback.
public final class SpeedModeRequest extends StringRequest {
    public SpeedModeRequest(SpeedModeContext speedModeContext, String baseUrl, URL url, String pageUrl,
                            Response.Listener<String> responseCallback, Response.ErrorListener errorCallback) {
        super(Method.GET, pageUrl, responseCallback, errorCallback);
    }
}
