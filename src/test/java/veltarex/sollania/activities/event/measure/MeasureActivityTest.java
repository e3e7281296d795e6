/*
 * A Robolectric test drives the measurement form through an empty save, a metric save and an
 * imperial save, and checks the stored measure events. The weight system preference decides
 * whether the second weight box is shown and which unit is stored.
 */
package veltarex.sollania.activities.event.measure;

import android.view.View;

import org.junit.Test;

import veltarex.sollania.activities.event.EventScreenTestCase;
import veltarex.sollania.babyevent.BabyEvent;

import static org.junit.Assert.*;
import static veltarex.sollania.R.id.*;
import static veltarex.sollania.R.string.*;

public class MeasureActivityTest extends EventScreenTestCase {

    /**
     * Saving with no value is refused; a metric weight (above 1000 it is read as grams),
     * height and head are saved in kg and cm; pounds and ounces are saved as decimal pounds.
     */
    @Test
    public void emptyRefusedThenKilogramsOrPoundsAndOuncesSaved() {
        preferences().putPreferredBabyWeightSystem("Met");
        preferences().putPreferedBabyLengthSystem("Met");
        MeasureActivity screen = start(MeasureActivity.class);
        tap(screen, component_measure_measure_container, component_measure_save_button);
        assertTrue(screenText(screen).contains(screen.getString(activity_measure_snackbar_need_1_value)));
        // The refused save must leave no measure event behind, and a metric weight needs no second
        // box.
        assertEquals(0, events("M", 0).size());
        assertEquals(View.GONE, screen.findViewById(activity_measure_weight_second_container).getVisibility());
        type(screen, measurements_first_weight_input_text, "3450");
        type(screen, measurements_height_input_text, "52");
        type(screen, measurements_head_input_text, "35.5");
        tap(screen, component_measure_save_button);
        BabyEvent m = events("M", 1).get(0);
        assertEquals("3.45 kg 52.0 cm 35.5 cm", m.getWeight() + " " + m.getWeightUnit() + " " + m.getHeight() + " " + m.getHeightUnit()
                + " " + m.getHeadCircumference() + " " + m.getHeadUnit());

        // The preference is changed before the container is tapped again, and the reopened form
        // then shows the second weight box for ounces.
        preferences().putPreferredBabyWeightSystem("Imp");
        tap(screen, component_measure_measure_container);
        assertEquals(View.VISIBLE, screen.findViewById(activity_measure_weight_second_container).getVisibility());
        type(screen, measurements_first_weight_input_text, "7");
        type(screen, measurements_second_weight_input_text, "12");
        tap(screen, component_measure_save_button);
        // other picks the measure event that is not the first one; 7 lb plus 12 oz is 7 + 12/16 =
        // 7.75 lb.
        BabyEvent pounds = other("M", m.getUuid());
        assertEquals("7.75 lb", pounds.getWeight() + " " + pounds.getWeightUnit());
    }
}
