package com.evrivel.ue4;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.GraphRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * Starts the game, then does the engine's part of a login and a link share: the engine calls the
 * helper, this example answers as the Facebook user and the Graph API, and the native callbacks
 * that come back are printed. Run it with: mvn -q test -Dtest=GameActivityExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameActivityExample {
    @Test
    public void loginAndShareALink() throws Exception {
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        ShadowActivity user = shadowOf(game.get());
        FacebookHelper helper = game.get().facebookHelper;

        // The engine asks for a login; the user accepts it in the login dialog.
        helper._Login(1, "public_profile,email");
        user.receiveResult(user.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                           new Intent().putExtra("access_token", "EAAexample")
                                       .putExtra("user_id", "1001")
                                       .putExtra("name", "Ada Lovelace"));

        // The Graph API answers the "me" request that the helper sends after the dialog.
        GraphRequest me = GraphRequest.sent.remove(0);
        System.out.println("Graph request: " + me.getHttpMethod() + " " + me.getGraphPath());
        me.respond("{\"id\":\"1001\",\"name\":\"Ada Lovelace\"}");

        // The engine shares a link; the user posts it.
        helper._ShareLinkContent(2, "https://example.com/game");
        Intent share = user.getNextStartedActivityForResult().intent;
        System.out.println("Share dialog link: " + share.getStringExtra("link"));
        user.receiveResult(share, Activity.RESULT_OK, new Intent());

        for (String call : ShadowFacebookHelper.calls) {
            System.out.println("Native callback: " + call);
        }
        game.destroy();
    }
}
