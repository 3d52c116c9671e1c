/*
 * Stand-in for the Facebook SDK's share dialog, for link and photo content.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

public class ShareDialog extends FacebookDialogBase<ShareContent, Sharer.Result> {
    public static final int REQUEST_CODE = 0xFB02;

    public enum Mode {
        AUTOMATIC
    }

    public ShareDialog(Activity activity) {
        super(activity, REQUEST_CODE);
    }

    public void show(ShareContent content, Mode mode) {
        showContent(content);
    }

    @Override
    protected Sharer.Result result(Intent data) {
        // Success carries no post id here; the SDK's result holds it when known.
        return new Sharer.Result();
    }
}
