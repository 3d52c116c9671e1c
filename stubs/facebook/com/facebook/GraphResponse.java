/*
 * Stand-in for the Facebook SDK's Graph response: the body that answered a GraphRequest.
 */
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    private final String body;
    private final JSONObject json;
    private final FacebookRequestError error;

    public GraphResponse(String body, JSONObject json, FacebookRequestError error) {
        this.body = body;
        this.json = json;
        this.error = error;
    }

    /** The error, or null. */
    public FacebookRequestError getError() {
        return error;
    }

    /** The raw body. */
    public String getRawResponse() {
        return body;
    }

    public JSONObject getJSONObject() {
        return json;
    }
}
