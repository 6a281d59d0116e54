/*
 * Keeps one Volley RequestQueue per application context. getInstance builds the queue on first
 * use, and builds it again whenever a different application context is passed. The HurlStack
 * rewrites every request's URL through serverUrl.
 */
package util;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

/**
 * The app's one Volley queue. Every request passes here, so this is where the server setting
 * applies.
 */
public final class RequestHelper {
    private static RequestHelper instance;
    private final Context appContext;
    private final RequestQueue requestQueue;

    private RequestHelper(Context appContext) {
        this.appContext = appContext;
        this.requestQueue = Volley.newRequestQueue(appContext, new HurlStack(RequestHelper::serverUrl));
    }

    public static synchronized RequestHelper getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.appContext != appContext) {
            instance = new RequestHelper(appContext);
        }
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }

    /**
     * The setting "dating.server" (a system property such as http://127.0.0.1:8080) points every
     * https://host.example/ URL of the app at that server; unset, URLs stay as written.
     */
    public static String serverUrl(String url) {
        String server = System.getProperty("dating.server");
        if (server == null || server.isEmpty()) {
            return url;
        }
        // Only an https URL whose host ends in ".example" is rewritten, and its path is kept. A
        // slash is appended to the server value when it is missing, so the path joins with exactly
        // one slash. Other URLs pass unchanged.
        return url.replaceFirst("^https://[^/]+\\.example/", server.endsWith("/") ? server : server + "/");
    }
}
