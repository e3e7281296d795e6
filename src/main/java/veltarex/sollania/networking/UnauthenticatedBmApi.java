/*
 * Gets a baby token from the server without prior credentials. It builds a Retrofit client whose
 * requests carry only the base headers, then sends the baby id with this device's id, language,
 * country and the baby's sex. It returns the token from the answer, and the call blocks until the
 * server replies.
 */
package veltarex.sollania.networking;

import veltarex.sollania.application.SollaNiaApplication;
import veltarex.sollania.application.ServerUrlResolver;
import veltarex.sollania.networking.Interceptors.BaseHeadersInterceptor;
import veltarex.sollania.networking.POJOs.TokenResponse;
import veltarex.sollania.utilities.HardwareUtilities;
import veltarex.sollania.utilities.SharedPreferencesUtilities;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * This class provides means to authenticate a baby to receive a baby token
 * without prior authentication.
 */
public class UnauthenticatedBmApi {
    public String fetchBabyUuidToken(String babyUniqueIdentifier, SharedPreferencesUtilities sharedPreferencesUtilities, SollaNiaApplication application, boolean babyIsFemale) {
        UnauthenticatedApi api = makeUnauthenticatedClient(application);
        // The BabyIdTokenRequest arguments go in this order: baby id, device uuid, ISO3 language,
        // female flag, then country code.
        TokenResponse response = api.authenticateWithBabyId(
                new BabyIdTokenRequest(babyUniqueIdentifier, sharedPreferencesUtilities.getDeviceUuid(), HardwareUtilities.getIso3Language(application), babyIsFemale, HardwareUtilities.getCountryCode(application))
        );
        return response.getToken();
    }

    public UnauthenticatedApi makeUnauthenticatedClient(SollaNiaApplication application) {
        OkHttpClient okHttpClient = new OkHttpClient()
                .newBuilder()
                .addInterceptor(new BaseHeadersInterceptor())
                .build();

        // The base URL is resolved anew for each client, and Retrofit.Builder.baseUrl throws if it
        // does not end in a slash. The synchronous adapter lets methods return bodies directly,
        // and Gson converts the JSON.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(new ServerUrlResolver(application).getServerHost())
                .client(okHttpClient)
                .addCallAdapterFactory(new SynchronousCallAdapterFactory())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        return retrofit.create(UnauthenticatedApi.class);
    }
}
