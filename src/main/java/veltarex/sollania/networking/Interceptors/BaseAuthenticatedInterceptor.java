/*
 * Adds a bearer Authorization header to each request through this OkHttp interceptor; the token
 * comes lazily from the subclass's fetchToken and is kept once non-null, so fetchToken is called
 * per request only until it yields one.
 */
package veltarex.sollania.networking.Interceptors;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public abstract class BaseAuthenticatedInterceptor implements Interceptor {
  String accessToken;

  @Override public Response intercept(Chain chain) throws IOException {
    Request request = chain.request();

    /** make sure we have a token */
    if (null == accessToken) {
      accessToken = fetchToken();
    }

    /** continue with creating the request */
    Request.Builder builder = request.newBuilder();
    if (null != accessToken) {
      // A token abc becomes the header value Bearer abc.
      builder.header("Authorization", String.format("Bearer %s", accessToken));
    }

    return chain.proceed(builder.build());
  }

  protected abstract String fetchToken();
}
