/*
 * Carries the identifier of one baby that a user asks the server to take ownership of.
 */
package veltarex.sollania.user;

public class BabyOwnershipRequest
{
    private String babyUuid;

    public BabyOwnershipRequest() {
    }

    public BabyOwnershipRequest(String babyUuid) {
        this.babyUuid = babyUuid;
    }

    public String getBabyUuid() {
        return babyUuid;
    }
}
