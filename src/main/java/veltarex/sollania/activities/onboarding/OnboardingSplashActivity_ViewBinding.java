/*
 * Binds OnboardingSplashActivity's coordinator layout and SnappyRecyclerView fields, and routes
 * debounced clicks on the next button to onNextClick and on the facebook button container to
 * onFacebookButtonClick. The constructors resolve views from the given root or from the window's
 * decor view. unbind nulls the fields, detaches both listeners, and then defers to the base class;
 * it throws if called twice.
 */
package veltarex.sollania.activities.onboarding;

import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import veltarex.sollania.R;
import veltarex.sollania.base.BaseActivity_ViewBinding;
import veltarex.sollania.sharedcomponents.SnappyRecyclerView;

public class OnboardingSplashActivity_ViewBinding extends BaseActivity_ViewBinding {
        private OnboardingSplashActivity target;

        private View view2131296353;

        private View view2131296727;

        @UiThread
        public OnboardingSplashActivity_ViewBinding(OnboardingSplashActivity target) {
            this(target, target.getWindow().getDecorView());
        }

        @UiThread
        public OnboardingSplashActivity_ViewBinding(final OnboardingSplashActivity target, View source) {
            super(target, source);

            this.target = target;

            target.rootCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.activity_onboarding_parent_coordinator_layout, "field 'rootCoordinatorLayout'", CoordinatorLayout.class);
            target.snappyRecyclerView = Utils.findRequiredViewAsType(source, R.id.activity_splash_onboarding_recyclerview, "field 'snappyRecyclerView'", SnappyRecyclerView.class);
            View view;
            // This view and the facebook container get no activity field; only this binding holds
            // them, so that unbind can remove their listeners.
            view = Utils.findRequiredView(source, R.id.activity_splash_onboarding_next_button, "method 'onNextClick'");
            view2131296353 = view;
            // DebouncingOnClickListener ignores a rapid second tap, so a double tap does not run
            // onNextClick twice.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onNextClick();
                }
            });
            view = Utils.findRequiredView(source, R.id.onboarding_splash_facebook_button_container, "method 'onFacebookButtonClick'");
            view2131296727 = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onFacebookButtonClick();
                }
            });
        }

        @Override
        public void unbind() {
            OnboardingSplashActivity target = this.target;
            // A second unbind throws here, before it can reach the view fields that the first call
            // already set to null.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            this.target = null;

            target.rootCoordinatorLayout = null;
            target.snappyRecyclerView = null;

            view2131296353.setOnClickListener(null);
            view2131296353 = null;
            view2131296727.setOnClickListener(null);
            view2131296727 = null;

            super.unbind();
        }
    }
