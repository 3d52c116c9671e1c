/*
 * Stand-in for the Facebook SDK's photo content: extra "photos", the photos' bitmaps.
 */
package com.facebook.share.model;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class SharePhotoContent extends ShareContent {
    private final ArrayList<Bitmap> photos = new ArrayList<Bitmap>();

    public static class Builder {
        private final SharePhotoContent content = new SharePhotoContent();

        public Builder addPhoto(SharePhoto photo) {
            // A null photo throws here; the SDK's builder skips it.
            content.photos.add(photo.getBitmap());
            return this;
        }

        public SharePhotoContent build() {
            content.extras.putParcelableArrayList("photos", content.photos);
            return content;
        }
    }
}
