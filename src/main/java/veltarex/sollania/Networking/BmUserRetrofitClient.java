/*
 * Builder for a Retrofit RestAdapter that signs every request with a user's bearer token. build()
 * requires a user with a non-null token and an HTTP client. At that moment it copies the token
 * into a UserOAuthHandler interceptor and installs an error handler that returns every error
 * unchanged, 401 included. Setters return this, so configuration can be chained before build().
 */
package veltarex.sollania.Networking;

import veltarex.sollania.User.SollaNiaUser;
import veltarex.sollania.User.UserDao;

import java.util.concurrent.Executor;

import retrofit.Endpoint;
import retrofit.ErrorHandler;
import retrofit.Profiler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Client;
import retrofit.converter.Converter;

public class BmUserRetrofitClient extends RestAdapter.Builder{
	/**
	 * Recorded by setClient so that build() can check it was set.
	 */
	private Client client;
	private SollaNiaUser sollaNiaUser;
	private String babyUuid;
	private String accessToken;
    private UserDao userDao;

	@Override
	public RestAdapter build() {

		if (sollaNiaUser == null){
            throw new SecuredRestException("You must provide a Baby Manager user .");
        }

		// The token is read once here; replacing the user's token afterwards does not reach an
		// adapter that is already built.
		if (sollaNiaUser.getToken() == null){
            throw new SecuredRestException("You must provide a Baby Manager user with a non-null token.");
        }

        if (this.client == null){
            throw new SecuredRestException("You must provide an HTTP client.");
        }

		final UserOAuthHandler userOAuthHandler = new UserOAuthHandler(sollaNiaUser.getToken());
		setRequestInterceptor(userOAuthHandler);

		setErrorHandler(new ErrorHandler() {
    		@Override
            public Throwable handleError(RetrofitError cause) {
                if (cause != null && cause.getResponse() != null && cause.getResponse().getStatus() == 401){
                }
                // Every error goes back to the caller as it came, with no retry or token refresh.
                return cause;
            }
        });

		return super.build();
	}

	public BmUserRetrofitClient setEndpoint(String endpoint) {
		return (BmUserRetrofitClient) super.setEndpoint(endpoint);
	}

	@Override
	public BmUserRetrofitClient setEndpoint(Endpoint endpoint) {
		return (BmUserRetrofitClient) super.setEndpoint(endpoint);
	}

	@Override
	public BmUserRetrofitClient setClient(Client client) {
        this.client = client;
		return (BmUserRetrofitClient) super.setClient(client);
	}

	@Override
	public BmUserRetrofitClient setClient(Client.Provider clientProvider) {
        // The provider is asked for a client at once, so build() checks that instance.
        this.client = clientProvider.get();
		return (BmUserRetrofitClient) super.setClient(clientProvider);
	}

	@Override
	public BmUserRetrofitClient setErrorHandler(ErrorHandler errorHandler) {
		return (BmUserRetrofitClient) super.setErrorHandler(errorHandler);
	}

	@Override
	public BmUserRetrofitClient setExecutors(Executor httpExecutor, Executor callbackExecutor) {
		return (BmUserRetrofitClient) super.setExecutors(httpExecutor, callbackExecutor);
	}

	@Override
	public BmUserRetrofitClient setRequestInterceptor(RequestInterceptor requestInterceptor) {
		return (BmUserRetrofitClient) super.setRequestInterceptor(requestInterceptor);
	}

	@Override
	public BmUserRetrofitClient setConverter(Converter converter) {
		return (BmUserRetrofitClient) super.setConverter(converter);
	}

	@Override
	public BmUserRetrofitClient setProfiler(Profiler profiler) {
		return (BmUserRetrofitClient) super.setProfiler(profiler);
	}

	@Override
	public BmUserRetrofitClient setLog(RestAdapter.Log log) {
		return (BmUserRetrofitClient) super.setLog(log);
	}

	@Override
	public BmUserRetrofitClient setLogLevel(RestAdapter.LogLevel logLevel) {
		return (BmUserRetrofitClient) super.setLogLevel(logLevel);
	}

    public BmUserRetrofitClient setUserDao(UserDao dao){
        this.userDao = dao;
        return this;
    }

	public BmUserRetrofitClient setUser(SollaNiaUser user){
		this.sollaNiaUser = user;
		return this;
	}

	/**
	 * Interceptor holding a fixed token; both branches of intercept add the same header, and
	 * loggedIn only records that the first request was signed.
	 */
	private class UserOAuthHandler implements RequestInterceptor {

		/**
		 * A compile-time constant, which is why a static field is allowed in this inner class.
		 */
		public static final String BEARER_PREFIX = "Bearer ";
        private String accessToken;
        private boolean loggedIn;

        public UserOAuthHandler(String accessToken) {
            this.accessToken = accessToken;
        }

		@Override
		public synchronized void intercept(RequestFacade request) {
            if (loggedIn == false) {
                try {
                    request.addHeader("Authorization", BEARER_PREFIX + accessToken);
                    // we now have provided an access token to the retrofit library which will use it to facillitate communication with the server
                    loggedIn = true;
                } catch (Exception e) {
                    // Any failure while adding the header is wrapped, and loggedIn stays false.
                    throw new SecuredRestException(e);
                }
            } else {
                request.addHeader("Authorization", BEARER_PREFIX + accessToken);
            }
        }
	}
}
