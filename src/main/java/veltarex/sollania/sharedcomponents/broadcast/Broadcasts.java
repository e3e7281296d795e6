/*
 * Sends the app's internal broadcasts: the active baby changing or being updated, a preference
 * switch, profile picture changes, an intro card swipe, summary card text, edited baby events, and
 * instructions to update active event banner timers or shut down banner threads. Each method
 * builds an Intent whose action comes from Actions (or the setting name) and adds any extra under
 * an ExtraKeys name. It then limits delivery to this app's package with setPackage and hands the
 * Intent to safelySendBroadcast. Receivers must match on these same constants, so changing a
 * string value breaks the pairing between sender and receiver.
 */
package veltarex.sollania.sharedcomponents.broadcast;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;

import veltarex.sollania.activities.main.tabs.dashboardtab.DashboardTextUpdater.SummaryCardUpdatedText;
import veltarex.sollania.baby.Baby;
import veltarex.sollania.babyevent.BabyEvent;

public class Broadcasts
{
    /**
     * The Baby object travels as an Intent extra, which putExtra accepts only because Baby is
     * Serializable or Parcelable; receivers read it back under ExtraKeys.UPDATED_BABY.
     */
    public static boolean broadcastChangedBaby(Baby babyTheActiveBabyChangedTo, ContextWrapper context)
    {
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction(Actions.UPDATED_BABY);

        //Attach the desired extra information to the intent
        broadcastIntent.putExtra(ExtraKeys.UPDATED_BABY, babyTheActiveBabyChangedTo);
        broadcastIntent.setPackage(context.getPackageName());

        safelySendBroadcast(context, broadcastIntent);
        // Each broadcast method that reaches its end returns true, whatever happened inside
        // safelySendBroadcast, so the value does not show that anything was delivered.
        return true;
    }

    /**
     * Any exception from sendBroadcast is caught and dropped here, so callers never see a send
     * error.
     */
    public static void safelySendBroadcast(ContextWrapper context, Intent broadcastIntent)
    {
        try
        {
            context.sendBroadcast(broadcastIntent);
        }
        catch (Exception e)
        {
            // Ignore error
        }
    }

    public static boolean broadcastPreferencesChanged(String settingName, boolean switchState, ContextWrapper context)
    {
        Intent broadcastIntent = new Intent();
        // The setting name itself becomes the action, so a receiver must register a filter for
        // that exact name to get the switch state.
        broadcastIntent.setAction(settingName);

        // Attach the desired extra information to the intent
        broadcastIntent.putExtra(ExtraKeys.SWITCH_STATE, switchState);
        broadcastIntent.setPackage(context.getPackageName());

        safelySendBroadcast(context, broadcastIntent);
        return true;
    }

    public static boolean broadcastActiveBabyChanged(String newActiveBabyUuid, ContextWrapper context)
    {
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction(Actions.ACTIVE_BABY_CHANGED);

        // Attach the desired extra information to the intent
        broadcastIntent.putExtra(ExtraKeys.BABY_UUID, newActiveBabyUuid);
        broadcastIntent.setPackage(context.getPackageName());

        safelySendBroadcast(context, broadcastIntent);
        return true;
    }

    public static boolean broadcastActiveEventBannerThreadShutdownInstruction(Activity activity)
    {
        Intent killAllThreadsIntent = new Intent();
        killAllThreadsIntent.setAction(Actions.SHUTDOWN_ALL_ACTIVE_EVENT_BANNER_THREADS);

        // Attach the desired extra information to the intent
        killAllThreadsIntent.putExtra(ExtraKeys.ACTIVITY_NAME, activity.toString());
        killAllThreadsIntent.setPackage(activity.getPackageName());

        safelySendBroadcast(activity, killAllThreadsIntent);
        return true;
    }

    // Broadcast information after the user just swiped the intro card
    public static boolean broadcastIntroCardUserSwipe(Activity activity)
    {
        Intent introCardUserSwipe = new Intent();
        introCardUserSwipe.setAction(Actions.INTRO_CARD_USER_SWIPE);

        // Attach the desired extra information to the intent
        introCardUserSwipe.putExtra(ExtraKeys.ACTIVITY_NAME, activity.toString());
        introCardUserSwipe.setPackage(activity.getPackageName());

        safelySendBroadcast(activity, introCardUserSwipe);
        return true;
    }

    public static boolean broadcastNewBabyPicture(ContextWrapper activity)
    {
        Intent newBabyImage = new Intent();
        newBabyImage.setAction(Actions.NEW_PROFILE_PICTURE);

        // Carries no extras: the action alone signals that a new profile picture exists.
        newBabyImage.setPackage(activity.getPackageName());

        safelySendBroadcast(activity, newBabyImage);
        return true;
    }

