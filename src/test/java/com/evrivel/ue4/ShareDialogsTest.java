/*
 * Tests the share dialogs: each call starts an activity for result, answer() plays the user, and
 * the returned intent's extras show what the helper put in, while calls shows the outcome.
 * RESULT_OK with an empty intent counts as success; a cancel or the ERROR intent counts as
 * failure.
 */
package com.evrivel.ue4;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import java.util.ArrayList;

import org.junit.Test;

public class ShareDialogsTest extends GameTestBase {
    /**
     * An error extra in an OK result; every dialog test expects it to be reported as failure.
     */
    private static final Intent ERROR = new Intent().putExtra("error", "Network unavailable");

    @Test
    public void shareLinkCarriesTheUrl() {
        assertTrue(helper._ShareLinkContent(1, "https://example.com/level/3"));

        // The URL travels in the link extra.
        assertEquals("https://example.com/level/3", answer(Activity.RESULT_OK, new Intent()).getStringExtra("link"));
        assertEquals(asList("nativeFacebookOnShareLinkContentComplete(1, true)"), calls);
    }

    @Test
    public void shareLinkWithoutUrlOrThatFailsReportsFalse() {
        // An empty URL still opens the dialog and returns true, but sends no link extra.
        assertTrue(helper._ShareLinkContent(2, ""));
        assertFalse(answer(Activity.RESULT_CANCELED, null).hasExtra("link"));
        helper._ShareLinkContent(3, "https://example.com");
        answer(Activity.RESULT_OK, ERROR);

        // A null URL, unlike an empty one, returns false, opens no dialog and records no callback.
        assertFalse(helper._ShareLinkContent(4, null));
        assertNull(shadowOf(game.get()).getNextStartedActivityForResult());
        assertEquals(asList("nativeFacebookOnShareLinkContentComplete(2, false)",
                            "nativeFacebookOnShareLinkContentComplete(3, false)"), calls);
    }

    @Test
    public void sharePhotoCarriesTheBitmap() {
        Bitmap picture = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);

        assertTrue(helper._SharePhotoContent(5, picture, 8, 6));
        // The bitmap is expected back as a one-element photos list holding the same object.
        ArrayList<Bitmap> photos = answer(Activity.RESULT_OK, new Intent()).getParcelableArrayListExtra("photos");
        // A second share, cancelled, checks the false report.
        helper._SharePhotoContent(6, picture, 8, 6);
        answer(Activity.RESULT_CANCELED, null);

        assertEquals(asList(picture), photos);
        assertEquals(asList("nativeFacebookOnSharePhotoContentComplete(5, true)",
                            "nativeFacebookOnSharePhotoContentComplete(6, false)"), calls);
    }

    @Test
    public void appInviteCarriesBothUrls() {
        assertTrue(helper._SendAppInvite(7, "https://fb.me/game", "https://example.com/preview.png"));
        Intent dialog = answer(Activity.RESULT_OK, new Intent());

        // The app link and the preview image go in separate extras.
        assertEquals("https://fb.me/game", dialog.getStringExtra("app_link_url"));
        assertEquals("https://example.com/preview.png", dialog.getStringExtra("preview_image_url"));
        assertEquals(asList("nativeFacebookOnAppInviteComplete(7, true)"), calls);
    }

    @Test
    public void appInviteWithoutPreviewOrThatFailsReportsFalse() {
        helper._SendAppInvite(8, "https://fb.me/game", "");
        // An empty preview URL is left out of the intent.
        assertFalse(answer(Activity.RESULT_CANCELED, null).hasExtra("preview_image_url"));
        helper._SendAppInvite(9, "https://fb.me/game", "");
        answer(Activity.RESULT_OK, ERROR);

        assertEquals(asList("nativeFacebookOnAppInviteComplete(8, false)",
                            "nativeFacebookOnAppInviteComplete(9, false)"), calls);
    }

    @Test
    public void sendInviteCarriesMessageAndRecipients() {
        // This dialog needs a token, unlike the link, photo and app invite dialogs, which run here
        // without one.
        logIn("email");

        assertTrue(helper._SendInvite(10, "Join me", "11,22"));
        // The user's answer lists the chosen recipients under to; the callback reports them joined
        // as 11,22 with an empty error.
        Intent dialog = answer(Activity.RESULT_OK, new Intent().putStringArrayListExtra("to",
                                                                                         new ArrayList<String>(asList("11", "22"))));

        assertEquals("Join me", dialog.getStringExtra("message"));
        assertEquals("11,22", dialog.getStringExtra("to"));
        assertEquals(asList("nativeFacebookOnSendInviteComplete(10, true, 11,22, )"), calls);
    }

    @Test
    public void sendInviteCancelOrErrorSaysWhich() {
        logIn("email");

        helper._SendInvite(11, "Join me", "11");
        answer(Activity.RESULT_CANCELED, null);
        helper._SendInvite(12, "Join me", "11");
        answer(Activity.RESULT_OK, ERROR);

        // Cancel and error are told apart only by the message, with empty recipients in both.
        assertEquals(asList("nativeFacebookOnSendInviteComplete(11, false, , Send Invite Cancel)",
                            "nativeFacebookOnSendInviteComplete(12, false, , Send Invite Error)"), calls);
    }

    @Test
    public void sendInviteNeedsAToken() {
        // Without a token it returns false, starts no dialog and reports nothing.
        assertFalse(helper._SendInvite(13, "Join me", "11"));

        assertNull(shadowOf(game.get()).getNextStartedActivityForResult());
        assertTrue(calls.isEmpty());
    }
}
