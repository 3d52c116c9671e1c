/*
 * Stand-in for the engine's native side: a Robolectric shadow of FacebookHelper that takes the
 * native... callbacks in place of the game's native code. Each call is logged and recorded, as
 * its name and arguments, in calls, where the tests and the example read it.
 */
package com.evrivel.ue4;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(FacebookHelper.class)
public class ShadowFacebookHelper {
    /** The native calls so far, oldest first, each as name(arguments). */
    public static final List<String> calls = new ArrayList<String>();

    private static void record(String name, Object... arguments) {
        String joined = Arrays.deepToString(arguments);
        String call = name + "(" + joined.substring(1, joined.length() - 1) + ")";

        Log.i("Engine", call);
        calls.add(call);
    }

    @Implementation
    protected void nativeFacebookOnAccessTokenChange(String accessToken) {
        record("nativeFacebookOnAccessTokenChange", accessToken);
    }

    @Implementation
    protected void nativeFacebookOnProfileChange(String profileName) {
        record("nativeFacebookOnProfileChange", profileName);
    }

    @Implementation
    protected void nativeFacebookOnReadFriendsComplete(int callbackId, boolean success, String friends,
                                                       String errorMessage) {
        record("nativeFacebookOnReadFriendsComplete", callbackId, success, friends, errorMessage);
    }

    @Implementation
    protected void nativeFacebookOnRequestNewReadPermissionsComplete(int callbackId, boolean success) {
        record("nativeFacebookOnRequestNewReadPermissionsComplete", callbackId, success);
    }

    @Implementation
    protected void nativeFacebookOnRequestNewPublishPermissionsComplete(int callbackId, boolean success) {
        record("nativeFacebookOnRequestNewPublishPermissionsComplete", callbackId, success);
    }

    @Implementation
    protected void nativeFacebookOnSharePhotoContentComplete(int callbackId, boolean success) {
        record("nativeFacebookOnSharePhotoContentComplete", callbackId, success);
    }

    @Implementation
    protected void nativeFacebookOnWriteAchievementsComplete(int callbackId, boolean success) {
        record("nativeFacebookOnWriteAchievementsComplete", callbackId, success);
    }

    @Implementation
    protected void nativeFacebookOnQueryUserInfoComplete(int callbackId, boolean success, String[] userIDs,
                                                         String userInfo, String errorMessage) {
        record("nativeFacebookOnQueryUserInfoComplete", callbackId, success, userIDs, userInfo, errorMessage);
    }

    @Implementation
    protected void nativeFacebookOnAppInviteComplete(int callbackId, boolean success) {
        record("nativeFacebookOnAppInviteComplete", callbackId, success);
    }

    @Implementation
    protected void nativeFacebookOnFlushLeaderboardsComplete(int callbackId, boolean success) {
        record("nativeFacebookOnFlushLeaderboardsComplete", callbackId, success);
    }

    @Implementation
    protected void nativeFacebookOnSharePostComplete(int callbackId, boolean success) {
        record("nativeFacebookOnSharePostComplete", callbackId, success);
    }

    @Implementation
    protected void nativeFacebookOnOpenGraphPostComplete(int callbackId, boolean success) {
        record("nativeFacebookOnOpenGraphPostComplete", callbackId, success);
    }

    @Implementation
    protected void nativeFacebookOnSendInviteComplete(int callbackId, boolean success, String recipients,
                                                      String errorMessage) {
        record("nativeFacebookOnSendInviteComplete", callbackId, success, recipients, errorMessage);
    }

    @Implementation
    protected void nativeFacebookOnShareLinkContentComplete(int callbackId, boolean success) {
        record("nativeFacebookOnShareLinkContentComplete", callbackId, success);
    }

    @Implementation
    protected void nativeFacebookOnLoginComplete(int callbackId, boolean success, String accessTokenString,
                                                 String userId, String userName, String errorMessage) {
        record("nativeFacebookOnLoginComplete", callbackId, success, accessTokenString, userId, userName,
               errorMessage);
    }

    @Implementation
    protected void nativeFacebookOnLogoutComplete(int callbackId, boolean success) {
        record("nativeFacebookOnLogoutComplete", callbackId, success);
    }
}
