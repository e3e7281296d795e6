/*
 * Connects the views of the reports layout to the fields of a ReportsFragment and routes their
 * clicks to its handler methods. bind looks up each id in source through the Finder, casts it to
 * the field's type and stores it on target. For the clickable containers and the share button it
 * then attaches a DebouncingOnClickListener that calls back into target. unbind sets the same
 * fields back to null. bind has to run before any of these fields or handlers is used, since they
 * are null until then.
 */
package veltarex.sollania.Activities.Main.Tabs.ReportsTab;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import veltarex.sollania.R;

import lecho.lib.hellocharts.view.ColumnChartView;
import lecho.lib.hellocharts.view.LineChartView;

/**
 * T is ReportsFragment or a subclass, so every field and handler named below must stay visible
 * from this package on ReportsFragment, keeping the same names and view types.
 */
public class ReportsFragment$$ViewBinder<T extends ReportsFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * The local view is reused for each lookup, so every setOnClickListener call acts on the view
   * found just before it. findRequiredView fails, quoting the description string, when an id is
   * absent from source, so every view here is mandatory in the layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the target field and, where a click is wired, the method as well. It
    // only shows up in the error raised when the view is missing or has the wrong type.
    view = finder.findRequiredView(source, R.id.fragment_reports_chart_type_selector_label, "field 'chartTypeSelector'");
    target.chartTypeSelector = finder.castView(view, R.id.fragment_reports_chart_type_selector_label, "field 'chartTypeSelector'");
    view = finder.findRequiredView(source, R.id.fragment_reports_chart_time_range_selector_label, "field 'chartDateRangeSelector'");
    target.chartDateRangeSelector = finder.castView(view, R.id.fragment_reports_chart_time_range_selector_label, "field 'chartDateRangeSelector'");
    view = finder.findRequiredView(source, R.id.fragment_reports_chart_column, "field 'columnChartView'");
    target.columnChartView = finder.castView(view, R.id.fragment_reports_chart_column, "field 'columnChartView'");
    view = finder.findRequiredView(source, R.id.fragment_reports_chart_line, "field 'lineChartView'");
    target.lineChartView = finder.castView(view, R.id.fragment_reports_chart_line, "field 'lineChartView'");
    view = finder.findRequiredView(source, R.id.fragment_reports_card, "field 'card'");
    target.card = finder.castView(view, R.id.fragment_reports_card, "field 'card'");
    view = finder.findRequiredView(source, R.id.fragment_reports_who_legend, "field 'legendCard'");
    target.legendCard = finder.castView(view, R.id.fragment_reports_who_legend, "field 'legendCard'");
    view = finder.findRequiredView(source, R.id.fragment_reports_screenshot_area, "field 'screenshotArea'");
    target.screenshotArea = finder.castView(view, R.id.fragment_reports_screenshot_area, "field 'screenshotArea'");
    view = finder.findRequiredView(source, R.id.fragment_reports_chart_picker_container, "field 'chartPickerContainer' and method 'onChartSelected'");
    target.chartPickerContainer = finder.castView(view, R.id.fragment_reports_chart_picker_container, "field 'chartPickerContainer'");
    // The anonymous listener captures target, which is why the parameter is declared final;
    // DebouncingOnClickListener forwards each accepted click to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onChartSelected();
      }
    });
    view = finder.findRequiredView(source, R.id.fragment_reports_chart_time_range_picker_container, "field 'timeRangePickerContainer' and method 'onChartDateRangeSelected'");
    target.timeRangePickerContainer = finder.castView(view, R.id.fragment_reports_chart_time_range_picker_container, "field 'timeRangePickerContainer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onChartDateRangeSelected();
      }
    });
    view = finder.findRequiredView(source, R.id.fragment_reports_share_chart_fab, "field 'shareChartButton' and method 'onShareChartClick'");
    target.shareChartButton = finder.castView(view, R.id.fragment_reports_share_chart_fab, "field 'shareChartButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onShareChartClick();
      }
    });
    view = finder.findRequiredView(source, R.id.fragment_reports_top_rectangle_container, "field 'rectangleContainerAtTop'");
    target.rectangleContainerAtTop = finder.castView(view, R.id.fragment_reports_top_rectangle_container, "field 'rectangleContainerAtTop'");
    // All four tab containers forward to onFeedClick and pass the clicked view p0, which lets that
    // single handler tell feed, sleep, diaper and measure apart by view id.
    view = finder.findRequiredView(source, R.id.fragment_reports_container_feed, "field 'feedTabContainer' and method 'onFeedClick'");
    target.feedTabContainer = finder.castView(view, R.id.fragment_reports_container_feed, "field 'feedTabContainer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onFeedClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fragment_reports_container_sleep, "field 'sleepTabContainer' and method 'onFeedClick'");
    target.sleepTabContainer = finder.castView(view, R.id.fragment_reports_container_sleep, "field 'sleepTabContainer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onFeedClick(p0);
      }
    });
    // sleepingBabyFace is bound as a field only, with no click handler.
    view = finder.findRequiredView(source, R.id.fragment_reports_sleeping_baby_face, "field 'sleepingBabyFace'");
    target.sleepingBabyFace = finder.castView(view, R.id.fragment_reports_sleeping_baby_face, "field 'sleepingBabyFace'");
    view = finder.findRequiredView(source, R.id.fragment_reports_container_diaper, "field 'diaperTabContainer' and method 'onFeedClick'");
    target.diaperTabContainer = finder.castView(view, R.id.fragment_reports_container_diaper, "field 'diaperTabContainer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onFeedClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fragment_reports_container_measure, "field 'measureTabContainer' and method 'onFeedClick'");
    target.measureTabContainer = finder.castView(view, R.id.fragment_reports_container_measure, "field 'measureTabContainer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onFeedClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fragment_reports_screenshot_header, "field 'headerCaption'");
    target.headerCaption = finder.castView(view, R.id.fragment_reports_screenshot_header, "field 'headerCaption'");
    view = finder.findRequiredView(source, R.id.fragment_reports_screenshot_subheader, "field 'subHeaderCaption'");
    target.subHeaderCaption = finder.castView(view, R.id.fragment_reports_screenshot_subheader, "field 'subHeaderCaption'");
    view = finder.findRequiredView(source, R.id.fragment_reports_baby_picture, "field 'babyPictureView'");
    target.babyPictureView = finder.castView(view, R.id.fragment_reports_baby_picture, "field 'babyPictureView'");
  }

  /**
   * Sets to null the same nineteen fields that bind assigns, in the same order. After this call,
   * any ReportsFragment code that touches them sees null.
   */
  @Override public void unbind(T target) {
    target.chartTypeSelector = null;
    target.chartDateRangeSelector = null;
    target.columnChartView = null;
    target.lineChartView = null;
    target.card = null;
    target.legendCard = null;
    target.screenshotArea = null;
    target.chartPickerContainer = null;
    target.timeRangePickerContainer = null;
    target.shareChartButton = null;
    target.rectangleContainerAtTop = null;
    target.feedTabContainer = null;
    target.sleepTabContainer = null;
    target.sleepingBabyFace = null;
    target.diaperTabContainer = null;
    target.measureTabContainer = null;
    target.headerCaption = null;
    target.subHeaderCaption = null;
    target.babyPictureView = null;
  }
}
