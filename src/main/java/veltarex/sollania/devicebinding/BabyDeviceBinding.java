/*
 * Binding record that adds, to the shared BaseDeviceBinding fields, the identifier of the baby
 * this device is tied to.
 */
package veltarex.sollania.devicebinding;

public class BabyDeviceBinding extends BaseDeviceBinding {
    String babyIdDeviceIsTiedTo;

    public BabyDeviceBinding() {
    }

    public String getBabyIdDeviceIsTiedTo() {
        return babyIdDeviceIsTiedTo;
    }

    public void setBabyIdDeviceIsTiedTo(String babyIdDeviceIsTiedTo) {
        this.babyIdDeviceIsTiedTo = babyIdDeviceIsTiedTo;
    }
}
