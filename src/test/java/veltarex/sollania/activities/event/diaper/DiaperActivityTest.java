/*
 * Checks the diaper screen's toggles: the taps open the panel, press pee, poo, then pee again, and
 * save, so the one stored diaper has pee off and poo on.
 */
package veltarex.sollania.activities.event.diaper;

import org.junit.Test;

import java.util.List;

import veltarex.sollania.activities.event.EventScreenTestCase;
import veltarex.sollania.babyevent.BabyEvent;

import static org.junit.Assert.*;
import static veltarex.sollania.R.id.*;

public class DiaperActivityTest extends EventScreenTestCase {

    /** Pee and poo are toggled (a second tap on pee undoes it) and the diaper is saved. */
    @Test
    public void peeAndPooTogglesAreSaved() {
        DiaperActivity screen = start(DiaperActivity.class);
        // The order matters: pee is tapped twice, so it ends off, while poo is tapped once and
        // stays on.
        tap(screen, component_diaper_diaper_container, component_diaper_pee_button, component_diaper_poo_button,
                component_diaper_pee_button, component_diaper_save);
        List<BabyEvent> diapers = events("D", 1);
        // Exactly one diaper, so the save ran once.
        assertEquals(1, diapers.size());
        assertFalse(diapers.get(0).isUrinePresence());
        assertTrue(diapers.get(0).isFecesPresence());
    }
}
