/*
 * Describes one kind of trackable activity as a row that ORMLite stores and loads through the
 * annotated fields. Each stored field has a public COLUMN_ constant that gives its column name. A
 * new instance gets a random UUID string as its key, and every other field starts at its Java
 * default until it is set. Each setter returns the same object, so a record can be built in one
 * chained expression.
 */
package veltarex.sollania.babyevent.BabyActivity;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import java.util.UUID;

public class BabyActivity {

    public static final String COLUMN_UUID = "uuid";
    /**
     * id = true makes this the primary key. It is filled at construction, so a fresh object
     * already has a unique key, and setUuid replaces it; two objects with the same uuid map to one
     * row.
     */
    @DatabaseField(columnName = COLUMN_UUID, id = true, dataType = DataType.STRING)
    private String uuid = UUID.randomUUID().toString();

    public static final String COLUMN_ACTIVITY_TYPE = "activityType";
    /**
     * ENUM_STRING stores the constant's name, so renaming an ActivityType constant stops older
     * stored rows from matching it.
     */
    @DatabaseField(columnName = COLUMN_ACTIVITY_TYPE, dataType = DataType.ENUM_STRING)
    ActivityType activityType;

    public static final String COLUMN_ACTIVITY_CATEGORY = "activityCategory";
    /**
     * This is also stored by name, so the ActivityCategory constant names act as stored values.
     */
    @DatabaseField(columnName = COLUMN_ACTIVITY_CATEGORY, dataType = DataType.ENUM_STRING)
    ActivityCategory activityCategory;

    public static final String COLUMN_ACTIVITY_CUSTOM_SETTINGS_AS_JSON = "customActivitySettingsAsJson";
    /**
     * LONG_STRING keeps the JSON as long text, with no length limit on the column.
     */
    @DatabaseField(columnName = COLUMN_ACTIVITY_CUSTOM_SETTINGS_AS_JSON, dataType = DataType.LONG_STRING)
    String customActivitySettingsAsJson;

    public static final String COLUMN_ACTIVITY_IS_ACTIVE = "isActive";
    @DatabaseField(columnName = COLUMN_ACTIVITY_IS_ACTIVE, dataType = DataType.BOOLEAN)
    boolean isActive;

    public static final String COLUMN_LAST_UPDATE_TIMESTAMP = "lastUpdateTimestamp";
    /**
     * No dataType is given here, so ORMLite picks the column type from the Java long field.
     */
    @DatabaseField(columnName = COLUMN_LAST_UPDATE_TIMESTAMP)
    long lastUpdateTimestamp;

    public static final String COLUMN_OBJECT_REQUIRES_UPLOAD = "requiresUpload";
    @DatabaseField(dataType = DataType.BOOLEAN, columnName = COLUMN_OBJECT_REQUIRES_UPLOAD)
    boolean objectRequiresUpload;

    public static final String COLUMN_POSITION_IN_LIST = "positionInList";
    @DatabaseField(columnName = COLUMN_POSITION_IN_LIST)
    int positionInList;

    public String getUuid() {
        return uuid;
    }

    /**
     * Returning this allows chaining, e.g. new BabyActivity().setActivityType(t).setActive(true).
     */
    public BabyActivity setUuid(String uuid) {
        this.uuid = uuid;
        return this;
    }

    public ActivityType getActivityType() {
        return activityType;
    }

    public BabyActivity setActivityType(ActivityType activityType) {
        this.activityType = activityType;
        return this;
    }

    public ActivityCategory getActivityCategory() {
        return activityCategory;
    }

    public BabyActivity setActivityCategory(ActivityCategory activityCategory) {
        this.activityCategory = activityCategory;
        return this;
    }

    public boolean isActive() {
        return isActive;
    }

    public BabyActivity setActive(boolean active) {
        isActive = active;
        return this;
    }

    public String getCustomActivitySettingsAsJson() {
        return customActivitySettingsAsJson;
    }

    public BabyActivity setCustomActivitySettingsAsJson(String customActivitySettingsAsJson) {
        this.customActivitySettingsAsJson = customActivitySettingsAsJson;
        return this;
    }

    public long getLastUpdateTimestamp() {
        return lastUpdateTimestamp;
    }

    public BabyActivity setLastUpdateTimestamp(long lastUpdateTimestamp) {
        this.lastUpdateTimestamp = lastUpdateTimestamp;
        return this;
    }

    public boolean isObjectRequiresUpload() {
        return objectRequiresUpload;
    }

    public BabyActivity setObjectRequiresUpload(boolean objectRequiresUpload) {
        this.objectRequiresUpload = objectRequiresUpload;
        return this;
    }

    public int getPositionInList() {
        return positionInList;
    }

    public BabyActivity setPositionInList(int positionInList) {
        this.positionInList = positionInList;
        return this;
    }
}
