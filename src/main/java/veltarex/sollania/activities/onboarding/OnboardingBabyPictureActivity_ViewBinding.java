/*
 * Wires OnboardingBabyPictureActivity's views and click handlers into the view hierarchy and tears
 * them down again. The one-argument constructor binds against the activity window's decor view.
 * The two-argument constructor looks up each required view by resource id and stores it in the
 * activity's field. For the three clickable views it also installs a debouncing listener and keeps
 * the view here so unbind can detach it. unbind may run only once, and it releases this class's
 * bindings before calling super.unbind.
 */
package veltarex.sollania.activities.onboarding;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import veltarex.sollania.R;
import veltarex.sollania.base.BaseActivity_ViewBinding;

public class OnboardingBabyPictureActivity_ViewBinding extends BaseActivity_ViewBinding {
        private OnboardingBabyPictureActivity target;

        private View view2131296339;

        private View view2131296328;

        private View view2131296327;

        @UiThread
        public OnboardingBabyPictureActivity_ViewBinding(OnboardingBabyPictureActivity target) {
            // Uses the decor view as the search root so any id in the activity's content can be
            // found; the layout must already be set, or the required lookups fail.
            this(target, target.getWindow().getDecorView());
        }

        @UiThread
        public OnboardingBabyPictureActivity_ViewBinding(final OnboardingBabyPictureActivity target, View source) {
            super(target, source);

            this.target = target;

            View view;
            // The description names both the field and the handler, so a missing view reports what
            // depends on it; the view is looked up once and reused for the cast and the listener.
            view = Utils.findRequiredView(source, R.id.activity_onboarding_picture_container, "field 'pictureContainer' and method 'onBabyPictureClick'");
            target.pictureContainer = Utils.castView(view, R.id.activity_onboarding_picture_container, "field 'pictureContainer'", FrameLayout.class);
            // Kept in a field because the listener captures target, and unbind must be able to
            // remove it.
            view2131296339 = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onBabyPictureClick();
                }
            });
            target.babyPicture = Utils.findRequiredViewAsType(source, R.id.activity_onboarding_picture_baby_picture, "field 'babyPicture'", ImageView.class);
            target.sillyFace = Utils.findRequiredViewAsType(source, R.id.activity_onboarding_picture_silly_face, "field 'sillyFace'", ImageView.class);
            target.labelAbovePhoto = Utils.findRequiredViewAsType(source, R.id.activity_onboarding_picture_label_above_photo, "field 'labelAbovePhoto'", TextView.class);
            target.youreAllSetCaption = Utils.findRequiredViewAsType(source, R.id.activity_onboarding_baby_picture_youre_all_set_caption, "field 'youreAllSetCaption'", TextView.class);
            view = Utils.findRequiredView(source, R.id.activity_onboarding_baby_picture_next_button, "field 'nextButton' and method 'onNextClick'");
            target.nextButton = Utils.castView(view, R.id.activity_onboarding_baby_picture_next_button, "field 'nextButton'", Button.class);
            view2131296328 = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onNextClick();
                }
            });
            target.maybeLaterCaption = Utils.findRequiredViewAsType(source, R.id.activity_onboarding_baby_picture_maybe_later_button, "field 'maybeLaterCaption'", TextView.class);
            target.introCaption = Utils.findRequiredViewAsType(source, R.id.activity_onboarding_baby_picture_intro_label, "field 'introCaption'", TextView.class);
            // The maybe-later container has no field on the activity; it only routes clicks to
            // onNextClick, the same handler as the next button.
            view = Utils.findRequiredView(source, R.id.activity_onboarding_baby_picture_maybe_later_container, "method 'onNextClick'");
            view2131296327 = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onNextClick();
                }
            });
        }

        @Override
        public void unbind() {
            OnboardingBabyPictureActivity target = this.target;
            // Guards against a second unbind; this.target is nulled before the fields are cleared,
            // so the binding counts as cleared from that point.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            this.target = null;

            target.pictureContainer = null;
            target.babyPicture = null;
            target.sillyFace = null;
            target.labelAbovePhoto = null;
            target.youreAllSetCaption = null;
            target.nextButton = null;
            target.maybeLaterCaption = null;
            target.introCaption = null;

            // Removing the listeners drops the anonymous classes' reference to target, so the
            // activity is not held alive through views that outlive it.
            view2131296339.setOnClickListener(null);
            view2131296339 = null;
            view2131296328.setOnClickListener(null);
            view2131296328 = null;
            view2131296327.setOnClickListener(null);
            view2131296327 = null;

            // Called last so the base binding releases its own views after this subclass has
            // released its views.
            super.unbind();
        }
    }
