/*
 * Binds EditEventsActivity's views once the base binder has run. The recycler view and the toolbar
 * icon are required lookups, while the toolbar container is optional and may be left null. The
 * right-hand toolbar container gets a debouncing click listener that calls onToolbarIconClick.
 * unbind clears the three fields after the base unbind.
 */
package veltarex.sollania.Activities.EditEventsActivity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import veltarex.sollania.AbstractClasses.BaseActivity$$ViewBinder;
import veltarex.sollania.R;

/**
 * Generated class from Butter Knife. Do not modify; changes will be overwritten.
 *
 */
public class EditEventsActivity$$ViewBinder<T extends veltarex.sollania.Activities.EditEventsActivity.EditEventsActivity>
        extends BaseActivity$$ViewBinder<T> {

  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws if the layout has no view with this id, so the layout must contain
    // the recycler view and the toolbar icon.
    view = finder.findRequiredView(source, R.id.activity_unique_recyclerview, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.activity_unique_recyclerview, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.activity_toolbar_right_hand_side_icon, "field 'toolbarIcon'");
    target.toolbarIcon = finder.castView(view, R.id.activity_toolbar_right_hand_side_icon, "field 'toolbarIcon'");
    // The optional lookup returns null when the id is absent, so toolbarContainer can be null
    // here.
    view = finder.findOptionalView(source, R.id.activity_toolbar_container, null);
    target.toolbarContainer = view;
    // The listener goes on the container around the icon, not on the icon itself, so the whole
    // container is the tap target. The debouncing listener drops repeated taps that arrive
    // together.
    view = finder.findRequiredView(source, R.id.activity_toolbar_right_hand_side_container, "method 'onToolbarIconClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.onToolbarIconClick();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Only the fields are cleared. The click listener set in bind stays on the view.
    target.recyclerView = null;
    target.toolbarIcon = null;
    target.toolbarContainer = null;
  }
}
