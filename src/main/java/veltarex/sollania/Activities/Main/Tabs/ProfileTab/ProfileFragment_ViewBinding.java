/*
 * Looks up the profile screen's text views and picture view in a source view hierarchy, assigns
 * them to fields of a ProfileFragment, and routes clicks on seven views to the fragment's handler
 * methods. The constructor does all the binding at once, and unbind undoes it. The target field,
 * the seven stored click views and the fragment's view fields are shared state between the two.
 * unbind must come after construction and may run only once.
 */
package veltarex.sollania.Activities.Main.Tabs.ProfileTab;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import veltarex.sollania.R;

public class ProfileFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind clears it; null marks the bindings as already released, which is how a
   * repeated unbind is detected.
   */
  private ProfileFragment target;

  /**
   * Each click-handling view is kept only so unbind can detach its listener later.
   */
  private View view2131231230;

  private View view2131231232;

  private View view2131231086;

  private View view2131231236;

  private View view2131231237;

  private View view2131231055;

  private View view2131231051;

  @UiThread
  public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup: it fails at bind time if the id is absent or the view is not a TextView,
    // and the quoted description names the member in the error.
    target.birthdayCaption = Utils.findRequiredViewAsType(source, R.id.profile_birthdate_caption, "field 'birthdayCaption'", TextView.class);
    // A single lookup serves both the field and the click handler, so the description mentions
    // both; castView then checks the type separately.
    view = Utils.findRequiredView(source, R.id.profile_baby_name, "field 'babyNameCaption' and method 'onBabyNameClick'");
    target.babyNameCaption = Utils.castView(view, R.id.profile_baby_name, "field 'babyNameCaption'", TextView.class);
    view2131231230 = view;
    // Rapid repeat clicks are debounced before the fragment's handler runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBabyNameClick();
      }
    });
    target.babyAgeCaption = Utils.findRequiredViewAsType(source, R.id.profile_age_caption, "field 'babyAgeCaption'", TextView.class);
    target.changePhotoCaption = Utils.findRequiredViewAsType(source, R.id.profile_change_picture_caption, "field 'changePhotoCaption'", TextView.class);
    target.shareBabyCaption = Utils.findRequiredViewAsType(source, R.id.fragment_profile_share_baby_with_partner_text, "field 'shareBabyCaption'", TextView.class);
    view = Utils.findRequiredView(source, R.id.profile_birthdate_value, "field 'babyBirthDateValueCaption' and method 'onBabyBirthdayClick'");
    target.babyBirthDateValueCaption = Utils.castView(view, R.id.profile_birthdate_value, "field 'babyBirthDateValueCaption'", TextView.class);
    view2131231232 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBabyBirthdayClick();
      }
    });
    target.babyHeightValueCaption = Utils.findRequiredViewAsType(source, R.id.profile_height_value, "field 'babyHeightValueCaption'", TextView.class);
    target.babyWeightValueCaption = Utils.findRequiredViewAsType(source, R.id.profile_weight_value, "field 'babyWeightValueCaption'", TextView.class);
    target.babyHeadValueCaption = Utils.findRequiredViewAsType(source, R.id.profile_head_value, "field 'babyHeadValueCaption'", TextView.class);
    target.babyPictureView = Utils.findRequiredViewAsType(source, R.id.fragment_settings_your_baby_picture, "field 'babyPictureView'", ImageView.class);
    // This container only receives clicks and gets no field, so an untyped lookup is enough.
    view = Utils.findRequiredView(source, R.id.fragment_settings_picture_container, "method 'onBabyPictureClick'");
    view2131231086 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBabyPictureClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_metrics_and_birthdate_values_container, "method 'onShareClick'");
    view2131231236 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_switch_baby, "method 'onSwitchBabyClick'");
    view2131231237 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSwitchBabyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_profile_share_baby_with_partner, "method 'onShareBabyClick'");
    view2131231055 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareBabyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_profile_add_another_baby, "method 'onAddBabyClick'");
    view2131231051 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddBabyClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy lets the method clear the field first and still reach the fragment afterwards.
    ProfileFragment target = this.target;
    // A second call finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references stops the fragment from holding destroyed views after its view is
    // gone.
    target.birthdayCaption = null;
    target.babyNameCaption = null;
    target.babyAgeCaption = null;
    target.changePhotoCaption = null;
    target.shareBabyCaption = null;
    target.babyBirthDateValueCaption = null;
    target.babyHeightValueCaption = null;
    target.babyWeightValueCaption = null;
    target.babyHeadValueCaption = null;
    target.babyPictureView = null;

    // Removing each listener breaks the link from the view to an anonymous listener that captures
    // the fragment. Nulling the field then releases the view itself.
    view2131231230.setOnClickListener(null);
    view2131231230 = null;
    view2131231232.setOnClickListener(null);
    view2131231232 = null;
    view2131231086.setOnClickListener(null);
    view2131231086 = null;
    view2131231236.setOnClickListener(null);
    view2131231236 = null;
    view2131231237.setOnClickListener(null);
    view2131231237 = null;
    view2131231055.setOnClickListener(null);
    view2131231055 = null;
    view2131231051.setOnClickListener(null);
    view2131231051 = null;
  }
}
