/*
 * Persists one baby through OrmLite: its identity, name, sex, birth and due dates, credentials,
 * and flags and timestamps for uploading, server awareness, deletion, device binding and which
 * baby is active. The string constants name the database columns, so queries can refer to them.
 * Birth and creation dates are kept twice, as millisecond longs and as Date objects. The Date
 * copies carry @JsonIgnore, so a copy read through Jackson has null Dates until
 * generateDateTypeFieldsFromMillis rebuilds them from the millis. Of the three constructors, the
 * empty one serves OrmLite, the flag-guarded one starts a fresh baby, and the full one sets the
 * main values.
 */
package veltarex.sollania.baby;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.Date;
import java.util.UUID;

public class Baby implements Serializable {
    /**
     * Column name of the primary key, babyUniqueIdentifier.
     */
    public static final String BABY_UUID = "babyUuid";
    /**
     * Values stored in sex; isBabyFemale compares against FEMALE only.
     */
    public static final String MALE = "M";
    public static final String FEMALE = "F";
    /**
     * These constants are passed as columnName below, so changing one renames the database column
     * the field maps to.
     */
    public static final String COLUMN_IS_DEVICE_BOUND_TO_THIS_BABY = "isDeviceBoundToThisBaby";
    public static final String BABY_IS_ACTIVE = "isActive";
    public static final String COLUMN_SERVER_AWARE_BABY_EXISTENCE = "isServerAwareOfThisBabysExistence";
    public static final String COLUMN_BABY_IS_DELETED = "babyIsDeleted";
    public static final String LAST_BABY_UPDATE = "lastBabyUpdate";
    public static final String LAST_BABY_EVENT_UPDATE = "lastBabyEventUpdate";
    public static final String LAST_BABY_ACTIVITY_UPDATE = "lastBabyActivityUpdate";
    public static final String LAST_BABY_PROFILE_PICTURE_CHECK_TIMESTAMP = "lastBabyProfilePictureUpdateTimeStamp";
    public static final String COLUMN_BABY_REQUIRES_UPLOADING = "babyRequiresUploading";
    public static final String COLUMN_BABY_DUE_DATE = "dueDateMillis";

    /**
     * Primary key; both value constructors assign a random UUID string, while the empty
     * constructor leaves it null until it is set.
     */
    @DatabaseField(canBeNull = false, id = true, columnName = BABY_UUID)
    public String babyUniqueIdentifier;

    @DatabaseField
    public String babyName;

    @DatabaseField
    String sex;

    /**
     * The millisecond value dateOfBirth is derived from; setDateOfBirthMillis does not refresh
     * that Date, so the two diverge until generateDateTypeFieldsFromMillis runs.
     */
    @DatabaseField
    public long dateOfBirthMillis;

    @DatabaseField
    String password;

    @DatabaseField
    String babyUserName;

    @DatabaseField
    String tokenOauth;

    /**
     * The last time the baby was updated.
     */
    @DatabaseField(columnName = LAST_BABY_UPDATE)
    long lastBabyUpdate;

    /**
     * The last time this baby's events were updated.
     */
    @DatabaseField(columnName = LAST_BABY_EVENT_UPDATE)
    @JsonIgnore
    long lastBabyEventUpdate;

    /**
     * The last time this baby's activities were updated.
     */
    @DatabaseField(columnName = LAST_BABY_ACTIVITY_UPDATE)
    @JsonIgnore
    long lastBabyActivityUpdate;

    /**
     * Source value for creationDateOnUserDevice, which generateDateTypeFieldsFromMillis derives
     * from it.
     */
    @DatabaseField
    long creationDateOnUserDeviceMillis;

    /**
     * The flag-guarded constructor sets this true; the full constructor takes it from its
     * argument.
     */
    @DatabaseField(columnName = COLUMN_BABY_REQUIRES_UPLOADING)
    boolean babyRequiresUploading;

    @DatabaseField(columnName = COLUMN_IS_DEVICE_BOUND_TO_THIS_BABY)
    boolean isDeviceBoundToThisBaby;

