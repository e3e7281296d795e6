/*
 * Pairs a picture type with a baby UUID to request a picture timestamp.
 */
package veltarex.sollania.babypicture;

public class PictureTimestampRequest {

    private PictureType pictureType;
    private String babyUuid;

    /**
     * The no-argument constructor leaves both fields null until the setters run.
     */
    public PictureTimestampRequest() {
    }

    public PictureTimestampRequest(PictureType pictureType, String babyUuid) {
        this.pictureType = pictureType;
        this.babyUuid = babyUuid;
    }

    public PictureType getPictureType() {
        return pictureType;
    }

    public void setPictureType(PictureType pictureType) {
        this.pictureType = pictureType;
    }

    public String getBabyUuid() {
        return babyUuid;
    }

    public void setBabyUuid(String babyUuid) {
        this.babyUuid = babyUuid;
    }
}
