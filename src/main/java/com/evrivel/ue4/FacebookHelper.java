/*
 * Connects native game code to the Facebook Android SDK. Each underscore-prefixed method takes a
 * callback id and first checks that the SDK initialize callback has fired. It then shows an SDK
 * dialog, starts a login, or sends a Graph request, and reports the outcome later through the
 * matching native method. Dialog and login results arrive through the CallbackManager created in
 * ConfigureFacebookService, so the constructor must run first, then ConfigureFacebookService, then
 * any dialog or login call. All requests share the single callbackId field, and completion
 * handlers read it when they fire, not when the request starts. The loginInProgress flag tracks a
 * running login and keeps the token and profile trackers quiet while it is set.
 */
package com.evrivel.ue4;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.internal.FacebookDialogBase;
import com.facebook.internal.Utility;
import com.facebook.login.DefaultAudience;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FacebookHelper {
    private GameActivity activity;
    private DebugLogger logger;
    /**
     * Set only inside the SDK initialize callback, which need not have run when the constructor
     * returns, so calls made right after construction can still see false and fail early.
     */
    private boolean sdkInitialized = false;
    /**
     * Id of the most recent request. Every method that starts work overwrites it, and asynchronous
     * handlers read it only when they complete, so handlers of overlapping requests all report the
     * latest stored id. _Logout resets it to 0.
     */
    public Integer callbackId;
    /**
     * Null until ConfigureFacebookService runs; while it is null, onActivityResult returns false
     * without dispatching anything.
     */
    public CallbackManager callbackManager;
    public AccessTokenTracker accessTokenTracker;
    public ProfileTracker profileTracker;
    public GameRequestDialog gameRequestDialog;
    /**
     * Permission list from the last _Login call, kept so _FetchMeAfterLogin can start the login
     * again with the same list after a failed or id-less profile fetch.
     */
    public String permissions;
    /**
     * True from the start of _Login until a login outcome is reported to native code. While it is
     * true, both trackers drop their change events, so native code sees the login completion
     * rather than intermediate token or profile updates.
     */
    public boolean loginInProgress = false;

    /**
     * Stores the activity and logger, sets callbackId to 0 (the same value _Logout restores), then
     * starts SDK initialization. ConfigureFacebookService is not called here and must be invoked
     * separately.
     */
    public FacebookHelper(GameActivity activity, DebugLogger logger) {
        this.activity = activity;
        this.logger = logger;
        this.callbackId = 0;
       
        this.SetupFacebookService();
    }

    private void SetupFacebookService() {
        logger.log("[FacebookHelper] - FacebookHelper::SetupFacebookService");

        // sdkInitialized only becomes true when the SDK invokes this callback. Until then
        // IsFacebookSetup returns false and every operation logs and fails early.
        FacebookSdk.sdkInitialize(activity.getApplicationContext(), new FacebookSdk.InitializeCallback() {
            @Override
            public void onInitialized() {
                sdkInitialized = true;

                logger.log("[FacebookHelper::SetupFacebookService] - Facebook helper has been setup");
            }
        });
    }

    public boolean IsFacebookSetup() {
        logger.log("[FacebookHelper] - FacebookHelper::IsFacebookSetup");

        // Both must hold: the initialize callback must have fired and FacebookSdk.isInitialized()
        // must return true. Every public operation gates on this result before touching tokens,
        // dialogs or requests.
        return sdkInitialized && FacebookSdk.isInitialized();
    }

    /**
     * Creates the CallbackManager that every dialog and login callback registers with, and the two
     * trackers that push changes to native code. Calling it again replaces all three references;
     * onDestroy only acts on whichever trackers are stored at that time.
     */
    public void ConfigureFacebookService() {
        logger.log("[FacebookHelper] - FacebookHelper::ConfigureFacebookService");

        this.callbackManager = CallbackManager.Factory.create();

        this.accessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
                // Forward the new access token to native code unless a login is running.
                if (currentAccessToken != null && !FacebookHelper.this.loginInProgress) {
                    // A null current token, or any change while a login is in progress, is
                    // dropped, so native code gets no notification for either case.
                    logger.log("[FacebookHelper] - onCurrentAccessTokenChanged");

                    // Only the getToken() string of the new token crosses to native code; the old
                    // token is ignored.
                    nativeFacebookOnAccessTokenChange(currentAccessToken.getToken());
                }
            }
        };

        // Profile changes are gated exactly like token changes: null profiles and changes during a
        // login are dropped.
        this.profileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                if (currentProfile != null && !FacebookHelper.this.loginInProgress) {
                    logger.log("[FacebookHelper] - onCurrentProfileChanged");

                    String name = currentProfile.getName();

                    // A profile with no name is reported as an empty string, so the native side
                    // never receives null here.
                    if (name == null)
                        name = "";

                    nativeFacebookOnProfileChange(name);
                }
            }
        };
    }

    // Lifecycle callback for GameActivity
    public void onDestroy() {
        logger.log("[FacebookHelper] - FacebookHelper::onDestroy");

        // The null checks cover an activity destroyed before ConfigureFacebookService ran, when
        // neither tracker exists yet.
        if (this.accessTokenTracker != null) {
            this.accessTokenTracker.stopTracking();
        }

        if (this.profileTracker != null) {
            this.profileTracker.stopTracking();
        }
    }

    // Lifecycle callback for GameActivity
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        logger.log("[FacebookHelper] - FacebookHelper::onActivityResult");

        // The boolean comes straight from the CallbackManager. Before ConfigureFacebookService has
        // run, this method always returns false.
        if (this.callbackManager != null) {
            return this.callbackManager.onActivityResult(requestCode, resultCode, data);
        }

        return false;
    }

    /**
     * Shows the share dialog for a link and needs only SDK setup, not a token. The return value is
     * true once the dialog has been asked to show. The real outcome arrives later through
     * nativeFacebookOnShareLinkContentComplete.
     */
    public boolean _ShareLinkContent(int callbackId, String url) {
        logger.log("[FacebookHelper] - FacebookShareLinkContent");

        this.callbackId = callbackId;

        boolean bSuccess = false;

        if (this.IsFacebookSetup() == true) {
            try {

                ShareLinkContent.Builder builder = new ShareLinkContent.Builder();

                // An empty url skips the setContentUrl call on the builder. A null url throws
                // NullPointerException inside the try, so the method returns false and no native
                // callback is sent.
                if (url.length() > 0)
                    builder.setContentUrl(Uri.parse(url));

                ShareLinkContent content = builder.build();

                ShareDialog shareDialog = new ShareDialog(activity);

                // Results delivered to onActivityResult reach these handlers through the shared
                // CallbackManager, so the handlers must be registered before show is called.
                shareDialog.registerCallback(this.callbackManager, new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {

                        logger.log("[FacebookHelper] - Share Link Content - Success");

                        // Only onSuccess reports true. Cancel and error both report false with no
                        // message, so native code cannot tell them apart.
                        nativeFacebookOnShareLinkContentComplete(FacebookHelper.this.callbackId, true);
                    }

                    @Override
                    public void onCancel() {

                        logger.log("[FacebookHelper] - Share Link Content - Cancel");

                        nativeFacebookOnShareLinkContentComplete(FacebookHelper.this.callbackId, false);
                    }

                    @Override
                    public void onError(FacebookException error) {

                        logger.log("[FacebookHelper] - Share Link Content - Error");

                        nativeFacebookOnShareLinkContentComplete(FacebookHelper.this.callbackId, false);
                    }
                });

                // ShareDialog.Mode.AUTOMATIC leaves the choice of presentation to the SDK.
                shareDialog.show(content, ShareDialog.Mode.AUTOMATIC);

                // True here means the dialog was requested, not that the link was shared.
                bSuccess = true;
            } catch (Exception ex) {
                logger.log("[FacebookHelper] - Facebook Exception: " + ex.toString());
            }

        } else {
            logger.log("[FacebookHelper] - FacebookHelper hasn't been setup correctly");
        }

        return bSuccess;
    }

    /**
     * Returns synchronously and sends no native callback. The result is getUserId() of the token
     * from AccessToken.getCurrentAccessToken() when it is non-null and not expired; otherwise,
     * including any exception, it is an empty string.
     */
    public String _GetCurrentUserId() {
        logger.log("[FacebookHelper] - FacebookHelper::FacebookGetCurrentUserID");

        String userId = "";

        try {
            if (this.IsFacebookSetup()) {
                AccessToken accessToken = AccessToken.getCurrentAccessToken();

                if (accessToken != null && !accessToken.isExpired()) {
                    userId = accessToken.getUserId();
                }
            } else {
                logger.log("[FacebookHelper] - FacebookHelper hasn't been setup correctly");
            }
        } catch (Exception ex) {
            logger.log("[FacebookHelper] - Can't get Facebook User ID");
        }
        return userId;
    }

    /**
     * Same structure as _GetCurrentUserId, but the returned value is getToken(). It is empty
     * when there is no token, when it is expired, when setup fails, or when an exception is thrown.
     */
    public String _GetCurrentAccessToken() {
        logger.log("[FacebookHelper] - FacebookHelper::FacebookGetCurrentAccessToken");

        String accessToken = "";

        try {
            if (this.IsFacebookSetup()) {
                AccessToken cached = AccessToken.getCurrentAccessToken();

                if (cached != null && !cached.isExpired()) {
                    // Access Token is valid
                    accessToken = cached.getToken();
                }
            } else {
                logger.log("[FacebookHelper] - FacebookHelper hasn't been setup correctly");
            }
        } catch (Exception ex) {
            logger.log("[FacebookHelper] - Can't get Facebook Access Token");
        }
        return accessToken;
    }

    /**
     * Posts data to the me/achievements Graph edge asynchronously. The return value only says the
     * request was dispatched. If setup or the token check fails, it returns false and no native
     * callback is ever sent.
     */
    public boolean _WriteAchievements(int callbackId, String data) {
        logger.log("[FacebookHelper] - FacebookWriteAchievements");

        this.callbackId = callbackId;

        boolean bSuccess = false;

        if (this.IsFacebookSetup() == true) {

            AccessToken accessToken = AccessToken.getCurrentAccessToken();
            if (accessToken != null && !accessToken.isExpired()) {
                try {
                    GraphRequest request = GraphRequest.newPostRequest(accessToken, "me/achievements", null, new GraphRequest.Callback() {
                        public void onCompleted(GraphResponse response) {

                            // The error from response.getError() is the only success test:
                            // null maps to success, and the response body is not inspected.
                            FacebookRequestError error = response.getError();

                            if (error != null) {
                                logger.log( "[FacebookHelper] - Facebook Write Achievements Response Error: " + response.getError().getErrorMessage());
                            }

                            nativeFacebookOnWriteAchievementsComplete(FacebookHelper.this.callbackId, error == null);
                        }
                    });

                    // The getParameters() bundle is extended and written back with setParameters,
                    // so entries already in it are kept alongside the two added keys.
                    Bundle parameters = request.getParameters();

                    parameters.putString("achievement", data);
                    // fb:explicitly_shared is sent as the string "true", not as a boolean.
                    parameters.putString("fb:explicitly_shared", "true");

                    request.setParameters(parameters);

                    // Dispatched only after setParameters, so the request carries the added keys.
                    // bSuccess becomes true only if nothing above threw.
                    request.executeAsync();

                    bSuccess = true;
                } catch (Exception ex) {
                    logger.log("[FacebookHelper] - Facebook Exception: " + ex.toString());
                }
            } else {
                logger.log("[FacebookHelper] - Access Token is not valid");
            }
        } else {
            logger.log("[FacebookHelper] - FacebookHelper hasn't been setup correctly");
        }
        return bSuccess;
    }

    /**
     * Unlike most methods here, bSuccess starts true, so the method returns true whenever setup
     * passes, whether a login flow is launched or success is reported immediately.
     */
    public boolean _RequestNewReadPermissions(int callbackId, String permissions) {
        logger.log("[FacebookHelper] - FacebookHelper::FacebookRequestNewReadPermissions");

        this.callbackId = callbackId;

        boolean bSuccess = true;

        if (this.IsFacebookSetup() == true) {
            // String.split does not trim, so "email, user_friends" yields "email" and "
            // user_friends" with a leading space. An empty string yields a set holding one empty
            // string.
            String[] aPermissions = permissions.split(",");
            // Duplicates collapse in the HashSet, so "email,email" becomes a single entry.
            HashSet<String> permissionsSet = new HashSet<String>(Arrays.asList(aPermissions));

            AccessToken cached = AccessToken.getCurrentAccessToken();

            // The flow launches with no current token, or when its getPermissions() set lacks
            // any requested entry. For example, requesting {email, user_friends} against a set
            // holding only email launches it, while a set holding both skips to an immediate
            // success report.
            if (cached != null ? !cached.getPermissions().containsAll(permissionsSet)
                               : true) {
                // Registers on the LoginManager singleton with the shared CallbackManager. The
                // handlers report through the read-permission native callback, using whatever
                // callbackId is stored when they fire.
                LoginManager.getInstance().registerCallback(this.callbackManager, new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult result) {

                        logger.log("[FacebookHelper] - CallbackManager - RequestNewReadPermissions - Success");

                        nativeFacebookOnRequestNewReadPermissionsComplete(FacebookHelper.this.callbackId, true);
                    }

                    @Override
                    public void onCancel() {

                        logger.log("[FacebookHelper] - CallbackManager - RequestNewReadPermissions - Cancel");

                        nativeFacebookOnRequestNewReadPermissionsComplete(FacebookHelper.this.callbackId, false);
                    }

                    @Override
                    public void onError(FacebookException error) {

                        logger.log("[FacebookHelper] - CallbackManager - RequestNewReadPermissions - Error");

                        nativeFacebookOnRequestNewReadPermissionsComplete(FacebookHelper.this.callbackId, false);
                    }
                });

                // The handlers above receive the outcome of this logInWithReadPermissions call.
                LoginManager.getInstance().logInWithReadPermissions(activity, permissionsSet);
            } else {
                // Every requested entry is already present, so success is reported synchronously,
                // before this method even returns.
                nativeFacebookOnRequestNewReadPermissionsComplete(this.callbackId, true);
            }
        } else {
            logger.log("[FacebookHelper] - FacebookHelper hasn't been setup correctly");

            bSuccess = false;
        }

        return bSuccess;
    }

    // Native callback to notify LogInComplete state
    public native void nativeFacebookOnLoginComplete(int callbackId, boolean success, String accessTokenString,
            String userId, String userName, String errorMessage);

    /**
     * Finishes a login by fetching Graph "me" data for the token string. A fetch that yields
     * an id clears loginInProgress and reports token string, user id and name to native code. A
     * failed or id-less fetch sets the current token to null and calls _Login again with the
     * stored callbackId and permissions. Problems found before the fetch starts are reported at
     * once as a login failure.
     */
    private void _FetchMeAfterLogin() {
        logger.log("[FacebookHelper] - AfterLoginGraphMeRequest");

        boolean success = false;

        String errorMessage = "";

        if (this.IsFacebookSetup() == true) {

            final AccessToken accessToken = AccessToken.getCurrentAccessToken();

            if (accessToken != null && !accessToken.isExpired()) {

                // success only means the asynchronous fetch was started. It makes the failure
                // block at the end skip, leaving the final report to the callbacks below.
                success = true;
                Utility.getGraphMeRequestWithCacheAsync(accessToken.getToken(), new Utility.GraphMeRequestWithCacheCallback() {
                    @Override
                    public void onSuccess(JSONObject user) {
                        // When the answer has no id, the current token is set to null before
                        // _Login runs again, rather than reporting a result from this callback.
                        if (user.optString("id").isEmpty()) {
                            AccessToken.setCurrentAccessToken(null);
                            _Login(FacebookHelper.this.callbackId,
                                   FacebookHelper.this.permissions);
                        } else {
                            String name = user.optString("name");
                            if (name == null) {
                                name = "";
                            }

                            // Clearing the flag before the report ends tracker suppression. The
                            // token string and user id come from the token taken before the fetch,
                            // not from a fresh lookup.
                            FacebookHelper.this.loginInProgress = false;
                            nativeFacebookOnLoginComplete(FacebookHelper.this.callbackId, true,
                                                          accessToken.getToken(), accessToken.getUserId(), name, "");
                        }
                    }
                    @Override
                    public void onFailure(FacebookException error) {
                        // A failed fetch is not reported directly. Native code hears whatever the
                        // restarted _Login later reports.
                        AccessToken.setCurrentAccessToken(null);
                        _Login(FacebookHelper.this.callbackId, FacebookHelper.this.permissions);
                    }
                });
            } else {
                errorMessage = "Facebook Access Token not valid";
            }
        } else {
            errorMessage = "FacebookHelper hasn't been setup correctly";
        }

        // Reached only when no fetch was started. loginInProgress is cleared here and a failure is
        // reported with an empty token, id and name plus the error text.
        if (!success) {
            this.loginInProgress = false;

            nativeFacebookOnLoginComplete(this.callbackId, false, "", "", "", errorMessage);
        }
    }

    /**
     * Stores callbackId, permissions and loginInProgress first, because _FetchMeAfterLogin and the
     * handlers below read those fields later. If there is a current token that has not expired,
     * the dialog is skipped and the profile fetch runs at once. Otherwise a login callback is
     * registered and the login is launched. Outcomes arrive via nativeFacebookOnLoginComplete.
     */
    public boolean _Login(int callbackId, String permissions) {
        logger.log("[FacebookHelper] - FacebookHelper::FacebookLogin");

        boolean bSuccess = false;

        // When setup fails, no fields are stored and no native callback is sent; the false return
        // is the only signal.
        if (this.IsFacebookSetup() == true) {
            try {
                logger.log("[FacebookHelper] - logInWithReadPermissions");

                this.callbackId = callbackId;
                this.permissions = permissions;
                this.loginInProgress = true;

                AccessToken cached = AccessToken.getCurrentAccessToken();
                if (cached != null && !cached.isExpired()) {
                    logger.log("[FacebookHelper] - FacebookLogin - User already logged in");
                    _FetchMeAfterLogin();
                } else {
                    LoginManager.getInstance().registerCallback(this.callbackManager, new FacebookCallback<LoginResult>() {
                        @Override
                        public void onSuccess(LoginResult result) {
                            logger.log("[FacebookHelper] - CallbackManager - Login Success");
                            _FetchMeAfterLogin();
                        }

                        @Override
                        public void onCancel() {
                            logger.log("[FacebookHelper] - CallbackManager - Login Cancel");
                            // Cancel and error clear loginInProgress themselves, because
                            // _FetchMeAfterLogin is not involved on these paths. Their error
                            // strings let native code tell the two apart.
                            loginInProgress = false;
                            nativeFacebookOnLoginComplete(FacebookHelper.this.callbackId, false, "", "", "", "Facebook Login Cancel");
                        }

                        @Override
                        public void onError(FacebookException error) {
                            logger.log("[FacebookHelper] - CallbackManager - Login Error");
                            loginInProgress = false;
                            nativeFacebookOnLoginComplete(FacebookHelper.this.callbackId, false, "", "", "", "Facebook Login Error: " + error.toString());
                        }
                    });
                    // TextUtils.split returns an empty array for an empty string, so an empty
                    // permissions value launches the login with an empty set. String.split in the
                    // permission methods would instead give one empty entry.
                    HashSet<String> permissionsSet = new HashSet<String>(
                            Arrays.asList(TextUtils.split(permissions, ",")));

                    LoginManager.getInstance().logInWithReadPermissions(activity, permissionsSet);
                }
                // Set on both branches. It means a fetch or login flow was started, not that the
                // user is logged in.
                bSuccess = true;
            } catch (Exception exp) {
                logger.log("[FacebookHelper] - Can't launch login flow");
            }
        } else {
            logger.log("[FacebookHelper] - FacebookHelper hasn't been setup correctly");

            bSuccess = false;
        }

        return bSuccess;
    }

    /**
     * Mirrors _RequestNewReadPermissions, including the true return whenever setup passes and the
     * untrimmed comma split. It also sets a default audience on the LoginManager and launches
     * through logInWithPublishPermissions instead of logInWithReadPermissions.
     */
    public boolean _RequestNewPublishPermissions(int callbackId, String permissions, String audience) {
        logger.log("[FacebookHelper] - FacebookHelper::FacebookRequestNewPublishPermissions");

        this.callbackId = callbackId;

        boolean bSuccess = true;

        if (this.IsFacebookSetup() == true) {

            String[] aPermissions = permissions.split(",");
            HashSet<String> permissionsSet = new HashSet<String>(Arrays.asList(aPermissions));

            AccessToken cached = AccessToken.getCurrentAccessToken();

            // Same containment check as the read path: the flow is skipped only when a token
            // exists and its getPermissions() set holds every requested entry.
            if (cached != null ? !cached.getPermissions().containsAll(permissionsSet)
                               : true) {
                // audience is mapped by exact, case-sensitive match. "Only Me" gives ONLY_ME,
                // "Everyone" gives EVERYONE, and any other text, such as "everyone" or "Friends",
                // keeps FRIENDS. A null audience throws NullPointerException, which this method
                // does not catch.
                DefaultAudience facebookAudience = DefaultAudience.FRIENDS;

                if (audience.equals("Only Me")) {
                    facebookAudience = DefaultAudience.ONLY_ME;
                } else if (audience.equals("Everyone")) {
                    facebookAudience = DefaultAudience.EVERYONE;
                }

                // The audience is set on the shared LoginManager before the callback is registered
                // and the flow is launched.
                LoginManager.getInstance().setDefaultAudience(facebookAudience);
                LoginManager.getInstance().registerCallback(this.callbackManager, new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult result) {

                        logger.log("[FacebookHelper] - CallbackManager - RequestNewPublishPermissions - Success");

                        nativeFacebookOnRequestNewPublishPermissionsComplete(FacebookHelper.this.callbackId, true);
                    }

                    @Override
                    public void onCancel() {

                        logger.log("[FacebookHelper] - CallbackManager - RequestNewPublishPermissions - Cancel");

                        nativeFacebookOnRequestNewPublishPermissionsComplete(FacebookHelper.this.callbackId, false);
                    }

                    @Override
                    public void onError(FacebookException error) {

                        logger.log("[FacebookHelper] - CallbackManager - RequestNewPublishPermissions - Error");

                        nativeFacebookOnRequestNewPublishPermissionsComplete(FacebookHelper.this.callbackId, false);
                    }
                });

                LoginManager.getInstance().logInWithPublishPermissions(activity, permissionsSet);
            } else {
                // All requested entries are already present, so success is reported synchronously
                // before returning.
                nativeFacebookOnRequestNewPublishPermissionsComplete(this.callbackId, true);
            }
        } else {
            logger.log("[FacebookHelper] - FacebookHelper hasn't been setup correctly");

            bSuccess = false;
        }
        return bSuccess;
    }

    /**
     * Publishes a message through a Graph request rather than a dialog, so it needs a token that
     * passes the same check as the other Graph calls. The return value is true once the request is
     * dispatched. nativeFacebookOnSharePostComplete later reports success exactly when the
     * response has no error.
     */
    public boolean _SharePost(int callbackId,
                              String message,
                              String tags,
                              Bitmap ImageBitmap,
                              int imageWidth,
                              int imageHeight) {
        logger.log("[FacebookHelper] - FacebookSharePost");

        this.callbackId = callbackId;

        boolean bSuccess = false;

        if (this.IsFacebookSetup() == true) {

            AccessToken accessToken = AccessToken.getCurrentAccessToken();

            if (accessToken != null && !accessToken.isExpired()) {
                try {
                    // One callback object is built first so that either request type below can
                    // share it.
                    final GraphRequest.Callback callback = new GraphRequest.Callback() {
                        public void onCompleted(GraphResponse response) {
                            FacebookRequestError error = response.getError();

                            if (error != null) {
                                logger.log("[FacebookHelper] - Facebook Share Post Response Error: "
                                         + response.getError().getErrorMessage());
                            }

                            nativeFacebookOnSharePostComplete(FacebookHelper.this.callbackId, error == null);
                        }
                    };

                    GraphRequest request = null;

                    // A non-null bitmap switches the request to a photo upload on me/photos;
                    // without one it becomes a plain post to me/feed. Both requests get the same
                    // message and tags entries added to their bundle.
                    if (ImageBitmap != null) {
                        request = GraphRequest.newUploadPhotoRequest(accessToken, "me/photos", ImageBitmap, null, null, callback);
                    } else {
                        request = GraphRequest.newPostRequest(accessToken, "me/feed", null, callback);
                    }

                    Bundle parameters = request.getParameters();

                    parameters.putString("message", message);
                    parameters.putString("tags", tags);

                    request.setParameters(parameters);

                    request.executeAsync();

                    bSuccess = true;
                } catch (Exception ex) {
                    logger.log("[FacebookHelper] - Facebook Exception: " + ex.toString());
                }
            } else {
                logger.log("[FacebookHelper] - Access Token is not valid");
            }
        } else {
            logger.log("[FacebookHelper] - FacebookHelper hasn't been setup correctly");
        }
        return bSuccess;
    }

    /**
     * Sends a game request dialog and, unlike the share dialogs, first requires a token that
     * passes the usual check. A new dialog replaces the gameRequestDialog field on each call.
     * Native code gets a recipient string and an error message.
     */
    public boolean _SendInvite(int callbackId, String message, String to) {
        logger.log("[FacebookHelper] - FacebookSendInvite");

        this.callbackId = callbackId;

        boolean bSuccess = false;

        if (this.IsFacebookSetup() == true) {

            AccessToken accessToken = AccessToken.getCurrentAccessToken();

            if (accessToken != null && !accessToken.isExpired()) {
                try {

                    gameRequestDialog = new GameRequestDialog(activity);

                    // Handlers are registered before the show(content) call, so they are in
                    // place before the dialog can produce a result.
                    gameRequestDialog.registerCallback(this.callbackManager, new FacebookCallback<GameRequestDialog.Result>() {
                        public void onSuccess(GameRequestDialog.Result result) {

                            logger.log("[FacebookHelper] - Game Request Dialog - Send Invite - Success");

                            List<String> recipients = result.getRequestRecipients();

                            // The List from getRequestRecipients() is joined with commas, so
                            // ["11","22"] becomes "11,22" and an empty list becomes "".
                            nativeFacebookOnSendInviteComplete(FacebookHelper.this.callbackId, true, TextUtils.join(",", recipients), "");
                        }

                        public void onCancel() {

                            logger.log("[FacebookHelper] - Game Request Dialog - Send Invite - Cancel");

                            // Cancel and error both send an empty recipient string but different
                            // fixed messages, letting native code tell the cases apart.
                            nativeFacebookOnSendInviteComplete(FacebookHelper.this.callbackId, false, "", "Send Invite Cancel");
                        }

                        public void onError(FacebookException error) {

                            logger.log("[FacebookHelper] - Game Request Dialog - Send Invite - Error");

                            nativeFacebookOnSendInviteComplete(FacebookHelper.this.callbackId, false, "", "Send Invite Error");
                        }
                    });

                    GameRequestContent.Builder builder = new GameRequestContent.Builder();

                    builder.setMessage(message);
                    builder.setTo(to);

                    GameRequestContent content = builder.build();

                    gameRequestDialog.show(content);

                    bSuccess = true;
                } catch (Exception ex) {
                    logger.log("[FacebookHelper] - Facebook Exception: " + ex.toString());
                }
            } else {
                logger.log("[FacebookHelper] - Access Token is not valid");
            }
        } else {
            logger.log("[FacebookHelper] - FacebookHelper hasn't been setup correctly");
        }
        return bSuccess;
    }

    // Native callback to notify LogoutComplete state
    public native void nativeFacebookOnLogoutComplete(int callbackId, boolean success);

    /**
     * Runs synchronously: calls logOut(), reports nativeFacebookOnLogoutComplete with the
     * caller's id and true, then returns true. Unlike the other methods, it also reports to native
     * code on failure, sending false when setup is missing or a call throws.
     */
    public boolean _Logout(int callbackId) {
        logger.log("[FacebookHelper] - FacebookHelper::FacebookLogout");

        boolean bSuccess = false;

        if (this.IsFacebookSetup() == true) {
            try {

                // The shared field is reset to 0, while the reports below use the callbackId
                // parameter, so the caller still gets its own id back. Handlers of earlier
                // requests that fire afterwards will report 0.
                this.callbackId = 0;

                LoginManager.getInstance().logOut();

                nativeFacebookOnLogoutComplete(callbackId, true);

                bSuccess = true;
            } catch (Exception ex) {
                logger.log("[FacebookHelper] - Can't launch logout flow");
            }
        } else {
            logger.log("[FacebookHelper] - FacebookHelper hasn't been setup correctly");
        }

        if (!bSuccess)
            nativeFacebookOnLogoutComplete(callbackId, false);

        return bSuccess;
    }

    /**
     * Sends a friends request for the current token and passes the outcome to native code as a
     * JSON string shaped like {"friends":[...]}, together with a success flag and error text.
     */
    public boolean _ReadFriends(int callbackId, String fields) {
        logger.log("[FacebookHelper] - FacebookReadFriends");

        this.callbackId = callbackId;

        boolean bSuccess = false;

        if (this.IsFacebookSetup() == true) {

            AccessToken accessToken = AccessToken.getCurrentAccessToken();

            if (accessToken != null && !accessToken.isExpired()) {
                try {
                    GraphRequest request = GraphRequest.newMyFriendsRequest(accessToken, new GraphRequest.GraphJSONArrayCallback() {
                        @Override
                        public void onCompleted(JSONArray objects, GraphResponse response) {

                            JSONObject result = new JSONObject();

                            // When objects is null, result stays an empty object, so native code
                            // receives "{}".
                            if (objects != null) {
                                try {

                                    result.put("friends", objects);

                                } catch (Exception e) {
                                    logger.log("[FacebookHelper] - JSON Exception: "
                                             + e.toString());
                                }
                            }

                            FacebookRequestError error = response.getError();

                            String errorMessage = "";

                            // Success depends only on the absence of an error, so a null array
                            // with no error still reports success with "{}". On error the message
                            // comes from getErrorMessage() on the error object.
                            if (error != null) {
                                errorMessage = response.getError().getErrorMessage();
                            }

                            nativeFacebookOnReadFriendsComplete(FacebookHelper.this.callbackId,
                                                                error == null,
                                                                result.toString(),
                                                                errorMessage);
                        }
                    });

                    Bundle parameters = request.getParameters();

                    // An empty fields string adds no fields key. A null fields throws
                    // NullPointerException, which is caught below, so the method returns false
                    // with no native callback.
                    if (!fields.equals("")) {
                        parameters.putString("fields", fields);
                    }

                    // The limit is fixed at 5000 and cannot be set by callers.
                    parameters.putInt("limit", 5000);

                    request.setParameters(parameters);

                    request.executeAsync();

                    bSuccess = true;
                } catch (Exception ex) {
                    logger.log("[FacebookHelper] - Facebook Exception: " + ex.toString());
                }
            } else {
                logger.log("[FacebookHelper] - Access Token is not valid");
            }
        } else {
            logger.log("[FacebookHelper] - FacebookHelper hasn't been setup correctly");
        }
        return bSuccess;
    }

    /**
     * Only userIds[0] is requested, yet the whole array is passed back to native code with the
     * result. For example, {"A","B"} requests /A and returns both ids alongside A's data.
     */
    public boolean _QueryUserInfo(int callbackId, String[] userIds) {
        logger.log("[FacebookHelper] - FacebookQueryUserInfo");

        this.callbackId = callbackId;

        boolean bSuccess = false;

        if (this.IsFacebookSetup() == true) {

            AccessToken accessToken = AccessToken.getCurrentAccessToken();

            if (accessToken != null && !accessToken.isExpired()) {
                try {

                    // An empty array logs and returns false with no native callback. A null array
                    // throws NullPointerException inside the try and ends the same way.
                    if (userIds.length > 0) {
                        GraphRequest request = GraphRequest.newGraphPathRequest(accessToken,
                                                              "/" + userIds[0],
                                                              new GraphRequest.Callback() {
                            public void onCompleted(GraphResponse response) {

                                FacebookRequestError error = response.getError();

                                String data = "";
                                String errorMessage = "";

                                // On error, data stays empty and the message comes from the
                                // error's getErrorMessage(). On success, data is getRawResponse(),
                                // passed to native code as is, and errorMessage stays empty.
                                if (error != null) {
                                    logger.log("[FacebookHelper] - Facebook Query User Info Error: "
                                             + response.getError().getErrorMessage());

                                    errorMessage = response.getError().getErrorMessage();
                                } else {
                                    data = response.getRawResponse();
                                }

                                nativeFacebookOnQueryUserInfoComplete(FacebookHelper.this.callbackId,
                                                                      error == null,
                                                                      userIds,
                                                                      data,
                                                                      errorMessage);
                            }
                        });

                        Bundle parameters = request.getParameters();

                        // The fields list is sent exactly as written, including the space after
                        // each comma.
                        parameters.putString("fields",
                                             "id, birthday, email, first_name, " +
                                             "middle_name, last_name, name, " +
                                             "gender, hometown, link");

                        request.setParameters(parameters);

                        request.executeAsync();

                        bSuccess = true;
                    } else {
                        logger.log("[FacebookHelper] - You didn't provide User ID");
                    }
                } catch (Exception ex) {
                    logger.log("[FacebookHelper] - Facebook Exception: " + ex.toString());
                }
            } else {
                logger.log("[FacebookHelper] - Access Token is not valid");
            }
        } else {
            logger.log("[FacebookHelper] - FacebookHelper hasn't been setup correctly");
        }
        return bSuccess;
    }

    /**
     * Shares a single photo built from ImageBitmap through the share dialog. Like
     * _ShareLinkContent, it needs SDK setup but no token. It returns true once the dialog is asked
     * to show; the outcome arrives through nativeFacebookOnSharePhotoContentComplete.
     */
    public boolean _SharePhotoContent(int callbackId, Bitmap ImageBitmap, int imageWidth, int imageHeight) {
        logger.log("[FacebookHelper] - FacebookSharePhotoContent");

        this.callbackId = callbackId;

        boolean bSuccess = false;

        if (this.IsFacebookSetup() == true) {
            try {
                SharePhoto.Builder photoBuilder = new SharePhoto.Builder();

                photoBuilder.setBitmap(ImageBitmap);

                // Any exception while building the photo or content, or while showing the dialog,
                // is caught and gives a false return with no native callback.
                SharePhoto photo = photoBuilder.build();

                SharePhotoContent.Builder builder = new SharePhotoContent.Builder();

                builder.addPhoto(photo);

                SharePhotoContent photoContent = builder.build();

                ShareDialog shareDialog = new ShareDialog(activity);

                shareDialog.registerCallback(this.callbackManager, new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {

                        logger.log("[FacebookHelper] - Share Photo Content - Success");

                        // Only onSuccess reports true; cancel and error both send false with
                        // nothing to distinguish them.
                        nativeFacebookOnSharePhotoContentComplete(FacebookHelper.this.callbackId, true);
                    }

                    @Override
                    public void onCancel() {

                        logger.log("[FacebookHelper] - Share Photo Content - Cancel");

                        nativeFacebookOnSharePhotoContentComplete(FacebookHelper.this.callbackId, false);
                    }

                    @Override
                    public void onError(FacebookException error) {

                        logger.log("[FacebookHelper] - Share Photo Content - Error");

                        nativeFacebookOnSharePhotoContentComplete(FacebookHelper.this.callbackId, false);
                    }
                });

                shareDialog.show(photoContent, ShareDialog.Mode.AUTOMATIC);

                bSuccess = true;
            } catch (Exception ex) {
                logger.log("[FacebookHelper] - Facebook Exception: " + ex.toString());
            }

        } else {
            logger.log("[FacebookHelper] - FacebookHelper hasn't been setup correctly");
        }

        return bSuccess;
    }

    /**
     * Builds app-invite content from AppLinkUrl and, when non-empty, PreviewImageUrl, then
     * consults AppInviteDialog.canShow(). When it returns false, no dialog is shown, no callback is
     * sent, and the method returns false.
     */
    public boolean _SendAppInvite(int callbackId, String AppLinkUrl, String PreviewImageUrl) {
        logger.log("[FacebookHelper] - FacebookAppInvite");

        this.callbackId = callbackId;

        boolean bSuccess = false;

        if (this.IsFacebookSetup() == true) {
            try {

                AppInviteContent.Builder builder = new AppInviteContent.Builder();

                builder.setApplinkUrl(AppLinkUrl);

                // An empty PreviewImageUrl skips builder.setPreviewImageUrl. A null one throws
                // NullPointerException, and the catch returns false.
                if (PreviewImageUrl.length() > 0)
                    builder.setPreviewImageUrl(PreviewImageUrl);

                AppInviteContent content = builder.build();

                FacebookDialogBase<AppInviteContent, AppInviteDialog.Result> dialog = new AppInviteDialog(activity);

                if (AppInviteDialog.canShow()) {

                    // Registration is inside the canShow() check, so nothing is registered when the
                    // method returns false.
                    dialog.registerCallback(this.callbackManager, new FacebookCallback<AppInviteDialog.Result>() {
                        @Override
                        public void onSuccess(AppInviteDialog.Result result) {

                            logger.log("[FacebookHelper] - Invite Friends - Success");

                            nativeFacebookOnAppInviteComplete(FacebookHelper.this.callbackId,
                                                              true);
                        }

                        @Override
                        public void onCancel() {

                            logger.log("[FacebookHelper] - App Invite - Cancel");

                            nativeFacebookOnAppInviteComplete(FacebookHelper.this.callbackId,
                                                              false);
                        }

                        @Override
                        public void onError(FacebookException error) {

                            logger.log("[FacebookHelper] - App Invite - Error");

                            nativeFacebookOnAppInviteComplete(FacebookHelper.this.callbackId,
                                                              false);
                        }
                    });
                    
                    AppInviteDialog.show(activity, content);
                    
                    bSuccess = true;
                }
            } catch (Exception ex) {
                logger.log("[FacebookHelper] - Facebook Exception: " + ex.toString());
            }

        } else {
            logger.log("[FacebookHelper] - FacebookHelper hasn't been setup correctly");
        }
        return bSuccess;
    }

    /**
     * Posts score to me/scores as an int entry, together with fb:explicitly_shared set to "true".
     * nativeFacebookOnFlushLeaderboardsComplete later reports success exactly when the response
     * has no error.
     */
    public boolean _FlushLeaderboards(int callbackId, int score) {
        logger.log("[FacebookHelper] - FacebookFlushLeaderboards");

        this.callbackId = callbackId;

        boolean bSuccess = false;

        if (this.IsFacebookSetup() == true) {

            AccessToken accessToken = AccessToken.getCurrentAccessToken();

            if (accessToken != null && !accessToken.isExpired()) {
                try {
                    GraphRequest request = GraphRequest.newPostRequest(accessToken, "me/scores", null, new GraphRequest.Callback() {
                        public void onCompleted(GraphResponse response) {
                            FacebookRequestError error = response.getError();

                            if (error != null) {
                                logger.log("[FacebookHelper] - Facebook Flush Leaderboards Response Error: "
                                         + response.getError().getErrorMessage());
                            }
                            nativeFacebookOnFlushLeaderboardsComplete(FacebookHelper.this.callbackId, error == null);
                        }
                    });

                    Bundle parameters = request.getParameters();

                    parameters.putInt("score", score);
                    parameters.putString("fb:explicitly_shared", "true");

                    request.setParameters(parameters);

                    request.executeAsync();

                    bSuccess = true;
                } catch (Exception ex) {
                    logger.log("[FacebookHelper] - Facebook Exception: " + ex.toString());
                }
            } else {
                logger.log("[FacebookHelper] - Access Token is not valid");
            }
        } else {
            logger.log("[FacebookHelper] - FacebookHelper hasn't been setup correctly");
        }
        return bSuccess;
    }

    /**
     * Posts caller-supplied pairs to any Graph path and reports later through
     * nativeFacebookOnOpenGraphPostComplete. Like the other Graph calls, it needs a token that
     * passes the usual check; otherwise it returns false with no native callback.
     */
    public boolean _OpenGraphPost(int callbackId, String path, String[] keys, String[] values, boolean share) {
        logger.log("[FacebookHelper] - FacebookOpenGraphPost");

        this.callbackId = callbackId;

        boolean bSuccess = false;

        if (this.IsFacebookSetup() == true) {

            AccessToken accessToken = AccessToken.getCurrentAccessToken();

            if (accessToken != null && !accessToken.isExpired()) {
                try {
                    GraphRequest request = GraphRequest.newPostRequest(accessToken, path, null, new GraphRequest.Callback() {
                        public void onCompleted(GraphResponse response) {
                            FacebookRequestError error = response.getError();

                            if (error != null) {
                                logger.log("[FacebookHelper] - Facebook Open Graph Post Response Error: "
                                         + response.getError().getErrorMessage());
                            }
                            nativeFacebookOnOpenGraphPostComplete(FacebookHelper.this.callbackId, error == null);
                        }
                    });

                    Bundle parameters = request.getParameters();

                    // Pairs are added only when both arrays have the same length. Keys {"a","b"}
                    // with values {"1"} add no pairs at all, yet the request is still sent. A
                    // repeated key keeps its last value.
                    if (keys.length == values.length) {
                        for (int i = 0; i < keys.length; i++) {
                            parameters.putString(keys[i], values[i]);
                        }
                    }

                    // With share true, fb:explicitly_shared is added as "true" only if absent, so
                    // a caller-supplied value such as "false" wins. With share false, nothing is
                    // added and any supplied value is sent unchanged.
                    if (share && !parameters.containsKey("fb:explicitly_shared")) {
                        parameters.putString("fb:explicitly_shared", "true");
                    }

                    request.setParameters(parameters);

                    request.executeAsync();

                    bSuccess = true;
                } catch (Exception ex) {
                    logger.log("[FacebookHelper] - Facebook Exception: " + ex.toString());
                }
            } else {
                logger.log("[FacebookHelper] - Access Token is not valid");
            }
        } else {
            logger.log("[FacebookHelper] - FacebookHelper hasn't been setup correctly");
        }
        return bSuccess;
    }

    // Native callback to notify AccessTokenChange state
    public native void nativeFacebookOnAccessTokenChange(String accessToken);

    // Native callback to notify ProfileChange state
    public native void nativeFacebookOnProfileChange(String profileName);

    // Native callback to notify ReadFriendsComplete state
    public native void nativeFacebookOnReadFriendsComplete(int callbackId, boolean success,
                                                           String friends, String errorMessage);

    // Native callback to notify RequestNewReadPermissionsComplete state
    public native void nativeFacebookOnRequestNewReadPermissionsComplete(int callbackId, boolean success);

    // Native callback to notify RequestNewPublishPermissionsComplete state
    public native void nativeFacebookOnRequestNewPublishPermissionsComplete(int callbackId, boolean success);

    // Native callback to notify SharePhotoContentComplete state
    public native void nativeFacebookOnSharePhotoContentComplete(int callbackId, boolean success);

    // Native callback to notify WriteAchievementsComplete state
    public native void nativeFacebookOnWriteAchievementsComplete(int callbackId, boolean success);

    // Native callback to notify QueryUserInfoComplete state
    public native void nativeFacebookOnQueryUserInfoComplete(int callbackId, boolean success, String[] userIDs,
                                                             String userInfo, String errorMessage);

    // Native callback to notify AppInviteComplete state
    public native void nativeFacebookOnAppInviteComplete(int callbackId, boolean success);

    // Native callback to notify FlushLeaderboardsComplete state
    public native void nativeFacebookOnFlushLeaderboardsComplete(int callbackId, boolean success);

    // Native callback to notify SharePostComplete state
    public native void nativeFacebookOnSharePostComplete(int callbackId, boolean success);

    // Native callback to notify OpenGraphPostComplete state
    public native void nativeFacebookOnOpenGraphPostComplete(int callbackId, boolean success);

    // Native callback to notify OnSendInviteComplete state
    public native void nativeFacebookOnSendInviteComplete(int callbackId, boolean success,
                                                          String recipients, String errorMessage);

    // Native callback to notify OnShareLinkContentComplete state
    public native void nativeFacebookOnShareLinkContentComplete(int callbackId, boolean success);
}
