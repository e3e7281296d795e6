/*
 * Maps the strings carried in a cloud message's RequiredAction extra to constants. Several strings
 * differ from the constant names; for example, UpdateApp travels as "AppUpdateAvailable".
 */
package veltarex.sollania.cloudmessaging;

public enum GcmRequiredAction
{
    SynchronizeBabyEvents("SyncBabyEvents"), SynchronizeBabyPicture("SyncBabyPicture"), SynchronizeBaby("SyncBaby"), SynchronizeBabyAndEventsAndPictures("SyncBabyAndItsEventsAndPictures"), AddBaby("AddBaby"), SyncBabyActivities("SyncBabyActivities"), ForumTopicNotification("ForumTopicNotification"), ForumTagNotification("ForumTagNotification"), UpdateApp("AppUpdateAvailable"), UpdateAppForVersionRange("AppUpdateForVersionRange"), DisplayMessageAsIs("DisplayMessageAsIs"), DisplayMessageExpectingEmail("DisplayMessagePromptingForEmail");

    String value;

    GcmRequiredAction(final String theValue)
    {
        this.value = theValue;
    }

    public String getValue()
    {
        return this.value;
    }

    /**
     * A linear scan with an exact, case-sensitive match; a null or unmatched string returns null,
     * so callers must check for null before switching.
     */
    public static GcmRequiredAction convertStringToEnum(final String stringRepresentation)
    {
        for (GcmRequiredAction action : GcmRequiredAction.values())
        {
            if (action.getValue().equals(stringRepresentation))
            {
                return action;
            }
        }

        return null;
    }
}
