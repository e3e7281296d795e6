/*
 * Completes a Google or Facebook login. Each public entry point builds a token request,
 * authenticates through the unauthenticated client, and passes the response to a shared routine
 * that stores it locally. That routine saves the user as the only active one, saves the returned
 * babies marked as known to the server, triggers purchase sync, and saves relationships. It then
 * asks the server for ownership of unclaimed babies and, for each non-deleted baby, starts a
 * downward sync and sends a device-binding upload broadcast.
 */
package veltarex.sollania.user;

import android.content.Intent;

import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;

import veltarex.sollania.application.SollaNiaApplication;
import veltarex.sollania.baby.Baby;
import veltarex.sollania.cloudmessaging.DownwardsSynchronizationTask;
import veltarex.sollania.devicebinding.DeviceBindingReceiver;
import veltarex.sollania.purchase.AchatReceiver;
import veltarex.sollania.sharedcomponents.authentication.FacebookConnectUtilities;
import veltarex.sollania.sharedcomponents.authentication.FacebookTokenAuthenticationRequest;
import veltarex.sollania.sharedcomponents.authentication.GoogleConnectUtilities;
import veltarex.sollania.sharedcomponents.authentication.GoogleLoginRequest;
import veltarex.sollania.sharedcomponents.authentication.SocialNetwork;
import veltarex.sollania.sharedcomponents.broadcast.Broadcasts;
import veltarex.sollania.utilities.LoggingUtilities;

import java.util.List;

public class UserUtilities
{
    /**
     * Returns true whenever it completes. Any exception from a step propagates to the caller
     * instead.
     */
    private static boolean synchronizeUser(SollaNiaApplication sollaNiaApplication, SocialNetworkLoginResponse socialNetworkLoginResponse, SocialNetwork socialNetwork) {

        SollaNiaUser user = socialNetworkLoginResponse.getSollaNiaUserDTO();
        // Both flags are set before the save below, so the stored user row carries them.
        user.setSocialNetworkUsedForLogin(socialNetwork);
        user.setRequiresSyncing(true);

        // Any network other than Facebook, Google included, clears the Facebook-connected flag.
        if (socialNetwork == SocialNetwork.Facebook) {
            user.setFacebookConnected(true);
        } else {
            user.setFacebookConnected(false);
        }

        sollaNiaApplication.getUserDao().saveOrUpdateUserAndMakeItOnlyActiveUser(user);

        // Each returned baby is marked known to the server, not needing upload and not bound to
        // this device before the list is saved.
        for (Baby baby : socialNetworkLoginResponse.getBabies()) {
            baby.setIsServerAwareOfThisBabysExistence(true);
            baby.setBabyRequiresUploading(false);
            baby.setIsDeviceBoundToThisBaby(false);
        }

        sollaNiaApplication.getBabyDao().saveOrUpdateBabyToDatabaseWhilePreservingActiveFlag(socialNetworkLoginResponse.getBabies());
        // Runs after the save, so the check sees the babies just stored.
        sollaNiaApplication.getBabyDao().safelyEnsureOneBabyIsActive();

        AchatReceiver.synchronizePurchasesForAllBabies(sollaNiaApplication);

        sollaNiaApplication.getUserToBabyRelationshipDao().createOrUpdate(socialNetworkLoginResponse.getRelationships());

        claimOwnershipOverAllUnclaimedBabies(sollaNiaApplication, socialNetworkLoginResponse);

        // Iterates over the response list, not the database, so only babies from this login are
        // synced, and deleted ones are skipped.
        for (Baby baby : socialNetworkLoginResponse.getBabies()) {

            if (!baby.isBabyIsDeleted()) {

                String originReceiver = UserUtilities.class.getSimpleName();
                Intent intent = DownwardsSynchronizationTask.makeIntentSynchronizeAllAboutThisBaby(sollaNiaApplication, baby.getBabyUniqueIdentifier(), originReceiver);
                DownwardsSynchronizationTask downwardsSynchronizationTask = new DownwardsSynchronizationTask(sollaNiaApplication, intent);
                sollaNiaApplication.executeTask(downwardsSynchronizationTask);
                // Sent once per non-deleted baby, so n such babies send n identical device-binding
                // intents.
                Broadcasts.safelySendBroadcast(sollaNiaApplication, DeviceBindingReceiver.makeIntentUploadNewDeviceBindings(sollaNiaApplication));
            }
        }

        return true;
    }

    private static void claimOwnershipOverAllUnclaimedBabies(SollaNiaApplication sollaNiaApplication, SocialNetworkLoginResponse socialNetworkLoginResponse)
    {
        // Uses the UUID of the user from the response, the same user just saved as active.
        String userUuid = socialNetworkLoginResponse.getSollaNiaUserDTO().getUserUuid();
        claimOwnershipOverAllUnclaimedBabies(sollaNiaApplication, userUuid);
    }

    public static void claimOwnershipOverAllUnclaimedBabies(SollaNiaApplication sollaNiaApplication, String userUuid)
    {
        // Each request has its own try, so one failure is logged and the remaining babies are
        // still requested. The returned value is not read here.
        List<Baby> unclaimedBabies = sollaNiaApplication.getUserToBabyRelationshipDao().findAllBabiesWithNoRelationship();

        for (Baby unclaimedBaby : unclaimedBabies) {
            try {
                sollaNiaApplication.getRetrofitClientForUser(userUuid)
                        .requestBabyOwnership(new BabyOwnershipRequest(unclaimedBaby.getBabyUniqueIdentifier()));
            } catch (Exception exc) {
                LoggingUtilities.LogError(exc);
            }
        }
    }

    public static boolean googleConnectAndSynchronizeUser(SollaNiaApplication sollaNiaApplication, GoogleSignInResult googleSignInResult) {

        // Builds the token request from the Google sign-in result.
        GoogleLoginRequest googleLoginRequest = GoogleConnectUtilities.makeTokenAuthenticationRequest(googleSignInResult, sollaNiaApplication);

        // Any exception from this call is not caught here, so it reaches the caller before
        // anything is stored.
        SocialNetworkLoginResponse socialNetworkLoginResponse = sollaNiaApplication.getUnauthenticatedRetrofitClient().authenticateWithGoogleToken(googleLoginRequest);
        return synchronizeUser(sollaNiaApplication, socialNetworkLoginResponse, SocialNetwork.Google);
    }

    public static boolean facebookConnectAndSynchronizeUser(SollaNiaApplication sollaNiaApplication, LoginResult loginResult) {

        FacebookTokenAuthenticationRequest facebookTokenAuthenticationRequest = FacebookConnectUtilities.makeTokenAuthenticationRequest(loginResult, sollaNiaApplication);

        // Same flow as Google, with the Facebook login result and Facebook recorded as the
        // network.
        SocialNetworkLoginResponse socialNetworkLoginResponse = sollaNiaApplication.getUnauthenticatedRetrofitClient().authenticateWithFacebookToken(facebookTokenAuthenticationRequest);
        return synchronizeUser(sollaNiaApplication, socialNetworkLoginResponse, SocialNetwork.Facebook);
    }
}
