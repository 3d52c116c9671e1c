package com.evrivel.ue4;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.Profile;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Starts GameActivity for each test, with no token, no sent request and no native call. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    /** The native calls, as the engine stand-in records them. */
    protected static final List<String> calls = ShadowFacebookHelper.calls;

    protected ActivityController<GameActivity> game;
    protected FacebookHelper helper;

    @Before
    public void startGame() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
        GraphRequest.sent.clear();
        game = Robolectric.buildActivity(GameActivity.class).setup();
        helper = game.get().facebookHelper;
        calls.clear();
    }

    @After
    public void stopGame() {
        if (!game.get().isDestroyed()) {
            game.destroy();
        }
    }

    /** Makes a token that is valid for a day, and Bob's profile, the current ones, without reporting them. */
    protected void logIn(String... permissions) {
        AccessToken.setCurrentAccessToken(new AccessToken("token-1", "42", Arrays.asList(permissions),
                                                          new Date(System.currentTimeMillis() + 86400000L)));
        Profile.setCurrentProfile(new Profile("42", "Bob"));
        calls.clear();
    }

    /** Answers the Activity that the helper started last as the Facebook user, and returns its intent. */
    protected Intent answer(int resultCode, Intent data) {
        ShadowActivity activity = shadowOf(game.get());
        ShadowActivity.IntentForResult started = activity.getNextStartedActivityForResult();

        activity.receiveResult(started.intent, resultCode, data);
        return started.intent;
    }
}
