/*
 * Binds SocialConnectActivity's fields and click handlers to views found under a root view, and
 * undoes that in unbind. The constructor looks up three views into the activity's fields and wires
 * four more to activity methods, keeping those four so unbind can detach their listeners; unbind
 * may be called only once.
 */
package veltarex.sollania.activities.onboarding;

import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import veltarex.sollania.R;
import veltarex.sollania.base.BaseActivity_ViewBinding;

public class SocialConnectActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private SocialConnectActivity target;

  /**
   * Kept only so unbind can remove the listener set on this view.
   */
  private View view2131296343;

  private View view2131296344;

  private View view2131296864;

  private View view2131296355;

  @UiThread
  public SocialConnectActivity_ViewBinding(SocialConnectActivity target) {
    // Uses the window's decor view as the root, so any view in the activity's window can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SocialConnectActivity_ViewBinding(final SocialConnectActivity target, View source) {
    // The base class binds its own views first, from the same root.
    super(target, source);

    this.target = target;

    View view;
    // Throws IllegalStateException naming the field if the id is not found or the view has another
    // type.
    target.rootCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.activity_onboarding_parent_coordinator_layout, "field 'rootCoordinatorLayout'", CoordinatorLayout.class);
    target.rationaleTextview = Utils.findRequiredViewAsType(source, R.id.activity_social_connect_rationale_textview, "field 'rationaleTextview'", TextView.class);
    target.privacyPolicyTextview = Utils.findRequiredViewAsType(source, R.id.activity_social_connect_privacy_policy, "field 'privacyPolicyTextview'", TextView.class);
    view = Utils.findRequiredView(source, R.id.activity_onboarding_social_connect_facebook_container, "method 'onFacebookButtonClick'");
    view2131296343 = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFacebookButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_onboarding_social_connect_google_container, "method 'onGoogleButtonClick'");
    view2131296344 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGoogleButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.social_connect_terms_and_conditions_container, "method 'onTermsAndConditionsClick'");
    view2131296864 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTermsAndConditionsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_toolbar, "method 'onToolbarLongClick'");
    view2131296355 = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        // The handler's result is returned so the toolbar reports whether the long press was
        // consumed.
        return target.onToolbarLongClick();
      }
    });
  }

  @Override
  public void unbind() {
    SocialConnectActivity target = this.target;
    // A second unbind fails here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootCoordinatorLayout = null;
    target.rationaleTextview = null;
    target.privacyPolicyTextview = null;

    // Removing the listeners drops their references to the target activity.
    view2131296343.setOnClickListener(null);
    view2131296343 = null;
    view2131296344.setOnClickListener(null);
    view2131296344 = null;
    view2131296864.setOnClickListener(null);
    view2131296864 = null;
    view2131296355.setOnLongClickListener(null);
    view2131296355 = null;

    // The base bindings are cleared last, after this class's own.
    super.unbind();
  }
}
