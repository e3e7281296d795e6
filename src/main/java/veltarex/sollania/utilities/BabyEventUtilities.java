/*
 * Provides static helpers that drive a BabyEvent's timer states: ongoing (running since
 * eventIsOngoingSince), paused (neither ongoing nor stopped) and stopped. Pausing and stopping a
 * running event pass the current time to incrementDuration and then reset the since-stamp to 0,
 * while resuming sets the since-stamp to now. Displayed durations add the running stretch to the
 * stored total. Further helpers decide notification cancelling, feed linking, database unit codes,
 * defaults for new events, and which duration event types may run depending on flavor or purchase.
 */
package veltarex.sollania.utilities;

import veltarex.sollania.permission.PermissionAuthority;
import veltarex.sollania.application.SollaNiaApplication;
import veltarex.sollania.babyevent.BabyActivity.BabyActivity;
import veltarex.sollania.babyevent.BabyEvent;
import veltarex.sollania.babyevent.EventType;
import veltarex.sollania.babyevent.TimeUnit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

public class BabyEventUtilities {

    public static boolean shouldCancelNotification(BabyEvent babyEvent, Collection<String> allowedEventTypes) {
        // A null allowed list means every event type is allowed.
        boolean isNotInAllowedEventTypes = allowedEventTypes != null && !allowedEventTypes.contains(babyEvent.getEventType());
        // Matches a duration event that is not running, has a since-stamp of 0 and is stopped,
        // whether never started or already finished.
        boolean desiresDiscontinuousTimerButNotYetStarted = EventType.durationEvents().contains(babyEvent.getEventType()) && !babyEvent.isEventOngoing() && babyEvent.getEventIsOngoingSince() == 0 && babyEvent.isEventIsStopped();

        return isNotInAllowedEventTypes || desiresDiscontinuousTimerButNotYetStarted;
    }

    public static BabyEvent pauseBabyEvent(BabyEvent babyEvent) {
        babyEvent.setIsEventOngoing(false);
        // Called before the since-stamp is zeroed, so the event still holds the start of its
        // running stretch when it receives the current time.
        babyEvent.incrementDuration(System.currentTimeMillis());
        babyEvent.setEventIsOngoingSince(0);
        babyEvent.setEndTime(TimeUtilities.now());
        babyEvent.setTimeLastUpdated(TimeUtilities.now());
        return babyEvent;
    }

    public static BabyEvent resumeBabyEvent(BabyEvent babyEvent) {
        babyEvent.setIsEventOngoing(true);
        babyEvent.setEventIsOngoingSince(System.currentTimeMillis());
        // Clears the stopped flag, so a resumed event no longer counts as stopped in
        // isDurationEventStopped or shouldSyncNotificationBeShown.
        babyEvent.setEventIsStopped(false);
        babyEvent.setTimeLastUpdated(TimeUtilities.now());
        return babyEvent;
    }

    public static long getDurationForOngoingEvent(BabyEvent babyEvent) {
        // This throws java.lang.Error rather than an Exception, so callers check isEventOngoing
        // first, as getDurationForDisplayingInTimer does.
        if (!babyEvent.isEventOngoing()) throw new Error("You must not use this method on an event that is not ongoing.  Come on!");
        long duration = 0;
        duration += babyEvent.getDurationMilliseconds();
        // For example, a stored 60000 ms plus a stretch that started 30000 ms ago gives 90000 ms.
        duration += TimeUtilities.now() - babyEvent.getEventIsOngoingSince();
        return duration;
    }

    public static long getDurationForDisplayingInTimer(BabyEvent babyEvent) {
        return babyEvent.isEventOngoing() ? BabyEventUtilities.getDurationForOngoingEvent(babyEvent) : babyEvent.getDurationMilliseconds();
    }

    public static BabyEvent stopBabyEvent(BabyEvent babyEvent) {
        // A running event has its elapsed stretch folded in and its end time set, while a paused
        // event already holds its duration, so only its flags change.
        if (babyEvent.isEventOngoing()) {
            babyEvent = stopPlayingEvent(babyEvent);
        } else {
            babyEvent = stopPausedEvent(babyEvent);
        }
        return babyEvent;
    }

    public static BabyEvent stopPlayingEvent(BabyEvent babyEvent) {
        babyEvent.setIsEventOngoing(false);
        babyEvent.incrementDuration(TimeUtilities.now());
        babyEvent.setEventIsOngoingSince(0);
        babyEvent.setEventIsStopped(true);
        // Only a running event gets its end time set to now when stopped; a paused event keeps the
        // end time written at pause.
        babyEvent.setEndTime(System.currentTimeMillis());
        babyEvent.setTimeLastUpdated(TimeUtilities.now());
        return babyEvent;
    }

