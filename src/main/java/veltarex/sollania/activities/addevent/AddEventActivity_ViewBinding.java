/*
 * Butter Knife binding for AddEventActivity. The constructor looks up each annotated view in the
 * source view, failing if one is missing, and assigns it to the activity's fields. It also wires
 * debounced click listeners to onPurchaseAllActivitiesClick and onReorderContainerClick. unbind
 * reverses this by clearing fields and listeners, then lets the base binding clear the inherited
 * ones. It may run only once per binding.
 */
package veltarex.sollania.activities.addevent;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import veltarex.sollania.R;
import veltarex.sollania.base.BaseActivity_ViewBinding;

public class AddEventActivity_ViewBinding extends BaseActivity_ViewBinding {
  private AddEventActivity target;

  /**
   * The clicked views are kept so unbind can detach their listeners; the reorder container has no
   * field of its own in the activity.
   */
  private View view2131296285;

  private View view2131296290;

  @UiThread
  public AddEventActivity_ViewBinding(AddEventActivity target) {
    // Without an explicit source, the activity window's decor view is searched, which contains the
    // whole content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddEventActivity_ViewBinding(final AddEventActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.myToolbar = Utils.findRequiredViewAsType(source, R.id.activity_toolbar, "field 'myToolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.activity_add_event_events_grid, "field 'recyclerView'", RecyclerView.class);
    target.topInfoContainer = Utils.findRequiredViewAsType(source, R.id.activity_add_event_top_info_bar_container, "field 'topInfoContainer'", FrameLayout.class);
    target.topInfoText = Utils.findRequiredViewAsType(source, R.id.activity_add_event_top_info_bar_text, "field 'topInfoText'", TextView.class);
    target.bottomInfoText = Utils.findRequiredViewAsType(source, R.id.activity_add_event_bottom_info_bar_text, "field 'bottomInfoText'", TextView.class);
    // The bottom container is both a bound field and a click target, so it is found once as a
    // plain View and then cast to LinearLayout.
    view = Utils.findRequiredView(source, R.id.activity_add_event_bottom_info_bar_container, "field 'bottomInfoContainer' and method 'onPurchaseAllActivitiesClick'");
    target.bottomInfoContainer = Utils.castView(view, R.id.activity_add_event_bottom_info_bar_container, "field 'bottomInfoContainer'", LinearLayout.class);
    view2131296285 = view;
    // The debouncing listener drops rapid repeat taps, so a double tap does not start the purchase
    // flow twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPurchaseAllActivitiesClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_add_events_reorder_container, "method 'onReorderContainerClick'");
    view2131296290 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReorderContainerClick();
      }
    });
  }

  @Override
  public void unbind() {
    AddEventActivity target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myToolbar = null;
    target.recyclerView = null;
    target.topInfoContainer = null;
    target.topInfoText = null;
    target.bottomInfoText = null;
    target.bottomInfoContainer = null;

    view2131296285.setOnClickListener(null);
    view2131296285 = null;
    view2131296290.setOnClickListener(null);
    view2131296290 = null;

    super.unbind();
  }
}
