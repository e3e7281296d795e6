/*
 * Base for dropdown events that also record a numeric quantity with a unit. It reads the quantity
 * from the edit text, forwards unit dropdown taps to the subclass, and turns a tap anywhere on the
 * quantity container into focus plus an on-screen keyboard for the edit text.
 */
package veltarex.sollania.Activities.EventActivities.DropdownSelectionEventActivity.DropdownWithUnit;

import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import veltarex.sollania.Activities.EventActivities.DropdownSelectionEventActivity.DropdownSelectionEventActivity;
import veltarex.sollania.Activities.EventActivities.EventActivityUtilities;
import veltarex.sollania.R;
import veltarex.sollania.Utilities.HardwareUtilities;

import java.util.List;

public abstract class DropdownWithUnitAbstractActivity extends DropdownSelectionEventActivity {

    @Bind(R.id.activity_dropdown_with_quantity_unit_text) protected TextView quantityUnitText;
    @Bind(R.id.activity_dropdown_with_quantity_unit_edit_text) protected EditText quantityEditText;


    /*******
     * Helper methods for interacting with UI and utilities.
     */
    protected double getQuantityFromUi() {
        // Parsing is delegated to the shared utility rather than done here, so its handling of
        // empty or malformed text decides the result.
        return EventActivityUtilities.safeExtractDoubleDespiteWeirdBugThatShouldBeImpossible(quantityEditText);
    }

    protected abstract List<String> fetchAllUnits();
    protected abstract void handleQuantityUnitContainerClick();


    /*******
     * Binding methods.
     */
    @SuppressWarnings("unused")
    @OnClick(R.id.activity_dropdown_with_quantity_unit_dropdown_container)
    protected void onQuantityUnitContainerClick() {
        handleQuantityUnitContainerClick();
    }

    @OnClick(R.id.activity_dropdown_with_quantity_container_for_quantity_edit_text)
    protected void onQuantityContainerClick() {
        // Focus is requested before the keyboard is shown so typed input lands in the quantity
        // field.
        quantityEditText.requestFocus();
        HardwareUtilities.showKeyboard(context, quantityEditText);
    }

    protected void handleEditListClick() {
        // Do nothing
    }
}
