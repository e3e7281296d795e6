/*
 * Builder for a Retrofit RestAdapter whose requests carry a bearer token bound to one baby.
 * Callers chain the setters and then call build(), which rejects a missing babyUuid, preferences
 * helper, DAO, HTTP client, context or gender. build() then installs an OAuthHandler as the
 * request interceptor, plus an error handler. On the first request the interceptor takes its token
 * from setAccessToken, then the DAO, then getNewToken, in that order. The error handler answers
 * 401 by fetching, storing and swapping in a fresh token, and 412 by starting BabyService to
 * upload the baby.
 */
package veltarex.sollania.Networking;

import android.content.ContextWrapper;
import android.content.Intent;

import veltarex.sollania.Baby.BabyDao;
import veltarex.sollania.Baby.BabyService;
import veltarex.sollania.Networking.POJOs.TokenResponse;
import veltarex.sollania.Utilities.HardwareUtilities;
import veltarex.sollania.Utilities.LoggingUtilities;
import veltarex.sollania.Utilities.SharedPreferencesUtilities;

import java.util.concurrent.Executor;

import retrofit.Endpoint;
import retrofit.ErrorHandler;
import retrofit.Profiler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Client;
import retrofit.client.OkClient;
import retrofit.converter.Converter;

/**
 * Builds a rest adapter that authenticates with a token bound to a baby.
 * If the server answers 401 (not authenticated), a new token is requested
 * with the stored babyId so a user who has lost its token can reauthenticate
 * with the baby id.
 */

public class BabyUuidRetrofitClient extends RestAdapter.Builder{
	/**
	 * Kept beside the superclass's copy so build() can check that a client was set.
	 */
	private Client client;
	private String babyUuid;
    private SharedPreferencesUtilities sharedPreferencesUtilities;
	private String clientId;
	private String clientSecret = "";
	/**
	 * Optional starting token; when it is null, the interceptor falls back to the token stored for
	 * the baby in the DAO.
	 */
	private String accessToken;
	/**
	 * Passed into OAuthHandler as its token-issuing endpoint; build() does not require it.
	 */
	private String loginUrl;
    private BabyDao babyDao;
    private ContextWrapper context;
    private BabyUuidRetrofitClient babyUuidRetrofitClient;
    /**
     * Boxed so that build() can detect a gender that was never set.
     */
    private Boolean babyIsFemale;

	@Override
	public RestAdapter build() {
		if (this.babyUuid == null){
            throw new SecuredRestException(
                    "You must specify a babyUuid for BabyUuidRetrofitClient before calling the build() method.");
        }

		if (sharedPreferencesUtilities == null){
            throw new SecuredRestException(
                    "You must specify a sharedPreferencesUtilities for BabyUuidRetrofitClient before calling the build() method.");
        }

		if (babyDao == null){
			throw new SecuredRestException("You must provide a baby DAO.");
		}

        if (client == null){
            throw new SecuredRestException("You must provide an HTTP client.");
        }

        if (context == null){
            throw new SecuredRestException("You must provide a context.");
        }

        // This check matters because the OAuthHandler constructor takes a primitive boolean:
        // unboxing a null would throw NullPointerException instead of this message.
        if (babyIsFemale == null){
            throw new SecuredRestException("You must provide a baby gender.");
        }

        // The handler copies the current field values, so setters called after build() do not
        // change an adapter that is already built.
        final OAuthHandler oAuthHandler = new OAuthHandler(client, loginUrl, babyUuid, accessToken, sharedPreferencesUtilities, babyDao, context, babyIsFemale);
		setRequestInterceptor(oAuthHandler);
        babyUuidRetrofitClient = this;

		setErrorHandler(new ErrorHandler() {
    		@Override
            public Throwable handleError(RetrofitError cause) {
                // Only errors that carry a response are inspected; network failures with no
                // response pass straight through.
                if (cause != null && cause.getResponse() != null && cause.getResponse().getStatus() == 401){
                    LoggingUtilities.DiscreteLog("babyUuidRetrofitClient", "Received 401 unauthorized status.  Attempting to get a new token");
                    // getNewToken makes a blocking network call from inside the error handler.
                    String token = getNewToken();
                    if (token != null){
                        //if we were able to retrieve a token, save it to the db for future use as well as change the token on the OAuthHandler for the current retrofit operation
                        babyDao.saveAccessTokenToBaby(token, babyUuid);
                        // Locks the same monitor as the synchronized intercept(), so the new token
                        // is visible to the next request it signs; because loggedIn is already
                        // true, that request uses the token without touching the DAO.
                        synchronized (oAuthHandler) {
                            oAuthHandler.accessToken = token;
                        }
                    }
                }
                else if (cause != null && cause.getResponse() != null && cause.getResponse().getStatus() == 412){
                    LoggingUtilities.DiscreteLog("babyUuidRetrofitClient", "Received 412 baby doesn't exist response status.  Attempting to upload the baby");
                    Intent intent = BabyService.makeIntentUploadThisBaby(context, babyDao.getBaby(babyUuid));
                    context.startService(intent);
                }
                // The original error is returned, so the call that got the 401 or 412 still fails;
                // only later requests use the new token or the uploaded baby.
                return cause;
            }
        });

		return super.build();
	}

