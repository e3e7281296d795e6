package veltarex.sollania.networking.Interceptors;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Headers every call to the app's server carries, authenticated or not: the reply is wanted as JSON.
 * Headers already set on the request are kept.
 */
public class BaseHeadersInterceptor implements Interceptor {
    static final String ACCEPT = "Accept";
    static final String JSON = "application/json";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (request.header(ACCEPT) != null) {
            return chain.proceed(request);
        }
        return chain.proceed(request.newBuilder().header(ACCEPT, JSON).build());
    }
}
