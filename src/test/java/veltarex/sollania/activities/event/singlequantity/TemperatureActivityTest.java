/*
 * Robolectric tests save temperature events from the single-quantity screen and check the stored
 * value and unit, with the favourite system set to Celsius before the screen starts. The unit can
 * be changed through a list dialog, whose second item is Fahrenheit. An event reopened from the
 * wall shows its own stored unit.
 */
package veltarex.sollania.activities.event.singlequantity;

import org.junit.Test;

import veltarex.sollania.activities.event.EventScreenTestCase;
import veltarex.sollania.babyevent.BabyEvent;

import static org.junit.Assert.*;
import static veltarex.sollania.R.id.*;
import static veltarex.sollania.R.string.*;

public class TemperatureActivityTest extends EventScreenTestCase {

    private static final int ICON = event_activity_single_button_container;
    private static final int SAVE = event_activity_single_save;
    private static final int VALUE = activity_single_quantity_edit_text;

    /** An empty value is refused; a value is saved in Celsius, then in Fahrenheit picked in the unit dialog. */
    @Test
    public void emptyRefusedThenCelsiusAndPickedFahrenheitSaved() {
        preferences().setFavouriteTemperatureSystem("Cel");
        TemperatureActivity screen = start(TemperatureActivity.class);
        // The icon opens the entry form; saving it empty shows a prompt and stores nothing.
        tap(screen, ICON, SAVE);
        assertTrue(screenText(screen).contains(screen.getString(activity_event_single_quantity_enter_a_value)));
        assertEquals(0, events("Tmp", 0).size());

        type(screen, VALUE, "37.5");
        tap(screen, SAVE);
        BabyEvent celsius = events("Tmp", 1).get(0);
        assertEquals("37.5 Cel", celsius.getFeedQuantity() + " " + celsius.getFeedUnit());

        tap(screen, ICON, activity_single_quantity_unit_container);
        pickListItem(1);
        assertEquals("Fahrenheit", text(screen, activity_single_quantity_unit_label));
        type(screen, VALUE, "99.5");
        tap(screen, SAVE);
        // other returns the temperature event that is not the Celsius one, so two events exist
        // after the second save.
        BabyEvent fahrenheit = other("Tmp", celsius.getUuid());
        assertEquals("99.5 Fah", fahrenheit.getFeedQuantity() + " " + fahrenheit.getFeedUnit());
    }

    /** An event edited from the wall keeps its stored unit when it is saved again. */
    @Test
    public void editedFromTheWallKeepsItsStoredUnit() {
        preferences().setFavouriteTemperatureSystem("Cel");
        TemperatureActivity screen = start(TemperatureActivity.class);
        tap(screen, ICON, activity_single_quantity_unit_container);
        pickListItem(1);
        type(screen, VALUE, "99.5");
        tap(screen, SAVE);
        String uuid = events("Tmp", 1).get(0).getUuid();

        TemperatureActivity again = start(TemperatureActivity.class);
        tapFirstWallRow(again);
        // The reopened event shows Fahrenheit although Celsius is the favourite, and saving it
        // without changes keeps the stored code Fah.
        assertEquals("Fahrenheit", text(again, activity_single_quantity_unit_label));
        tap(again, SAVE);
        assertEquals("Fah", stored(uuid).getFeedUnit());
    }
}
