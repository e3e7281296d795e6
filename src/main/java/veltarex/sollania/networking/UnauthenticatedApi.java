package veltarex.sollania.networking;

import veltarex.sollania.baby.Baby;
import veltarex.sollania.broadcastreceivers.DebugMessage;
import veltarex.sollania.broadcastreceivers.InstallationReferral;
import veltarex.sollania.networking.POJOs.TokenResponse;
import veltarex.sollania.networking.Requests.ConnectToBabyFromEmailedTokenRequest;
import veltarex.sollania.sharedcomponents.authentication.FacebookTokenAuthenticationRequest;
import veltarex.sollania.sharedcomponents.authentication.GoogleLoginRequest;
import veltarex.sollania.user.SocialNetworkLoginResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Calls made before the user has credentials, so none of them carries an auth token. Paths are
 * relative to the server host. Each method returns the body itself (see
 * SynchronousCallAdapterFactory), so a call blocks the calling thread until the server answers
 * and a failed call throws. Call them off the main thread.
 */
public interface UnauthenticatedApi {
    @POST("CreateNewBaby")
    boolean createNewBaby(@Body Baby baby);

    @POST("debugMessage")
    boolean sendDebugMessage(@Body DebugMessage debugMessage);

    @POST("installationReferral")
    boolean sendInstallationReferral(@Body InstallationReferral installationReferral);

    @POST("authentication/gainAccessToBabyFromEmailToken")
    Baby getBabyAccessFromEmail(@Body ConnectToBabyFromEmailedTokenRequest connectToBabyFromEmailedTokenRequest);

    /**
     * Exchanges a baby id plus device details for a token. See BabyIdTokenRequest for what is
     * sent.
     */
    @POST("authentication/babyUniqueIdentifier")
    TokenResponse authenticateWithBabyId(@Body BabyIdTokenRequest bodyAuthenticationRequest);

    @POST("authentication/facebookToken")
    SocialNetworkLoginResponse authenticateWithFacebookToken(@Body FacebookTokenAuthenticationRequest facebookAuthenticationRequest);

    @POST("authentication/googleToken")
    SocialNetworkLoginResponse authenticateWithGoogleToken(@Body GoogleLoginRequest bodyAuthenticationRequest);
}
