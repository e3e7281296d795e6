package veltarex.sollania.devicebinding;

/**
 * What the server needs to reach this device (its cloud messaging token) and to know it, common
 * to the bindings of the device to a baby and to a user.
 */
public class BaseDeviceBinding {
    String deviceLanguage;
    String deviceType;
    String deviceCloudMessagingIdentifier;
    String deviceUniqueId;
    String osVersion;
    String deviceName;
    SupportedApplication application;

    public void setDeviceLanguage(String deviceLanguage) {
        this.deviceLanguage = deviceLanguage;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceCloudMessagingIdentifier() {
        return deviceCloudMessagingIdentifier;
    }

    public void setDeviceCloudMessagingIdentifier(String deviceCloudMessagingIdentifier) {
        this.deviceCloudMessagingIdentifier = deviceCloudMessagingIdentifier;
    }

    public String getDeviceUniqueId() {
        return deviceUniqueId;
    }

    public void setDeviceUniqueId(String deviceUniqueId) {
        this.deviceUniqueId = deviceUniqueId;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setApplication(SupportedApplication application) {
        this.application = application;
    }
}
