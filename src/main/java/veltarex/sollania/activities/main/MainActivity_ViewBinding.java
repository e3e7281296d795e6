/*
 * Binds MainActivity's views in the ButterKnife style. The constructor looks up each required view
 * by id in the source view, assigns it into an activity field, and wires debounced clicks and one
 * long click to activity methods. The one-argument constructor uses the window's decor view as the
 * source. unbind reverses all of this and may run only once.
 */
package veltarex.sollania.activities.main;

import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import veltarex.sollania.R;
import veltarex.sollania.activities.main.ViewPager.SlidingTabLayout;
import veltarex.sollania.base.BaseActivity_ViewBinding;

public class MainActivity_ViewBinding extends BaseActivity_ViewBinding {
    private MainActivity target;

    /**
     * Views that carry listeners are kept here so unbind can detach those listeners later.
     */
    private View ellipseMenuClickView;
    private View toolbarClickView;
    private View babyPictureContainerClickView;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MainActivity_ViewBinding(final MainActivity target, View source) {
        super(target, source);

        this.target = target;

        // Each required lookup throws if the id is absent or the view has the wrong type, and the
        // quoted description names the field in that error.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", SmartViewPager.class);
        target.slidingTabLayout = Utils.findRequiredViewAsType(source, R.id.activity_main_tab_bar, "field 'slidingTabLayout'", SlidingTabLayout.class);
        target.rootCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.activity_main_parent_coordinator_layout, "field 'rootCoordinatorLayout'", CoordinatorLayout.class);
        target.babyPictureView = Utils.findRequiredViewAsType(source, R.id.activity_main_baby_picture, "field 'babyPictureView'", ImageView.class);

        // This view both fills the ellipseMenu field and receives the click listener, so it is
        // found once and cast separately.
        View view = Utils.findRequiredView(source, R.id.activity_main_ellipse_menu, "field 'ellipseMenu' and method 'onMenuEllipseClick'");
        target.ellipseMenu = Utils.castView(view, R.id.activity_main_ellipse_menu, "field 'ellipseMenu'", ImageView.class);
        ellipseMenuClickView = view;
        // The debouncing listener suppresses rapid repeat clicks, so a double tap does not call
        // onMenuEllipseClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onMenuEllipseClick(clickedView);
            }
        });

        target.changeContainer = Utils.findRequiredViewAsType(source, R.id.forum_change_container, "field 'changeContainer'", LinearLayout.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title_textview, "field 'toolbarTitle'", TextView.class);

        view = Utils.findRequiredView(source, R.id.main_activity_toolbar_linear_layout, "method 'onToolbarClick' and method 'onLongClickToolbar'");
        toolbarClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onToolbarClick();
            }
        });
        // The activity's return value decides whether the long press is consumed. True stops the
        // normal click from also firing after the long press.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View clickedView) {
                return target.onLongClickToolbar();
            }
        });

        view = Utils.findRequiredView(source, R.id.activity_main_baby_picture_container, "method 'onBabyAvatarPictureClick'");
        babyPictureContainerClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onBabyAvatarPictureClick();
            }
        });
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        // A second unbind finds target already null and throws instead of clearing fields twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.viewPager = null;
        target.slidingTabLayout = null;
        target.rootCoordinatorLayout = null;
        target.babyPictureView = null;
        target.ellipseMenu = null;
        target.changeContainer = null;
        target.toolbarTitle = null;

        // Clearing listeners drops the anonymous listeners' references to the activity, so the
        // views no longer keep it reachable.
        ellipseMenuClickView.setOnClickListener(null);
        ellipseMenuClickView = null;
        toolbarClickView.setOnClickListener(null);
        toolbarClickView.setOnLongClickListener(null);
        toolbarClickView = null;
        babyPictureContainerClickView.setOnClickListener(null);
        babyPictureContainerClickView = null;

        // The base binding's own fields are released last, after this class has cleared its own.
        super.unbind();
    }
}
