/*
 * Hands the user token given at construction to the base interceptor; a null token adds no header.
 */
package veltarex.sollania.networking.Interceptors;

public class UserTokenInterceptor extends BaseAuthenticatedInterceptor {
  String userToken;

  public UserTokenInterceptor(String userToken) {
    this.userToken = userToken;
  }

  @Override
  protected String fetchToken() {
    return userToken;
  }
}
