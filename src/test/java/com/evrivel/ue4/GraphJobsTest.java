/*
 * Drives the helper's Graph API jobs with a token in place: each test starts one job, checks the
 * single request it queued, answers it with a JSON body, and compares the request's parameters and
 * the recorded native callbacks. The sent helper removes the request it answers, so the next job's
 * check again expects exactly one. A success body or the ERROR body decides the callback's success
 * flag. The last test shows that without a live token, or without user ids, no request is queued
 * and no callback is recorded.
 */
package com.evrivel.ue4;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;

import java.util.Date;
import java.util.HashSet;

import org.junit.Test;

public class GraphJobsTest extends GameTestBase {
    /**
     * A Graph error body; the tests expect its message, Rate limit, in error strings and false in
     * success flags.
     */
    private static final String ERROR = "{\"error\":{\"message\":\"Rate limit\"}}";

    /** Checks the only request sent and answers it with body. */
    private Bundle sent(String method, String path, String body) throws Exception {
        // Fails if an earlier request was left in the list or if this job queued more than one.
        assertEquals(1, GraphRequest.sent.size());
        // Removing it keeps the list empty for the next job's check.
        GraphRequest request = GraphRequest.sent.remove(0);

        assertEquals(method + " " + path, request.getHttpMethod() + " " + request.getGraphPath());
        // Answering is what lets the helper finish the job, so the calls are checked only after
        // this.
        request.respond(body);
        return request.getParameters();
    }

    @Test
    public void sharePostWithoutPictureGoesToTheFeed() throws Exception {
        logIn("publish_actions");

        // With a null picture and zero size the post goes to me/feed, and tags pass through as the
        // raw comma list 11,22.
        assertTrue(helper._SharePost(1, "High score!", "11,22", null, 0, 0));
        Bundle parameters = sent("POST", "me/feed", "{\"id\":\"42_1\"}");

        assertEquals("High score!", parameters.getString("message"));
        assertEquals("11,22", parameters.getString("tags"));
        assertEquals(asList("nativeFacebookOnSharePostComplete(1, true)"), calls);
    }

    @Test
    public void sharePostWithPictureUploadsIt() throws Exception {
        logIn("publish_actions");
        Bitmap picture = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);

        // With a bitmap the post goes to me/photos; the answer is ERROR, so callback id 2 reports
        // false.
        helper._SharePost(2, "Look", "", picture, 8, 6);
        Bundle parameters = sent("POST", "me/photos", ERROR);

