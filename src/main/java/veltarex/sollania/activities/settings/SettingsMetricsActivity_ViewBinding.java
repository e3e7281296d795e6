/*
 * Wires a SettingsMetricsActivity to its layout. The constructor looks up each required view by
 * resource id and stores the containers and text views in the activity's fields. It also attaches
 * debounced click listeners that forward taps to the activity's handler methods. The clicked views
 * are kept in this binding's own fields so that unbind can later detach their listeners. Construct
 * the binding on the UI thread, then call unbind once; a second unbind throws because target has
 * already been cleared.
 */
package veltarex.sollania.activities.settings;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import veltarex.sollania.R;
import veltarex.sollania.base.BaseActivity_ViewBinding;

public class SettingsMetricsActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Activity receiving the bindings; unbind nulls it, and its non-null value marks the bindings as
   * still live.
   */
  private SettingsMetricsActivity target;

  /**
   * Views holding click listeners, kept here because three of them (temperature, date, time) are
   * not stored on the activity, yet unbind must still clear their listeners.
   */
  private View metricsSystemContainerView;
  private View heightContainerView;
  private View weightContainerView;
  private View milkContainerView;
  private View advancedModeContainerView;
  private View temperatureUnitContainerView;
  private View dateFormatContainerView;
  private View timeFormatContainerView;

  @UiThread
  public SettingsMetricsActivity_ViewBinding(SettingsMetricsActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set or
    // the required-view lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingsMetricsActivity_ViewBinding(final SettingsMetricsActivity target, View source) {
    // Base bindings are made before this class's own, mirroring unbind, where super.unbind runs
    // last.
    super(target, source);

    this.target = target;

    View view;
    // The description string appears only in the error findRequiredView raises when the id is
    // absent, naming the field and method that needed the view.
    view = Utils.findRequiredView(source, R.id.preferences_metrics_system_container, "field 'metricsSystemContainer' and method 'onMetricsClick'");
    // castView checks that the found view is a LinearLayout and names the field in its error if it
    // is not.
    target.metricsSystemContainer = Utils.castView(view, R.id.preferences_metrics_system_container, "field 'metricsSystemContainer'", LinearLayout.class);
    metricsSystemContainerView = view;
    // DebouncingOnClickListener ignores further clicks until a reset posted to the main thread
    // runs, so a quick double tap calls onMetricsClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMetricsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.preferences_metrics_height_head_container, "field 'heightContainer' and method 'onHeightClick'");
    target.heightContainer = Utils.castView(view, R.id.preferences_metrics_height_head_container, "field 'heightContainer'", LinearLayout.class);
    heightContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHeightClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.preferences_metrics_weight_container, "field 'weightContainer' and method 'onWeightClick'");
    target.weightContainer = Utils.castView(view, R.id.preferences_metrics_weight_container, "field 'weightContainer'", LinearLayout.class);
    weightContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWeightClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.preferences_metrics_milk_container, "field 'milkContainer' and method 'onMilkClick'");
    target.milkContainer = Utils.castView(view, R.id.preferences_metrics_milk_container, "field 'milkContainer'", LinearLayout.class);
    milkContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMilkClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.preferences_activate_advanced_mode_container, "field 'advancedModeContainer' and method 'onAdvancedModeContainerClick'");
    target.advancedModeContainer = Utils.castView(view, R.id.preferences_activate_advanced_mode_container, "field 'advancedModeContainer'", LinearLayout.class);
    advancedModeContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAdvancedModeContainerClick();
      }
    });
    // These text views receive no listener, so unbind only nulls their activity fields.
    target.metricsSystemContent = Utils.findRequiredViewAsType(source, R.id.preferences_metrics_system_content, "field 'metricsSystemContent'", TextView.class);
    target.dateFormatContent = Utils.findRequiredViewAsType(source, R.id.preferences_date_format_content, "field 'dateFormatContent'", TextView.class);
    target.timeFormatContent = Utils.findRequiredViewAsType(source, R.id.preferences_time_format_content, "field 'timeFormatContent'", TextView.class);
    target.temperatureUnitContent = Utils.findRequiredViewAsType(source, R.id.preferences_temperature_unit_content, "field 'temperatureUnitContent'", TextView.class);
    target.heightContent = Utils.findRequiredViewAsType(source, R.id.preferences_metrics_height_head_content, "field 'heightContent'", TextView.class);
    target.weightContent = Utils.findRequiredViewAsType(source, R.id.preferences_metrics_weight_content, "field 'weightContent'", TextView.class);
    target.milkContent = Utils.findRequiredViewAsType(source, R.id.preferences_metrics_milk_content, "field 'milkContent'", TextView.class);
    // The temperature, date and time containers are looked up only for their click handlers. No
    // activity field receives them, so the binding field is the one reference used later to detach
    // the listener.
    view = Utils.findRequiredView(source, R.id.preferences_temperature_unit_container, "method 'onTemperatureClick'");
    temperatureUnitContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTemperatureClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.preferences_date_format_container, "method 'onDateClick'");
    dateFormatContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDateClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.preferences_time_format_container, "method 'onTimeClick'");
    timeFormatContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTimeClick();
      }
    });
  }

  @Override
  public void unbind() {
    SettingsMetricsActivity target = this.target;
    // Guards against a second unbind, since target doubles as the bound flag.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any teardown, so a repeated unbind call hits the guard above.
    this.target = null;

    // Nulling the activity's fields stops them from holding views after teardown.
    target.metricsSystemContainer = null;
    target.heightContainer = null;
    target.weightContainer = null;
    target.milkContainer = null;
    target.advancedModeContainer = null;
    target.metricsSystemContent = null;
    target.dateFormatContent = null;
    target.timeFormatContent = null;
    target.temperatureUnitContent = null;
    target.heightContent = null;
    target.weightContent = null;
    target.milkContent = null;

    // Removing each listener breaks the path from the view back to target, which the anonymous
    // listener captured as a final parameter.
    metricsSystemContainerView.setOnClickListener(null);
    metricsSystemContainerView = null;
    heightContainerView.setOnClickListener(null);
    heightContainerView = null;
    weightContainerView.setOnClickListener(null);
    weightContainerView = null;
    milkContainerView.setOnClickListener(null);
    milkContainerView = null;
    advancedModeContainerView.setOnClickListener(null);
    advancedModeContainerView = null;
    temperatureUnitContainerView.setOnClickListener(null);
    temperatureUnitContainerView = null;
    dateFormatContainerView.setOnClickListener(null);
    dateFormatContainerView = null;
    timeFormatContainerView.setOnClickListener(null);
    timeFormatContainerView = null;

    // Base unbinding runs last, after all of this class's fields are cleared.
    super.unbind();
  }
}
