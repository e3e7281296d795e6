/*
 * Maps the text of a "RequiredAction" message extra to a constant. convertStringToEnum walks
 * values() in declaration order and compares each constant's wire value with an exact,
 * case-sensitive match. It returns null when nothing matches, including for null input.
 */
package veltarex.sollania.CloudMessagingAndBackgroundSynchronization;

public enum GcmRequiredAction {
    /**
     * Lookups use the string in parentheses, not the constant name; for example, UpdateApp matches
     * only "AppUpdateAvailable".
     */
    SynchronizeBabyEvents("SyncBabyEvents"),
    SynchronizeBabyPicture("SyncBabyPicture"),
    SynchronizeBaby("SyncBaby"),
    SynchronizeBabyAndEventsAndPictures("SyncBabyAndItsEventsAndPictures"),
    AddBaby("AddBaby"),
    SyncBabyActivities("SyncBabyActivities"),
    UpdateApp("AppUpdateAvailable"),
    UpdateAppForVersionRange("AppUpdateForVersionRange"),
    DisplayMessageAsIs("DisplayMessageAsIs"),
    DisplayMessageExpectingEmail("DisplayMessagePromptingForEmail");

    String value;

    GcmRequiredAction(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public static GcmRequiredAction convertStringToEnum(String stringValue) {
        for (GcmRequiredAction gcmRequiredAction : GcmRequiredAction.values()) {
            if (gcmRequiredAction.getValue().equals(stringValue)) {
                return gcmRequiredAction;
            }
        }

        return null;
    }
}
