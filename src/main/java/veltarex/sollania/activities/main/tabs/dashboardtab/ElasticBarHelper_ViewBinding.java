/*
 * Connects an ElasticBarHelper to the views of the dashboard layout. The constructor looks up the
 * wall list, the elastic bar, the horizontal scroll view and the root container, plus a two-row,
 * three-column grid of tiles, each with a card, icon, caption and divider, and stores every view
 * in the helper's fields. unbind drops all of them and the target, and a second call fails. The
 * first four ids are the ones DashboardFragment_ViewBinding uses, so both objects point at the
 * same views when bound to the same root.
 */
package veltarex.sollania.activities.main.tabs.dashboardtab;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import veltarex.sollania.R;
import veltarex.sollania.sharedcomponents.ElasticRecyclerView;

public class ElasticBarHelper_ViewBinding implements Unbinder {
  /**
   * Helper being filled; unbind sets it to null, which marks the binding as cleared.
   */
  private ElasticBarHelper target;

  /**
   * Must run on the main thread, as the annotation states. source is the root under which every id
   * is searched, and a missing id or wrong view type throws with the quoted field name in the
   * message.
   */
  @UiThread
  public ElasticBarHelper_ViewBinding(ElasticBarHelper target, View source) {
    this.target = target;

    target.wallRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_dashboard_wall_recycler_view, "field 'wallRecyclerView'", ElasticRecyclerView.class);
    target.elasticBar = Utils.findRequiredViewAsType(source, R.id.elasticBar, "field 'elasticBar'", FrameLayout.class);
    target.horizontalScrollView = Utils.findRequiredViewAsType(source, R.id.dashboard_horizontal_scrollview, "field 'horizontalScrollView'", HorizontalScrollView.class);
    target.rootContainer = Utils.findRequiredViewAsType(source, R.id.general_summary_root_container, "field 'rootContainer'", FrameLayout.class);
    // The six cards follow the pattern rowRColumnC, with R from 1 to 2 and C from 1 to 3. The
    // icons, captions and dividers below repeat the same order, and the shared id prefix links a
    // card with its icon, caption and divider.
    target.row1Column1Cardview = Utils.findRequiredViewAsType(source, R.id.dashboard_row1_column1_cardview, "field 'row1Column1Cardview'", CardView.class);
    target.row1Column2Cardview = Utils.findRequiredViewAsType(source, R.id.dashboard_row1_column2_cardview, "field 'row1Column2Cardview'", CardView.class);
    target.row1Column3Cardview = Utils.findRequiredViewAsType(source, R.id.dashboard_row1_column3_cardview, "field 'row1Column3Cardview'", CardView.class);
    target.row2Column1Cardview = Utils.findRequiredViewAsType(source, R.id.dashboard_row2_column1_cardview, "field 'row2Column1Cardview'", CardView.class);
    target.row2Column2Cardview = Utils.findRequiredViewAsType(source, R.id.dashboard_row2_column2_cardview, "field 'row2Column2Cardview'", CardView.class);
    target.row2Column3Cardview = Utils.findRequiredViewAsType(source, R.id.dashboard_row2_column3_cardview, "field 'row2Column3Cardview'", CardView.class);
    // Icons are looked up as ImageView, so a layout that swaps one for another widget type fails
    // here, when the binding is created.
    target.row1Column1Icon = Utils.findRequiredViewAsType(source, R.id.dashboard_row1_column1_icon, "field 'row1Column1Icon'", ImageView.class);
    target.row1Column2Icon = Utils.findRequiredViewAsType(source, R.id.dashboard_row1_column2_icon, "field 'row1Column2Icon'", ImageView.class);
    target.row1Column3Icon = Utils.findRequiredViewAsType(source, R.id.dashboard_row1_column3_icon, "field 'row1Column3Icon'", ImageView.class);
    target.row2Column1Icon = Utils.findRequiredViewAsType(source, R.id.dashboard_row2_column1_icon, "field 'row2Column1Icon'", ImageView.class);
    target.row2Column2Icon = Utils.findRequiredViewAsType(source, R.id.dashboard_row2_column2_icon, "field 'row2Column2Icon'", ImageView.class);
    target.row2Column3Icon = Utils.findRequiredViewAsType(source, R.id.dashboard_row2_column3_icon, "field 'row2Column3Icon'", ImageView.class);
    // Captions must likewise be TextView instances, or binding fails.
    target.row1Column1Caption = Utils.findRequiredViewAsType(source, R.id.dashboard_row1_column1_caption, "field 'row1Column1Caption'", TextView.class);
    target.row1Column2Caption = Utils.findRequiredViewAsType(source, R.id.dashboard_row1_column2_caption, "field 'row1Column2Caption'", TextView.class);
    target.row1Column3Caption = Utils.findRequiredViewAsType(source, R.id.dashboard_row1_column3_caption, "field 'row1Column3Caption'", TextView.class);
    target.row2Column1Caption = Utils.findRequiredViewAsType(source, R.id.dashboard_row2_column1_caption, "field 'row2Column1Caption'", TextView.class);
    target.row2Column2Caption = Utils.findRequiredViewAsType(source, R.id.dashboard_row2_column2_caption, "field 'row2Column2Caption'", TextView.class);
    target.row2Column3Caption = Utils.findRequiredViewAsType(source, R.id.dashboard_row2_column3_caption, "field 'row2Column3Caption'", TextView.class);
    // Dividers use findRequiredView without a type, so only their presence is checked and any kind
    // of View is accepted.
    target.row1Column1Divider = Utils.findRequiredView(source, R.id.dashboard_row1_column1_divider, "field 'row1Column1Divider'");
    target.row1Column2Divider = Utils.findRequiredView(source, R.id.dashboard_row1_column2_divider, "field 'row1Column2Divider'");
    target.row1Column3Divider = Utils.findRequiredView(source, R.id.dashboard_row1_column3_divider, "field 'row1Column3Divider'");
    target.row2Column1Divider = Utils.findRequiredView(source, R.id.dashboard_row2_column1_divider, "field 'row2Column1Divider'");
    target.row2Column2Divider = Utils.findRequiredView(source, R.id.dashboard_row2_column2_divider, "field 'row2Column2Divider'");
    target.row2Column3Divider = Utils.findRequiredView(source, R.id.dashboard_row2_column3_divider, "field 'row2Column3Divider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ElasticBarHelper target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first means any later call hits the check above.
    this.target = null;

    // Nulling each field releases the views, so the helper no longer holds the layout after
    // unbind; any later use of these fields must check for null.
    target.wallRecyclerView = null;
    target.elasticBar = null;
    target.horizontalScrollView = null;
    target.rootContainer = null;
    target.row1Column1Cardview = null;
    target.row1Column2Cardview = null;
    target.row1Column3Cardview = null;
    target.row2Column1Cardview = null;
    target.row2Column2Cardview = null;
    target.row2Column3Cardview = null;
    target.row1Column1Icon = null;
    target.row1Column2Icon = null;
    target.row1Column3Icon = null;
    target.row2Column1Icon = null;
    target.row2Column2Icon = null;
    target.row2Column3Icon = null;
    target.row1Column1Caption = null;
    target.row1Column2Caption = null;
    target.row1Column3Caption = null;
    target.row2Column1Caption = null;
    target.row2Column2Caption = null;
    target.row2Column3Caption = null;
    target.row1Column1Divider = null;
    target.row1Column2Divider = null;
    target.row1Column3Divider = null;
    target.row2Column1Divider = null;
    target.row2Column2Divider = null;
    target.row2Column3Divider = null;
  }
}
