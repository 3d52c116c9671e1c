/*
 * Stand-in for the Facebook SDK's game request content: extras "message" and "to".
 */
package com.facebook.share.model;

public class GameRequestContent extends ShareContent {
    public static class Builder {
        private final GameRequestContent content = new GameRequestContent();

        public Builder setMessage(String message) {
            content.extras.putString("message", message);
            return this;
        }

        public Builder setTo(String to) {
            content.extras.putString("to", to);
            return this;
        }

        public GameRequestContent build() {
            return content;
        }
    }
}
