/*
 * Copies the toolbar, the event banner container and the banner list view from the source into the
 * matching BaseActivity fields, and sets them back to null on unbind. Every lookup is optional, so
 * a layout that lacks one of these ids leaves that field null instead of failing the bind.
 */
package veltarex.sollania.AbstractClasses;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import veltarex.sollania.R;

public class BaseActivity$$ViewBinder<T extends veltarex.sollania.AbstractClasses.BaseActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.activity_toolbar, null);
    target.myToolbar = finder.<Toolbar>castView(view, R.id.activity_toolbar, "field 'myToolbar'");
    view = finder.findOptionalView(source, R.id.component_event_banner_container, null);
    target.activeEventBanner = finder.<LinearLayout>castView(view, R.id.component_event_banner_container, "field 'activeEventBanner'");
    view = finder.findOptionalView(source, R.id.component_event_banner_list_view, null);
    target.eventBannerRecyclerView = finder.<RecyclerView>castView(view, R.id.component_event_banner_list_view, "field 'eventBannerRecyclerView'");
  }

  /**
   * Called when the target's views are released, so the activity no longer holds references to
   * them.
   */
  @Override public void unbind(T target) {
    target.myToolbar = null;
    target.activeEventBanner = null;
    target.eventBannerRecyclerView = null;
  }
}
