/*
 * Stand-in for the Facebook SDK's dialog content: what the builders set, as the extras of the
 * intent that the dialog starts.
 */
package com.facebook.share.model;

import android.os.Bundle;

public abstract class ShareContent {
    protected final Bundle extras = new Bundle();

    public Bundle getExtras() {
        return extras;
    }
}
