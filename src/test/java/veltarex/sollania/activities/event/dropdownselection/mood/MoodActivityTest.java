/*
 * Checks the mood dropdown: a mood picked by its position shows its label and is saved as
 * {"mood":name}; a second screen saves a second mood, found by leaving out the first mood's UUID.
 */
package veltarex.sollania.activities.event.dropdownselection.mood;

import org.junit.Test;

import java.util.List;

import veltarex.sollania.activities.event.EventScreenTestCase;
import veltarex.sollania.babyevent.BabyEvent;

import static org.junit.Assert.*;
import static veltarex.sollania.R.id.*;
import static veltarex.sollania.R.string.*;

public class MoodActivityTest extends EventScreenTestCase {

    /** A mood picked from the dropdown is saved as its MoodData JSON. */
    @Test
    public void moodPickedFromTheDropdownIsSavedAsJson() {
        MoodActivity screen = start(MoodActivity.class);
        tap(screen, event_activity_single_icon, activity_dropdown_dropdown_container);
        // The list position is the BabyMood ordinal, so the dialog lists moods in the enum's
        // order.
        pickListItem(BabyMood.Calm.ordinal());
        assertEquals(screen.getString(activity_mood_calm), text(screen, activity_dropdown_dropdown_text));
        tap(screen, event_activity_single_save);

        List<BabyEvent> moods = events("Moo", 1);
        assertEquals(1, moods.size());
        assertEquals("{\"mood\":\"Calm\"}", moods.get(0).getJsonExtraInfo());

        MoodActivity again = start(MoodActivity.class);
        tap(again, event_activity_single_icon, activity_dropdown_dropdown_container);
        pickListItem(BabyMood.Overtired.ordinal());
        assertEquals(again.getString(activity_mood_overtired), text(again, activity_dropdown_dropdown_text));
        tap(again, event_activity_single_save);
        // other() waits for two moods and returns the one that isn't the first save.
        assertEquals("{\"mood\":\"Overtired\"}", other("Moo", moods.get(0).getUuid()).getJsonExtraInfo());
    }
}
