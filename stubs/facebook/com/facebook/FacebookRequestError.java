/*
 * Stand-in for the Facebook SDK's Graph error: the "error" object of a Graph answer.
 */
package com.facebook;

public class FacebookRequestError {
    private final String message;

    public FacebookRequestError(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }
}
