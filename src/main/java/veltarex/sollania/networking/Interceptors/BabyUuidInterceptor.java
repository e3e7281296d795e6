/*
 * Provides the bearer token for one baby's requests: the token stored for that baby's id is used
 * first, and only when none is stored does an unauthenticated API call fetch one, given the baby's
 * sex flag.
 */
package veltarex.sollania.networking.Interceptors;

import android.util.Log;

import veltarex.sollania.application.SollaNiaApplication;
import veltarex.sollania.baby.BabyDao;
import veltarex.sollania.networking.UnauthenticatedBmApi;

public class BabyUuidInterceptor extends BaseAuthenticatedInterceptor {
  private BabyDao babyDao;
  private SollaNiaApplication application;

  private String babyUuid;

  public BabyUuidInterceptor(BabyDao babyDao, String babyUuid, SollaNiaApplication application) {
    this.babyDao = babyDao;
    this.babyUuid = babyUuid;
    this.application = application;
  }

  @Override
  protected String fetchToken() {
    String accessToken;
    accessToken = babyDao.getBabyOAuthToken(babyUuid);
    if (accessToken != null) return accessToken;

    UnauthenticatedBmApi api = new UnauthenticatedBmApi();
    accessToken = api.fetchBabyUuidToken(babyUuid, application.getSharedPreferencesUtilities(),
        application, babyDao.getBaby(babyUuid).isBabyFemale());

    // A null token is only logged; the request then goes out without an Authorization header, and
    // the next request tries the fetch again.
    if (accessToken == null) {
      Log.e(this.getClass().getSimpleName(), "Access token is null still!!!");
    }

    return accessToken;
  }
}
