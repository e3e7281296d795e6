/*
 * Extends the dropdown binder for activities that also take a quantity with a unit. After the
 * parent binder has bound the dropdown, save and icon views, bind stores the unit text view and
 * the quantity edit text on the target and wires taps on the unit dropdown container and on the
 * quantity container to the activity's handlers. unbind lets the parent clear its field, then
 * clears these two.
 */
package veltarex.sollania.Activities.EventActivities.DropdownSelectionEventActivity.DropdownWithUnit;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import veltarex.sollania.Activities.EventActivities.DropdownSelectionEventActivity.DropdownSelectionEventActivity$$ViewBinder;
import veltarex.sollania.R;

public class DropdownWithUnitAbstractActivity$$ViewBinder<T extends veltarex.sollania.Activities.EventActivities.DropdownSelectionEventActivity.DropdownWithUnit.DropdownWithUnitAbstractActivity> extends DropdownSelectionEventActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // All four ids here are required, so a layout missing any of them makes bind fail with a
    // message naming the field or method.
    view = finder.findRequiredView(source, R.id.activity_dropdown_with_quantity_unit_text, "field 'quantityUnitText'");
    target.quantityUnitText = finder.castView(view, R.id.activity_dropdown_with_quantity_unit_text, "field 'quantityUnitText'");
    view = finder.findRequiredView(source, R.id.activity_dropdown_with_quantity_unit_edit_text, "field 'quantityEditText'");
    target.quantityEditText = finder.castView(view, R.id.activity_dropdown_with_quantity_unit_edit_text, "field 'quantityEditText'");
    view = finder.findRequiredView(source, R.id.activity_dropdown_with_quantity_unit_dropdown_container, "method 'onQuantityUnitContainerClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onQuantityUnitContainerClick();
      }
    });
    // The container around the edit text gets its own listener, so taps anywhere on that row reach
    // the quantity handler, not just taps on the edit text itself.
    view = finder.findRequiredView(source, R.id.activity_dropdown_with_quantity_container_for_quantity_edit_text, "method 'onQuantityContainerClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onQuantityContainerClick();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.quantityUnitText = null;
    target.quantityEditText = null;
  }
}
