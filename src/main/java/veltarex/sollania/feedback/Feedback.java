/*
 * Holds one feedback message as a row in the local database through ORMLite, whose annotations map
 * each field to the column named beside it. The class has setters only, and ORMLite reads and
 * writes the fields themselves, so callers fill a new instance through the setters before it is
 * saved.
 */
package veltarex.sollania.feedback;

import com.j256.ormlite.field.DatabaseField;

/**
 * A message the user sends from the feedback screen. It is kept until the server has it:
 * feedbackRequiresUploading stays true until the upload succeeds.
 */
public class Feedback {

    /**
     * Null on a new instance; the database assigns the key when the row is first created, and
     * ORMLite writes it back here.
     */
    @DatabaseField(generatedId = true)
    Integer id;
    /**
     * Changing a columnName changes the table's schema, so rows already stored on a device would
     * no longer map without a database upgrade.
     */
    @DatabaseField(columnName = "feedback")
    String feedback;
    @DatabaseField(columnName = "email")
    String email;
    @DatabaseField(columnName = "extraUserInfo")
    String extraUserInfo;
    @DatabaseField(columnName = "babyUuid")
    String babyUuid;
    @DatabaseField(columnName = "language")
    String language;
    @DatabaseField(columnName = "country")
    String country;
    @DatabaseField(columnName = "versionOs")
    String versionOs;
    @DatabaseField(columnName = "deviceType")
    String deviceType;
    @DatabaseField(columnName = "device")
    String device;
    @DatabaseField(columnName = "appVersionCode")
    String appVersionCode;
    /**
     * Primitive booleans default to false, so an unset flag means no response was asked for.
     */
    @DatabaseField(columnName = "responseRequested")
    boolean responseRequested;
    @DatabaseField(columnName = "feedbackRequiresUploading")
    boolean feedbackRequiresUploading;

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setExtraUserInfo(String extraUserInfo) {
        this.extraUserInfo = extraUserInfo;
    }

    public void setBabyUuid(String babyUuid) {
        this.babyUuid = babyUuid;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setVersionOs(String versionOs) {
        this.versionOs = versionOs;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setAppVersionCode(String appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public void setResponseRequested(boolean responseRequested) {
        this.responseRequested = responseRequested;
    }

    /**
     * This is the only way to set the upload flag, so a new Feedback starts with it false unless
     * this is called.
     */
    public void setIsFeedbackRequiresUploading(boolean feedbackRequiresUploading) {
        this.feedbackRequiresUploading = feedbackRequiresUploading;
    }
}
