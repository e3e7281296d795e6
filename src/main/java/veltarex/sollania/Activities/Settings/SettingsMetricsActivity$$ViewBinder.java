/*
 * Wires the metrics settings screen: bind looks up each required view by resource id, stores
 * containers and content views into the activity's fields, and gives clickable containers a
 * debounced listener that calls the matching activity handler. The base binder runs first in both
 * bind and unbind, so inherited views are handled before the ones declared here. The temperature,
 * date and time containers get listeners but no fields. unbind only nulls fields and leaves the
 * listeners attached to the views.
 */
package veltarex.sollania.Activities.Settings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import veltarex.sollania.AbstractClasses.BaseActivity$$ViewBinder;
import veltarex.sollania.R;

public class SettingsMetricsActivity$$ViewBinder<T extends SettingsMetricsActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Calling super first binds every view the base activity declares before the metrics-specific
    // ones.
    super.bind(finder, target, source);

    // view is a scratch variable reused for every lookup. findRequiredView throws if the id is
    // missing from the layout, so a missing view fails the whole bind instead of leaving a null
    // field; the description string names the field and method for that error.
    View view;
    view = finder.findRequiredView(source, R.id.preferences_metrics_system_container, "field 'metricsSystemContainer' and method 'onMetricsClick'");
    // castView converts the view to the field's declared type and fails with the same description
    // if the layout holds a view of another type.
    target.metricsSystemContainer = finder.castView(view, R.id.preferences_metrics_system_container, "field 'metricsSystemContainer'");
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a fast double tap calls
    // onMetricsClick once. target is declared final so this anonymous listener can capture it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onMetricsClick();
      }
    });
    view = finder.findRequiredView(source, R.id.preferences_metrics_height_head_container, "field 'heightContainer' and method 'onHeightClick'");
    target.heightContainer = finder.castView(view, R.id.preferences_metrics_height_head_container, "field 'heightContainer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onHeightClick();
      }
    });
    view = finder.findRequiredView(source, R.id.preferences_metrics_weight_container, "field 'weightContainer' and method 'onWeightClick'");
    target.weightContainer = finder.castView(view, R.id.preferences_metrics_weight_container, "field 'weightContainer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onWeightClick();
      }
    });
    view = finder.findRequiredView(source, R.id.preferences_metrics_milk_container, "field 'milkContainer' and method 'onMilkClick'");
    target.milkContainer = finder.castView(view, R.id.preferences_metrics_milk_container, "field 'milkContainer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onMilkClick();
      }
    });
    // The advanced-mode container follows the same pattern: stored in a field and routed to its
    // own click handler.
    view = finder.findRequiredView(source, R.id.preferences_activate_advanced_mode_container, "field 'advancedModeContainer' and method 'onAdvancedModeContainerClick'");
    target.advancedModeContainer = finder.castView(view, R.id.preferences_activate_advanced_mode_container, "field 'advancedModeContainer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onAdvancedModeContainerClick();
      }
    });
    // The seven content views from here on are stored in fields only and get no click handling.
    view = finder.findRequiredView(source, R.id.preferences_metrics_system_content, "field 'metricsSystemContent'");
    target.metricsSystemContent = finder.castView(view, R.id.preferences_metrics_system_content, "field 'metricsSystemContent'");
    view = finder.findRequiredView(source, R.id.preferences_date_format_content, "field 'dateFormatContent'");
    target.dateFormatContent = finder.castView(view, R.id.preferences_date_format_content, "field 'dateFormatContent'");
    view = finder.findRequiredView(source, R.id.preferences_time_format_content, "field 'timeFormatContent'");
    target.timeFormatContent = finder.castView(view, R.id.preferences_time_format_content, "field 'timeFormatContent'");
    view = finder.findRequiredView(source, R.id.preferences_temperature_unit_content, "field 'temperatureUnitContent'");
    target.temperatureUnitContent = finder.castView(view, R.id.preferences_temperature_unit_content, "field 'temperatureUnitContent'");
    view = finder.findRequiredView(source, R.id.preferences_metrics_height_head_content, "field 'heightContent'");
    target.heightContent = finder.castView(view, R.id.preferences_metrics_height_head_content, "field 'heightContent'");
    view = finder.findRequiredView(source, R.id.preferences_metrics_weight_content, "field 'weightContent'");
    target.weightContent = finder.castView(view, R.id.preferences_metrics_weight_content, "field 'weightContent'");
    view = finder.findRequiredView(source, R.id.preferences_metrics_milk_content, "field 'milkContent'");
    target.milkContent = finder.castView(view, R.id.preferences_metrics_milk_content, "field 'milkContent'");
    // The temperature, date and time containers below get listeners but are never assigned to a
    // field, so the activity cannot reach them through a field and unbind has nothing to clear for
    // them.
    view = finder.findRequiredView(source, R.id.preferences_temperature_unit_container, "method 'onTemperatureClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onTemperatureClick();
      }
    });
    view = finder.findRequiredView(source, R.id.preferences_date_format_container, "method 'onDateClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onDateClick();
      }
    });
    view = finder.findRequiredView(source, R.id.preferences_time_format_container, "method 'onTimeClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onTimeClick();
      }
    });
  }

  @Override public void unbind(T target) {
    // The base binder clears its inherited fields before this class clears its own.
    super.unbind(target);

    // Nulls exactly the twelve fields assigned in bind, five containers and seven content views,
    // so the activity drops its references to them.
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
  }
}
