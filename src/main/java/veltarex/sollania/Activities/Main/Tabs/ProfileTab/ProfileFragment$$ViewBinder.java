/*
 * Connects ProfileFragment's fields and click handlers to the views of its inflated layout. bind
 * looks up each view by id on the given source, casts it into the matching field of the target,
 * and attaches click listeners that call the fragment's handler methods. bind must run before the
 * fragment reads any of these fields. unbind sets the ten view fields back to null but leaves the
 * listeners attached to the views.
 */
package veltarex.sollania.Activities.Main.Tabs.ProfileTab;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import veltarex.sollania.R;

public class ProfileFragment$$ViewBinder<T extends ProfileFragment> implements ButterKnife.ViewBinder<T> {

  /**
   * Each required lookup fails with an error if the id is absent from the layout. The text passed
   * with it names the field or method that needed the view, so the error points at the broken
   * binding.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each listener attached below goes on whichever
    // view it holds at that moment.
    View view;
    view = finder.findRequiredView(source, R.id.profile_birthdate_caption, "field 'birthdayCaption'");
    target.birthdayCaption = finder.castView(view, R.id.profile_birthdate_caption, "field 'birthdayCaption'");
    // This single view serves both as the name field and as the rename trigger, so its description
    // lists both uses.
    view = finder.findRequiredView(source, R.id.profile_baby_name, "field 'babyNameCaption' and method 'onBabyNameClick'");
    target.babyNameCaption = finder.castView(view, R.id.profile_baby_name, "field 'babyNameCaption'");
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // quick double tap calls onBabyNameClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBabyNameClick();
      }
    });
    view = finder.findRequiredView(source, R.id.profile_age_caption, "field 'babyAgeCaption'");
    target.babyAgeCaption = finder.castView(view, R.id.profile_age_caption, "field 'babyAgeCaption'");
    view = finder.findRequiredView(source, R.id.profile_change_picture_caption, "field 'changePhotoCaption'");
    target.changePhotoCaption = finder.castView(view, R.id.profile_change_picture_caption, "field 'changePhotoCaption'");
    view = finder.findRequiredView(source, R.id.fragment_profile_share_baby_with_partner_text, "field 'shareBabyCaption'");
    target.shareBabyCaption = finder.castView(view, R.id.fragment_profile_share_baby_with_partner_text, "field 'shareBabyCaption'");
    // The birthdate value text also opens the birthdate picker when tapped.
    view = finder.findRequiredView(source, R.id.profile_birthdate_value, "field 'babyBirthDateValueCaption' and method 'onBabyBirthdayClick'");
    target.babyBirthDateValueCaption = finder.castView(view, R.id.profile_birthdate_value, "field 'babyBirthDateValueCaption'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBabyBirthdayClick();
      }
    });
    view = finder.findRequiredView(source, R.id.profile_height_value, "field 'babyHeightValueCaption'");
    target.babyHeightValueCaption = finder.castView(view, R.id.profile_height_value, "field 'babyHeightValueCaption'");
    view = finder.findRequiredView(source, R.id.profile_weight_value, "field 'babyWeightValueCaption'");
    target.babyWeightValueCaption = finder.castView(view, R.id.profile_weight_value, "field 'babyWeightValueCaption'");
    view = finder.findRequiredView(source, R.id.profile_head_value, "field 'babyHeadValueCaption'");
    target.babyHeadValueCaption = finder.castView(view, R.id.profile_head_value, "field 'babyHeadValueCaption'");
    // The picture view is only stored in a field. Taps are taken by its container, bound just
    // below.
    view = finder.findRequiredView(source, R.id.fragment_settings_your_baby_picture, "field 'babyPictureView'");
    target.babyPictureView = finder.castView(view, R.id.fragment_settings_your_baby_picture, "field 'babyPictureView'");
    // Container views that are only clickable get no field, so unbind has nothing to clear for
    // them.
    view = finder.findRequiredView(source, R.id.fragment_settings_picture_container, "method 'onBabyPictureClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBabyPictureClick();
      }
    });
    // Tapping the metrics and birthdate area calls onShareClick, which opens the measure screen.
    view = finder.findRequiredView(source, R.id.profile_metrics_and_birthdate_values_container, "method 'onShareClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareClick();
      }
    });
    view = finder.findRequiredView(source, R.id.profile_switch_baby, "method 'onSwitchBabyClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSwitchBabyClick();
      }
    });
    view = finder.findRequiredView(source, R.id.fragment_profile_share_baby_with_partner, "method 'onShareBabyClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareBabyClick();
      }
    });
    view = finder.findRequiredView(source, R.id.fragment_profile_add_another_baby, "method 'onAddBabyClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddBabyClick();
      }
    });
  }

  /**
   * Only field references are cleared here. Listeners stay on the views, so a view that outlives
   * unbind can still call into the target.
   */
  @Override
  public void unbind(T target) {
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
  }
}
