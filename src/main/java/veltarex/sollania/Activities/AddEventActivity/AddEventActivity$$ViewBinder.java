/*
 * Attaches the add-event screen's toolbar, grid and the two info bars to the activity's fields,
 * and wires click listeners for the purchase bar and the reorder container. The base binder runs
 * first, so inherited fields are bound before these. unbind reverses the field assignments, and
 * the fields must not be used after it. bind has to run before any of these fields is read,
 * because they stay null until then.
 */
package veltarex.sollania.Activities.AddEventActivity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import veltarex.sollania.AbstractClasses.BaseActivity$$ViewBinder;
import veltarex.sollania.R;

// Generated code from Butter Knife. Do not modify!
public class AddEventActivity$$ViewBinder<T extends AddEventActivity> extends BaseActivity$$ViewBinder<T> {
  /**
   * Each view is looked up in source by id, and the description string names the target field or
   * method so a missing or mistyped view can be traced to its binding.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.activity_toolbar, "field 'myToolbar'");
    target.myToolbar = finder.castView(view, R.id.activity_toolbar, "field 'myToolbar'");
    view = finder.findRequiredView(source, R.id.activity_add_event_events_grid, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.activity_add_event_events_grid, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.activity_add_event_top_info_bar_container, "field 'topInfoContainer'");
    target.topInfoContainer = finder.castView(view, R.id.activity_add_event_top_info_bar_container, "field 'topInfoContainer'");
    view = finder.findRequiredView(source, R.id.activity_add_event_top_info_bar_text, "field 'topInfoText'");
    target.topInfoText = finder.castView(view, R.id.activity_add_event_top_info_bar_text, "field 'topInfoText'");
    view = finder.findRequiredView(source, R.id.activity_add_event_bottom_info_bar_text, "field 'bottomInfoText'");
    target.bottomInfoText = finder.castView(view, R.id.activity_add_event_bottom_info_bar_text, "field 'bottomInfoText'");
    // One view fills both the bottomInfoContainer field and the purchase click target, which is
    // why its description mentions both the field and the method.
    view = finder.findRequiredView(source, R.id.activity_add_event_bottom_info_bar_container, "field 'bottomInfoContainer' and method 'onPurchaseAllActivitiesClick'");
    target.bottomInfoContainer = finder.castView(view, R.id.activity_add_event_bottom_info_bar_container, "field 'bottomInfoContainer'");
    // DebouncingOnClickListener drops clicks that arrive while an earlier click is still being
    // dispatched, so a double tap opens the purchase flow once rather than twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onPurchaseAllActivitiesClick();
        }
      });
    // The reorder container only gets a listener and is never stored in a field, so unbind has
    // nothing of its own to clear for it.
    view = finder.findRequiredView(source, R.id.activity_add_events_reorder_container, "method 'onReorderContainerClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onReorderContainerClick();
        }
      });
  }

  /**
   * Only the field references are cleared; the click listeners stay attached to the views
   * themselves.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.myToolbar = null;
    target.recyclerView = null;
    target.topInfoContainer = null;
    target.topInfoText = null;
    target.bottomInfoText = null;
    target.bottomInfoContainer = null;
  }
}
