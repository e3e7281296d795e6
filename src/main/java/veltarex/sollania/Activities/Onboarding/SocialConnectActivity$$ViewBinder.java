/*
 * Wires SocialConnectActivity to its layout. bind first runs the base binder, then looks up each
 * required view by resource id and stores three of them in the activity's fields. It also attaches
 * click handlers to the Facebook, Google and terms containers and a long-click handler to the
 * toolbar. unbind clears only the three stored fields, because the listeners stay on the views
 * themselves. The activity's fields are null until bind has run.
 */
package veltarex.sollania.Activities.Onboarding;

import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import veltarex.sollania.AbstractClasses.BaseActivity$$ViewBinder;
import veltarex.sollania.R;

public class SocialConnectActivity$$ViewBinder<T extends SocialConnectActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first so the parent activity's fields and handlers are bound before
    // these.
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with the quoted description if the id is absent from the layout, so a
    // missing view shows up at bind time rather than as a later null field.
    view = finder.findRequiredView(source, R.id.activity_onboarding_parent_coordinator_layout, "field 'rootCoordinatorLayout'");
    // castView converts the view to the field's declared type and reuses the description to name
    // the field if the view's class doesn't match.
    target.rootCoordinatorLayout = finder.castView(view, R.id.activity_onboarding_parent_coordinator_layout, "field 'rootCoordinatorLayout'");
    view = finder.findRequiredView(source, R.id.activity_social_connect_rationale_textview, "field 'rationaleTextview'");
    target.rationaleTextview = finder.castView(view, R.id.activity_social_connect_rationale_textview, "field 'rationaleTextview'");
    view = finder.findRequiredView(source, R.id.activity_social_connect_privacy_policy, "field 'privacyPolicyTextview'");
    target.privacyPolicyTextview = finder.castView(view, R.id.activity_social_connect_privacy_policy, "field 'privacyPolicyTextview'");
    view = finder.findRequiredView(source, R.id.activity_onboarding_social_connect_facebook_container, "method 'onFacebookButtonClick'");
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap doesn't start
    // onFacebookButtonClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFacebookButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.activity_onboarding_social_connect_google_container, "method 'onGoogleButtonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGoogleButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.social_connect_terms_and_conditions_container, "method 'onTermsAndConditionsClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTermsAndConditionsClick();
      }
    });
    view = finder.findRequiredView(source, R.id.activity_toolbar, "method 'onToolbarLongClick'");
    // A plain OnLongClickListener is used here; the activity's boolean result decides whether the
    // long press is consumed.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onToolbarLongClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    // Only the stored view references are cleared; the click listeners are not removed, since the
    // views hold them.
    target.rootCoordinatorLayout = null;
    target.rationaleTextview = null;
    target.privacyPolicyTextview = null;
  }
}
