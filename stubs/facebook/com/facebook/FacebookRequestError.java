/*
 * Stand-in for the Facebook SDK's Graph error: the "error" object of a Graph answer.
 */
package com.facebook;

public class FacebookRequestError {
    private final String message;

    public FacebookRequestError(String message) {
        this.message = message;
    }

    /** The error's message. */
    public String b() {
        return message;
    }
}
