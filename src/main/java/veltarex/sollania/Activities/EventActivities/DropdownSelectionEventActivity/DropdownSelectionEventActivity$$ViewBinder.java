/*
 * Binds the dropdown activity's views for ButterKnife on top of what the base event binder sets
 * up. bind runs the parent binder first, then stores the dropdown text view on the target and
 * attaches click listeners that forward to the activity's handlers for the dropdown container, the
 * save button, the event icon and an optional quantity row. unbind lets the parent clear its
 * fields, then clears the one field set here.
 */
package veltarex.sollania.Activities.EventActivities.DropdownSelectionEventActivity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import veltarex.sollania.Activities.EventActivities.BaseEventActivity$$ViewBinder;
import veltarex.sollania.R;

public class DropdownSelectionEventActivity$$ViewBinder<T extends veltarex.sollania.Activities.EventActivities.DropdownSelectionEventActivity.DropdownSelectionEventActivity> extends BaseEventActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with an error naming the field when the layout lacks this id, so
    // every layout used with this activity must contain it.
    view = finder.findRequiredView(source, R.id.activity_dropdown_dropdown_text, "field 'dropdownTextview'");
    target.dropdownTextview = finder.castView(view, R.id.activity_dropdown_dropdown_text, "field 'dropdownTextview'");
    view = finder.findRequiredView(source, R.id.activity_dropdown_dropdown_container, "method 'onDropdownContainerClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onDropdownContainerClick();
      }
    });
    // Optional lookup: a layout without this row gets no listener instead of an error.
    view = finder.findOptionalView(source, R.id.activity_feed_bottle_quantity_row, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onEditIconClick();
        }
      });
    }
    view = finder.findRequiredView(source, R.id.event_activity_single_save, "method 'onSaveButtonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onSaveButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.event_activity_single_icon, "method 'onIconClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onIconClick();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.dropdownTextview = null;
  }
}
