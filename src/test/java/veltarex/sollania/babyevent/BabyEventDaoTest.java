/*
 * Tests the baby event DAO's queries on events built by the helpers at the bottom. Each event is
 * placed by an hour offset from DAY, and a negative hour falls on the day before. The tests cover
 * per-day counts and sleep time, newest-event lookups for the dashboard, replacement of events
 * depending on their last-update time, and detection of ongoing events. Each test writes through
 * saveBabyEvent and then reads through the query under test.
 */
package veltarex.sollania.babyevent;

import org.joda.time.DateTime;
import org.junit.Test;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

import veltarex.sollania.SollaNiaTestCase;
import veltarex.sollania.baby.Baby;
import veltarex.sollania.babyevent.BabyActivity.ActivityType;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class BabyEventDaoTest extends SollaNiaTestCase {

    /**
     * Event times are offsets from this midnight, so the tests do not depend on the time they run.
     */
    private static final DateTime DAY = new DateTime(2026, 3, 10, 0, 0);
    private static final long HOUR = 3600000L;

    /**
     * A baby and its events, saved through the DAOs, read back per day the way the summary
     * reports count them, and as the newest event of a type the way the dashboard shows it.
     * Deleted, ongoing, other-day and other-baby events stay out.
     */
    @Test
    public void savedEventsReadBackPerDayAndAsLatestOfType() {
        Baby baby = new Baby("Ada", Baby.FEMALE, DAY.minusDays(30).getMillis(), DAY.minusDays(30).getMillis(), true);
        application().getBabyDao().saveOrUpdateBabyAndMakeItTheOnlyActiveBaby(baby);
        String id = application().getBabyDao().getActiveBabyUuid();
        assertEquals(baby.getBabyUniqueIdentifier(), id);
        BabyEventDao dao = application().getBabyEventDao();

        // A feed at hour 16 that was deleted, one at hour -15 and one for another baby are saved
        // too, so the counts below show that all three are left out.
        dao.saveBabyEvent(feed(id, 8, "LB"));
        dao.saveBabyEvent(feed(id, 11, "RB"));
        BabyEvent bottle = dao.saveBabyEvent(feed(id, 14, "BM"));
        dao.saveBabyEvent(feed(id, 15, "PU"));
        BabyEvent deletedFeed = feed(id, 16, "LB");
        deletedFeed.setObjectWasDeletedByUser(true);
        dao.saveBabyEvent(deletedFeed);
        dao.saveBabyEvent(feed(id, -15, "LB"));
        dao.saveBabyEvent(feed("another baby", 10, "LB"));

        dao.saveBabyEvent(event(id, EventType.Sleep, 1, 2));
        BabyEvent lastSleep = dao.saveBabyEvent(event(id, EventType.Sleep, 22, 4));
        dao.saveBabyEvent(event(id, EventType.Sleep, -1, 2));
        // The ongoing sleep starts at hour 23, after every finished sleep, and has no end time.
        BabyEvent ongoingSleep = event(id, EventType.Sleep, 23, 0);
        ongoingSleep.setEndTime(null);
        ongoingSleep.setIsEventOngoing(true);
        ongoingSleep.setEventIsStopped(false);
        dao.saveBabyEvent(ongoingSleep);

        dao.saveBabyEvent(diaper(id, 7, true, false));
        dao.saveBabyEvent(diaper(id, 12, false, true));
        BabyEvent lastDiaper = dao.saveBabyEvent(diaper(id, 18, true, true));

        // Any time inside the day selects it; noon keeps the query away from midnight.
        long noon = DAY.plusHours(12).getMillis();
        assertEquals(2, dao.getFeedingCount(id, noon, FeedingType.BOTH_BREASTS));
        assertEquals(1, dao.getFeedingCount(id, noon, FeedingType.LEFT_BREAST));
        assertEquals(1, dao.getFeedingCount(id, noon, FeedingType.BOTTLE_FEEDING));
        assertEquals(1, dao.getFeedingCount(id, noon, FeedingType.PUMPED_MILK));
        // The sleeps at hour 1 and hour 22 are counted. The one starting the day before and the
        // ongoing one are not.
        assertEquals(2, dao.getSleepCount(id, noon));
        // The expected 5 hours equal the finished sleeps' overlap with the day: 1 to 3 gives 2, 22
        // to midnight gives 2 and midnight to 1 gives 1.
        assertEquals(5 * HOUR, dao.getSleepTimeMillis(id, noon));
        // Diapers: hour 7 has urine only, hour 12 feces only and hour 18 both. That gives All 3,
        // Wet 2 (7 and 18) and Dirty 2 (12 and 18).
        assertEquals(3, dao.getDiaperCount(id, noon, DiaperType.All));
        assertEquals(2, dao.getDiaperCount(id, noon, DiaperType.Wet));
        assertEquals(2, dao.getDiaperCount(id, noon, DiaperType.Dirty));

        // The expected event is the bottle feed at hour 14, even though a feed at hour 15 was also
        // saved that day.
        assertEquals(bottle.getUuid(), dao.getBabyEventForDashboard(ActivityType.Feed, id, true).getUuid());
        assertEquals(lastSleep.getUuid(), dao.getBabyEventForDashboard(ActivityType.Sleep, id, true).getUuid());
        // Unlike the dashboard sleep above, the latest valid event includes the ongoing sleep at
        // hour 23.
        assertEquals(ongoingSleep.getUuid(), dao.getLatestValidEvent(id, EventType.Sleep.getEncodedValue()).getUuid());
        assertEquals(lastDiaper.getUuid(), dao.getLatestValidEvent(id, EventType.Diaper.getEncodedValue()).getUuid());
        assertNull(dao.getLatestValidEvent(id, EventType.Bath.getEncodedValue()));
    }

    /**
     * A copy coming from elsewhere replaces the stored event only when it was updated later; an
     * older or equally old copy is refused. An accepted copy can ask for its sync notification.
     */
    @Test
    public void moreRecentEventWins() {
        BabyEventDao dao = application().getBabyEventDao();
        BabyEvent stored = diaper("baby", 7, true, false);
        stored.setTimeLastUpdated(1000L);
        stored.setNote("stored");
        stored.setSyncNotificationWasSeen(true);
        dao.saveBabyEvent(stored);

        // The stored event was updated at 1000, so copies at 500 and at 1000 are refused with null
        // and the stored note is unchanged.
        assertNull(dao.saveBabyEventIfNoMoreRecentEventIsAvailable(copy(stored, 500L, "older"), true));
        assertNull(dao.saveBabyEventIfNoMoreRecentEventIsAvailable(copy(stored, 1000L, "same age"), true));
        assertEquals("stored", note(dao, stored.getUuid()));

        assertEquals("newer", dao.saveBabyEventIfNoMoreRecentEventIsAvailable(copy(stored, 2000L, "newer"), true).getNote());
        assertEquals("newer", note(dao, stored.getUuid()));
        // The stored event had its notification marked seen. Accepting the newer copy with true
        // makes it the only unseen event.
        List<BabyEvent> unseen = dao.findAllByNotSyncNotificationSeen();
        assertEquals(1, unseen.size());
        assertEquals(stored.getUuid(), unseen.get(0).getUuid());

        BabyEvent unknown = diaper("baby", 9, false, true);
        unknown.setTimeLastUpdated(1L);
        // No stored event has this uuid, so even a timestamp of 1 is accepted. Passing false
        // leaves the unseen count at 1.
        assertEquals(unknown.getUuid(), dao.saveBabyEventIfNoMoreRecentEventIsAvailable(unknown, false).getUuid());
        assertEquals(1, dao.findAllByNotSyncNotificationSeen().size());
    }

    /**
     * An event that is neither stopped nor deleted is ongoing for its own baby and type only.
     */
    @Test
    public void ongoingEventIsFoundForItsBabyAndTypeUntilStopped() {
        BabyEventDao dao = application().getBabyEventDao();
        BabyEvent sleep = event("baby", EventType.Sleep, 9, 0);
        sleep.setEndTime(null);
        sleep.setIsEventOngoing(true);
        sleep.setEventIsStopped(false);
        dao.saveBabyEvent(sleep);
        BabyEvent deletedBath = event("baby", EventType.Bath, 9, 0);
        // A bath that is not stopped but is deleted must not count as ongoing.
        deletedBath.setEventIsStopped(false);
        deletedBath.setObjectWasDeletedByUser(true);
        dao.saveBabyEvent(deletedBath);

        assertTrue(dao.isAnyOtherEventCurrentlyOngoing("baby", EventType.Sleep));
        assertEquals(sleep.getUuid(), dao.getAnyOtherEventCurrentlyOngoing("baby", EventType.Sleep).getUuid());
        assertFalse(dao.isAnyOtherEventCurrentlyOngoing("baby", EventType.Feeding));
        assertFalse(dao.isAnyOtherEventCurrentlyOngoing("other baby", EventType.Sleep));
        assertFalse(dao.isAnyOtherEventCurrentlyOngoing("baby", EventType.Bath));

        sleep.setIsEventOngoing(false);
        sleep.setEventIsStopped(true);
        sleep.setEndTime(DAY.plusHours(10).getMillis());
        // Saving the same uuid again updates the row, so the stopped sleep is no longer ongoing.
        dao.saveBabyEvent(sleep);
        assertFalse(dao.isAnyOtherEventCurrentlyOngoing("baby", EventType.Sleep));
    }

    /**
     * A finished event starting at the given hour of DAY (negative: the day before) and lasting
     * the given hours.
     */
    private static BabyEvent event(String babyId, EventType type, int hour, int hours) {
        BabyEvent event = new BabyEvent();
        event.setUuid(UUID.randomUUID().toString());
        event.setBabyId(babyId);
        event.setEventType(type);
        long start = DAY.plusHours(hour).getMillis();
        event.setStartTime(start);
        // hours is 0 for feeds and diapers, so they end when they start. Both timestamps are set
        // to the start, so the update-time comparison in moreRecentEventWins can use small
        // explicit values.
        event.setEndTime(start + hours * HOUR);
        event.setDurationMilliseconds(hours * HOUR);
        event.setTimeCreated(start);
        event.setTimeLastUpdated(start);
        event.setEventIsStopped(true);
        return event;
    }

    private static BabyEvent feed(String babyId, int hour, String feedType) {
        BabyEvent feed = event(babyId, EventType.Feeding, hour, 0);
        feed.setFeedType(feedType);
        return feed;
    }

    private static BabyEvent diaper(String babyId, int hour, boolean urine, boolean feces) {
        BabyEvent diaper = event(babyId, EventType.Diaper, hour, 0);
        diaper.setUrinePresence(urine);
        diaper.setFecesPresence(feces);
        return diaper;
    }

    private static BabyEvent copy(BabyEvent event, long timeLastUpdated, String note) {
        // Only the uuid, the update time and the note are taken from the given event. The other
        // fields come from a fresh diaper at hour 7.
        BabyEvent copy = diaper(event.getBabyId(), 7, true, false);
        copy.setUuid(event.getUuid());
        copy.setTimeLastUpdated(timeLastUpdated);
        copy.setNote(note);
        return copy;
    }

    private static String note(BabyEventDao dao, String uuid) {
        // Expects the uuid to exist: get(0) throws if nothing was found.
        return dao.findByUuid(Collections.singletonList(uuid)).get(0).getNote();
    }
}
