/*
 * Builds a randomized day of sample baby events for the reports. generateTodaysEvents anchors
 * every event to the start of a chosen day, then adds feedings, sleeps, diaper changes and other
 * events at fixed minute offsets. Each event is shifted by randomize30beforeTo60After, and some
 * are added only when a MathsUtilities.randomChance draw passes. All the make* helpers end in
 * makeEvent, which gives each event its own random UUID, type and start time. makeDurationEvent
 * then adds an end time counted in minutes.
 */
package veltarex.sollania.activities.main.tabs.reports;

import veltarex.sollania.babyevent.BabyEvent;
import veltarex.sollania.babyevent.EventType;
import veltarex.sollania.babyevent.FeedType;
import veltarex.sollania.babyevent.TimeUnit;
import veltarex.sollania.utilities.DateUtilities;
import veltarex.sollania.utilities.KotlinTimeUtilities;
import veltarex.sollania.utilities.MathsUtilities;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BabyEventGenerator {

    /**
     * daysAgo selects the day: 0 builds events for the current day and 1 for the previous day. The
     * returned list is grouped by event kind (feedings, then sleeps, diapers and the rest) and is
     * not sorted by start time. Its length varies between calls because of the chance guards.
     */
    public List<BabyEvent> generateTodaysEvents(int daysAgo) {

        List<BabyEvent> events = new ArrayList<>();
        // Whole days are subtracted before taking the start of day, so every offset below is
        // counted from the start of the target day. For example, daysAgo 2 anchors to the start of
        // the day two days back.
        long today = DateUtilities.getStartOfDay(KotlinTimeUtilities.now() - daysAgo* TimeUnit.Day.getLongMillis());

        // 0 feeding
        events.add(makeFeeding(today + TimeUnit.Minute.getLongMillis()*0          + randomize30beforeTo60After(), getRandomFeedDuration()));
        // 150 feeding
        events.add(makeFeeding(today + TimeUnit.Minute.getLongMillis()*150          + randomize30beforeTo60After(), getRandomFeedDuration()));
        // 300 feeding
        if (MathsUtilities.randomChance(30)) {
            // Each feeding inside an if block depends on MathsUtilities.randomChance with the
            // number shown, so it may be missing from any generated day.
            events.add(makeFeeding(today + TimeUnit.Minute.getLongMillis()*300          + randomize30beforeTo60After(), getRandomFeedDuration()));
        }
        // 400 feeding
        if (MathsUtilities.randomChance(95)) {
            events.add(makeFeeding(today + TimeUnit.Minute.getLongMillis()*400        + randomize30beforeTo60After(), getRandomFeedDuration()));
        }

        // 800 feeding
        events.add(makeFeeding(today + TimeUnit.Minute.getLongMillis()*800          + randomize30beforeTo60After(), getRandomFeedDuration()));
        // 950 feeding
        events.add(makeFeeding(today + TimeUnit.Minute.getLongMillis()*950        + randomize30beforeTo60After(), getRandomFeedDuration()));
        // 1200 feeding
        if (MathsUtilities.randomChance(50)) {
            // With at most +60 minutes of shift, the feeding anchored at minute 1350 starts no
            // later than about minute 1410, which is still inside the day.
            events.add(makeFeeding(today + TimeUnit.Minute.getLongMillis()*1200  + randomize30beforeTo60After(), getRandomFeedDuration()));
        }
        // 1350 feeding
        if (MathsUtilities.randomChance(75)) {
            events.add(makeFeeding(today + TimeUnit.Minute.getLongMillis()*1350        + randomize30beforeTo60After(), getRandomFeedDuration()));
        }

        // 25 sleep
        events.add(makeSleep(today + TimeUnit.Minute.getLongMillis()*25  + randomize30beforeTo60After(), 360));

        // 500 sleep
        events.add(makeSleep(today + TimeUnit.Minute.getLongMillis()*500          + randomize30beforeTo60After(), MathsUtilities.random(40, 100)));

        // 750 sleep
        events.add(makeSleep(today + TimeUnit.Minute.getLongMillis()*750 + randomize30beforeTo60After(), MathsUtilities.random(20, 60)));

        // 1020 sleep
        events.add(makeSleep(today + TimeUnit.Minute.getLongMillis()*1020 + randomize30beforeTo60After(), 450));

        // 30 diaper change
        events.add(makeDiaper(today + TimeUnit.Minute.getLongMillis()*30  + randomize30beforeTo60After()));

        // 300 diaper change
        events.add(makeDiaper(today + TimeUnit.Minute.getLongMillis()*300          + randomize30beforeTo60After()));

        // 500 diaper change
        events.add(makeDiaper(today + TimeUnit.Minute.getLongMillis()*500 + randomize30beforeTo60After()));

        // 750 diaper change
        if (MathsUtilities.randomChance(50)) {
            // Diapers are point events without an end time. The 750 and 1330 changes are the only
            // optional ones.
            events.add(makeDiaper(today + TimeUnit.Minute.getLongMillis()*750             + randomize30beforeTo60After()));
        }
        // 1100 diaper change
        events.add(makeDiaper(today + TimeUnit.Minute.getLongMillis()*1100 + randomize30beforeTo60After()));

        // 1330 diaper change
        if (MathsUtilities.randomChance(80)) {
            events.add(makeDiaper(today + TimeUnit.Minute.getLongMillis()*1330  + randomize30beforeTo60After()));
        }

        // 630 measure
        if (MathsUtilities.randomChance(10)) {
            // Measure, note and mood events also carry only a start time.
            events.add(makeMeasure(today + TimeUnit.Minute.getLongMillis()*630  + randomize30beforeTo60After()));
        }

        // 950 note
        if (MathsUtilities.randomChance(20)) {
            events.add(makeNote(today + TimeUnit.Minute.getLongMillis()*950  + randomize30beforeTo60After()));
        }

        // 500 mood
        if (MathsUtilities.randomChance(50)) {
            events.add(makeMood(today + TimeUnit.Minute.getLongMillis()*500  + randomize30beforeTo60After()));
        }

        // 750 mood
        if (MathsUtilities.randomChance(50)) {
            events.add(makeMood(today + TimeUnit.Minute.getLongMillis()*750  + randomize30beforeTo60After()));
        }

        // 320 walk
        if (MathsUtilities.randomChance(70)) {
            // Walk, bath and tummy time use fixed durations in minutes (45, 10, 20). The sleeps at
            // 500 and 750 instead draw theirs from MathsUtilities.random.
            events.add(makeWalk(today + TimeUnit.Minute.getLongMillis()*320 + randomize30beforeTo60After(), 45));
        }

        // 1000 bath
        events.add(makeBath(today + TimeUnit.Minute.getLongMillis()*1000    + randomize30beforeTo60After(), 10));

        // 600 Tummy time
        if (MathsUtilities.randomChance(70)) {
            events.add(makeTummy(today + TimeUnit.Minute.getLongMillis()*600  + randomize30beforeTo60After(), 20));
        }

        // Shifted offsets can fall outside the target day. The minute-0 feeding may start up to 30
        // minutes before the anchor. The sleep anchored at minute 1020 lasts 450 minutes, so it
        // ends near minute 1470, past the day's 1440 minutes.
        return events;
    }

    /**
     * This method is protected, so a subclass can override it to change the length of every
     * generated feeding.
     */
    protected int getRandomFeedDuration() {
        // Returns a feeding length in minutes. makeFeeding later turns it into an end time.
        return MathsUtilities.random(8, 25);
    }

    /**
     * This method is protected, so a subclass can replace the shift applied to every event's start
     * time.
     */
    protected int randomize30beforeTo60After() {
        // The result is a millisecond offset: the Minute unit times random(0, 90) minus 30. A draw
        // of 10 gives -20 minutes, and a draw of 75 gives +45 minutes. Events therefore land
        // between 30 minutes early and about 60 minutes late. The cast applies to the unit before
        // the multiplication, so the product is computed as an int.
        return (int) TimeUnit.Minute.getLongMillis() * (MathsUtilities.random(0, 90) - 30);
    }

    /**
     * The breast side comes from a randomChance(50) draw and is stored through FeedType.getType().
     */
    private BabyEvent makeFeeding(final long startTime, final long durationInMin) {
        BabyEvent event = makeDurationEvent(EventType.Feeding, startTime, durationInMin);
        event.setFeedType((MathsUtilities.randomChance(50) ? FeedType.LeftBreast : FeedType.RightBreast).getType());

        return event;
    }

    private BabyEvent makeWalk(final long startTime, final long durationInMin) {
        return makeDurationEvent(EventType.Walk, startTime, durationInMin);
    }

    private BabyEvent makeSleep(final long startTime, final long durationInMin) {
        return makeDurationEvent(EventType.Sleep, startTime, durationInMin);
    }

    private BabyEvent makeBath(final long startTime, final long durationInMin) {
        return makeDurationEvent(EventType.Bath, startTime, durationInMin);
    }

    private BabyEvent makeTummy(final long startTime, final long durationInMin) {
        return makeDurationEvent(EventType.Tummy, startTime, durationInMin);
    }

    private BabyEvent makeDiaper(final long startTime) {
        return makeEvent(EventType.Diaper, startTime);
    }

    private BabyEvent makeMedication(final long startTime) {
        return makeEvent(EventType.Bath, startTime);
    }

    private BabyEvent makeMeasure(final long startTime) {
        return makeEvent(EventType.Measure, startTime);
    }

    private BabyEvent makeTemperature(final long startTime) {
        return makeEvent(EventType.Temperature, startTime);
    }

    private BabyEvent makeNote(final long startTime) {
        return makeEvent(EventType.Note, startTime);
    }

    private BabyEvent makeMood(final long startTime) {
        return makeEvent(EventType.Mood, startTime);
    }

    /**
     * The end time is the start plus durationInMin Minute units. For example, the sleep anchored
     * at minute 25 with 360 minutes ends 360 minutes after its shifted start.
     */
    private BabyEvent makeDurationEvent(final EventType eventType, final long startTime, final long durationInMin) {
        BabyEvent dummyEvent = makeEvent(eventType, startTime);
        dummyEvent.setEndTime(startTime + TimeUnit.Minute.getLongMillis() * durationInMin);
        return dummyEvent;
    }

    /**
     * Each call creates a new BabyEvent with its own UUID string. Only the type and start time are
     * set; end time and feed type are left to the callers above.
     */
    private BabyEvent makeEvent(final EventType eventType, final long startTime) {
        BabyEvent dummyEvent = new BabyEvent();
        dummyEvent.setUuid(UUID.randomUUID().toString());
        dummyEvent.setEventType(eventType);
        dummyEvent.setStartTime(startTime);
        return dummyEvent;
    }
}