    /**
     * Requests a token by sending the baby UUID, device UUID, ISO3 language, gender and country
     * code to a separate adapter with a fixed endpoint, a fresh OkClient and logging off. Any
     * exception, including a null response, yields null, so callers must check the result.
     */
    public String getNewToken() {
        String token = null;
        try {
            UnauthenticatedApi authenticationRetrofit = new RestAdapter.Builder()
                    .setEndpoint("https://nursery-app.example/")
                    .setLogLevel(RestAdapter.LogLevel.NONE)
                    .setClient(new OkClient()).build().create(UnauthenticatedApi.class);
            TokenResponse tokenResponse = authenticationRetrofit.authenticateWithBabyId(new babyIdTokenRequest(babyUuid,
                    sharedPreferencesUtilities.getDeviceUuid(),
                    HardwareUtilities.getIso3Language(context),
                    babyIsFemale,
                    HardwareUtilities.getCountryCode(context)));
            token = tokenResponse.getToken();
        }catch (Exception e){
            // the token stays null when authentication fails
        }
        return token;
    }

    /**
     * Optional; build() passes it to OAuthHandler as tokenIssuingEndpoint.
     */
    public BabyUuidRetrofitClient setLoginEndpoint(String endpoint) {
		loginUrl = endpoint;
		return this;
	}

	@Override
	public BabyUuidRetrofitClient setEndpoint(String endpoint) {
		return (BabyUuidRetrofitClient) super.setEndpoint(endpoint);
	}

	@Override
	public BabyUuidRetrofitClient setEndpoint(Endpoint endpoint) {
		return (BabyUuidRetrofitClient) super.setEndpoint(endpoint);
	}

	/**
	 * Overridden to record the client for the check in build().
	 */
	@Override
	public BabyUuidRetrofitClient setClient(Client client) {
        this.client = client;
		return (BabyUuidRetrofitClient) super.setClient(client);
	}

	@Override
	public BabyUuidRetrofitClient setClient(Client.Provider clientProvider) {
        // The provider is asked for a client at once, so build() checks that one instance rather
        // than calling the provider again.
        this.client = clientProvider.get();
		return (BabyUuidRetrofitClient) super.setClient(clientProvider);
	}

	@Override
	public BabyUuidRetrofitClient setErrorHandler(ErrorHandler errorHandler) {
		return (BabyUuidRetrofitClient) super.setErrorHandler(errorHandler);
	}

	@Override
	public BabyUuidRetrofitClient setExecutors(Executor httpExecutor, Executor callbackExecutor) {
		return (BabyUuidRetrofitClient) super.setExecutors(httpExecutor, callbackExecutor);
	}

	@Override
	public BabyUuidRetrofitClient setRequestInterceptor(RequestInterceptor requestInterceptor) {
		return (BabyUuidRetrofitClient) super.setRequestInterceptor(requestInterceptor);
	}

	@Override
	public BabyUuidRetrofitClient setConverter(Converter converter) {
		return (BabyUuidRetrofitClient) super.setConverter(converter);
	}

	@Override
	public BabyUuidRetrofitClient setProfiler(Profiler profiler) {
		return (BabyUuidRetrofitClient) super.setProfiler(profiler);
	}

	@Override
	public BabyUuidRetrofitClient setLog(RestAdapter.Log log) {
		return (BabyUuidRetrofitClient) super.setLog(log);
	}

	@Override
	public BabyUuidRetrofitClient setLogLevel(RestAdapter.LogLevel logLevel) {
		return (BabyUuidRetrofitClient) super.setLogLevel(logLevel);
	}

