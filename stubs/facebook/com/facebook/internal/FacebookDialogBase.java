/*
 * Stand-in for the Facebook SDK's dialog base: showing starts an Activity for result with the
 * content's extras, under the dialog's own request code; whoever plays the Facebook user answers
 * through the activity's onActivityResult, which the CallbackManager hands to the callback.
 */
package com.facebook.internal;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.ShareContent;

public abstract class FacebookDialogBase<CONTENT extends ShareContent, RESULT> {
    private final Activity activity;
    private final int requestCode;

    protected FacebookDialogBase(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<RESULT> callback) {
        callbackManager.registerCallback(requestCode, callback, this::result);
    }

    /** The success value made from the result's data. */
    protected abstract RESULT result(Intent data);

    protected void showContent(CONTENT content) {
        activity.startActivityForResult(new Intent(getClass().getName()).putExtras(content.getExtras()), requestCode);
    }
}
