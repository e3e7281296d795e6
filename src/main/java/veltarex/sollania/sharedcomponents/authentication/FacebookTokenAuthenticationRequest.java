/*
 * Request body carrying a Facebook access token and the permissions granted or denied at login. It
 * also sets device id, language and country fields declared outside this class. It can be built
 * with the full constructor, or with the no-argument constructor followed by chained setters that
 * each return this.
 */
package veltarex.sollania.sharedcomponents.authentication;

import veltarex.sollania.networking.AbstractTokenRequest;

import java.util.Set;

public class FacebookTokenAuthenticationRequest extends AbstractTokenRequest {

    public FacebookTokenAuthenticationRequest () {}

    /**
     * The permission sets are stored as passed, not copied.
     */
    public FacebookTokenAuthenticationRequest(String token, String deviceUuid, String deviceLanguage, String countryIso3, Set<String> grantedPermissions, Set<String> deniedPermissions) {
        this.facebookToken = token;
        this.grantedPermissions = grantedPermissions;
        this.deniedPermissions = deniedPermissions;
        this.deviceUuid = deviceUuid;
        this.deviceLanguage = deviceLanguage;
        this.countryIso3 = countryIso3;
    }

    // Setters (Builder pattern)

    public String getFacebookToken() {
        return facebookToken;
    }

    public FacebookTokenAuthenticationRequest setFacebookToken(String facebookToken) {
        this.facebookToken = facebookToken;
        return this;
    }

    public FacebookTokenAuthenticationRequest setGrantedPermissions(Set<String> grantedPermissions) {
        this.grantedPermissions = grantedPermissions;
        return this;
    }

    public FacebookTokenAuthenticationRequest setDeniedPermissions(Set<String> deniedPermissions) {
        this.deniedPermissions = deniedPermissions;
        return this;
    }

    /**
     * These fields are package-private, so code in this package can read or write them directly,
     * bypassing the setters.
     */
    String facebookToken;
    Set<String> grantedPermissions;
    Set<String> deniedPermissions;
}
