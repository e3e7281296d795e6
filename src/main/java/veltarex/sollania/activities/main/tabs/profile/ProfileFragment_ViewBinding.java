/*
 * Connects ProfileFragment's annotated fields and click handlers to the views found under a root
 * view. The constructor looks each view up from source and assigns it to the fragment. It gives
 * the seven clickable views a DebouncingOnClickListener that calls the matching handler, and keeps
 * those views in fields so unbind can detach them. unbind clears the fragment's view fields and
 * these listeners and may run only once, because a second call throws IllegalStateException.
 */
package veltarex.sollania.activities.main.tabs.profile;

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
   * Set back to null by unbind; a null value marks the bindings as already released.
   */
  private ProfileFragment target;

  /**
   * Clicked views are kept only so that unbind can remove their listeners.
   */
  private View view2131296780;
  private View view2131296591;
  private View view2131296782;
  private View view2131296620;
  private View view2131296786;
  private View view2131296787;
  private View view2131296587;

  @UiThread
  public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
    this.target = target;

    View view;
    target.birthdayCaption = Utils.findRequiredViewAsType(source, R.id.profile_birthdate_caption, "field 'birthdayCaption'", TextView.class);
    // The name view is both a field and a click target, so it is found once, then cast and stored,
    // and its listener attached.
    view = Utils.findRequiredView(source, R.id.profile_baby_name, "field 'babyNameCaption' and method 'onBabyNameClick'");
    target.babyNameCaption = Utils.castView(view, R.id.profile_baby_name, "field 'babyNameCaption'", TextView.class);
    view2131296780 = view;
    // Debouncing listeners ignore a tap that follows another too closely, so a quick double tap
    // runs the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBabyNameClick();
      }
    });
    target.babyAgeCaption = Utils.findRequiredViewAsType(source, R.id.profile_age_caption, "field 'babyAgeCaption'", TextView.class);
    target.changePhotoCaption = Utils.findRequiredViewAsType(source, R.id.profile_change_picture_caption, "field 'changePhotoCaption'", TextView.class);
    target.shareBabyCaption = Utils.findRequiredViewAsType(source, R.id.fragment_profile_share_baby_with_partner_text, "field 'shareBabyCaption'", TextView.class);
    // Same pattern as the name view: the birthdate value is both a stored field and a click
    // target.
    view = Utils.findRequiredView(source, R.id.profile_birthdate_value, "field 'babyBirthDateValueCaption' and method 'onBabyBirthdayClick'");
    target.babyBirthDateValueCaption = Utils.castView(view, R.id.profile_birthdate_value, "field 'babyBirthDateValueCaption'", TextView.class);
    view2131296782 = view;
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
    // The picture container is only a click target, so no fragment field is assigned for it.
    view = Utils.findRequiredView(source, R.id.fragment_settings_picture_container, "method 'onBabyPictureClick'");
    view2131296620 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBabyPictureClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_metrics_and_birthdate_values_container, "method 'onShareClick'");
    view2131296786 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_switch_baby, "method 'onSwitchBabyClick'");
    view2131296787 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSwitchBabyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_profile_share_baby_with_partner, "method 'onShareBabyClick'");
    view2131296591 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareBabyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_profile_add_another_baby, "method 'onAddBabyClick'");
    view2131296587 = view;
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
    ProfileFragment target = this.target;
    // A second unbind finds target null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before anything else, so any later call hits the check above.
    this.target = null;

    // Nulling these fields is what lets the fragment's null check on babyWeightValueCaption skip
    // metric updates that arrive late.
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

    // Listeners are removed so the views no longer call into the fragment, and the view references
    // are then dropped.
    view2131296780.setOnClickListener(null);
    view2131296780 = null;
    view2131296782.setOnClickListener(null);
    view2131296782 = null;
    view2131296620.setOnClickListener(null);
    view2131296620 = null;
    view2131296786.setOnClickListener(null);
    view2131296786 = null;
    view2131296787.setOnClickListener(null);
    view2131296787 = null;
    view2131296591.setOnClickListener(null);
    view2131296591 = null;
    view2131296587.setOnClickListener(null);
    view2131296587 = null;
  }
}
