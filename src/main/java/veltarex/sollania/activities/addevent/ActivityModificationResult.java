/*
 * Outcome of an attempt to activate or deactivate an activity type.
 */
package veltarex.sollania.activities.addevent;

public enum ActivityModificationResult {
    ActivityWasActivated,
    ActivityWasDeactivated,
    ActivityWasNotModified,
    UserHasNoRightToAddOneMoreActivity
}
