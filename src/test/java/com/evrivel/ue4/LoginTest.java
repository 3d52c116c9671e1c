/*
 * Covers login, logout, token queries and permission requests. A login with no live token opens
 * the dialog, which answer() plays as the user; the helper then sends a me request, and only the
 * answer to that produces nativeFacebookOnLoginComplete. With a live token the dialog is skipped,
 * and a failed or id-less me answer clears the token and opens the dialog again. Token and profile
 * changes reach native code only outside a login, and only while the activity lives.
 */
package com.evrivel.ue4;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.Profile;

import java.util.Date;
import java.util.HashSet;

import org.junit.Test;

public class LoginTest extends GameTestBase {

    /**
     * The user's answer to the dialog: token-2 for user 77, Ann, the values the tests expect in
     * the callbacks.
     */
    private static Intent loginAnswer() {
        return new Intent().putExtra("access_token", "token-2").putExtra("user_id", "77").putExtra("name", "Ann");
    }

    /**
     * True if an activity for result is waiting; reading it also takes it off Robolectric's queue.
     */
    private boolean dialogStarted() {
        return shadowOf(game.get()).getNextStartedActivityForResult() != null;
    }

    @Test
    public void loginShowsTheDialogThenFetchesMe() throws Exception {
        assertTrue(helper._Login(7, "email,user_friends"));

        Intent dialog = answer(Activity.RESULT_OK, loginAnswer());
        // The requested comma list is expected as a permissions array; it is compared as a set, so
        // order does not matter.
        assertEquals(new HashSet<String>(asList("email", "user_friends")),
                     new HashSet<String>(dialog.getStringArrayListExtra("permissions")));

        GraphRequest me = GraphRequest.sent.get(0);
        assertEquals("me", me.getGraphPath());
        me.respond("{\"id\":\"77\",\"name\":\"Ann\"}");

        // The token and profile changes of the login itself are not reported.
        assertEquals(asList("nativeFacebookOnLoginComplete(7, true, token-2, 77, Ann, )"), calls);
    }

    @Test
    public void cancelledOrFailedLoginDialogsReportWhy() {
        helper._Login(7, "email");
        answer(Activity.RESULT_CANCELED, null);
        helper._Login(8, "email");
        answer(Activity.RESULT_OK, new Intent().putExtra("error", "denied"));

        // A cancel gives Facebook Login Cancel; an error extra gives the exception text after
        // Facebook Login Error; token, id and name are empty in both.
        assertEquals(asList("nativeFacebookOnLoginComplete(7, false, , , , Facebook Login Cancel)",
                            "nativeFacebookOnLoginComplete(8, false, , , , Facebook Login Error: "
                            + "com.facebook.FacebookException: denied)"), calls);
        // Checked after both endings, so neither may leave a login marked as running.
        assertFalse(helper.loginInProgress);
    }

    @Test
    public void loginWithAValidTokenFetchesMeAtOnce() throws Exception {
        logIn("email");

        assertTrue(helper._Login(9, "email"));
        // With token-1 still valid the dialog is skipped and the me request goes out directly; the
        // callback carries token-1 and Bob.
        assertFalse(dialogStarted());
        GraphRequest.sent.get(0).respond("{\"id\":\"42\",\"name\":\"Bob\"}");

        assertEquals(asList("nativeFacebookOnLoginComplete(9, true, token-1, 42, Bob, )"), calls);
    }

    @Test
    public void aFailedOrIdLessMeAnswerLogsInAgain() throws Exception {
        logIn("email");
        helper._Login(9, "email");
        // An error answer to me is expected to drop the current token and open the dialog.
        GraphRequest.sent.remove(0).respond("{\"error\":{\"message\":\"Session expired\"}}");

        assertNull(AccessToken.getCurrentAccessToken());
        answer(Activity.RESULT_OK, loginAnswer());
        // A me answer without an id also counts as failure: the token is cleared again and another
        // dialog opens.
        GraphRequest.sent.remove(0).respond("{\"name\":\"Ann\"}");

        assertNull(AccessToken.getCurrentAccessToken());
        assertTrue(dialogStarted());
        // No callback at all for id 9: the login is retried, not reported.
        assertTrue(calls.isEmpty());
    }

    @Test
    public void logoutClearsTokenAndProfile() {
        logIn("email");

        // Logout is expected to clear both the current token and the current profile.
        assertTrue(helper._Logout(3));

        assertNull(AccessToken.getCurrentAccessToken());
        assertNull(Profile.getCurrentProfile());
        assertEquals(asList("nativeFacebookOnLogoutComplete(3, true)"), calls);
    }

