package veltarex.sollania.networking;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Lets an interface method return its body type directly (Baby, boolean, List...): the call runs
 * on the calling thread and the body is returned. A failed call throws a SecuredRestException, so
 * callers keep work pending in their catch blocks. Methods declared as Call&lt;T&gt; are left to
 * Retrofit's default adapter.
 */
public class SynchronousCallAdapterFactory extends CallAdapter.Factory {

    @Override
    public CallAdapter<?, ?> get(final Type returnType, Annotation[] annotations, Retrofit retrofit) {
        if (getRawType(returnType) == Call.class) {
            return null;
        }

        return new CallAdapter<Object, Object>() {
            @Override
            public Type responseType() {
                return returnType;
            }

            @Override
            public Object adapt(Call<Object> call) {
                Response<Object> response;
                try {
                    response = call.execute();
                } catch (IOException e) {
                    throw new SecuredRestException(call.request().url().toString(), e);
                }

                if (!response.isSuccessful()) {
                    throw new SecuredRestException("HTTP " + response.code() + " for " + call.request().url());
                }

                Object body = response.body();
                // A success without a body (204, 205) is a plain acknowledgement.
                if (body == null && (returnType == boolean.class || returnType == Boolean.class)) {
                    return Boolean.TRUE;
                }
                return body;
            }
        };
    }
}
