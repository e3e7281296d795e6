/*
 * Builds the Android notifications and PendingIntents used for synced baby events: one per event,
 * a bundled summary, and a prompt that opens notification settings. A per-event notification takes
 * its icon, title and text from the event's type and feed type, and its ID from a hash of the
 * event UUID. Each event notification and each bundle carries the UUIDs of its events as a HashSet
 * under SYNC_NOTIFICATION_BABY_EVENT_IDS. The delete intent delivers that set to
 * SyncNotificationDismissReceiver, and the tap intent delivers it to the activity that opens. Text
 * templates in string resources use "{}" and "[]" placeholders.
 */
package veltarex.sollania.sharedcomponents.syncnotification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.support.annotation.DrawableRes;
import android.support.v4.app.NotificationCompat;

import com.google.gson.Gson;

import veltarex.sollania.notifications.Channels.NotificationChannels;
import veltarex.sollania.R;
import veltarex.sollania.activities.event.EventActivityUtilities;
import veltarex.sollania.activities.main.MainActivity;
import veltarex.sollania.activities.settings.SettingsMainActivity;
import veltarex.sollania.application.SollaNiaApplication;
import veltarex.sollania.baby.Baby;
import veltarex.sollania.babyevent.BabyEvent;
import veltarex.sollania.babyevent.EventType;
import veltarex.sollania.babyevent.FeedType;
import veltarex.sollania.babyevent.TimeUnit;
import veltarex.sollania.notifications.NotificationContent;
import veltarex.sollania.notifications.NotificationPendingIntentUtilities;
import veltarex.sollania.notifications.NotificationUtilities;
import veltarex.sollania.sharedcomponents.ongoingevent.OngoingEventNotificationUtilities;
import veltarex.sollania.tracking.TrackingHelper;
import veltarex.sollania.utilities.HardwareUtilities;
import veltarex.sollania.utilities.LabelUtilities;
import veltarex.sollania.utilities.StringUtilities;
import veltarex.sollania.utilities.ViewUtilities;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class SyncNotificationServiceUtilities {

    private static final String SYNC_NOTIFICATION_ID_PREFIX = "sync-";

    // Intent Extras
    public static final String SYNC_NOTIFICATION_BABY_EVENT_IDS = "SyncNotificationBabyEventIds";

    /**
     * The prefix is part of the hashed text, and String.hashCode is deterministic, so the same
     * UUID always gives the same ID and a later display for that event replaces the earlier
     * notification.
     */
    public static int makeSyncNotificationIdentifier(BabyEvent babyEvent) {
        return (SYNC_NOTIFICATION_ID_PREFIX + babyEvent.getUuid()).hashCode();
    }

    /**
     * Keys are each baby's unique identifier, which events refer to through getBabyId. If two
     * babies shared an identifier, the later one in the DAO's list would win.
     */
    public static HashMap<String, Baby> makeBabyHashMap(SollaNiaApplication application) {
        List<Baby> allBabies = application.getBabyDao().getAllBabies();
        final HashMap<String, Baby> babyMap = new HashMap<String, Baby>();
        for (Baby baby : allBabies) {
            babyMap.put(baby.getBabyUniqueIdentifier(), baby);
        }
        return babyMap;
    }

    public static Notification makeBundledNotification(SollaNiaApplication application) {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(application, NotificationChannels.General.getId());


        // The bundle covers every unseen event in the DAO, not only those from the current sync,
        // and the same list feeds both intents below.
        List<BabyEvent> unseenBabyEvents = application.getBabyEventDao().findAllByNotSyncNotificationSeen();
        final HashMap<String, Baby> babyMap = makeBabyHashMap(application);
        // Events are grouped by Baby object, so the grouping relies on Baby's equals and hashCode.
        Map<Baby, Integer> babyCountMap = new HashMap<Baby, Integer>();
        for (BabyEvent babyEvent : unseenBabyEvents) {
            if (babyEvent == null) {
                // earlyout
                continue;
            }
            Baby baby = babyMap.get(babyEvent.getBabyId());
            Integer count = babyCountMap.get(baby);
            // Example: events for babies A, A and B give {A=2, B=1}.
            babyCountMap.put(baby, count == null ? 1 : count + 1);
        }

        String contentText = makeBundledNotificationContentText(babyCountMap, application);

        // No auto-cancel is set, so the builder does not dismiss the bundle when it is tapped.
        mBuilder.setLargeIcon(NotificationUtilities.getDefaultNotificationIcon(application))
                .setSmallIcon(R.drawable.ic_stat_ic_notification_transparent)
                .setContentTitle(application.getString(R.string.notification_syncing_bundled_single_baby_title))
                .setContentText(contentText)
                .setContentIntent(makeMainActivityPendingIntentWithBabyEventIds(application, unseenBabyEvents))
                .setDeleteIntent(makeOnNotificationDeletePendingIntent(application, unseenBabyEvents))
                .setOnlyAlertOnce(true);

        return mBuilder.build();
    }

    private static PendingIntent makeMainActivityPendingIntentWithBabyEventIds(SollaNiaApplication application, Collection<BabyEvent> babyEvents) {
        // With request code 0 and FLAG_UPDATE_CURRENT, every bundle reuses one PendingIntent whose
        // extras are overwritten, so a tap delivers the UUIDs of the latest bundle.
        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from outside any
        // activity context.
        Intent mainActivityWithEventIntent = MainActivity.makeIntentPlainVanilla(application);
        mainActivityWithEventIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Uses the same extra key and HashSet form as the per-event tap intent, so MainActivity
        // receives bundled UUIDs the same way.
        mainActivityWithEventIntent.putExtra(SYNC_NOTIFICATION_BABY_EVENT_IDS, makeBabyEventUuidStringCollection(babyEvents));
        // allow requestCode to be 0 since we're not mapping PendingIntents to Intents
        return PendingIntent.getActivity(application, 0, mainActivityWithEventIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * The map must not be empty: with no entries the else branch calls substring with an end index
     * of -3, which throws StringIndexOutOfBoundsException. With several babies the order follows
     * HashMap iteration, so it is not fixed.
     */
    public static String makeBundledNotificationContentText(Map<Baby, Integer> babyCountMap, Context context) {
        StringBuilder contentText = new StringBuilder();
        String delimiter = ",  ";
        // 1 baby: the single baby string filled with the name and count
        // n babies: "Name: 5,  Other: 4"
        if (babyCountMap.size() == 1) {
            String contentTextSingleBaby = context.getString(R.string.notification_syncing_bundled_single_baby_content);
            // The resource holds two "{}" placeholders, filled in order: name first, then count.
            // replaceFirst treats its arguments as regular expressions, so the name goes through
            // replaceFirstBracketPlaceHolder, which quotes it.
            contentTextSingleBaby = StringUtilities.replaceFirstBracketPlaceHolder(contentTextSingleBaby, babyCountMap.keySet().iterator().next().getBabyName());
            // Assumes only one key in HashMap
            contentTextSingleBaby = contentTextSingleBaby.replaceFirst("\\{\\}", String.valueOf(babyCountMap.values().iterator().next()));
            return contentTextSingleBaby;
        } else {
            for (Map.Entry<Baby, Integer> babyIntegerEntry : babyCountMap.entrySet())
            {
                contentText.append(babyIntegerEntry.getKey().getBabyName() + ": " + babyIntegerEntry.getValue());
                // The delimiter, a comma and two spaces, is appended after every entry, the last
                // one included.
                contentText.append(delimiter);
            }
            String str = contentText.toString();
            // Cuts the trailing delimiter, e.g. "A: 2,  B: 1,  " becomes "A: 2,  B: 1".
            return str.substring(0, str.length() - delimiter.length());
        }
    }

    public static Notification makeNotification(HashMap<String, Baby> babiesById, BabyEvent babyEvent, SollaNiaApplication application) {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(application, NotificationChannels.General.getId());
        // babiesById must contain the event's babyId, because the result is dereferenced for its
        // sex, its name and the sleep icon.
        final Baby baby = babiesById.get(babyEvent.getBabyId());

        // The delete intent covers a one-element set, so dismissing this notification reports only
        // this event as seen.
        mBuilder.setLargeIcon(getLargeIcon(baby, babyEvent, application))
                .setSmallIcon(R.drawable.ic_stat_ic_notification_transparent)
                .setContentTitle(makeNotificationContentTitle(baby, application, babyEvent))
                .setContentText(makeContentText(babyEvent, application))
                .setContentIntent(makeNotificationBodyClickPendingIntent(babyEvent, application, baby.getSex()))
                .setOnlyAlertOnce(true)
                .setAutoCancel(true) // dismiss notification when it's clicked
                .setDeleteIntent(makeOnNotificationDeletePendingIntent(application, Collections.singleton(babyEvent)));

        // Only set on API 20 and above, where the platform notification supports a sort key.
        if (HardwareUtilities.isApiTwentyOrAbove()) {
            mBuilder.setSortKey(babyEvent.getUuid());
        }

        return mBuilder.build();
    }

    public static Notification makeSyncNotificationSettingsPromptNotification(SollaNiaApplication application) {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(application, NotificationChannels.General.getId());
        // The tracking category and action travel in NotificationContent into the settings
        // PendingIntent built by NotificationPendingIntentUtilities.
        TrackingHelper trackingHelper = new TrackingHelper();
        trackingHelper.setTrackingCategory("Notification Click");
        trackingHelper.setTrackingAction("Modify Sync Notification Settings From Sync Notification Prompt");
        NotificationContent notificationContent = new NotificationContent();
        notificationContent.setTrackingHelper(trackingHelper);

        // No delete intent is set, so dismissing the prompt sends nothing to
        // SyncNotificationDismissReceiver.
        mBuilder.setLargeIcon(NotificationUtilities.getDefaultNotificationIcon(application))
                .setSmallIcon(R.drawable.ic_stat_ic_notification_transparent)
                .setContentTitle(application.getString(R.string.notification_syncing_settings_prompt_title))
                .setContentText(application.getString(R.string.notification_syncing_settings_prompt_content))
                .setContentIntent(NotificationPendingIntentUtilities.makePendingIntent(application, SettingsMainActivity.class, "irrelevant", notificationContent))
                .setOnlyAlertOnce(true);

        return mBuilder.build();
    }

    protected static Bitmap getLargeIcon(Baby baby, BabyEvent babyEvent, SollaNiaApplication application) {
        // The icon depends only on the event type, the feed type and, for sleep, the baby's sex,
        // and is then loaded as a bitmap.
        return NotificationUtilities.getBitmap(application, resolveDrawableResource(baby, babyEvent));
    }

    @DrawableRes
    private static int resolveDrawableResource(Baby baby, BabyEvent babyEvent) {
        switch (EventType.convertEncodedEventTypeToEnum(babyEvent)) {
            case Feeding: {
                switch (FeedType.convertToFeedType(babyEvent)) {
                    case LeftBreast: return R.drawable.ic_list_left_breast;
                    case RightBreast: return R.drawable.ic_list_right_breast;
                    case Bottle: return R.drawable.ic_list_feed_bottle;
                    case Pumping: return R.drawable.ic_list_feed_pump_small;
                    case Solids: return R.drawable.ic_list_feed_meal;
                    default: break;
                }
            }
            case Sleep: {
                // Sleep is the only case in this method that reads the baby, so here it must not
                // be null.
                if (baby.isBabyFemale()) {
                    return R.drawable.ic_list_sleep_girl;
                } else {
                    return R.drawable.ic_list_sleep_boy;
                }
            }
            case Diaper: return R.drawable.ic_list_diaper;
            case Measure: return R.drawable.ic_list_measure;
            case Bath: return R.drawable.ic_special_event_bath_circle_small;
            case Walk: return R.drawable.ic_special_event_walk_circle_small;
            case Temperature: return R.drawable.ic_special_event_temp_circle_small;
            case Note: return R.drawable.ic_special_event_notes_circle_small;
            case Play: return R.drawable.ic_special_event_play;
            case Mood: return R.drawable.ic_special_event_moods_circle_small;
            case Medication: return R.drawable.ic_special_event_medicine_circle_small;
            case Tummy: return R.drawable.ic_special_event_tummy_circle_small;
            default:
                // Thrown as an Error, like the matching throws in makeContentText and
                // getEventSyncedStringFromResources, so callers that catch only Exception do not
                // stop it.
                throw new Error("Unrecognized event type: {}".replace("{}", babyEvent.getEventType().toString()));
        }
    }

    /**
     * Intents differing only in extras match, so the request code comes from the UUID set: each
     * notification keeps its own delete PendingIntent. With one fixed code, FLAG_UPDATE_CURRENT
     * would rewrite the set of the intent all notifications share, and dismissing one would mark
     * the last notified events seen instead of its own.
     */
    private static PendingIntent makeOnNotificationDeletePendingIntent(SollaNiaApplication application, Collection<BabyEvent> babyEvents) {
        // HashSet.hashCode sums the element hashes and ignores order, so the same UUID set always
        // gets the same request code and therefore the same PendingIntent.
        HashSet<String> babyEventUuids = makeBabyEventUuidStringCollection(babyEvents);
        // When a matching PendingIntent already exists, FLAG_UPDATE_CURRENT replaces its extras
        // with this set.
        return PendingIntent.getBroadcast(application, babyEventUuids.hashCode(), makeSyncNotificationDismissReceiverIntent(application, babyEventUuids), PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private static Intent makeSyncNotificationDismissReceiverIntent(SollaNiaApplication application, HashSet<String> babyEventUuids) {
        Intent receiverIntent = new Intent(application, SyncNotificationDismissReceiver.class);
        // HashSet is Serializable; the receiver reads the set back with getSerializableExtra and
        // casts it to HashSet<String>.
        receiverIntent.putExtra(SYNC_NOTIFICATION_BABY_EVENT_IDS, babyEventUuids);
        return receiverIntent;
    }

    /**
     * Duplicate UUIDs collapse to one entry; empty input gives an empty set, which the receiver
     * ignores.
     */
    private static HashSet<String> makeBabyEventUuidStringCollection(Collection<BabyEvent> babyEvents) {
        final HashSet<String> babyEventUuids = new HashSet<String>();
        for (BabyEvent babyEvent : babyEvents) {
            babyEventUuids.add(babyEvent.getUuid());
        }
        return babyEventUuids;
    }

    private static PendingIntent makeNotificationBodyClickPendingIntent(BabyEvent babyEvent, SollaNiaApplication application, String babySex) {
        // The event screen intent uses the same extra key as the bundle's tap intent, here holding
        // only this event's UUID.
        Intent notificationBodyClick = EventActivityUtilities.makeVanillaIntent(babyEvent, application);
        HashSet<String> babyEventIds = new HashSet<String>(1);
        babyEventIds.add(babyEvent.getUuid());
        // MainActivity is placed under the event screen in the back stack. The request code comes
        // from OngoingEventNotificationUtilities.getNotificationId, so events whose IDs differ get
        // separate PendingIntents.
        notificationBodyClick.putExtra(SYNC_NOTIFICATION_BABY_EVENT_IDS, babyEventIds);

        // This ensures that the back button follows the recommended convention for the back key.
        return NotificationPendingIntentUtilities.makeStackBuilder(application, notificationBodyClick, MainActivity.makeIntentPlainVanilla(application))
                .getPendingIntent(
                        OngoingEventNotificationUtilities.getNotificationId(babyEvent),
                        PendingIntent.FLAG_UPDATE_CURRENT
                );
    }

    /**
     * The text is the type-specific label plus a time suffix that starts with a space. Notes are
     * the exception: they show only the note text, or an empty string when the note is null.
     */
    private static CharSequence makeContentText(BabyEvent babyEvent, SollaNiaApplication application) {
        Resources resources = application.getResources();
        switch (EventType.convertEncodedEventTypeToEnum(babyEvent)) {
            case Feeding: {
                switch (FeedType.convertToFeedType(babyEvent)) {
                    case LeftBreast: return LabelUtilities.makeLabelLongLeftBreast(babyEvent, application) + makeEventTimeText(babyEvent, application);
                    case RightBreast: return LabelUtilities.makeLabelLongRightBreast(babyEvent, application) + makeEventTimeText(babyEvent, application);
                    case Bottle: return LabelUtilities.makeLabelLongBottle(babyEvent, application) + makeEventTimeText(babyEvent, application);
                    case Pumping: return LabelUtilities.makeLabelLongPumping(babyEvent, application) + makeEventTimeText(babyEvent, application);
                    case Solids: return LabelUtilities.makeLabelLongSolids(babyEvent, resources) + makeEventTimeText(babyEvent, application);
                    default: break;
                }
            }
            case Sleep: return makeGenericDurationEventContentText(application, babyEvent) + makeEventTimeText(babyEvent, application);
            case Diaper: return LabelUtilities.makeLabelLongDiaper(babyEvent, resources) + makeEventTimeText(babyEvent, application);
            case Measure: return LabelUtilities.makeLabelLongMeasure(application, babyEvent) + makeEventTimeText(babyEvent, application);
            case Bath: return makeGenericDurationEventContentText(application, babyEvent) + makeEventTimeText(babyEvent, application);
            case Walk: return makeGenericDurationEventContentText(application, babyEvent) + makeEventTimeText(babyEvent, application);
            // toString turns the CharSequence label into a String before concatenation, which
            // drops any text styling it carried.
            case Temperature: return LabelUtilities.makeLabelShortTemperature(babyEvent, application).toString() + makeEventTimeText(babyEvent, application);
            case Note: return babyEvent.getNote() != null ? babyEvent.getNote() : "";
            case Play: return makeGenericDurationEventContentText(application, babyEvent) + makeEventTimeText(babyEvent, application);
            case Mood: return LabelUtilities.makeLabelShortMood(babyEvent, application, new Gson()).toString() + makeEventTimeText(babyEvent, application);
            case Medication: return LabelUtilities.makeLabelShortMedication(babyEvent, application, new Gson()).toString() + makeEventTimeText(babyEvent, application);
            case Tummy: return makeGenericDurationEventContentText(application, babyEvent) + makeEventTimeText(babyEvent, application);
        }
        // Reached only when no case above returned, that is, for an event type this switch does
        // not handle.
        throw new Error("Unrecognized event type: {}".replace("{}", babyEvent.getEventType().toString()));
    }

    private static String makeEventTimeText(BabyEvent babyEvent, SollaNiaApplication application) {
        // A null end time marks an event at a single moment; otherwise both the start and end
        // times are formatted.
        if (babyEvent.getEndTime() == null) {
            return makePonctualEventTimeText(babyEvent, application);
        } else {
            // String.replace is literal and replaces every occurrence: "{}" gets the start time
            // and "[]" the end time, each in the user's preferred time format.
            return " " + application.getString(R.string.notification_syncing_duration_event_text)
                    .replace("{}",
                            ViewUtilities.getTimeFormattedString(
                                    application.getSharedPreferencesUtilities().getPreferredTimeFormat(),
                                    babyEvent.getStartTime())
                    )
                    .replace("[]",
                            ViewUtilities.getTimeFormattedString(
                                    application.getSharedPreferencesUtilities().getPreferredTimeFormat(),
                                    babyEvent.getEndTime())
                    );
        }
    }

    private static String makePonctualEventTimeText(BabyEvent babyEvent, SollaNiaApplication application) {
        // Only the start time is shown, in the user's preferred time format.
        final long notificationEventTime = babyEvent.getStartTime();
        return " " + application.getString(R.string.notification_syncing_ponctual_event_text)
                .replace("{}",
                ViewUtilities.getTimeFormattedString(
                        application.getSharedPreferencesUtilities().getPreferredTimeFormat(),
                        notificationEventTime)
        );
    }

    private static String makeGenericDurationEventContentText(SollaNiaApplication application, BabyEvent babyEvent) {
        long millis = babyEvent.getDurationMilliseconds();
        // Integer division drops the remainder: with a 60,000 ms minute, 150,000 ms gives 2 and
        // anything under a minute gives 0.
        long minutes = millis / TimeUnit.Minute.getLongMillis();
        return application.getTimeUtilities().elapsedTimeInMinutesOrHoursShortForm(minutes);
    }

    private static CharSequence makeNotificationContentTitle(Baby baby, SollaNiaApplication application, BabyEvent babyEvent) {
        // replace is literal, so the baby name needs no quoting here, unlike the replaceFirst path
        // in makeBundledNotificationContentText; every "{}" is replaced with the name.
        return getEventSyncedStringFromResources(application, babyEvent).replace(
                "{}",
                baby.getBabyName()
        );
    }

    private static String getEventSyncedStringFromResources(SollaNiaApplication application, BabyEvent babyEvent) {
        Resources resources = application.getResources();

        // Pumping has its own title, and every other feed type shares the feeding title.
        switch (EventType.convertEncodedEventTypeToEnum(babyEvent)) {
            case Feeding: {
                switch (FeedType.convertToFeedType(babyEvent)) {
                    case Pumping: return resources.getString(R.string.notification_syncing_title_pumping);
                    default: return resources.getString(R.string.notification_syncing_title_feeding);
                }
            }
            case Sleep: return resources.getString(R.string.notification_syncing_title_sleep);
            case Diaper: return resources.getString(R.string.notification_syncing_title_diaper);
            case Measure: return resources.getString(R.string.notification_syncing_title_measure);
            case Bath: return resources.getString(R.string.notification_syncing_title_bath);
            case Walk: return resources.getString(R.string.notification_syncing_title_walk);
            case Temperature: return resources.getString(R.string.notification_syncing_title_temperature);
            case Note: return resources.getString(R.string.notification_syncing_title_note);
            case Play: return resources.getString(R.string.notification_syncing_title_play);
            case Mood: return resources.getString(R.string.notification_syncing_title_mood);
            case Medication: return resources.getString(R.string.notification_syncing_title_medication);
            case Tummy: return resources.getString(R.string.notification_syncing_title_tummy);
            default:
                throw new Error("Unrecognized event type: {}".replace("{}", babyEvent.getEventType().toString()));
        }
    }
}
