/*
 * Connects a DashboardFragment to the views of its layout. The constructor looks up five views by
 * resource id under the given root and stores them in the fragment's fields, and unbind clears
 * them again. The constructor must run before the fragment touches those fields, and unbind may
 * run only once per binding.
 */
package veltarex.sollania.activities.main.tabs.dashboardtab;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import veltarex.sollania.R;
import veltarex.sollania.sharedcomponents.ElasticRecyclerView;

public class DashboardFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being filled; unbind sets it to null, which is how a second unbind is detected.
   */
  private DashboardFragment target;

  @UiThread
  public DashboardFragment_ViewBinding(DashboardFragment target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the quoted field if the id is missing or the view has
    // another type, so a layout change surfaces here rather than as a later null.
    target.wallRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_dashboard_wall_recycler_view, "field 'wallRecyclerView'", ElasticRecyclerView.class);
    target.activityListRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_dashboard_horizontal_activity_list_recyclerview, "field 'activityListRecyclerView'", RecyclerView.class);
    target.elasticBar = Utils.findRequiredViewAsType(source, R.id.elasticBar, "field 'elasticBar'", FrameLayout.class);
    target.horizontalScrollView = Utils.findRequiredViewAsType(source, R.id.dashboard_horizontal_scrollview, "field 'horizontalScrollView'", HorizontalScrollView.class);
    target.rootContainer = Utils.findRequiredViewAsType(source, R.id.general_summary_root_container, "field 'rootContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DashboardFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wallRecyclerView = null;
    target.activityListRecyclerView = null;
    target.elasticBar = null;
    target.horizontalScrollView = null;
    target.rootContainer = null;
  }
}
