/*
 * Binds MainActivity's toolbar, pager, tab bar, root layout, avatar views and menu view, and wires
 * their click handlers after the base class's bindings. Each view is looked up once by id, cast
 * into its field, and given its listeners in the same step. unbind clears the same seven fields
 * after the base class clears its own. bind must therefore run before any listener can fire or any
 * field is read.
 */
package veltarex.sollania.Activities.Main;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import veltarex.sollania.AbstractClasses.BaseActivity$$ViewBinder;
import veltarex.sollania.R;

public class MainActivity$$ViewBinder<T extends MainActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // Calling super first keeps the base class's views bound before the subclass-specific ones.
    super.bind(finder, target, source);

    View view;
    // One lookup serves the field and both listeners, so the description lists all three uses for
    // the error raised when the id is absent.
    view = finder.findRequiredView(source, R.id.activity_main_toolbar, "field 'toolbar', method 'onToolbarClick', and method 'onToolbarLongClick'");
    target.toolbar = finder.castView(view, R.id.activity_main_toolbar, "field 'toolbar'");
    // Tap and long press on the toolbar go to separate handlers on the same view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onToolbarClick();
      }
    });
    // The handler's boolean is returned to Android: true consumes the long press, so no ordinary
    // click follows it.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override public boolean onLongClick(
        View p0
      ) {
        return target.onToolbarLongClick();
      }
    });
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewpager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.activity_main_tab_bar, "field 'slidingTabLayout'");
    target.slidingTabLayout = finder.castView(view, R.id.activity_main_tab_bar, "field 'slidingTabLayout'");
    view = finder.findRequiredView(source, R.id.activity_main_parent_coordinator_layout, "field 'rootCoordinatorLayout'");
    target.rootCoordinatorLayout = finder.castView(view, R.id.activity_main_parent_coordinator_layout, "field 'rootCoordinatorLayout'");
    // The picture view and its container are bound separately, and only the container receives
    // taps.
    view = finder.findRequiredView(source, R.id.activity_main_baby_picture, "field 'babyPictureView'");
    target.babyPictureView = finder.castView(view, R.id.activity_main_baby_picture, "field 'babyPictureView'");
    view = finder.findRequiredView(source, R.id.activity_main_baby_picture_container, "field 'babyPictureContainer' and method 'onBabyAvatarPictureClick'");
    target.babyPictureContainer = finder.castView(view, R.id.activity_main_baby_picture_container, "field 'babyPictureContainer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onBabyAvatarPictureClick();
      }
    });
    view = finder.findRequiredView(source, R.id.activity_main_ellipse_menu, "field 'ellipseMenu' and method 'onMenuEllipseClick'");
    target.ellipseMenu = finder.castView(view, R.id.activity_main_ellipse_menu, "field 'ellipseMenu'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        // Unlike the other handlers, this one receives the tapped view p0 itself.
        target.onMenuEllipseClick(p0);
      }
    });
  }

  /**
   * super.unbind runs first, and then the subclass fields are nulled. Listeners set in bind are
   * not removed.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.toolbar = null;
    target.viewPager = null;
    target.slidingTabLayout = null;
    target.rootCoordinatorLayout = null;
    target.babyPictureView = null;
    target.babyPictureContainer = null;
    target.ellipseMenu = null;
  }
}
