/*
 * Binds the onboarding splash screen's coordinator layout and recycler view into the target
 * activity and hooks two tappable views to its handlers. The base binder runs first in both bind
 * and unbind, so inherited fields are handled alongside these.
 */
package veltarex.sollania.Activities.Onboarding;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import veltarex.sollania.AbstractClasses.BaseActivity$$ViewBinder;
import veltarex.sollania.R;

public class OnboardingSplashActivity$$ViewBinder<T extends veltarex.sollania.Activities.Onboarding.OnboardingSplashActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.activity_onboarding_parent_coordinator_layout, "field 'rootCoordinatorLayout'");
    target.rootCoordinatorLayout = finder.castView(view, R.id.activity_onboarding_parent_coordinator_layout, "field 'rootCoordinatorLayout'");
    view = finder.findRequiredView(source, R.id.activity_splash_onboarding_recyclerview, "field 'snappyRecyclerView'");
    target.snappyRecyclerView = finder.castView(view, R.id.activity_splash_onboarding_recyclerview, "field 'snappyRecyclerView'");
    // The next button and the Facebook container are looked up only to attach listeners; no field
    // keeps them.
    view = finder.findRequiredView(source, R.id.activity_splash_onboarding_next_button, "method 'onNextClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onNextClick();
      }
    });
    view = finder.findRequiredView(source, R.id.onboarding_splash_facebook_button_container, "method 'onFacebookButtonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onFacebookButtonClick();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Just the two views stored by bind are nulled here; the listener-only views need no clearing.
    target.rootCoordinatorLayout = null;
    target.snappyRecyclerView = null;
  }
}
