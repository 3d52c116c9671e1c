/*
 * Checks that the started activity leaves its helper configured, and that a helper which was never
 * configured refuses work without any native callback.
 */
package com.evrivel.ue4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GameActivityTest extends GameTestBase {
    @Test
    public void startCreatesAndConfiguresTheHelper() {
        assertTrue(helper.IsFacebookSetup());
        assertNotNull(helper.callbackManager);
        assertNotNull(helper.accessTokenTracker);
        assertNotNull(helper.profileTracker);
    }

    @Test
    public void callsBeforeTheSdkCallbackFail() {
        // Built without ConfigureFacebookService, so it must fail at once and record nothing.
        FacebookHelper early = new FacebookHelper(game.get(), new DebugLogger());

        assertFalse(early._Login(5, "email"));
        assertEquals(0, ShadowFacebookHelper.calls.size());
    }
}
