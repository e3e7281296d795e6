/*
 * Wires an OnboardingActivity to its layout: the constructor looks up each required view under a
 * source view, stores it in the activity's fields and attaches click or text listeners that
 * forward to the activity's handler methods. unbind reverses this. It clears the activity's
 * fields, detaches every listener through the views kept in this object and finally delegates to
 * the base binding. The constructor must run after the activity's layout is in place, and unbind
 * may run only once per binding.
 */
package veltarex.sollania.activities.onboarding;

import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import veltarex.sollania.R;
import veltarex.sollania.base.BaseActivity_ViewBinding;

public class OnboardingActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Non-null from construction until unbind; unbind sets it to null and uses that state to detect
   * a second call.
   */
  private OnboardingActivity target;

  /**
   * Each view field like this one is kept only so unbind can detach the listener set on it, since
   * the activity may hold no reference to that view.
   */
  private View view2131296333;

  private View view2131296331;

  private View view2131296334;

  private View view2131296324;

  /**
   * removeTextChangedListener needs the same watcher object that was added, so the instance is
   * stored here rather than rebuilt in unbind.
   */
  private TextWatcher view2131296324TextWatcher;

  private View view2131296323;

  private View view2131296336;

  private View view2131296342;

  @UiThread
  public OnboardingActivity_ViewBinding(OnboardingActivity target) {
    // Searches the activity's whole window decor view, so every required id must already be in the
    // activity's content when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OnboardingActivity_ViewBinding(final OnboardingActivity target, View source) {
    // The base binding handles its own views first; the fields below build on the same source
    // view.
    super(target, source);

    this.target = target;

    View view;
    // The quoted description is used only in the error raised when the id is missing or the view
    // has the wrong type.
    target.rootCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.activity_onboarding_parent_coordinator_layout, "field 'rootCoordinatorLayout'", CoordinatorLayout.class);
    view = Utils.findRequiredView(source, R.id.activity_onboarding_facebook_button_container, "field 'facebookConnectContainer' and method 'onFacebookButtonClick'");
    target.facebookConnectContainer = Utils.castView(view, R.id.activity_onboarding_facebook_button_container, "field 'facebookConnectContainer'", LinearLayout.class);
    view2131296333 = view;
    // The debouncing listener ignores rapid repeat clicks, so a quick double tap calls the handler
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFacebookButtonClick();
      }
    });
    target.genderAndNextButtonContainer = Utils.findRequiredViewAsType(source, R.id.activity_onboarding_large_container_baby_gender_and_next_button, "field 'genderAndNextButtonContainer'", LinearLayout.class);
    target.boyOrGirlCaption = Utils.findRequiredViewAsType(source, R.id.activity_onboarding_boy_or_girl_caption, "field 'boyOrGirlCaption'", TextView.class);
    target.babySexContainer = Utils.findRequiredViewAsType(source, R.id.activity_onboarding_baby_sex_container, "field 'babySexContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.activity_onboarding_boy_icon_container, "field 'babyBoyContainer' and method 'onBoyContainerClick'");
    target.babyBoyContainer = Utils.castView(view, R.id.activity_onboarding_boy_icon_container, "field 'babyBoyContainer'", FrameLayout.class);
    view2131296331 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBoyContainerClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_onboarding_girl_icon_container, "field 'babyGirlContainer' and method 'onGirlContainerClick'");
    target.babyGirlContainer = Utils.castView(view, R.id.activity_onboarding_girl_icon_container, "field 'babyGirlContainer'", FrameLayout.class);
    view2131296334 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGirlContainerClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_onboarding_baby_name_edittext, "field 'editTextName' and method 'onBabyNameChanged'");
    target.editTextName = Utils.castView(view, R.id.activity_onboarding_baby_name_edittext, "field 'editTextName'", EditText.class);
    view2131296324 = view;
    // Only onTextChanged forwards, and it passes the full current text p0 rather than the changed
    // range given by p1 to p3; the other two callbacks do nothing.
    view2131296324TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onBabyNameChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131296324TextWatcher);
    view = Utils.findRequiredView(source, R.id.activity_onboarding_baby_birthdate_button, "field 'birthdateButton' and method 'onBirthdateButtonClick'");
    target.birthdateButton = Utils.castView(view, R.id.activity_onboarding_baby_birthdate_button, "field 'birthdateButton'", Button.class);
    view2131296323 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBirthdateButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_onboarding_next_button, "field 'nextButton' and method 'onNextClick'");
    target.nextButton = Utils.castView(view, R.id.activity_onboarding_next_button, "field 'nextButton'", Button.class);
    view2131296336 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClick();
      }
    });
    // The root container gets a click handler but no activity field, so this view is reachable
    // only through the stored reference.
    view = Utils.findRequiredView(source, R.id.activity_onboarding_root_container, "method 'onRootLayoutClick'");
    view2131296342 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRootLayoutClick();
      }
    });
  }

  @Override
  public void unbind() {
    OnboardingActivity target = this.target;
    // A repeated unbind fails here because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields stops them from pointing at views after unbind.
    target.rootCoordinatorLayout = null;
    target.facebookConnectContainer = null;
    target.genderAndNextButtonContainer = null;
    target.boyOrGirlCaption = null;
    target.babySexContainer = null;
    target.babyBoyContainer = null;
    target.babyGirlContainer = null;
    target.editTextName = null;
    target.birthdateButton = null;
    target.nextButton = null;

    // Each stored view has its listener removed, then the reference is dropped so this binding no
    // longer holds the view.
    view2131296333.setOnClickListener(null);
    view2131296333 = null;
    view2131296331.setOnClickListener(null);
    view2131296331 = null;
    view2131296334.setOnClickListener(null);
    view2131296334 = null;
    ((TextView) view2131296324).removeTextChangedListener(view2131296324TextWatcher);
    view2131296324TextWatcher = null;
    view2131296324 = null;
    view2131296323.setOnClickListener(null);
    view2131296323 = null;
    view2131296336.setOnClickListener(null);
    view2131296336 = null;
    view2131296342.setOnClickListener(null);
    view2131296342 = null;

    // The base binding is released last, the reverse of the constructor, which bound the base
    // first.
    super.unbind();
  }
}
