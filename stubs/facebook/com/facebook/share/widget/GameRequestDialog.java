/*
 * Stand-in for the Facebook SDK's game request dialog; a success's recipients are the result's
 * String list extra "to".
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.model.GameRequestContent;

import java.util.List;

public class GameRequestDialog extends FacebookDialogBase<GameRequestContent, GameRequestDialog.Result> {
    public static final int REQUEST_CODE = 0xFB04;

    /**
     * Unlike the Facebook SDK's GameRequestDialog.Result, which also gives the request id, this
     * stub's Result carries only the recipients.
     */
    public static class Result {
        private final List<String> recipients;

        Result(List<String> recipients) {
            this.recipients = recipients;
        }

        public List<String> getRequestRecipients() {
            return recipients;
        }
    }

    public GameRequestDialog(Activity activity) {
        super(activity, REQUEST_CODE);
    }

    public void show(GameRequestContent content) {
        showContent(content);
    }

    @Override
    protected Result result(Intent data) {
        return new Result(data.getStringArrayListExtra("to"));
    }
}
