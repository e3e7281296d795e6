/*
 * Connects MeasureActivity's annotated fields and click handlers to the views under a given root,
 * and later disconnects them. The constructor looks up each required view by id, casts it to the
 * field's type, and attaches a debouncing listener that forwards clicks to the activity's handler.
 * Views that carry listeners are kept in fields so unbind can detach them. unbind clears every
 * field it set, removes each listener and then lets the base binding release its own; after that
 * the instance refuses a second unbind.
 */
package veltarex.sollania.activities.event.measure;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import veltarex.sollania.R;
import veltarex.sollania.activities.event.BaseEventActivity_ViewBinding;

/**
 * Holds the target and the clickable views from construction until unbind.
 */
public class MeasureActivity_ViewBinding extends BaseEventActivity_ViewBinding {
  private MeasureActivity target;

  private View measureButtonView;
  private View saveButtonView;
  private View toolbarView;
  private View rootContainerWithoutToolbarView;
  private View weightRowView;
  private View heightRowView;
  private View headRowView;

  @UiThread
  public MeasureActivity_ViewBinding(MeasureActivity target) {
    // Uses the window's decor view as the root, so the activity's content must already be in place
    // for the required lookups to succeed.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MeasureActivity_ViewBinding(final MeasureActivity target, View source) {
    // The base binding receives the same target and root before this class binds its own views.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws with the description text when the id is absent, so a layout lacking
    // any of these views cannot be bound.
    view = Utils.findRequiredView(source, R.id.component_measure_measure_container, "field 'measureIconContainer' and method 'onmeasureButtonClick'");
    target.measureIconContainer = Utils.castView(view, R.id.component_measure_measure_container, "field 'measureIconContainer'", FrameLayout.class);
    measureButtonView = view;
    // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself on the main
    // thread, so rapid taps run the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onmeasureButtonClick();
      }
    });
    target.secondWeightContainer = Utils.findRequiredViewAsType(source, R.id.activity_measure_weight_second_container, "field 'secondWeightContainer'", RelativeLayout.class);
    target.weightCaption = Utils.findRequiredViewAsType(source, R.id.measures_weight_caption, "field 'weightCaption'", TextView.class);
    target.heightCaption = Utils.findRequiredViewAsType(source, R.id.measures_height_caption, "field 'heightCaption'", TextView.class);
    target.headCaption = Utils.findRequiredViewAsType(source, R.id.measures_head_caption, "field 'headCaption'", TextView.class);
    target.firstWeightValueCaption = Utils.findRequiredViewAsType(source, R.id.measurements_first_weight_input_text, "field 'firstWeightValueCaption'", EditText.class);
    target.secondWeightValueCaption = Utils.findRequiredViewAsType(source, R.id.measurements_second_weight_input_text, "field 'secondWeightValueCaption'", EditText.class);
    target.heightValueCaption = Utils.findRequiredViewAsType(source, R.id.measurements_height_input_text, "field 'heightValueCaption'", EditText.class);
    target.headValueCaption = Utils.findRequiredViewAsType(source, R.id.measurements_head_input_text, "field 'headValueCaption'", EditText.class);
    target.weightUnitCaption = Utils.findRequiredViewAsType(source, R.id.measurements_weight_unit, "field 'weightUnitCaption'", TextView.class);
    target.heightUnitCaption = Utils.findRequiredViewAsType(source, R.id.measurements_height_unit, "field 'heightUnitCaption'", TextView.class);
    target.headUnitCaption = Utils.findRequiredViewAsType(source, R.id.measurements_head_unit, "field 'headUnitCaption'", TextView.class);
    // One listener serves both save handlers: onSaveClick runs first, then the keyboard is hidden.
    view = Utils.findRequiredView(source, R.id.component_measure_save_button, "method 'onSaveClick' and method 'onNonKeyBoardViewClick'");
    saveButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClick();
        target.onNonKeyBoardViewClick();
      }
    });
    // The toolbar and the root container only hide the keyboard.
    view = Utils.findRequiredView(source, R.id.activity_toolbar, "method 'onNonKeyBoardViewClick'");
    toolbarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNonKeyBoardViewClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.event_activity_root_container_without_toolbar, "method 'onNonKeyBoardViewClick'");
    rootContainerWithoutToolbarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNonKeyBoardViewClick();
      }
    });
    // Each of the three measurement rows shows the keyboard on its own input.
    view = Utils.findRequiredView(source, R.id.activity_measure_weight_row, "method 'onWeightRowClick'");
    weightRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWeightRowClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_measure_height_row, "method 'onHeightRowClick'");
    heightRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHeightRowClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_measure_head_row, "method 'onHeadRowClick'");
    headRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHeadRowClick();
      }
    });
  }

  @Override
  public void unbind() {
    MeasureActivity target = this.target;
    // A second unbind throws, because target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every view field the constructor assigned on the activity.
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

    // Each listener is removed before its reference is dropped, so the views stop calling back
    // into the activity.
    measureButtonView.setOnClickListener(null);
    measureButtonView = null;
    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
    toolbarView.setOnClickListener(null);
    toolbarView = null;
    rootContainerWithoutToolbarView.setOnClickListener(null);
    rootContainerWithoutToolbarView = null;
    weightRowView.setOnClickListener(null);
    weightRowView = null;
    heightRowView.setOnClickListener(null);
    heightRowView = null;
    headRowView.setOnClickListener(null);
    headRowView = null;

    // The base binding is released last.
    super.unbind();
  }
}
