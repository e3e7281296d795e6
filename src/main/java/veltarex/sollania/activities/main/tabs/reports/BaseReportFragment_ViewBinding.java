/*
 * Connects BaseReportFragment's view fields to views found by id in source. It also routes clicks
 * on the two picker containers to onChartDateRangeSelected and onChartSelected through
 * DebouncingOnClickListener. Every lookup is required, so a missing or wrongly typed view fails
 * here in the constructor. unbind reverses all of this: it nulls the fields, detaches both
 * listeners, and throws if it is called a second time.
 */
package veltarex.sollania.activities.main.tabs.reports;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import veltarex.sollania.R;

public class BaseReportFragment_ViewBinding implements Unbinder {
  private BaseReportFragment target;

  /**
   * view2131296597 and view2131296598 keep the two clickable containers so that unbind can remove
   * their listeners.
   */
  private View view2131296597;

  private View view2131296598;

  @UiThread
  public BaseReportFragment_ViewBinding(final BaseReportFragment target, View source) {
    this.target = target;

    View view;
    target.noDataCard = Utils.findRequiredViewAsType(source, R.id.fragment_reports_no_data_card, "field 'noDataCard'", CardView.class);
    target.chartTypeSelector = Utils.findRequiredViewAsType(source, R.id.fragment_reports_chart_type_selector_label, "field 'chartTypeSelector'", TextView.class);
    target.chartDateRangeSelector = Utils.findRequiredViewAsType(source, R.id.fragment_reports_chart_time_range_selector_label, "field 'chartDateRangeSelector'", TextView.class);
    // The same view fills the field and receives the click listener. It is looked up once and then
    // cast to LinearLayout.
    view = Utils.findRequiredView(source, R.id.fragment_reports_chart_time_range_picker_container, "field 'timeRangePickerContainer' and method 'onChartDateRangeSelected'");
    target.timeRangePickerContainer = Utils.castView(view, R.id.fragment_reports_chart_time_range_picker_container, "field 'timeRangePickerContainer'", LinearLayout.class);
    view2131296598 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChartDateRangeSelected();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_reports_chart_picker_container, "field 'chartPickerContainer' and method 'onChartSelected'");
    target.chartPickerContainer = Utils.castView(view, R.id.fragment_reports_chart_picker_container, "field 'chartPickerContainer'", LinearLayout.class);
    view2131296597 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChartSelected();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseReportFragment target = this.target;
    // target is set to null right after this check, so a second unbind throws
    // IllegalStateException instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noDataCard = null;
    target.chartTypeSelector = null;
    target.chartDateRangeSelector = null;
    target.timeRangePickerContainer = null;
    target.chartPickerContainer = null;

    // Removing the listeners ends the containers' references to the fragment held through the
    // anonymous listeners.
    view2131296598.setOnClickListener(null);
    view2131296598 = null;
    view2131296597.setOnClickListener(null);
    view2131296597 = null;
  }
}
