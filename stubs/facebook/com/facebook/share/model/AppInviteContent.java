/*
 * Stand-in for the Facebook SDK's app invite content: extras "app_link_url" and
 * "preview_image_url".
 */
package com.facebook.share.model;

public class AppInviteContent extends ShareContent {
    public static class Builder {
        private final AppInviteContent content = new AppInviteContent();

        /** Sets the app link url. */
        public Builder a(String applinkUrl) {
            content.extras.putString("app_link_url", applinkUrl);
            return this;
        }

        /** Sets the preview image url. */
        public Builder b(String previewImageUrl) {
            content.extras.putString("preview_image_url", previewImageUrl);
            return this;
        }

        /** Builds the content. */
        public AppInviteContent a() {
            return content;
        }
    }
}
