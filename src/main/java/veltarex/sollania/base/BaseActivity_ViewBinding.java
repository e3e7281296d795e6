package veltarex.sollania.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import veltarex.sollania.R;

/**
 * Binds what BaseActivity annotates: the toolbar with its click handler, the active event banner
 * and its list. All three are optional, so a layout without them leaves the fields null and the
 * click unbound. Every screen's binding extends this one and calls super first.
 */
public class BaseActivity_ViewBinding implements Unbinder {
  private BaseActivity target;

  private View toolbarClickView;

  @UiThread
  public BaseActivity_ViewBinding(BaseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseActivity_ViewBinding(final BaseActivity target, View source) {
    this.target = target;

    View view;
    view = source.findViewById(R.id.activity_toolbar);
    target.toolbar = Utils.castView(view, R.id.activity_toolbar, "field 'toolbar'", Toolbar.class);
    // The click handler is attached only when the layout has a toolbar.
    if (view != null) {
      toolbarClickView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onToolbarClick();
        }
      });
    }
    target.activeEventBanner = Utils.findOptionalViewAsType(source, R.id.component_event_banner_container, "field 'activeEventBanner'", LinearLayout.class);
    target.eventBannerRecyclerView = Utils.findOptionalViewAsType(source, R.id.component_event_banner_list_view, "field 'eventBannerRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseActivity target = this.target;
    // unbind may run only once. A second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.activeEventBanner = null;
    target.eventBannerRecyclerView = null;

    if (toolbarClickView != null) {
      toolbarClickView.setOnClickListener(null);
      toolbarClickView = null;
    }
  }
}
