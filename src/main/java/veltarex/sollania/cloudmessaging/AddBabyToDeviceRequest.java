/*
 * Request body carrying one baby's identifier; the no-argument constructor leaves it null until
 * the setter fills it.
 */
package veltarex.sollania.cloudmessaging;

public class AddBabyToDeviceRequest {

    String babyUuid;

    public AddBabyToDeviceRequest(String babyUuid) {
        this.babyUuid = babyUuid;
    }
    public AddBabyToDeviceRequest() {
    }

    public String getBabyUuid() {
        return babyUuid;
    }

    public void setBabyUuid(String babyUuid) {
        this.babyUuid = babyUuid;
    }
}
