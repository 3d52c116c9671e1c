/*
 * Stand-in for the Facebook SDK's game request content: extras "message" and "to".
 */
package com.facebook.share.model;

public class GameRequestContent extends ShareContent {
    public static class Builder {
        private final GameRequestContent content = new GameRequestContent();

        /** Sets the message. */
        public Builder a(String message) {
            content.extras.putString("message", message);
            return this;
        }

        /** Sets the recipients. */
        public Builder b(String to) {
            content.extras.putString("to", to);
            return this;
        }

        /** Builds the content. */
        public GameRequestContent a() {
            return content;
        }
    }
}