    /**
     * Stored in the database but left out of JSON.
     */
    @JsonIgnore
    @DatabaseField(columnName = BABY_IS_ACTIVE)
    boolean isActiveBaby;

    @DatabaseField(columnName = COLUMN_BABY_IS_DELETED)
    @SuppressWarnings({"WeakerAccess"})
    boolean babyIsDeleted;

    @DatabaseField(columnName = COLUMN_SERVER_AWARE_BABY_EXISTENCE)
    boolean isServerAwareOfThisBabysExistence;

    @DatabaseField(columnName = LAST_BABY_PROFILE_PICTURE_CHECK_TIMESTAMP)
    long lastBabyProfilePictureUpdateTimeStamp;

    /**
     * Date copy of dateOfBirthMillis, excluded from JSON and rebuilt by
     * generateDateTypeFieldsFromMillis.
     */
    @JsonIgnore
    @DatabaseField
    Date dateOfBirth;

    /**
     * Rebuilds the Date fields from their millisecond values.
     */
    public void generateDateTypeFieldsFromMillis() {
        // Both Dates are overwritten from the millis; a millis of zero gives the epoch date, not
        // null.
        creationDateOnUserDevice = new Date(creationDateOnUserDeviceMillis);
        dateOfBirth = new Date(dateOfBirthMillis);
    }

    /**
     * Date copy of creationDateOnUserDeviceMillis, handled the same way as dateOfBirth.
     */
    @JsonIgnore
    @DatabaseField
    Date creationDateOnUserDevice;

    /**
     * The due date of the upcoming baby.
     * The default value is zero.
     */
    @DatabaseField
    public long dueDateMillis;

    /**
     * Empty constructor, used by OrmLite.
     */
    public Baby() {
    }

    /**
     * This constructor is used to create new babies without the requirement to pass values to every field.
     *
     * @param doNotUse must be true, otherwise an Error is thrown
     */
    public Baby(boolean doNotUse) {
        // Passing false throws java.lang.Error, which a catch (Exception) block does not catch.
        if (!doNotUse) {
            throw new Error("You should use an empty constructor instead of this constructor.");
        }
        // One clock read feeds both creation fields, so the Date and its millis agree exactly.
        long currentTimeMillis = System.currentTimeMillis();
        creationDateOnUserDevice = new Date(currentTimeMillis);
        creationDateOnUserDeviceMillis = currentTimeMillis;

        // A fresh baby gets a random UUID and is flagged for upload; name, sex and birth millis
        // stay unset, so dateOfBirth is null until generateDateTypeFieldsFromMillis runs.
        babyUniqueIdentifier = UUID.randomUUID().toString();
        babyRequiresUploading = true;
    }

    /**
     * Mints a new random UUID on each call, sets name, sex and both millis from the arguments, and
     * derives both Dates at the end.
     */
    public Baby(String babyName, String sex, long birthDateMillis, long creationDateMillis, Boolean babyRequiresUploading) {
        this.babyUniqueIdentifier = UUID.randomUUID().toString();
        this.babyName = babyName;
        this.sex = sex;
        this.dateOfBirthMillis = birthDateMillis;
        this.creationDateOnUserDeviceMillis = creationDateMillis;

        // The Boolean argument is unboxed here, so passing null throws NullPointerException.
        this.babyRequiresUploading = babyRequiresUploading;
        this.generateDateTypeFieldsFromMillis();
    }

    public long getDateOfBirthMillis() {
        return dateOfBirthMillis;
    }

    public void setDateOfBirthMillis(long dateOfBirthMillis) {
        this.dateOfBirthMillis = dateOfBirthMillis;
    }

    public long getLastBabyUpdate() {
        return lastBabyUpdate;
    }

    public void setLastBabyUpdate(long lastBabyUpdate) {
        this.lastBabyUpdate = lastBabyUpdate;
    }

    public long getCreationDateOnUserDeviceMillis() {
        return creationDateOnUserDeviceMillis;
    }

    public void setCreationDateOnUserDeviceMillis(long creationDateOnUserDeviceMillis) {
        this.creationDateOnUserDeviceMillis = creationDateOnUserDeviceMillis;
    }

