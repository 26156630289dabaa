/*
 * Runs a GET for the base address plus a path and hands the body to a Listener on the main thread.
 * fetch builds a client that uses the activity's shared HTTP cache and enqueues the call so it
 * runs off the main thread. Every outcome comes back through runOnUiThread, so listeners may touch
 * views directly. Callers parse the body themselves.
 */
package app.data;

import com.elrazo.asylumseeker.R;
import com.elrazo.asylumseeker.activities.MainActivity;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import org.json.JSONException;

import java.io.IOException;

/**
 * Fetches JSON from the organisation's web service, whose base address is the web_service_url
 * string, through the activity's HTTP cache and off the main thread.
 */
public class WebService {

    public interface Listener {
        /** Runs on the main thread with the response body; a JSONException counts as a failure. */
        void onLoaded(String body) throws JSONException;

        /** Runs on the main thread when the fetch or the parse fails. */
        void onFailed();
    }

    public static String baseUrl(MainActivity activity) {
        return activity.getString(R.string.web_service_url);
    }

    public static void fetch(final MainActivity activity, String path, final Listener listener) {
        OkHttpClient client = new OkHttpClient();
        client.setCache(activity.httpCache);
        // The path is appended as it stands: base "B/" and "rates.json" give "B/rates.json".
        Request request = new Request.Builder().url(baseUrl(activity) + path).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // A network failure reaches the listener only as onFailed, without the
                // IOException.
                activity.runOnUiThread(listener::onFailed);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // The body is read here, on the background thread, because string() does blocking
                // I/O. A status outside the success range leaves body null, which the block on the
                // main thread treats as a failure.
                final String body = response.isSuccessful() ? response.body().string() : null;
                activity.runOnUiThread(() -> {
                    try {
                        if (body == null) {
                            listener.onFailed();
                        } else {
                            listener.onLoaded(body);
                        }
                    } catch (JSONException e) {
                        listener.onFailed();
                    }
                });
            }
        });
    }
}
