/*
 * Connects MeasureActivity's annotated view fields and click handlers to the inflated layout, on
 * top of the base event activity binder. bind first lets the base binder handle its own views. It
 * then looks up each required view by id through the ButterKnife finder and casts it into the
 * matching field of the target. It also attaches debouncing click listeners that call the target's
 * handler methods. unbind calls the base unbind and then nulls the same twelve fields, so the
 * activity may use these fields only between the two calls.
 */
package veltarex.sollania.Activities.EventActivities.Measure;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import veltarex.sollania.Activities.EventActivities.BaseEventActivity$$ViewBinder;
import veltarex.sollania.R;

/**
 * The type bound lets the same binder serve MeasureActivity and any subclass of it, with every
 * field and handler reached directly on the target.
 */
public class MeasureActivity$$ViewBinder<T extends MeasureActivity> extends BaseEventActivity$$ViewBinder<T> {
  /**
   * The base binder runs first, so the inherited fields are already set before the
   * measure-specific views are looked up. Each findRequiredView fails with the quoted description
   * if that id is absent from the layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // One lookup serves two purposes: the container is stored in its field, and the same view
    // instance also gets the click listener for onmeasureButtonClick.
    view = finder.findRequiredView(source, R.id.component_measure_measure_container, "field 'measureIconContainer' and method 'onmeasureButtonClick'");
    target.measureIconContainer = finder.castView(view, R.id.component_measure_measure_container, "field 'measureIconContainer'");
    // DebouncingOnClickListener drops clicks that arrive while a previous click is still being
    // dispatched, so a fast double tap cannot start two panel expansions.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onmeasureButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.activity_measure_weight_second_container, "field 'secondWeightContainer'");
    target.secondWeightContainer = finder.castView(view, R.id.activity_measure_weight_second_container, "field 'secondWeightContainer'");
    view = finder.findRequiredView(source, R.id.measures_weight_caption, "field 'weightCaption'");
    target.weightCaption = finder.castView(view, R.id.measures_weight_caption, "field 'weightCaption'");
    view = finder.findRequiredView(source, R.id.measures_height_caption, "field 'heightCaption'");
    target.heightCaption = finder.castView(view, R.id.measures_height_caption, "field 'heightCaption'");
    view = finder.findRequiredView(source, R.id.measures_head_caption, "field 'headCaption'");
    target.headCaption = finder.castView(view, R.id.measures_head_caption, "field 'headCaption'");
    view = finder.findRequiredView(source, R.id.measurements_first_weight_input_text, "field 'firstWeightValueCaption'");
    target.firstWeightValueCaption = finder.castView(view, R.id.measurements_first_weight_input_text, "field 'firstWeightValueCaption'");
    view = finder.findRequiredView(source, R.id.measurements_second_weight_input_text, "field 'secondWeightValueCaption'");
    target.secondWeightValueCaption = finder.castView(view, R.id.measurements_second_weight_input_text, "field 'secondWeightValueCaption'");
    view = finder.findRequiredView(source, R.id.measurements_height_input_text, "field 'heightValueCaption'");
    target.heightValueCaption = finder.castView(view, R.id.measurements_height_input_text, "field 'heightValueCaption'");
    view = finder.findRequiredView(source, R.id.measurements_head_input_text, "field 'headValueCaption'");
    target.headValueCaption = finder.castView(view, R.id.measurements_head_input_text, "field 'headValueCaption'");
    view = finder.findRequiredView(source, R.id.measurements_weight_unit, "field 'weightUnitCaption'");
    target.weightUnitCaption = finder.castView(view, R.id.measurements_weight_unit, "field 'weightUnitCaption'");
    view = finder.findRequiredView(source, R.id.measurements_height_unit, "field 'heightUnitCaption'");
    target.heightUnitCaption = finder.castView(view, R.id.measurements_height_unit, "field 'heightUnitCaption'");
    view = finder.findRequiredView(source, R.id.measurements_head_unit, "field 'headUnitCaption'");
    target.headUnitCaption = finder.castView(view, R.id.measurements_head_unit, "field 'headUnitCaption'");
    // The save button has no field, only a listener. Each click runs onSaveClick first and
    // onNonKeyBoardViewClick second, so the inputs are read and saved before the keyboard is
    // hidden.
    view = finder.findRequiredView(source, R.id.component_measure_save_button, "method 'onSaveClick' and method 'onNonKeyBoardViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSaveClick();
        target.onNonKeyBoardViewClick();
      }
    });
    // A tap on the toolbar, and on the root container below, only dismisses the keyboard through
    // onNonKeyBoardViewClick.
    view = finder.findRequiredView(source, R.id.activity_toolbar, "method 'onNonKeyBoardViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onNonKeyBoardViewClick();
      }
    });
    view = finder.findRequiredView(source, R.id.event_activity_root_container_without_toolbar, "method 'onNonKeyBoardViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onNonKeyBoardViewClick();
      }
    });
    // Each of the three rows opens the keyboard on its own input field, so the whole row, not just
    // the small text box, accepts the tap.
    view = finder.findRequiredView(source, R.id.activity_measure_weight_row, "method 'onWeightRowClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onWeightRowClick();
      }
    });
    view = finder.findRequiredView(source, R.id.activity_measure_height_row, "method 'onHeightRowClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onHeightRowClick();
      }
    });
    view = finder.findRequiredView(source, R.id.activity_measure_head_row, "method 'onHeadRowClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onHeadRowClick();
      }
    });
  }

  /**
   * The base unbind runs first, then each field bound above is nulled; the click listeners set in
   * bind are left on their views.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.measureIconContainer = null;
    target.secondWeightContainer = null;
    target.weightCaption = null;
    target.heightCaption = null;
    target.headCaption = null;
    target.firstWeightValueCaption = null;
    target.secondWeightValueCaption = null;
    target.heightValueCaption = null;
    target.headValueCaption = null;
    target.weightUnitCaption = null;
    target.heightUnitCaption = null;
    target.headUnitCaption = null;
  }
}
