/*
 * Asks for the objects of one baby since a given point in time, held as a long. The no-argument
 * constructor together with the setters lets the request be built empty and filled in later.
 */
package veltarex.sollania.babyevent;

public class GetObjectsSinceDateRequest {
    private long sinceDate;
    private String babyId;

    public GetObjectsSinceDateRequest() {
    }

    public GetObjectsSinceDateRequest(String babyId, long sinceDate) {
        this.babyId = babyId;
        this.sinceDate = sinceDate;
    }

    public long getSinceDate() {
        return sinceDate;
    }

    public void setSinceDate(long sinceDate) {
        this.sinceDate = sinceDate;
    }

    public String getBabyId() {
        return babyId;
    }

    public void setBabyId(String babyId) {
        this.babyId = babyId;
    }
}
