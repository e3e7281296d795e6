/*
 * Checks timed events. Sleep, walk and tummy time each go through play, pause by a second play,
 * resume by a third and stop, with the stored state read after each tap. A second sleep screen
 * opened while one runs shows the running sleep. A paused sleep opened for editing resumes from
 * its stored total rather than from its start and end.
 */
package veltarex.sollania.activities.event.duration;

import org.junit.Test;

import java.util.Arrays;

import veltarex.sollania.activities.event.EventActivityUtilities;
import veltarex.sollania.activities.event.EventScreenTestCase;
import veltarex.sollania.activities.event.EventTypeResolver;
import veltarex.sollania.babyevent.BabyEvent;
import veltarex.sollania.utilities.BabyEventUtilities;

import static org.junit.Assert.*;
import static veltarex.sollania.R.id.*;
import static veltarex.sollania.R.string.*;

public class DurationEventActivityTest extends EventScreenTestCase {

    /**
     * Short names for the timer panel's icon, play, stop and elapsed-time views.
     */
    private static final int ICON = event_activity_single_button_container;
    private static final int PLAY = event_activity_single_continue;
    private static final int STOP = event_activity_single_stop;
    private static final int TIME = event_activity_single_duration_ongoing_time;

    /** Sleep, walk and tummy time are timed with play, pause, play again and stop. */
    @Test
    public void sleepWalkAndTummyTimerStartPauseResumeStop() {
        for (Class<? extends DurationEventActivity> screenClass : Arrays.asList(SleepActivity.class, WalkActivity.class, TummyActivity.class)) {
            DurationEventActivity screen = start(screenClass);
            tap(screen, ICON, PLAY);
            // The type string comes from the screen's activity type, so one loop body serves all
            // three screens.
            String uuid = events(EventTypeResolver.resolveEventTypeAsString(screen.getActivityType()), 1).get(0).getUuid();
            assertTrue(stored(uuid).isEventOngoing());
            tap(screen, PLAY);
            BabyEvent paused = stored(uuid);
            // Paused is neither running nor stopped, and the settle inside tap already counted
            // some time.
            assertFalse(paused.isEventOngoing() || paused.isEventIsStopped());
            assertTrue(paused.getDurationMilliseconds() > 0);
            tap(screen, PLAY);
            assertTrue(stored(uuid).isEventOngoing());
            tap(screen, STOP);
            settle();
            BabyEvent stopped = stored(uuid);
            assertTrue(screenClass.getSimpleName(), stopped.isEventIsStopped() && !stopped.isEventOngoing() && stopped.getEndTime() != null);
            // Time after the resume adds to the total.
            assertTrue(stopped.getDurationMilliseconds() > paused.getDurationMilliseconds());
        }
    }

    /** A second start while a sleep runs reopens the running sleep and says "finish first". */
    @Test
    public void secondStartWhileOneRunsSaysFinishFirst() {
        // Only the running sleep matters; the first screen isn't kept.
        tap(start(SleepActivity.class), ICON, PLAY);
        String running = events("S", 1).get(0).getUuid();
        SleepActivity second = start(SleepActivity.class);
        tap(second, ICON);
        assertTrue(screenText(second).contains(second.getString(activity_sleep_please_finish_active_sleep_first)));
        // The second screen shows the running sleep instead of starting a new one.
        assertEquals(running, second.getCurrentlyDisplayedBabyEvent().getUuid());
    }

    /** Timer arithmetic: an edited paused sleep shows its total, ticks on from it, and its paused time is not counted. */
    @Test
    public void editedPausedSleepResumesFromItsTotalWithoutThePausedTime() throws Exception {
        // Start 10 minutes back and end 5 minutes back, yet the stored duration is 65,000 ms,
        // which shows as 1:05; the screen uses the stored total, not the 300,000 ms span.
        long now = System.currentTimeMillis();
        BabyEvent paused = BabyEventUtilities.makeNewBabyEvent(babyUuid, "S");
        paused.setStartTime(now - 600_000L);
        paused.setEndTime(now - 300_000L);
        paused.setDurationMilliseconds(65_000L);
        paused.setEventIsStopped(false);
        application().getBabyEventDao().saveBabyEvent(paused);

        SleepActivity screen = start(SleepActivity.class,
                EventActivityUtilities.makeBabyEventModifyingIntent(paused, application(), EventActivityUtilities.IntentAction.Edit));
        assertEquals(paused.getUuid(), screen.getCurrentlyDisplayedBabyEvent().getUuid());
        assertEquals("1:05", text(screen, TIME));
        tap(screen, PLAY);
        assertTrue(stored(paused.getUuid()).isEventOngoing());
        // About 2.1 s of real time plus settle's 0.4 s adds roughly 2 s, so 1:07 is expected, and
        // the pattern allows 1:06 to 1:09 for timing slack.
        Thread.sleep(2100);
        settle();
        assertTrue(text(screen, TIME), text(screen, TIME).matches("1:0[6-9]"));
        tap(screen, STOP);
        settle();
        BabyEvent stopped = stored(paused.getUuid());
        long total = stopped.getDurationMilliseconds();
        // Below 125,000 ms (65 s plus a minute of slack): counting the pause from the end until
        // now would add at least 300,000 ms and give over 365,000.
        assertTrue("total " + total, stopped.isEventIsStopped() && total > 65_000L && total < 125_000L);
        // Resuming and stopping leave the start time as saved.
        assertEquals(now - 600_000L, (long) stopped.getStartTime());
    }
}