	/**
	 * Required; names the baby whose token is loaded, saved and requested.
	 */
	public BabyUuidRetrofitClient setBabyUuid(String babyUuid) {
		this.babyUuid = babyUuid;
		return this;
	}

    public BabyUuidRetrofitClient setSharedPreferencesUtilities(SharedPreferencesUtilities sharedPreferencesUtilities) {
        this.sharedPreferencesUtilities = sharedPreferencesUtilities;
        return this;
    }

	public BabyUuidRetrofitClient setClientId(String clientId) {
		this.clientId = clientId;
		return this;
	}

	public BabyUuidRetrofitClient setClientSecret(String clientSecret) {
		this.clientSecret = clientSecret;
		return this;
	}

	public BabyUuidRetrofitClient setAccessToken(String accessToken) {
		this.accessToken = accessToken;
		return this;
	}

    public BabyUuidRetrofitClient setBabyDao(BabyDao babyDao) {
        this.babyDao = babyDao;
        return this;
    }

    public BabyUuidRetrofitClient setContext(ContextWrapper context) {
        this.context = context;
        return this;
    }

    public BabyUuidRetrofitClient setBabyIsFemale(Boolean babyIsFemale) {
        this.babyIsFemale = babyIsFemale;
        return this;
    }

	/**
	 * Request interceptor that adds "Authorization: Bearer <token>" to every request and resolves
	 * the token lazily on the first one.
	 */
	private class OAuthHandler implements RequestInterceptor {
		private Client client;
		private String tokenIssuingEndpoint;
        SharedPreferencesUtilities sharedPreferencesUtilities;
		private String accessToken;
        private BabyDao babyDao;
		/**
		 * False until a header has been added once; after that, intercept skips every lookup and
		 * reuses accessToken.
		 */
		private boolean loggedIn;
		private String babyUuid;
        private ContextWrapper context;
        private Boolean babyIsFemale;

		public OAuthHandler(Client client, String tokenIssuingEndpoint,
                            String babyUuid, String accessToken, SharedPreferencesUtilities sharedPreferencesUtilities,
                            BabyDao babyDao, ContextWrapper context, boolean babyIsFemale) {
			this.client = client;
			this.tokenIssuingEndpoint = tokenIssuingEndpoint;
			this.babyUuid = babyUuid;
            this.sharedPreferencesUtilities = sharedPreferencesUtilities;
			this.accessToken = accessToken;
            this.babyDao = babyDao;
            this.context = context;
            this.babyIsFemale = babyIsFemale;
		}

		/**
		 * Synchronized so that concurrent first requests do not both query the DAO or request a
		 * token, and so that the error handler's token swap is seen.
		 */
		@Override
		public synchronized void intercept(RequestFacade request) {
            String retrievedAccessTokenFromDb = null;
            if (loggedIn == false) {
                try {
                    if (accessToken != null) {
                        addAuthenticationHeader(request);
                        // we now have provided an access token to the retrofit library which will use it to facillitate communication with the server
                        loggedIn = true;
                    }
                    else {
                        // Reached only when the builder was given no token; a token stored for
                        // this baby is reused before the server is asked.
                        retrievedAccessTokenFromDb = babyDao.getBabyOAuthToken(babyUuid);
                        if (retrievedAccessTokenFromDb == null){
                            // Calls the outer builder's getNewToken, which uses the builder's
                            // fields rather than this handler's copies.
                            accessToken = getNewToken();
                            if (accessToken == null){
                                throw new SecuredRestException("Could not obtain an access token.");
                            }
                            // Saved so that later handlers find it in the DAO.
                            babyDao.saveAccessTokenToBaby(accessToken, babyUuid);
                        }
                        else{
                            accessToken = retrievedAccessTokenFromDb;
                        }
                        addAuthenticationHeader(request);
                        loggedIn = true;
                    }
                } catch (Exception e) {
                    // Every failure, including the one thrown just above, is wrapped again;
                    // loggedIn stays false, so the next request repeats the whole lookup.
                    throw new SecuredRestException(e);
                }
            } else {
                addAuthenticationHeader(request);
            }
        }

		public void addAuthenticationHeader(RequestFacade request){
			// Reads the current accessToken, so a token swapped in by the error handler applies
			// from the next request on.
			request.addHeader("Authorization", "Bearer " + accessToken);
		}
	}
}
