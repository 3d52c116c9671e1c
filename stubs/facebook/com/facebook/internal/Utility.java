/*
 * Stand-in for the Facebook SDK's utility that fetches the Graph "me" object: it sends a GET me
 * through the GraphRequest stand-in.
 */
package com.facebook.internal;

import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONObject;

public final class Utility {
    public interface GraphMeRequestWithCacheCallback {
        void onSuccess(JSONObject userInfo);

        void onFailure(FacebookException error);
    }

    /**
     * Always sends a request, while the SDK first answers from its cache of earlier me objects.
     */
    public static void getGraphMeRequestWithCacheAsync(String accessToken,
                                                       final GraphMeRequestWithCacheCallback callback) {
        GraphRequest request = new GraphRequest("me", "GET", new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                if (response.getError() != null) {
                    callback.onFailure(new FacebookException(response.getError().getErrorMessage()));
                } else {
                    callback.onSuccess(response.getJSONObject());
                }
            }
        });

        request.getParameters().putString("access_token", accessToken);
        request.executeAsync();
    }
}
