/*
 * Stand-in for the Facebook SDK's Graph request. Nothing leaves the machine: executeAsync() adds
 * the request to the sent list, where whoever plays the Graph API reads its path, method and
 * parameters and answers it with respond(body).
 */
package com.facebook;

import android.graphics.Bitmap;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    /** The requests sent so far, oldest first. */
    public static final List<GraphRequest> sent = new ArrayList<GraphRequest>();

    private final String graphPath;
    private final String httpMethod;
    private final Callback callback;
    private Bundle parameters = new Bundle();

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONArrayCallback {
        void onCompleted(JSONArray objects, GraphResponse response);
    }

    public GraphRequest(String graphPath, String httpMethod, Callback callback) {
        this.graphPath = graphPath;
        this.httpMethod = httpMethod;
        this.callback = callback;
    }

    public static GraphRequest newPostRequest(AccessToken accessToken, String graphPath, JSONObject graphObject,
                                              Callback callback) {
        return new GraphRequest(graphPath, "POST", callback);
    }

    /** GET me/friends; the callback gets the answer's "data" array, or null on error. */
    public static GraphRequest newMyFriendsRequest(AccessToken accessToken, final GraphJSONArrayCallback callback) {
        return new GraphRequest("me/friends", "GET", new Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                callback.onCompleted(response.getError() == null
                                     ? response.getJSONObject().optJSONArray("data") : null, response);
            }
        });
    }

    public static GraphRequest newGraphPathRequest(AccessToken accessToken, String graphPath, Callback callback) {
        return new GraphRequest(graphPath, "GET", callback);
    }

    /** POST of image, with caption when given, to graphPath. */
    public static GraphRequest newUploadPhotoRequest(AccessToken accessToken, String graphPath, Bitmap image,
                                                     String caption, Bundle params, Callback callback) {
        GraphRequest request = new GraphRequest(graphPath, "POST", callback);

        if (params != null) {
            request.parameters.putAll(params);
        }
        request.parameters.putParcelable("picture", image);
        if (caption != null) {
            request.parameters.putString("caption", caption);
        }
        return request;
    }

    public String getGraphPath() {
        return graphPath;
    }

    public String getHttpMethod() {
        return httpMethod;
    }

    public Bundle getParameters() {
        return parameters;
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /** Sends the request. */
    public void executeAsync() {
        sent.add(this);
    }

    /** Answers the request with a JSON body; an "error" object in it makes the response's error. */
    public void respond(String body) throws JSONException {
        JSONObject json = new JSONObject(body);
        JSONObject error = json.optJSONObject("error");

        callback.onCompleted(new GraphResponse(body, json,
                                               error == null ? null : new FacebookRequestError(error.optString("message"))));
    }
}
