/*
 * Hooks the views of a reports fragment's layout into the fragment's fields and sends clicks on
 * six of them to the fragment's handlers, then undoes all of it on unbind. The constructor looks
 * up each view by id under the source view and casts it to the field's type. For each clickable
 * view it keeps its own reference, so the listener can be removed later. The share button calls
 * onShareChartClick, while the five tab containers all call onIconClick with the clicked view, so
 * the fragment tells them apart by that view. unbind may run only once after construction; a
 * second call throws.
 */
package veltarex.sollania.activities.main.tabs.reports;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import veltarex.sollania.R;

public class ReportsFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound. unbind sets this to null, which is how a repeated unbind is detected.
   */
  private ReportsFragment target;

  /**
   * These six references hold the views that were given listeners, so unbind can clear those
   * listeners independently of the fragment's own fields.
   */
  private View shareChartClickedView;
  private View timelineClickedView;
  private View feedClickedView;
  private View sleepClickedView;
  private View diaperClickedView;
  private View measureClickedView;

  /**
   * Must run on the UI thread. Each required lookup throws if the id is absent from source, so the
   * layout must contain every id used here.
   */
  @UiThread
  public ReportsFragment_ViewBinding(final ReportsFragment target, View source) {
    this.target = target;

    View view;
    target.screenshotArea = Utils.findRequiredViewAsType(source, R.id.fragment_reports_screenshot_area, "field 'screenshotArea'", ViewGroup.class);
    // The description names both the field and the handler, so a failed lookup reports which
    // binding needed the view.
    view = Utils.findRequiredView(source, R.id.fragment_reports_share_chart_fab, "field 'shareChartButton' and method 'onShareChartClick'");
    target.shareChartButton = Utils.castView(view, R.id.fragment_reports_share_chart_fab, "field 'shareChartButton'", FloatingActionButton.class);
    shareChartClickedView = view;
    // ButterKnife's debouncing listener drops a click that arrives before the previous one has
    // been dispatched, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onShareChartClick();
      }
    });
    // The same handler serves all five containers. Passing the clicked view is what lets
    // onIconClick decide which tab was tapped.
    view = Utils.findRequiredView(source, R.id.fragment_reports_container_timeline, "field 'timelineContainer' and method 'onIconClick'");
    target.timelineContainer = Utils.castView(view, R.id.fragment_reports_container_timeline, "field 'timelineContainer'", FrameLayout.class);
    timelineClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onIconClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_reports_container_feed, "field 'feedTabContainer' and method 'onIconClick'");
    target.feedTabContainer = Utils.castView(view, R.id.fragment_reports_container_feed, "field 'feedTabContainer'", FrameLayout.class);
    feedClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onIconClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_reports_container_sleep, "field 'sleepTabContainer' and method 'onIconClick'");
    target.sleepTabContainer = Utils.castView(view, R.id.fragment_reports_container_sleep, "field 'sleepTabContainer'", FrameLayout.class);
    sleepClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onIconClick(clicked);
      }
    });
    // This view has no click binding, so it needs no stored reference and only its field is
    // cleared on unbind.
    target.sleepingBabyFace = Utils.findRequiredViewAsType(source, R.id.fragment_reports_sleeping_baby_face, "field 'sleepingBabyFace'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.fragment_reports_container_diaper, "field 'diaperTabContainer' and method 'onIconClick'");
    target.diaperTabContainer = Utils.castView(view, R.id.fragment_reports_container_diaper, "field 'diaperTabContainer'", FrameLayout.class);
    diaperClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onIconClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_reports_container_measure, "field 'measureTabContainer' and method 'onIconClick'");
    target.measureTabContainer = Utils.castView(view, R.id.fragment_reports_container_measure, "field 'measureTabContainer'", FrameLayout.class);
    measureClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onIconClick(clicked);
      }
    });
    // The last four views are plain lookups with no listener, so unbind only nulls their fields.
    target.infoRectangleContainerAtTop = Utils.findRequiredViewAsType(source, R.id.fragment_reports_top_area_with_screenshot_info_container, "field 'infoRectangleContainerAtTop'", LinearLayout.class);
    target.headerCaption = Utils.findRequiredViewAsType(source, R.id.fragment_reports_screenshot_header, "field 'headerCaption'", TextView.class);
    target.subHeaderCaption = Utils.findRequiredViewAsType(source, R.id.fragment_reports_screenshot_subheader, "field 'subHeaderCaption'", TextView.class);
    target.babyPictureView = Utils.findRequiredViewAsType(source, R.id.fragment_reports_baby_picture, "field 'babyPictureView'", ImageView.class);
  }

  /**
   * Subclasses overriding this must call it. Reading target into a local and nulling the field
   * first makes a second call throw instead of touching views that are already released.
   */
  @Override
  @CallSuper
  public void unbind() {
    ReportsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields stops the fragment from holding onto views of a layout that is being
    // torn down.
    target.screenshotArea = null;
    target.shareChartButton = null;
    target.timelineContainer = null;
    target.feedTabContainer = null;
    target.sleepTabContainer = null;
    target.sleepingBabyFace = null;
    target.diaperTabContainer = null;
    target.measureTabContainer = null;
    target.infoRectangleContainerAtTop = null;
    target.headerCaption = null;
    target.subHeaderCaption = null;
    target.babyPictureView = null;

    // The anonymous listeners capture the fragment, so leaving them attached would keep the
    // fragment reachable from its views. They are removed through the stored references.
    shareChartClickedView.setOnClickListener(null);
    shareChartClickedView = null;
    timelineClickedView.setOnClickListener(null);
    timelineClickedView = null;
    feedClickedView.setOnClickListener(null);
    feedClickedView = null;
    sleepClickedView.setOnClickListener(null);
    sleepClickedView = null;
    diaperClickedView.setOnClickListener(null);
    diaperClickedView = null;
    measureClickedView.setOnClickListener(null);
    measureClickedView = null;
  }
}
