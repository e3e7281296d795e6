// Stand-in for Play services auth's entry point (play-services-auth 8.4.0 is not served by any
// registry here): the sign-in Api to add to a GoogleApiClient and a GoogleSignInApi under which
// nobody gets signed in. The types around it (Api, GoogleApiClient, PendingResult, Status,
// GoogleSignInOptions, GoogleSignInResult) are the served 8.4.0 ones.
package com.google.android.gms.auth.api;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.zzf;
import com.google.android.gms.common.internal.zzp;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public final class Auth {

    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API =
            new Api<GoogleSignInOptions>("Auth.GOOGLE_SIGN_IN_API", new SignInClientBuilder(), new Api.zzc<SignInClient>());

    public static final GoogleSignInApi GoogleSignInApi = new SignedOutGoogleSignInApi();

    private Auth() {
    }

    /** The action of the sign-in screen's intent; nothing on this device answers it. */
    private static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    private static final class SignedOutGoogleSignInApi implements GoogleSignInApi {

        @Override
        public Intent getSignInIntent(GoogleApiClient client) {
            return new Intent(ACTION_SIGN_IN);
        }

        @Override
        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            // Ignores data and always gives a result with no account and SIGN_IN_REQUIRED, unlike
            // Play services, which reads the account the sign-in screen returned.
            return new GoogleSignInResult(null, new Status(CommonStatusCodes.SIGN_IN_REQUIRED));
        }

        @Override
        public PendingResult<Status> signOut(GoogleApiClient client) {
            // Nobody is signed in, so signing out succeeds.
            return new ImmediateStatus(new Status(CommonStatusCodes.SUCCESS));
        }
    }

    /** A result that is already there; callbacks get it on the main thread. */
    private static final class ImmediateStatus extends PendingResult<Status> {
        private final Status status;
        private final Handler handler;
        private boolean canceled;

        ImmediateStatus(Status status) {
            this.status = status;
            this.handler = new Handler(Looper.getMainLooper());
        }

        @Override
        public Status await() {
            return status;
        }

        @Override
        public Status await(long time, TimeUnit unit) {
            return status;
        }

        @Override
        public void cancel() {
            canceled = true;
        }

        @Override
        public boolean isCanceled() {
            return canceled;
        }

        @Override
        public void setResultCallback(final ResultCallback<? super Status> callback) {
            if (canceled) {
                return;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(status);
                }
            });
        }

        @Override
        public void setResultCallback(ResultCallback<? super Status> callback, long time, TimeUnit unit) {
            setResultCallback(callback);
        }
    }

    private static final class SignInClientBuilder extends Api.zza<SignInClient, GoogleSignInOptions> {
        @Override
        public SignInClient zza(Context context, Looper looper, zzf settings, GoogleSignInOptions options,
                                GoogleApiClient.ConnectionCallbacks connectionCallbacks,
                                GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
            return new SignInClient(looper);
        }
    }

    /** Connects at once (on its looper): there is no service to reach, and no one is signed in. */
    private static final class SignInClient implements Api.zzb {
        private final Handler handler;
        private volatile boolean connected;

        SignInClient(Looper looper) {
            this.handler = new Handler(looper != null ? looper : Looper.getMainLooper());
        }

        @Override
        public void zza(final GoogleApiClient.zza connectionProgress) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    connected = true;
                    connectionProgress.zza(new ConnectionResult(ConnectionResult.SUCCESS));
                }
            });
        }

        @Override
        public void disconnect() {
            connected = false;
        }

        @Override
        public boolean isConnected() {
            return connected;
        }

        @Override
        public void zza(zzp accountAccessor, Set<Scope> scopes) {
        }

        @Override
        public boolean zzmE() {
            return false;
        }

        @Override
        public boolean zznb() {
            return false;
        }

        @Override
        public Intent zznc() {
            return null;
        }

        @Override
        public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        }

        @Override
        public IBinder zzoT() {
            return null;
        }
    }
}