    public static BabyEvent stopPausedEvent(BabyEvent babyEvent) {
        babyEvent.setIsEventOngoing(false);
        babyEvent.setEventIsStopped(true);
        babyEvent.setTimeLastUpdated(TimeUtilities.now());
        return babyEvent;
    }

    public static BabyEvent setDurationAsLapseBetweenStartAndEnd(BabyEvent babyEvent) {

        // Without a start time the event comes back untouched, and even timeLastUpdated is not
        // refreshed.
        if (babyEvent.getStartTime() == null) return babyEvent;

        if (babyEvent.isEventOngoing()) {
            // While the event runs, its start becomes the since-stamp and the stored total drops
            // to 0, so the displayed duration becomes now minus start.
            babyEvent.setEventIsOngoingSince(babyEvent.getStartTime());
            babyEvent.setDurationMilliseconds(0);
        } else if (babyEvent.getEndTime() != null) {
            // abs keeps the duration positive even if the end precedes the start; for example,
            // start 1000 and end 4000 give 3000, and so do start 4000 and end 1000.
            babyEvent.setDurationMilliseconds(Math.abs(babyEvent.getEndTime() - babyEvent.getStartTime()));
        }

        babyEvent.setTimeLastUpdated(TimeUtilities.now());
        return babyEvent;
    }

    /**
     * Updates the duration to represent the difference between the event's own start time and end time.
     * The startTime and endTime arguments are not used.
     */
    public static BabyEvent setDurationAsLapseBetweenStartAndEnd(BabyEvent babyEvent, long startTime, long endTime) {
        // Returns the event unchanged when either of its own times is missing.
        if (babyEvent.getStartTime() == null) return babyEvent;
        if (babyEvent.getEndTime() == null) return babyEvent;

        babyEvent.setDurationMilliseconds(Math.abs(babyEvent.getEndTime() - babyEvent.getStartTime()));
        babyEvent.setTimeLastUpdated(TimeUtilities.now());
        return babyEvent;
    }

    public static void updateEndTimeFromDatePicker(BabyEvent currentlyDisplayedBabyEvent, Long temporaryStartMoment, Long temporaryEndMoment) {
        if (temporaryStartMoment != null) {
            // The value passed is the current start minus the new start, which is positive when
            // the start moves earlier. The event's startTime itself is not changed in this method.
            currentlyDisplayedBabyEvent.incrementDuration(currentlyDisplayedBabyEvent.getStartTime() - temporaryStartMoment);
        }

        if (currentlyDisplayedBabyEvent.getEndTime() != null && temporaryEndMoment != null)
            currentlyDisplayedBabyEvent.incrementDuration(temporaryEndMoment - currentlyDisplayedBabyEvent.getEndTime());

        // When both moments are given, this overwrites the result of the two adjustments above;
        // for example, 2000 and 6000 give 4000.
        if (temporaryEndMoment != null && temporaryStartMoment != null) {
            currentlyDisplayedBabyEvent.setDurationMilliseconds(temporaryEndMoment - temporaryStartMoment);
        }

        // Runs even when temporaryEndMoment is null, which clears the end time.
        currentlyDisplayedBabyEvent.setEndTime(temporaryEndMoment);
    }

    public static String describeBabyEventForBugReport(BabyEvent babyEvent) {


        // Each line ends with an HTML <br /> break, and null values print as "null".
        String babyIdLine = "Baby Id: " + babyEvent.getBabyId() + "<br />";
        String eventIsOngoingSinceLine = "getEventIsOngoingSince: " + babyEvent.getEventIsOngoingSince() + "<br />";
        String eventTypeLine = "getEventType: " + babyEvent.getEventType() + "<br />";
        String uuidLine = "getUuid: " + babyEvent.getUuid() + "<br />";
        String eventIsstoppedLine = "isEventIsStopped: " + babyEvent.isEventIsStopped() + "<br />";
        String eventIsOngoingLine = "isEventOngoing: " + babyEvent.isEventOngoing() + "<br />";
        String eventWasInteractedWithBeforeLine = "isEventWasInteractedWithBefore: " + babyEvent.isEventWasInteractedWithBefore() + "<br />";
        String durationLine = "getDurationMilliseconds: " + babyEvent.getDurationMilliseconds() + "<br />";
        String startTimeLine = "getStartTime: " + babyEvent.getStartTime() + "<br />";
        String endTimeLine = "getEndTime: " + babyEvent.getEndTime() + "<br />";
        String noteLine = "getNote: " + babyEvent.getNote() + "<br />";
        String timeCreatedLine = "getTimeCreated: " + babyEvent.getTimeCreated() + "<br />";
        String timeLastUpdatedLine = "getTimeLastUpdated: " + babyEvent.getTimeLastUpdated() + "<br />";

        return babyIdLine + eventIsOngoingSinceLine + eventTypeLine + uuidLine + eventIsstoppedLine + eventIsOngoingLine + eventWasInteractedWithBeforeLine + durationLine + startTimeLine + endTimeLine + noteLine + timeCreatedLine + timeLastUpdatedLine;
    }

