/*
 * Request body for logging in with a Google ID token. It adds package name, debug flag and device
 * type to the fields inherited from AbstractTokenRequest. Each setter returns this so calls chain.
 */
package veltarex.sollania.sharedcomponents.authentication;

import veltarex.sollania.networking.AbstractTokenRequest;

public class GoogleLoginRequest extends AbstractTokenRequest {

    /**
     * ID token taken from the GoogleSignInAccount by makeTokenAuthenticationRequest.
     */
    String token;

    String packageName;
    boolean debugMode;
    String deviceType;

    public String getToken() {
        return token;
    }

    public GoogleLoginRequest setToken(String token) {
        this.token = token;
        return this;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public GoogleLoginRequest setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
        return this;
    }

    public String getPackageName() {
        return packageName;
    }

    public GoogleLoginRequest setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public GoogleLoginRequest setDeviceType(String deviceType) {
        this.deviceType = deviceType;
        return this;
    }
}
