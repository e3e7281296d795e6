/*
 * Attaches the SingleQuantityActivity views and click handlers to an activity instance, after the
 * base event binder has done its own binding. bind looks up each view by id through the Finder,
 * stores four of them in the activity's fields and wraps every click handler in a debouncing
 * listener. Two handlers run on save, save first and then keyboard hiding. unbind runs the base
 * unbind and then clears the four stored view fields.
 */
package veltarex.sollania.Activities.EventActivities.SingleQuantity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import veltarex.sollania.Activities.EventActivities.BaseEventActivity$$ViewBinder;
import veltarex.sollania.R;

public class SingleQuantityActivity$$ViewBinder<T extends SingleQuantityActivity> extends BaseEventActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first, so the inherited fields and listeners are set before this
    // screen's own.
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with the quoted description when the id is missing from the layout,
    // so every id below must exist in the layout.
    view = finder.findRequiredView(source, R.id.activity_single_quantity_edit_text, "field 'quantityEditText'");
    target.quantityEditText = finder.castView(view, R.id.activity_single_quantity_edit_text, "field 'quantityEditText'");
    // This one view is both the unit container field and the click target that opens the unit
    // picker.
    view = finder.findRequiredView(source, R.id.activity_single_quantity_unit_container, "field 'quantityUnitContainer' and method 'onQuantityUnitClick'");
    target.quantityUnitContainer = finder.castView(view, R.id.activity_single_quantity_unit_container, "field 'quantityUnitContainer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onQuantityUnitClick();
      }
    });
    view = finder.findRequiredView(source, R.id.activity_single_quantity_unit_label, "field 'quantityUnitText'");
    target.quantityUnitText = finder.castView(view, R.id.activity_single_quantity_unit_label, "field 'quantityUnitText'");
    // onCreate later writes the subclass header text into this view.
    view = finder.findRequiredView(source, R.id.event_activity_single_active_text, "field 'elasticPanelHeaderText'");
    target.elasticPanelHeaderText = finder.castView(view, R.id.event_activity_single_active_text, "field 'elasticPanelHeaderText'");
    // Gets a listener only, with no field, because the activity never reads this container
    // directly.
    view = finder.findRequiredView(source, R.id.event_activity_single_button_container, "method 'onActionIconContainerClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onActionIconContainerClick();
      }
    });
    // Save and keyboard hiding share one listener, so saving runs before the keyboard is
    // dismissed.
    view = finder.findRequiredView(source, R.id.event_activity_single_save, "method 'onSaveClick' and method 'onNonKeyBoardViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onSaveClick();
        target.onNonKeyBoardViewClick();
      }
    });
    view = finder.findRequiredView(source, R.id.activity_single_quantity_edittext_container, "method 'onEditTextRowClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onEditTextRowClick();
      }
    });
    // Clicks on the toolbar and on the root container only hide the keyboard.
    view = finder.findRequiredView(source, R.id.activity_toolbar, "method 'onNonKeyBoardViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onNonKeyBoardViewClick();
      }
    });
    view = finder.findRequiredView(source, R.id.event_activity_root_container_without_toolbar, "method 'onNonKeyBoardViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onNonKeyBoardViewClick();
      }
    });
  }

  @Override public void unbind(T target) {
    // Only the four view fields set in bind are cleared here; any other references belong to the
    // base unbind.
    super.unbind(target);

    target.quantityEditText = null;
    target.quantityUnitContainer = null;
    target.quantityUnitText = null;
    target.elasticPanelHeaderText = null;
  }
}
