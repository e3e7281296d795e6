package veltarex.sollania.networking.Requests;

/**
 * Request body asking the server to email access to a baby to another caregiver.
 */
public class ShareBabyByEmailRequest {
    private String babyUuid;
    private String email;

    /**
     * The no-arg constructor and setters let a serializer build an instance.
     */
    public ShareBabyByEmailRequest() {
    }

    public ShareBabyByEmailRequest(String babyUuid, String email) {
        this.babyUuid = babyUuid;
        this.email = email;
    }

    public String getBabyUuid() {
        return babyUuid;
    }

    public void setBabyUuid(String babyUuid) {
        this.babyUuid = babyUuid;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
