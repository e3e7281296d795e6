/*
 * Holds the device details sent with a token request: a device id, a language and a three-letter
 * country code, kept in fields that subclasses can set directly.
 */
package veltarex.sollania.networking;

public class AbstractTokenRequest {
    protected String deviceUuid;
    protected String deviceLanguage;
    protected String countryIso3;

    public String getDeviceUuid() {
        return deviceUuid;
    }

    /**
     * Each setter returns this so calls can be chained, but the chain is typed as
     * AbstractTokenRequest.
     */
    public AbstractTokenRequest setDeviceUuid(String deviceUuid) {
        this.deviceUuid = deviceUuid;
        return this;
    }

    public String getDeviceLanguage() {
        return deviceLanguage;
    }

    public AbstractTokenRequest setDeviceLanguage(String deviceLanguage) {
        this.deviceLanguage = deviceLanguage;
        return this;
    }

    public String getCountryIso3() {
        return countryIso3;
    }

    public AbstractTokenRequest setCountryIso3(String countryIso3) {
        this.countryIso3 = countryIso3;
        return this;
    }

}
