/*
 * Stand-in for the Facebook SDK's login manager: a login starts an Activity for result carrying
 * the asked permissions (and, to publish, the audience); a successful answer's extras
 * access_token, user_id and name make the current token and profile.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class LoginManager {
    public static final int REQUEST_CODE = 0xFB01;
    private static final long TOKEN_LIFETIME = TimeUnit.DAYS.toMillis(60);
    private static final LoginManager instance = new LoginManager();

    private DefaultAudience defaultAudience = DefaultAudience.FRIENDS;
    private Set<String> asked = new HashSet<String>();

    public static LoginManager getInstance() {
        return instance;
    }

    public void setDefaultAudience(DefaultAudience defaultAudience) {
        this.defaultAudience = defaultAudience;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_CODE, callback, data -> {
            Set<String> permissions = new HashSet<String>(asked);
            if (AccessToken.getCurrentAccessToken() != null) {
                permissions.addAll(AccessToken.getCurrentAccessToken().getPermissions());
            }

            // Every asked permission counts as granted and the token lasts a fixed 60 days; the
            // SDK takes both from the login response.
            AccessToken token = new AccessToken(data.getStringExtra("access_token"), data.getStringExtra("user_id"),
                                                permissions, new Date(System.currentTimeMillis() + TOKEN_LIFETIME));
            AccessToken.setCurrentAccessToken(token);
            Profile.setCurrentProfile(new Profile(token.getUserId(), data.getStringExtra("name")));
            return new LoginResult();
        });
    }

    /**
     * No permission check here; the SDK throws if a publish permission is asked for.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        logIn(activity, permissions, null);
    }

    /** Logs in for the default audience. */
    public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
        // No check here; the SDK throws if a read permission is asked for.
        logIn(activity, permissions, defaultAudience);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }

    private void logIn(Activity activity, Collection<String> permissions, DefaultAudience audience) {
        asked = new HashSet<String>(permissions);

        Intent intent = new Intent(LoginManager.class.getName())
                .putStringArrayListExtra("permissions", new ArrayList<String>(permissions));
        if (audience != null) {
            intent.putExtra("audience", audience.name());
        }
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
