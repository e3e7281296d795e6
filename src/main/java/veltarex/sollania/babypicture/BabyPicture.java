/*
 * Maps one stored baby picture to an OrmLite table row, keyed by its file name and linked to a
 * baby by UUID. A profile-picture flag marks which picture a baby currently shows, and a
 * requires-upload flag queues the row for sending to the server. BabyPictureDao queries and
 * updates rows through the column-name constants declared here, so renaming a constant changes the
 * column those queries target.
 */
package veltarex.sollania.babypicture;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.Date;
import java.util.UUID;

public class BabyPicture implements Serializable {


    public static final String COLUMN_FILE_NAME = "PictureUuid";
    public static final String COLUMN_BABY_UUID = "BabyUuid";
    public static final String COLUMN_DATED_ADDED = "DateAdded";
    public static final String COLUMN_PICTURE_TYPE = "PictureType";
    public static final String COLUMN_IS_PROFILE_PICTURE = "isProfilePicture";
    /**
     * Column name for the upload flag; BabyPictureReceiver selects pending rows by it and clears
     * it after a successful upload.
     */
    public static final String OBJECT_REQUIRES_UPLOAD = "objectRequiresUpload";

    public static final String PICTURE_TYPE_BABY_PROFILE = "Profile picture";

    /**
     * The file name is the primary key, so createOrUpdate replaces any existing row with the same
     * name rather than adding a second one.
     */
    @DatabaseField(columnName = COLUMN_FILE_NAME, id = true)
    private String fileName;
    @DatabaseField(columnName = COLUMN_BABY_UUID)
    private String babyUuid;
    @DatabaseField(columnName = COLUMN_IS_PROFILE_PICTURE)
    private boolean pictureIsProfilePicture;
    @DatabaseField(columnName = COLUMN_DATED_ADDED)
    private long dateAdded;
    /**
     * The local path is stored in the database but left out of Jackson serialization, so it stays
     * on the device.
     */
    @JsonIgnore
    @DatabaseField
    private String pictureLocation;
    @DatabaseField(columnName = COLUMN_PICTURE_TYPE)
    private String pictureType;
    @DatabaseField
    private long fileSize;
    @DatabaseField(columnName = OBJECT_REQUIRES_UPLOAD)
    private boolean objectRequiresUpload;


    /**
     * Builds a unique key such as a random UUID plus ".jpg"; the extension is always ".jpg"
     * whatever the real image format.
     */
    public void makePictureNameFromRandomUuid(){
        fileName = UUID.randomUUID().toString() + ".jpg";
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getBabyUuid() {
        return babyUuid;
    }

    public void setBabyUuid(String babyUuid) {
        this.babyUuid = babyUuid;
    }

    public boolean isPictureIsProfilePicture() {
        return pictureIsProfilePicture;
    }

    public void setPictureIsProfilePicture(boolean pictureIsProfilePicture) {
        this.pictureIsProfilePicture = pictureIsProfilePicture;
    }

    public long getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    public String getPictureLocation() {
        return pictureLocation;
    }

    public void setPictureLocation(String pictureLocation) {
        this.pictureLocation = pictureLocation;
    }

    public String getPictureType() {
        return pictureType;
    }

    public void setPictureType(String pictureType) {
        this.pictureType = pictureType;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public boolean isObjectRequiresUpload() {
        return objectRequiresUpload;
    }

    public void setObjectRequiresUpload(boolean objectRequiresUpload) {
        this.objectRequiresUpload = objectRequiresUpload;
    }

    /**
     * Renders only the date added, read as epoch milliseconds by java.util.Date.
     */
    @Override
    public String toString() {
        return new Date(dateAdded).toString();
    }
}