        // assertSame: the very bitmap object is expected in the parameters, not a copy.
        assertSame(picture, parameters.getParcelable("picture"));
        assertEquals("Look", parameters.getString("message"));
        assertEquals(asList("nativeFacebookOnSharePostComplete(2, false)"), calls);
    }

    @Test
    public void achievementsAreWrittenAndShared() throws Exception {
        logIn("publish_actions");

        assertTrue(helper._WriteAchievements(3, "https://example.com/achievement/first-win"));
        Bundle parameters = sent("POST", "me/achievements", "{\"success\":true}");
        // A second write answered with ERROR gives the false callback, so both outcomes are
        // checked in order.
        helper._WriteAchievements(4, "https://example.com/achievement/second-win");
        sent("POST", "me/achievements", ERROR);

        assertEquals("https://example.com/achievement/first-win", parameters.getString("achievement"));
        // Achievements, scores and Open Graph posts are all expected to carry fb:explicitly_shared
        // as the string true.
        assertEquals("true", parameters.getString("fb:explicitly_shared"));
        assertEquals(asList("nativeFacebookOnWriteAchievementsComplete(3, true)",
                            "nativeFacebookOnWriteAchievementsComplete(4, false)"), calls);
    }

    @Test
    public void leaderboardScoreIsPosted() throws Exception {
        logIn("publish_actions");

        assertTrue(helper._FlushLeaderboards(5, 1250));
        Bundle parameters = sent("POST", "me/scores", "{\"success\":true}");

        // The score is read back with getInt, so it must be stored as an int, not a string.
        assertEquals(1250, parameters.getInt("score"));
        assertEquals("true", parameters.getString("fb:explicitly_shared"));
        assertEquals(asList("nativeFacebookOnFlushLeaderboardsComplete(5, true)"), calls);
    }

    @Test
    public void openGraphPostCarriesThePairs() throws Exception {
        logIn("publish_actions");

        // The last argument, true, is expected to add fb:explicitly_shared=true next to the pair
        // level=3.
        assertTrue(helper._OpenGraphPost(6, "me/game:beat", new String[] {"level"}, new String[] {"3"}, true));
        Bundle parameters = sent("POST", "me/game:beat", "{\"id\":\"9\"}");

        assertEquals("3", parameters.getString("level"));
        assertEquals("true", parameters.getString("fb:explicitly_shared"));
        assertEquals(asList("nativeFacebookOnOpenGraphPostComplete(6, true)"), calls);
    }

    @Test
    public void openGraphPostKeepsTheCallersShareAndDropsUnpairedKeys() throws Exception {
        logIn("publish_actions");

        // Here the caller's own fb:explicitly_shared=false must survive the automatic flag.
        helper._OpenGraphPost(7, "me/game:beat", new String[] {"fb:explicitly_shared"}, new String[] {"false"}, true);
        Bundle given = sent("POST", "me/game:beat", ERROR);
        // Two keys with one value: the test expects an empty bundle, so even level is not sent,
        // and the false flag adds no fb:explicitly_shared.
        helper._OpenGraphPost(8, "me/game:beat", new String[] {"level", "time"}, new String[] {"3"}, false);
        Bundle unpaired = sent("POST", "me/game:beat", "{\"id\":\"9\"}");

        assertEquals("false", given.getString("fb:explicitly_shared"));
        assertTrue(unpaired.isEmpty());
        assertEquals(asList("nativeFacebookOnOpenGraphPostComplete(7, false)",
                            "nativeFacebookOnOpenGraphPostComplete(8, true)"), calls);
    }

    @Test
    public void friendsAreRead() throws Exception {
        logIn("user_friends");

        assertTrue(helper._ReadFriends(9, "id,name"));
        Bundle parameters = sent("GET", "me/friends", "{\"data\":[{\"id\":\"5\",\"name\":\"Cy\"}]}");

        assertEquals("id,name", parameters.getString("fields"));
        // Friends are fetched with a limit of 5000; the answer's data array comes back under the
        // key friends in a new JSON object, with an empty error string.
        assertEquals(5000, parameters.getInt("limit"));
        assertEquals(asList("nativeFacebookOnReadFriendsComplete(9, true, "
                            + "{\"friends\":[{\"id\":\"5\",\"name\":\"Cy\"}]}, )"), calls);
    }

    @Test
    public void friendsWithoutFieldsOrThatFailReportTheError() throws Exception {
        logIn("user_friends");

        // An empty field list leaves fields out of the request; on error the friends string is {}
        // and the error is the Graph message.
        helper._ReadFriends(10, "");
        Bundle parameters = sent("GET", "me/friends", ERROR);

        assertFalse(parameters.containsKey("fields"));
        assertEquals(asList("nativeFacebookOnReadFriendsComplete(10, false, {}, Rate limit)"), calls);
    }

    @Test
    public void userInfoOfTheFirstIdIsQueried() throws Exception {
        logIn("email");
        String body = "{\"id\":\"5\",\"name\":\"Cy\"}";

        // Only the first id, 5, is queried, at path /5, yet the callback echoes the whole id array
        // [5, 6].
        assertTrue(helper._QueryUserInfo(11, new String[] {"5", "6"}));
        Bundle parameters = sent("GET", "/5", body);
        helper._QueryUserInfo(12, new String[] {"6"});
        // On error the user info string is empty and the message is Rate limit.
        sent("GET", "/6", ERROR);

        assertEquals("id, birthday, email, first_name, middle_name, last_name, name, gender, hometown, link",
                     parameters.getString("fields"));
        assertEquals(asList("nativeFacebookOnQueryUserInfoComplete(11, true, [5, 6], " + body + ", )",
                            "nativeFacebookOnQueryUserInfoComplete(12, false, [6], , Rate limit)"), calls);
    }

    @Test
    public void graphJobsNeedAValidTokenAndUserIds() {
        logIn("email");
        // An empty id array fails even with a live token.
        assertFalse(helper._QueryUserInfo(13, new String[0]));

        // Runs every job twice, with no token and with one that expired at the epoch; each call
        // must return false.
        for (AccessToken token : asList(null, new AccessToken("old", "42", new HashSet<String>(), new Date(0)))) {
            AccessToken.setCurrentAccessToken(token);
            // Clears any token change callback that setting the token may have recorded, so only
            // the jobs are checked.
            calls.clear();

            assertFalse(helper._SharePost(14, "m", "", null, 0, 0));
            assertFalse(helper._WriteAchievements(15, "a"));
            assertFalse(helper._FlushLeaderboards(16, 1));
            assertFalse(helper._OpenGraphPost(17, "me/x", new String[0], new String[0], true));
            assertFalse(helper._ReadFriends(18, ""));
            assertFalse(helper._QueryUserInfo(19, new String[] {"5"}));
        }
        // Nothing was queued and no callback recorded for any of the calls above.
        assertTrue(GraphRequest.sent.isEmpty());
        assertTrue(calls.isEmpty());
    }
}
