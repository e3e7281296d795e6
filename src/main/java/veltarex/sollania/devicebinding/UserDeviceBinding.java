package veltarex.sollania.devicebinding;

/**
 * Binds this device to one user, keyed by the user's UUID, which DeviceBindingReceiver sets.
 */
public class UserDeviceBinding extends BaseDeviceBinding {
    String userIdDeviceIsTiedTo;

    public UserDeviceBinding() {
    }

    public String getUserIdDeviceIsTiedTo() {
        return userIdDeviceIsTiedTo;
    }

    public void setUserIdDeviceIsTiedTo(String userIdDeviceIsTiedTo) {
        this.userIdDeviceIsTiedTo = userIdDeviceIsTiedTo;
    }
}
