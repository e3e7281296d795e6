/*
 * Extends the dropdown event activity with a quantity field and a unit selector. Tapping the unit
 * container defers to the subclass, and tapping the area around the quantity field focuses the
 * field and opens the keyboard. Subclasses also supply the list of units. The entered quantity is
 * read as a double through getQuantityFromUi.
 */
package veltarex.sollania.activities.event.dropdownselection.dropdownwithunit;

import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import veltarex.sollania.R;
import veltarex.sollania.activities.event.EventActivityUtilities;
import veltarex.sollania.activities.event.dropdownselection.DropdownSelectionEventActivity;
import veltarex.sollania.utilities.HardwareUtilities;

import java.util.List;

public abstract class DropdownWithUnitAbstractActivity extends DropdownSelectionEventActivity {
    @BindView(R.id.activity_dropdown_with_quantity_unit_text)
    protected TextView quantityUnitText;

    @BindView(R.id.activity_dropdown_with_quantity_unit_edit_text)
    protected EditText quantityEditText;

    protected double getQuantityFromUi() {
        return EventActivityUtilities.safeExtractDoubleDespiteWeirdBugThatShouldBeImpossible(quantityEditText);
    }

    @OnClick(R.id.activity_dropdown_with_quantity_unit_dropdown_container)
    protected void onQuantityUnitContainerClick() {
        handleQuantityUnitContainerClick();
    }

    protected abstract void handleQuantityUnitContainerClick();

    protected void handleEditListClick() {
        // Does nothing by default
    }

    /**
     * Focus is requested before the keyboard is shown, so typed input goes into the quantity
     * field.
     */
    @OnClick(R.id.activity_dropdown_with_quantity_container_for_quantity_edit_text)
    protected void onQuantityContainerClick() {
        quantityEditText.requestFocus();
        HardwareUtilities.showKeyboard(context, quantityEditText);
    }

    protected abstract List<String> fetchAllUnits();
}