    public Date getCreationDateOnUserDevice() {
        return creationDateOnUserDevice;
    }

    public void setCreationDateOnUserDevice(Date creationDateOnUserDevice) {
        this.creationDateOnUserDevice = creationDateOnUserDevice;
    }

    public Date getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(Date dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public String getBabyUniqueIdentifier() {
        return babyUniqueIdentifier;
    }

    public void setBabyUniqueIdentifier(String babyUniqueIdentifier) {
        this.babyUniqueIdentifier = babyUniqueIdentifier;
    }

    public String getBabyName() {
        return babyName;
    }

    public void setBabyName(String babyName) {
        this.babyName = babyName;
    }

    public String getSex() {
        return sex;
    }

    /**
     * Throws NullPointerException when sex is null, as on a baby from the flag-guarded
     * constructor; any value other than FEMALE returns false.
     */
    public boolean isBabyFemale() {
        return sex.equals(FEMALE);
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isBabyRequiresUploading() {
        return babyRequiresUploading;
    }

    public void setBabyRequiresUploading(boolean babyRequiresUploading) {
        this.babyRequiresUploading = babyRequiresUploading;
    }

    public boolean isDeviceBoundToThisBaby() {
        return isDeviceBoundToThisBaby;
    }

    public void setIsDeviceBoundToThisBaby(boolean babyIsLocallyOwned) {
        this.isDeviceBoundToThisBaby = babyIsLocallyOwned;
    }

    public boolean isActiveBaby() {
        return isActiveBaby;
    }

    public void setIsActiveBaby(boolean isActiveBaby) {
        this.isActiveBaby = isActiveBaby;
    }

    public String getBabyUserName() {
        return babyUserName;
    }

    public void setBabyUserName(String babyUserName) {
        this.babyUserName = babyUserName;
    }

    public String getTokenOauth() {
        return tokenOauth;
    }

    public void setTokenOauth(String tokenOauth) {
        this.tokenOauth = tokenOauth;
    }

    public long getLastBabyEventUpdate() {
        return lastBabyEventUpdate;
    }

    public void setLastBabyEventUpdate(long lastBabySync) {
        this.lastBabyEventUpdate = lastBabySync;
    }

    public long getLastBabyProfilePictureUpdateTimeStamp() {
        return lastBabyProfilePictureUpdateTimeStamp;
    }

    public void setLastBabyProfilePictureUpdateTimeStamp(long lastBabyProfilePictureUpdateTimeStamp) {
        this.lastBabyProfilePictureUpdateTimeStamp = lastBabyProfilePictureUpdateTimeStamp;
    }

    public boolean isServerAwareOfThisBabysExistence() {
        return isServerAwareOfThisBabysExistence;
    }

    public void setIsServerAwareOfThisBabysExistence(boolean isServerAwareOfThisBabysExistence) {
        this.isServerAwareOfThisBabysExistence = isServerAwareOfThisBabysExistence;
    }

    public boolean isBabyIsDeleted() {
        return babyIsDeleted;
    }

    public void setBabyIsDeleted(boolean babyIsDeleted) {
        this.babyIsDeleted = babyIsDeleted;
    }

    public long getLastBabyActivityUpdate() {
        return lastBabyActivityUpdate;
    }

    public void setLastBabyActivityUpdate(long lastBabyActivityUpdate) {
        this.lastBabyActivityUpdate = lastBabyActivityUpdate;
    }

    @Override
    public String toString() {
        // Shows lastBabyEventUpdate as a Date under the label LastSync; a value of zero prints the
        // epoch in the default time zone.
        return "(" + babyName + ", UUID: " + babyUniqueIdentifier + " is deleted: " + String.valueOf(babyIsDeleted) + " LastSync : " + new Date(lastBabyEventUpdate) + " )";
    }

    public long getDueDateMillis() {
        return dueDateMillis;
    }

    public void setDueDateMillis(long dueDateMillis) {
        this.dueDateMillis = dueDateMillis;
    }

}
