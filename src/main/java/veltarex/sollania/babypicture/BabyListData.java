/*
 * Holds one row of a baby list: name, active flag, UUID and profile picture location, all filled
 * in by BabyPictureDao when it merges babies with their flagged profile pictures.
 */
package veltarex.sollania.babypicture;

public class BabyListData {

    private String babyName;
    private String pictureLocation;
    private boolean isActiveBaby;
    private String babyUuid;

    public String getBabyName() {
        return babyName;
    }

    public String getPictureLocation() {
        return pictureLocation;
    }

    public void setBabyName(String babyName) {
        this.babyName = babyName;
    }

    public void setPictureLocation(String pictureLocation) {
        this.pictureLocation = pictureLocation;
    }

    public boolean isActiveBaby() {
        return isActiveBaby;
    }

    /**
     * The setter is named setIsActiveBaby while the getter is isActiveBaby.
     */
    public void setIsActiveBaby(boolean activeBaby) {
        isActiveBaby = activeBaby;
    }

    public String getBabyUuid() {
        return babyUuid;
    }

    public void setBabyUuid(String babyUuid) {
        this.babyUuid = babyUuid;
    }
}
