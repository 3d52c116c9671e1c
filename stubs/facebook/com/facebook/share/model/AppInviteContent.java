/*
 * Stand-in for the Facebook SDK's app invite content: extras "app_link_url" and
 * "preview_image_url".
 */
package com.facebook.share.model;

public class AppInviteContent extends ShareContent {
    public static class Builder {
        private final AppInviteContent content = new AppInviteContent();

        public Builder setApplinkUrl(String applinkUrl) {
            content.extras.putString("app_link_url", applinkUrl);
            return this;
        }

        public Builder setPreviewImageUrl(String previewImageUrl) {
            content.extras.putString("preview_image_url", previewImageUrl);
            return this;
        }

        /**
         * build() hands back one shared object; the SDK builds a new one.
         */
        public AppInviteContent build() {
            return content;
        }
    }
}