    public static boolean shouldEventsBeLinked(BabyEvent currentEvent, BabyEvent previousEvent, int feedLinkMinutes) {

        if (currentEvent == null || previousEvent == null) return false;

        //We only link the events if the gap between them does not exceed feedLinkMinutes.
        long desiredMaximumDuration = feedLinkMinutes * TimeUnit.Minute.getLongMillis();

        //Both events must be breast feeding
        return previousEvent.getEndTime() != null && currentEvent.getStartTime() != null && previousEvent.getStartTime() != null && (BabyEventUtilities.eventIsBreastFeeding(currentEvent) && BabyEventUtilities.eventIsBreastFeeding(previousEvent)
                ) && Math.abs(currentEvent.getStartTime() - previousEvent.getEndTime()) <= desiredMaximumDuration;

    }

    public static boolean eventIsBreastFeeding(BabyEvent currentEvent) {
        // Only feed types "LB" and "RB" qualify; a null feed type gives false.
        return "LB".equals(currentEvent.getFeedType()) || "RB".equals(currentEvent.getFeedType());
    }

    public static boolean eventIsSleep(BabyEvent currentEvent) {
        return EventType.Sleep.getEncodedValue().equals(currentEvent.getEventType());
    }


    public static boolean eventIsSleepOrBreastFeeding(BabyEvent babyEvent) {
        return eventIsBreastFeeding(babyEvent) || eventIsSleep(babyEvent);
    }

    public static String getDatabaseEncodedVolumeUnit(String metricSystem) {
        // Any value other than "Imp", including null, gives the metric code.
        return "Imp".equals(metricSystem) ? "oz" : "ml";
    }

    public static String getDatabaseEncodedLengthUnit(String metricSystem) {
        return "Imp".equals(metricSystem) ? "in" : "cm";
    }

    public static String getDatabaseEncodedWeightUnit(String metricSystem) {
        return "Imp".equals(metricSystem) ? "lb" : "kg";
    }

    public static BabyEvent makeNewBabyEvent(String activeBabyUuid, String encodedEventType) {
        BabyEvent babyEvent = new BabyEvent();
        babyEvent.setUuid(UUID.randomUUID().toString());
        babyEvent.setBabyId(activeBabyUuid);
        babyEvent.setStartTime(TimeUtilities.now());
        babyEvent.setEventType(encodedEventType);
        // A new event starts stopped, with startTime set to now, and is flagged for upload.
        babyEvent.setEventIsStopped(true);
        babyEvent.setObjectRequiresUploading(true);
        babyEvent.setObjectWasDeletedByUser(false);
        babyEvent.setTimeCreated(TimeUtilities.now());
        babyEvent.setTimeLastUpdated(TimeUtilities.now());

        return babyEvent;
    }

    public static Collection<String> getAllowedOngoingEvents(SollaNiaApplication application) {

        // Without the awesome flavor or a purchase, only activated activities that map to duration
        // events are allowed, and Feeding and Sleep are added if they are absent.
        if (!PermissionAuthority.isAwesomeFlavor(application) && !application.getSharedPreferencesUtilities().hasUserPurchasedAwesomeVersion()) {

            List<BabyActivity> activeBabyActivities = application.getBabyActivityDao().getActivatedActivities();
            Collection<String> ongoingEvents = new ArrayList<>();

            for (BabyActivity babyActivity : activeBabyActivities) {
                if (EventType.durationEvents().contains(EventType.convertActivityTypeToEncodedEventType(babyActivity.getActivityType()))) {
                    ongoingEvents.add(EventType.convertActivityTypeToEncodedEventType(babyActivity.getActivityType()));
                }
            }

            if (!ongoingEvents.contains(EventType.Feeding.getEncodedValue())) {
                ongoingEvents.add(EventType.Feeding.getEncodedValue());
            }

            if (!ongoingEvents.contains(EventType.Sleep.getEncodedValue())) {
                ongoingEvents.add(EventType.Sleep.getEncodedValue());
            }

            return ongoingEvents;

        } else {
            // With the awesome flavor or a purchase, every duration event type is allowed.
            return EventType.durationEvents();
        }
    }

    public static boolean isDurationEventStopped(BabyEvent babyEvent) {
        // Event types that are not duration events always count as stopped.
        return EventType.durationEvents().contains(babyEvent.getEventType()) ? babyEvent.isEventIsStopped() : true;
    }

    public static boolean shouldSyncNotificationBeShown(BabyEvent babyEvent) {
        //Duration events only qualify once their timer has been stopped.
        return !babyEvent.isEventOngoing() && isDurationEventStopped(babyEvent) && !babyEvent.isObjectWasDeletedByUser();
    }


}
