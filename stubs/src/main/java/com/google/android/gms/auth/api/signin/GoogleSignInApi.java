// Stand-in for Play services auth's Google sign-in API (play-services-auth 8.4.0 is not served by
// any registry here; GoogleSignInOptions/Account/Result come from the served basement 8.4.0):
// sign-in always ends signed out. The implementation is Auth.GoogleSignInApi.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public interface GoogleSignInApi {

    /** The intent of the sign-in screen; start it for a result and pass that to getSignInResultFromIntent. */
    Intent getSignInIntent(GoogleApiClient client);

    /** Never a success: the user stays signed out. */
    GoogleSignInResult getSignInResultFromIntent(Intent data);

    PendingResult<Status> signOut(GoogleApiClient client);
}
