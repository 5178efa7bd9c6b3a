/* Stand-in for the Facebook SDK (a sign-in service, not rebuilt here): only the members the app calls. */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The me-request answers, on the main thread, with the id, name and (when known) e-mail of the token's account.
 */
public class GraphRequest {
    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    /**
     * Ignored here, whereas the SDK uses the fields parameter to choose what the me-request
     * returns.
     */
    public void setParameters(Bundle parameters) {
    }

    /**
     * Builds the answer from the token on the main thread, with no network call.
     */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject object = new JSONObject();
                try {
                    object.put("id", accessToken.userId);
                    object.put("name", accessToken.name);
                    if (accessToken.email != null) {
                        object.put("email", accessToken.email);
                    }
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                callback.onCompleted(object, new GraphResponse(object));
            }
        });
    }
}