    @Test
    public void logoutBeforeSetupReportsFailure() {
        // A helper that was never configured fails logout but still reports false to native code,
        // whereas its _Login records nothing.
        assertFalse(new FacebookHelper(game.get(), new DebugLogger())._Logout(4));

        assertEquals(asList("nativeFacebookOnLogoutComplete(4, false)"), calls);
    }

    @Test
    public void currentUserIdAndAccessTokenComeFromTheToken() {
        logIn("email");

        // Both values come from the current token: user 42 and token-1.
        assertEquals("42", helper._GetCurrentUserId());
        assertEquals("token-1", helper._GetCurrentAccessToken());
    }

    @Test
    public void missingOrExpiredTokenGivesNoUserIdOrAccessToken() {
        // No token gives empty strings, not null.
        assertEquals("", helper._GetCurrentUserId());
        assertEquals("", helper._GetCurrentAccessToken());

        // A token that expired at the epoch counts as no token.
        AccessToken.setCurrentAccessToken(new AccessToken("old", "42", asList("email"), new Date(0)));
        assertEquals("", helper._GetCurrentUserId());
        assertEquals("", helper._GetCurrentAccessToken());
    }

    @Test
    public void readPermissionsTheTokenLacksAreAskedFor() {
        logIn("email");

        // The token already holds email, yet the dialog is expected to carry both requested
        // permissions.
        assertTrue(helper._RequestNewReadPermissions(8, "email,user_friends"));
        Intent dialog = answer(Activity.RESULT_OK, loginAnswer());

        assertEquals(new HashSet<String>(asList("email", "user_friends")),
                     new HashSet<String>(dialog.getStringArrayListExtra("permissions")));
        // Outside a login the new token and profile are reported too.
        assertEquals(asList("nativeFacebookOnAccessTokenChange(token-2)", "nativeFacebookOnProfileChange(Ann)",
                            "nativeFacebookOnRequestNewReadPermissionsComplete(8, true)"), calls);
    }

    @Test
    public void permissionsAlreadyHeldSucceedAtOnce() {
        logIn("email", "publish_actions");

        // Held permissions skip the dialog and report success at once, for read and publish alike.
        assertTrue(helper._RequestNewReadPermissions(8, "email"));
        assertTrue(helper._RequestNewPublishPermissions(9, "publish_actions", "Everyone"));

        assertFalse(dialogStarted());
        assertEquals(asList("nativeFacebookOnRequestNewReadPermissionsComplete(8, true)",
                            "nativeFacebookOnRequestNewPublishPermissionsComplete(9, true)"), calls);
    }

    @Test
    public void publishPermissionsCarryTheAudience() {
        // The audience text maps to the dialog's audience extra: Only Me gives ONLY_ME, Everyone
        // gives EVERYONE, and the lower-case everyone below gives FRIENDS.
        assertTrue(helper._RequestNewPublishPermissions(10, "publish_actions", "Only Me"));
        Intent dialog = answer(Activity.RESULT_OK, loginAnswer());
        assertEquals("ONLY_ME", dialog.getStringExtra("audience"));
        assertEquals(asList("publish_actions"), dialog.getStringArrayListExtra("permissions"));

        helper._RequestNewPublishPermissions(11, "publish_pages", "Everyone");
        assertEquals("EVERYONE", answer(Activity.RESULT_CANCELED, null).getStringExtra("audience"));
        helper._RequestNewPublishPermissions(12, "publish_video", "everyone");
        assertEquals("FRIENDS", answer(Activity.RESULT_OK, new Intent().putExtra("error", "x"))
                                .getStringExtra("audience"));

        // Only the first, successful grant changes the token, so only it brings the token and
        // profile reports; the cancel and the error report false.
        assertEquals(asList("nativeFacebookOnAccessTokenChange(token-2)", "nativeFacebookOnProfileChange(Ann)",
                            "nativeFacebookOnRequestNewPublishPermissionsComplete(10, true)",
                            "nativeFacebookOnRequestNewPublishPermissionsComplete(11, false)",
                            "nativeFacebookOnRequestNewPublishPermissionsComplete(12, false)"), calls);
    }

    @Test
    public void changesAfterTheGameEndsAreNotReported() {
        // After destroy, token and profile changes must not reach native code, though the token
        // itself is still set.
        game.destroy();

        logIn("email");
        Profile.setCurrentProfile(new Profile("42", "Bob"));

        assertNotNull(AccessToken.getCurrentAccessToken());
        assertTrue(calls.isEmpty());
    }
}