    public static boolean broadcastNoPictureForThisBaby(ContextWrapper activity, String babyUuid)
    {
        Intent noPictureForThisBaby = new Intent();
        noPictureForThisBaby.setAction(Actions.NO_PROFILE_PICTURE_FOR_THIS_BABY);

        // Attach the desired extra information to the intent
        noPictureForThisBaby.putExtra(ExtraKeys.BABY_UUID, babyUuid);
        noPictureForThisBaby.setPackage(activity.getPackageName());

        safelySendBroadcast(activity, noPictureForThisBaby);
        return true;
    }

    public static boolean broadcastSummaryCardTimeElapsedData(ContextWrapper activity, SummaryCardUpdatedText summaryCardUpdatedText)
    {
        Intent summaryCardTimeElapsedIntent = new Intent();
        summaryCardTimeElapsedIntent.setAction(Actions.SUMMARY_CARD_UPDATED_TEXT);

        // Attach the desired extra information to the intent
        summaryCardTimeElapsedIntent.putExtra(ExtraKeys.SUMMARY_CARD_TEXTS, summaryCardUpdatedText);
        summaryCardTimeElapsedIntent.setPackage(activity.getPackageName());

        safelySendBroadcast(activity, summaryCardTimeElapsedIntent);
        return true;
    }

    public static boolean broadcastUpdateActiveEventBannerTimerInstruction(ContextWrapper activity)
    {
        Intent startActiveEventBannerTimerIntent = new Intent();
        startActiveEventBannerTimerIntent.setAction(Actions.UPDATE_ACTIVE_EVENT_BANNER_TIMER);
        // No extras are attached: receivers refresh the banner timers on the action alone, and
        // updateActiveEventBannerManager sends this after every banner refresh.
        startActiveEventBannerTimerIntent.setPackage(activity.getPackageName());

        safelySendBroadcast(activity, startActiveEventBannerTimerIntent);
        return true;
    }

    public static boolean broadcastModifiedBabyEvents(ContextWrapper activity)
    {
        Intent modifiedBabyEvents = new Intent();
        // Sends BABY_EVENTS_MODIFIED with no extra, while broadcastModifiedBabyEvent sends the
        // same action with an event UUID, so receivers tell the two apart by whether
        // UPDATED_BABY_EVENT is present.
        modifiedBabyEvents.setAction(Actions.BABY_EVENTS_MODIFIED);

        modifiedBabyEvents.setPackage(activity.getPackageName());

        safelySendBroadcast(activity, modifiedBabyEvents);
        return true;
    }

    public static boolean broadcastModifiedBabyEvent(ContextWrapper contextWrapper, BabyEvent babyEventToEdit)
    {
        Intent modifiedBabyEvent = new Intent();
        modifiedBabyEvent.setAction(Actions.BABY_EVENTS_MODIFIED);

        // Attach the desired extra information to the intent
        modifiedBabyEvent.setPackage(contextWrapper.getPackageName());
        // Only the event's UUID is sent, not the event itself; babyEventToEdit must not be null,
        // since getUuid() is called before anything is sent.
        modifiedBabyEvent.putExtra(ExtraKeys.UPDATED_BABY_EVENT, babyEventToEdit.getUuid());

        safelySendBroadcast(contextWrapper, modifiedBabyEvent);
        return true;
    }

    public interface Actions
    {
        String UPDATED_BABY = "BabyWasUpdated";

        String ACTIVE_BABY_CHANGED = "ActiveBabyChanged";

        // This is used by the Active Event Banners to shutdown all active threads.
        String SHUTDOWN_ALL_ACTIVE_EVENT_BANNER_THREADS = "ShutdownAllThreads";

        String INTRO_CARD_USER_SWIPE = "introCardUserSwipe";

        // Changed baby picture
        String NEW_PROFILE_PICTURE = "NewProfilePicture";

        String NO_PROFILE_PICTURE_FOR_THIS_BABY = "NoBabyPictureForThisBaby";

        String SUMMARY_CARD_UPDATED_TEXT = "SummaryCardUpdatedText";

        String UPDATE_ACTIVE_EVENT_BANNER_TIMER = "UpdateActiveEventBannerTimer";

        String BABY_EVENTS_MODIFIED = "BabyEventsModified";
    }

    /**
     * Receivers read these extras with typed getters, for example BabyUuid as a String and
     * SwitchState as a boolean, so the value types put under each key must stay the same.
     */
    public interface ExtraKeys
    {
        String SWITCH_STATE = "SwitchState";
        String BABY_UUID = "BabyUuid";
        String ACTIVITY_NAME = "ActivityName";
        String UPDATED_BABY = "BabyWasUpdated";
        String SUMMARY_CARD_TEXTS = "sct";
        String UPDATED_BABY_EVENT = "beu";
    }
}
