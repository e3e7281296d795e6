/*
 * Declares the Retrofit endpoints that need no credentials: creating a baby, sending debug
 * messages, installation referrals and crash or bug reports, redeeming an emailed token for a
 * baby, fetching an experiment bucket, and trading a baby id or a Facebook or Google token for a
 * login response. None of the methods declares a header or an auth parameter. Each one posts its
 * single argument as the request body. Each returns its result directly rather than through a
 * callback, so with this Retrofit style the call runs synchronously and blocks the calling thread.
 */
package veltarex.sollania.Networking;

import veltarex.sollania.Baby.Baby;
import veltarex.sollania.BroadcastReceivers.DebugMessage;
import veltarex.sollania.BroadcastReceivers.InstallationReferral;
import veltarex.sollania.CrashOrBug.CrashOrBug;
import veltarex.sollania.Networking.POJOs.TokenResponse;
import veltarex.sollania.Networking.Requests.ConnectToBabyFromEmailedTokenRequest;
import veltarex.sollania.SharedComponents.Authentication.FacebookTokenAuthenticationRequest;
import veltarex.sollania.SharedComponents.Authentication.GoogleLoginRequest;
import veltarex.sollania.Tracking.ExperimentBucket;
import veltarex.sollania.User.SocialNetworkLoginResponse;

import retrofit.http.Body;
import retrofit.http.POST;

public interface UnauthenticatedApi {
    @POST("/CreateNewBaby")
    public boolean createNewBaby(@Body Baby baby);

    @POST("/debugMessage")
    public boolean sendDebugMessage(@Body DebugMessage debugMessage);

    @POST("/installationReferral")
    public boolean sendInstallationReferral(@Body InstallationReferral installationReferral);

    @POST("/sendCrashOrBug")
    public boolean sendCrashOrBug(@Body CrashOrBug crashOrBug);

    @POST("/authentication/gainAccessToBabyFromEmailToken")
    public Baby getBabyAccessFromEmail(@Body ConnectToBabyFromEmailedTokenRequest connectToBabyFromEmailedTokenRequest);

    /**
     * The identifier is the entire request body, so the server receives whatever the configured
     * converter produces for a bare String.
     */
    @POST("/getExperimentCase")
    public ExperimentBucket getExperimentCase(@Body String userUniqueIdentifier);

    @POST("/authentication/babyUniqueIdentifier")
    public TokenResponse authenticateWithBabyId(@Body babyIdTokenRequest bodyAuthenticationRequest);

    @POST("//authentication/facebookToken")
    public SocialNetworkLoginResponse authenticateWithFacebookToken(@Body FacebookTokenAuthenticationRequest facebookAuthenticationRequest);

    @POST("//authentication/googleToken")
    public SocialNetworkLoginResponse authenticateWithGoogleToken(@Body GoogleLoginRequest bodyAuthenticationRequest);
}
