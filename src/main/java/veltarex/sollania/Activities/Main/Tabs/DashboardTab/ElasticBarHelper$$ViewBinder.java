/*
 * Binds the dashboard's views into fields of an ElasticBarHelper instance and clears them again.
 * bind looks up each required view by resource id through the given Finder, which decides how ids
 * are resolved against the source object, and stores it in the matching target field. unbind sets
 * every field bind filled back to null, so calls should pair up, one bind before each unbind. Both
 * methods touch only the target's fields and keep no state of their own.
 */
package veltarex.sollania.Activities.Main.Tabs.DashboardTab;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import veltarex.sollania.R;
import veltarex.sollania.SharedComponents.ElasticRecyclerView;

/**
 * The type parameter lets one binder serve ElasticBarHelper and its subclasses, since it only
 * writes fields declared on that class.
 */
public class ElasticBarHelper$$ViewBinder<T extends ElasticBarHelper> implements ButterKnife.ViewBinder<T> {
  /**
   * Fields are filled in a fixed order, and a missing view stops the method at that point. Fields
   * assigned earlier stay set and later ones stay unassigned, so a partly bound target can follow
   * a failed call.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each lookup overwrites it before it is read.
    View view;
    // findRequiredView fails rather than returning null when the id is absent, and the quoted
    // description names the field in that failure's message.
    view = finder.findRequiredView(source, R.id.fragment_dashboard_wall_recycler_view, "field 'wallRecyclerView'");
    // castView converts the found view to the field's declared type, which Java infers from the
    // assignment. A view whose class does not fit that type fails here, with the same field
    // description.
    target.wallRecyclerView = finder.castView(view, R.id.fragment_dashboard_wall_recycler_view, "field 'wallRecyclerView'");
    view = finder.findRequiredView(source, R.id.elasticBar, "field 'elasticBar'");
    target.elasticBar = finder.castView(view, R.id.elasticBar, "field 'elasticBar'");
    view = finder.findRequiredView(source, R.id.dashboard_horizontal_scrollview, "field 'horizontalScrollView'");
    target.horizontalScrollView = finder.castView(view, R.id.dashboard_horizontal_scrollview, "field 'horizontalScrollView'");
    view = finder.findRequiredView(source, R.id.general_summary_root_container, "field 'rootContainer'");
    target.rootContainer = finder.castView(view, R.id.general_summary_root_container, "field 'rootContainer'");
    // Six cards follow in row-major order, row 1 columns 1 to 3 and then row 2 columns 1 to 3. The
    // icon, caption and divider groups below use the same order, so each index names the same grid
    // cell in all four groups.
    view = finder.findRequiredView(source, R.id.dashboard_row1_column1_cardview, "field 'row1Column1Cardview'");
    target.row1Column1Cardview = finder.castView(view, R.id.dashboard_row1_column1_cardview, "field 'row1Column1Cardview'");
    view = finder.findRequiredView(source, R.id.dashboard_row1_column2_cardview, "field 'row1Column2Cardview'");
    target.row1Column2Cardview = finder.castView(view, R.id.dashboard_row1_column2_cardview, "field 'row1Column2Cardview'");
    view = finder.findRequiredView(source, R.id.dashboard_row1_column3_cardview, "field 'row1Column3Cardview'");
    target.row1Column3Cardview = finder.castView(view, R.id.dashboard_row1_column3_cardview, "field 'row1Column3Cardview'");
    view = finder.findRequiredView(source, R.id.dashboard_row2_column1_cardview, "field 'row2Column1Cardview'");
    target.row2Column1Cardview = finder.castView(view, R.id.dashboard_row2_column1_cardview, "field 'row2Column1Cardview'");
    view = finder.findRequiredView(source, R.id.dashboard_row2_column2_cardview, "field 'row2Column2Cardview'");
    target.row2Column2Cardview = finder.castView(view, R.id.dashboard_row2_column2_cardview, "field 'row2Column2Cardview'");
    view = finder.findRequiredView(source, R.id.dashboard_row2_column3_cardview, "field 'row2Column3Cardview'");
    target.row2Column3Cardview = finder.castView(view, R.id.dashboard_row2_column3_cardview, "field 'row2Column3Cardview'");
    // Icons for the six grid cells, looked up and cast exactly as the cards are.
    view = finder.findRequiredView(source, R.id.dashboard_row1_column1_icon, "field 'row1Column1Icon'");
    target.row1Column1Icon = finder.castView(view, R.id.dashboard_row1_column1_icon, "field 'row1Column1Icon'");
    view = finder.findRequiredView(source, R.id.dashboard_row1_column2_icon, "field 'row1Column2Icon'");
    target.row1Column2Icon = finder.castView(view, R.id.dashboard_row1_column2_icon, "field 'row1Column2Icon'");
    view = finder.findRequiredView(source, R.id.dashboard_row1_column3_icon, "field 'row1Column3Icon'");
    target.row1Column3Icon = finder.castView(view, R.id.dashboard_row1_column3_icon, "field 'row1Column3Icon'");
    view = finder.findRequiredView(source, R.id.dashboard_row2_column1_icon, "field 'row2Column1Icon'");
    target.row2Column1Icon = finder.castView(view, R.id.dashboard_row2_column1_icon, "field 'row2Column1Icon'");
    view = finder.findRequiredView(source, R.id.dashboard_row2_column2_icon, "field 'row2Column2Icon'");
    target.row2Column2Icon = finder.castView(view, R.id.dashboard_row2_column2_icon, "field 'row2Column2Icon'");
    view = finder.findRequiredView(source, R.id.dashboard_row2_column3_icon, "field 'row2Column3Icon'");
    target.row2Column3Icon = finder.castView(view, R.id.dashboard_row2_column3_icon, "field 'row2Column3Icon'");
    // Captions for the six grid cells, again cast to each field's declared type.
    view = finder.findRequiredView(source, R.id.dashboard_row1_column1_caption, "field 'row1Column1Caption'");
    target.row1Column1Caption = finder.castView(view, R.id.dashboard_row1_column1_caption, "field 'row1Column1Caption'");
    view = finder.findRequiredView(source, R.id.dashboard_row1_column2_caption, "field 'row1Column2Caption'");
    target.row1Column2Caption = finder.castView(view, R.id.dashboard_row1_column2_caption, "field 'row1Column2Caption'");
    view = finder.findRequiredView(source, R.id.dashboard_row1_column3_caption, "field 'row1Column3Caption'");
    target.row1Column3Caption = finder.castView(view, R.id.dashboard_row1_column3_caption, "field 'row1Column3Caption'");
    view = finder.findRequiredView(source, R.id.dashboard_row2_column1_caption, "field 'row2Column1Caption'");
    target.row2Column1Caption = finder.castView(view, R.id.dashboard_row2_column1_caption, "field 'row2Column1Caption'");
    view = finder.findRequiredView(source, R.id.dashboard_row2_column2_caption, "field 'row2Column2Caption'");
    target.row2Column2Caption = finder.castView(view, R.id.dashboard_row2_column2_caption, "field 'row2Column2Caption'");
    view = finder.findRequiredView(source, R.id.dashboard_row2_column3_caption, "field 'row2Column3Caption'");
    target.row2Column3Caption = finder.castView(view, R.id.dashboard_row2_column3_caption, "field 'row2Column3Caption'");
    // Dividers are stored as the plain View returned by the lookup, with no cast, so any view
    // class is accepted for these ids.
    view = finder.findRequiredView(source, R.id.dashboard_row1_column1_divider, "field 'row1Column1Divider'");
    target.row1Column1Divider = view;
    view = finder.findRequiredView(source, R.id.dashboard_row1_column2_divider, "field 'row1Column2Divider'");
    target.row1Column2Divider = view;
    view = finder.findRequiredView(source, R.id.dashboard_row1_column3_divider, "field 'row1Column3Divider'");
    target.row1Column3Divider = view;
    view = finder.findRequiredView(source, R.id.dashboard_row2_column1_divider, "field 'row2Column1Divider'");
    target.row2Column1Divider = view;
    view = finder.findRequiredView(source, R.id.dashboard_row2_column2_divider, "field 'row2Column2Divider'");
    target.row2Column2Divider = view;
    view = finder.findRequiredView(source, R.id.dashboard_row2_column3_divider, "field 'row2Column3Divider'");
    target.row2Column3Divider = view;
  }

  /**
   * Releases every reference bind stored, 28 fields in all, so the target no longer holds views
   * after their hierarchy is gone. No lookup happens here, so it works even if bind failed
   * partway.
   */
  @Override public void unbind(T target) {
    // Clearing order does not matter, since each assignment is independent and none reads another
    // field.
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
    // The six divider fields are cleared last, matching their place at the end of bind.
    target.row1Column1Divider = null;
    target.row1Column2Divider = null;
    target.row1Column3Divider = null;
    target.row2Column1Divider = null;
    target.row2Column2Divider = null;
    target.row2Column3Divider = null;
  }
}
