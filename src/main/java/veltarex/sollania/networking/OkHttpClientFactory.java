/*
 * Builds OkHttp clients that attach credentials to requests. One kind carries a user token. The
 * other passes a baby id, the application's baby DAO and the application to an interceptor. Both
 * kinds add the common headers, and each call makes a new client.
 */
package veltarex.sollania.networking;

import veltarex.sollania.application.SollaNiaApplication;
import veltarex.sollania.networking.Interceptors.BabyUuidInterceptor;
import veltarex.sollania.networking.Interceptors.BaseHeadersInterceptor;
import veltarex.sollania.networking.Interceptors.UserTokenInterceptor;

import okhttp3.OkHttpClient;

/**
 * Creates HTTP clients for use by Retrofit or OkHttp
 */
public class OkHttpClientFactory {
    public OkHttpClient makeUserClient(String userToken) {
        // Interceptors run in the order added, so the token interceptor sees each request before
        // the base-headers one.
        OkHttpClient.Builder builder = new OkHttpClient()
                .newBuilder()
                .addInterceptor(new UserTokenInterceptor(userToken))
                .addInterceptor(new BaseHeadersInterceptor());
        return builder.build();
    }

    public OkHttpClient makeBabyUuidClient(String babyUUID, SollaNiaApplication application){
        // Starting from new OkHttpClient() gives each client its own connection pool and
        // dispatcher.
        OkHttpClient.Builder builder = new OkHttpClient()
                .newBuilder()
                .addInterceptor(new BabyUuidInterceptor(
                        application.getBabyDao(),
                        babyUUID,
                        application))
                .addInterceptor(new BaseHeadersInterceptor());
        return builder.build();
    }
}
