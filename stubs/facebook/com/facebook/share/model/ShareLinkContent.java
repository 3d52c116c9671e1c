/*
 * Stand-in for the Facebook SDK's link content: extra "link".
 */
package com.facebook.share.model;

import android.net.Uri;

public class ShareLinkContent extends ShareContent {
    public static class Builder {
        private final ShareLinkContent content = new ShareLinkContent();

        public Builder setContentUrl(Uri link) {
            // A null link throws here; the SDK accepts it.
            content.extras.putString("link", link.toString());
            return this;
        }

        public ShareLinkContent build() {
            return content;
        }
    }
}
