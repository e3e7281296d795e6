/*
 * Wires the baby-picture onboarding screen's views to the target activity's fields and click
 * handlers, and clears those fields again on unbind. bind first lets the base binder do its own
 * wiring. It then looks up each required view in source, casts it into the matching field, and
 * attaches debounced click listeners that call back into target. unbind is meant to follow bind,
 * and it nulls only the fields assigned here, leaving the base binder to clear its own.
 */
package veltarex.sollania.Activities.Onboarding;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import veltarex.sollania.AbstractClasses.BaseActivity$$ViewBinder;
import veltarex.sollania.R;

public class OnboardingBabyPictureActivity$$ViewBinder<T extends veltarex.sollania.Activities.Onboarding.OnboardingBabyPictureActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws if the id is not found in source, and the quoted text names the
    // field and method in that error.
    view = finder.findRequiredView(source, R.id.activity_onboarding_picture_container, "field 'pictureContainer' and method 'onBabyPictureClick'");
    target.pictureContainer = finder.castView(view, R.id.activity_onboarding_picture_container, "field 'pictureContainer'");
    // The listener goes on the container found above, so a tap anywhere in it calls
    // onBabyPictureClick; debouncing drops repeat taps that arrive before the first one is
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBabyPictureClick();
      }
    });
    view = finder.findRequiredView(source, R.id.activity_onboarding_picture_baby_picture, "field 'babyPicture'");
    target.babyPicture = finder.castView(view, R.id.activity_onboarding_picture_baby_picture, "field 'babyPicture'");
    view = finder.findRequiredView(source, R.id.activity_onboarding_picture_silly_face, "field 'sillyFace'");
    target.sillyFace = finder.castView(view, R.id.activity_onboarding_picture_silly_face, "field 'sillyFace'");
    view = finder.findRequiredView(source, R.id.activity_onboarding_picture_label_above_photo, "field 'labelAbovePhoto'");
    target.labelAbovePhoto = finder.castView(view, R.id.activity_onboarding_picture_label_above_photo, "field 'labelAbovePhoto'");
    view = finder.findRequiredView(source, R.id.activity_onboarding_baby_picture_youre_all_set_caption, "field 'youreAllSetCaption'");
    target.youreAllSetCaption = finder.castView(view, R.id.activity_onboarding_baby_picture_youre_all_set_caption, "field 'youreAllSetCaption'");
    // The next button is both stored in a field and given a listener, unlike the maybe-later
    // container bound at the end.
    view = finder.findRequiredView(source, R.id.activity_onboarding_baby_picture_next_button, "field 'nextButton' and method 'onNextClick'");
    target.nextButton = finder.castView(view, R.id.activity_onboarding_baby_picture_next_button, "field 'nextButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onNextClick();
      }
    });
    view = finder.findRequiredView(source, R.id.activity_onboarding_baby_picture_maybe_later_button, "field 'maybeLaterCaption'");
    target.maybeLaterCaption = finder.castView(view, R.id.activity_onboarding_baby_picture_maybe_later_button, "field 'maybeLaterCaption'");
    view = finder.findRequiredView(source, R.id.activity_onboarding_baby_picture_intro_label, "field 'introCaption'");
    target.introCaption = finder.castView(view, R.id.activity_onboarding_baby_picture_intro_label, "field 'introCaption'");
    // This container gets no field, only a listener that calls onNextClick, the same handler as
    // the next button, so "maybe later" and "next" run identical code.
    view = finder.findRequiredView(source, R.id.activity_onboarding_baby_picture_maybe_later_container, "method 'onNextClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onNextClick();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Only the eight views stored as fields are cleared; the maybe-later container was never kept,
    // so it has nothing to null.
    target.pictureContainer = null;
    target.babyPicture = null;
    target.sillyFace = null;
    target.labelAbovePhoto = null;
    target.youreAllSetCaption = null;
    target.nextButton = null;
    target.maybeLaterCaption = null;
    target.introCaption = null;
  }
}
