/*
 * Connects ForumFragment's annotated fields to the views in its layout and routes taps on the
 * write button to onWriteClick. The constructor fills five fields from the given root view. unbind
 * nulls them and detaches the click listener, and may run only once per binding.
 */
package veltarex.sollania.activities.main.tabs.forumfragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import veltarex.sollania.R;

public class ForumFragment_ViewBinding implements Unbinder {
  private ForumFragment target;

  private View floatingActionButtonView;

  @UiThread
  public ForumFragment_ViewBinding(final ForumFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_wall_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.tagCheckbox = Utils.findRequiredViewAsType(source, R.id.forum_follow_tag_checkbox, "field 'tagCheckbox'", NinjaCheckbox.class);
    target.followTagContainer = Utils.findRequiredView(source, R.id.forum_follow_tag_container, "field 'followTagContainer'");
    // The write button is found once as a plain View and kept in floatingActionButtonView so
    // unbind can remove its listener, then cast for the field.
    View view = Utils.findRequiredView(source, R.id.fragment_reports_share_chart_fab, "field 'floatingActionButton' and method 'onWriteClick'");
    target.floatingActionButton = Utils.castView(view, R.id.fragment_reports_share_chart_fab, "field 'floatingActionButton'", FloatingActionButton.class);
    floatingActionButtonView = view;
    // The debouncing listener drops a repeat tap that arrives before the first is handled, so a
    // quick double tap does not start the flow twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWriteClick();
      }
    });
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForumFragment target = this.target;
    // Nulling target first makes a second unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tagCheckbox = null;
    target.followTagContainer = null;
    target.floatingActionButton = null;
    target.swipeRefreshLayout = null;

    floatingActionButtonView.setOnClickListener(null);
    floatingActionButtonView = null;
  }
}
