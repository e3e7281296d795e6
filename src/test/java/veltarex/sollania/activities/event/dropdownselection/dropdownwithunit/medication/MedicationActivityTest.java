/*
 * Checks the medication screen. Saving with nothing chosen shows an error and stores nothing. The
 * list is then edited through the dropdown's dialogs, and the second medication is saved with the
 * first unit and a dose of 5. The test reads the event's JSON and the Medication activity's
 * settings JSON, which keep the list with the unit used.
 */
package veltarex.sollania.activities.event.dropdownselection.dropdownwithunit.medication;

import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;

import veltarex.sollania.activities.event.EventScreenTestCase;
import veltarex.sollania.activities.event.dropdownselection.DropdownSelectionEditTextCustomLayout;
import veltarex.sollania.babyevent.BabyActivity.ActivityType;

import static org.junit.Assert.*;
import static veltarex.sollania.R.id.*;
import static veltarex.sollania.R.string.*;

public class MedicationActivityTest extends EventScreenTestCase {

    /**
     * The Medication activity's custom settings as JSON; null until an edited list has been saved.
     */
    private String medicationList() {
        return application().getBabyActivityDao().getActivityByType(ActivityType.Medication).getCustomActivitySettingsAsJson();
    }

    /** No medication is refused; one from the edited list is saved with dose and unit, which the list keeps. */
    @Test
    public void medicationFromTheDropdownSavedWithDoseAndUnit() {
        MedicationActivity screen = start(MedicationActivity.class);
        tap(screen, event_activity_single_icon, event_activity_single_save);
        assertTrue(screenText(screen).contains(screen.getString(activity_medication_error_select_one_medication)));
        // With atLeast 0, events() reads only once, so this checks the count right after the
        // refused save.
        assertEquals(0, events("Med", 0).size());

        tap(screen, activity_dropdown_dropdown_container);
        // The positive press on the dropdown dialog opens the dialog that edits the list, which is
        // taken next.
        pressPositive(latestDialog());
        MaterialDialog editList = latestDialog();
        ((DropdownSelectionEditTextCustomLayout) editList.getCustomView()).getEditText().setText("Ibuprofen\n\nParacetamol  ");
        // The entered text has a blank line and trailing spaces; the expected settings below hold
        // just two names, so empty lines are dropped and names trimmed.
        pressPositive(editList);
        // The list is saved in the background, so the test settles up to 20 times, about 8 s,
        // until the settings appear.
        for (int i = 0; i < 20 && medicationList() == null; i++) {
            settle();
        }

        tap(screen, activity_dropdown_dropdown_container);
        // Position 1 is Paracetamol in the edited list, and unit position 0 is ml, as the expected
        // JSON shows; the typed 5 is stored as 5.0.
        pickListItem(1);
        tap(screen, activity_dropdown_with_quantity_unit_dropdown_container);
        pickListItem(0);
        type(screen, activity_dropdown_with_quantity_unit_edit_text, "5");
        tap(screen, event_activity_single_save);
        assertEquals("{\"name\":\"Paracetamol\",\"unit\":\"ml\",\"quantity\":5.0}", events("Med", 1).get(0).getJsonExtraInfo());
        // The list keeps the unit last used for Paracetamol, while Ibuprofen, never picked, has
        // none.
        assertEquals("{\"medicationList\":[{\"name\":\"Ibuprofen\"},{\"name\":\"Paracetamol\",\"unit\":\"ml\"}]}", medicationList());
    }
}
