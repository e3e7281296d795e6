/*
 * Binds the timeline fragment's views and click handlers, and releases them again in unbind. The
 * constructor lets the base binding go first, then looks up each required view by id, assigns it
 * to the fragment field and attaches debounced listeners that call onHeaderClick and
 * onSampleContainerClick. Both clickable views are also kept here so unbind can detach their
 * listeners. unbind may run once only; a second call throws IllegalStateException.
 */
package veltarex.sollania.activities.main.tabs.reports.TimelineReport;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import sollania.timelinechart.horizontaltimeline.newtimeline.view.TimelinesGroupView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import veltarex.sollania.R;
import veltarex.sollania.activities.main.tabs.reports.BaseReportFragment_ViewBinding;

public class TimelineReportFragment_ViewBinding extends BaseReportFragment_ViewBinding {
  private TimelineReportFragment target;

  private View headerContainerView;

  private View sampleContainerView;

  @UiThread
  public TimelineReportFragment_ViewBinding(final TimelineReportFragment target, View source) {
    super(target, source);

    this.target = target;

    // The findRequired lookups throw when the layout lacks the id, naming the field or method in
    // the message.
    target.timelineView = Utils.findRequiredViewAsType(source, R.id.timelineRecycler, "field 'timelineView'", TimelinesGroupView.class);
    View view = Utils.findRequiredView(source, R.id.timelinereport_header_container, "field 'headerContainer' and method 'onHeaderClick'");
    target.headerContainer = view;
    headerContainerView = view;
    // DebouncingOnClickListener drops rapid repeat taps so the purchase screen is not opened
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHeaderClick();
      }
    });
    target.header = Utils.findRequiredViewAsType(source, R.id.fragment_reports_timeline_header, "field 'header'", TextView.class);
    target.lock = Utils.findRequiredViewAsType(source, R.id.fragment_reports_timeline_lock_icon, "field 'lock'", ImageView.class);
    target.noDataTextview = Utils.findRequiredViewAsType(source, R.id.fragment_reports_timeline_no_data_text, "field 'noDataTextview'", TextView.class);
    // The sample container has no fragment field, only a click handler, so it is held solely in
    // sampleContainerView.
    view = Utils.findRequiredView(source, R.id.reports_timeline_view_sample_container, "method 'onSampleContainerClick'");
    sampleContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSampleContainerClick();
      }
    });
  }

  @Override
  public void unbind() {
    TimelineReportFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeated unbind trips the check above.
    this.target = null;

    target.timelineView = null;
    target.headerContainer = null;
    target.header = null;
    target.lock = null;
    target.noDataTextview = null;

    headerContainerView.setOnClickListener(null);
    headerContainerView = null;
    sampleContainerView.setOnClickListener(null);
    sampleContainerView = null;

    // The base binding is released after this class's own fields.
    super.unbind();
  }
}
