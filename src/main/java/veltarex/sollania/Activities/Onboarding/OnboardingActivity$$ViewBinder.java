/*
 * Wires the onboarding screen's views to an OnboardingActivity's fields and handlers, after the
 * base binder has bound the inherited ones. bind looks up each view by resource id in the source,
 * casts it to the field's type and stores it on the target. For clickable views it also attaches a
 * debouncing listener that forwards to the matching target method, while the name field forwards
 * text changes instead. unbind clears the same fields after the base binder's unbind.
 */
package veltarex.sollania.Activities.Onboarding;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import veltarex.sollania.AbstractClasses.BaseActivity$$ViewBinder;
import veltarex.sollania.R;

public class OnboardingActivity$$ViewBinder<T extends OnboardingActivity> extends BaseActivity$$ViewBinder<T> {
    /**
     * Calling super first binds the base activity's views before this screen's own. The
     * description strings passed to the finder appear only in the error reported when a required
     * view id is absent from the layout, so each lookup fails at bind time rather than leaving a
     * null field.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        View view;
        view = finder.findRequiredView(source, R.id.activity_onboarding_parent_coordinator_layout, "field 'rootCoordinatorLayout'");
        target.rootCoordinatorLayout = finder.castView(view, R.id.activity_onboarding_parent_coordinator_layout, "field 'rootCoordinatorLayout'");
        view = finder.findRequiredView(source, R.id.activity_onboarding_facebook_button_container, "field 'facebookConnectContainer' and method 'onFacebookButtonClick'");
        target.facebookConnectContainer = finder.castView(view, R.id.activity_onboarding_facebook_button_container, "field 'facebookConnectContainer'");
        // DebouncingOnClickListener drops clicks that arrive while an earlier click is still
        // inside its debounce window, so a burst of rapid taps on the Facebook container reaches
        // onFacebookButtonClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onFacebookButtonClick();
            }
        });
        view = finder.findRequiredView(source, R.id.activity_onboarding_large_container_baby_gender_and_next_button, "field 'genderAndNextButtonContainer'");
        target.genderAndNextButtonContainer = finder.castView(view, R.id.activity_onboarding_large_container_baby_gender_and_next_button, "field 'genderAndNextButtonContainer'");
        view = finder.findRequiredView(source, R.id.activity_onboarding_boy_or_girl_caption, "field 'boyOrGirlCaption'");
        target.boyOrGirlCaption = finder.castView(view, R.id.activity_onboarding_boy_or_girl_caption, "field 'boyOrGirlCaption'");
        view = finder.findRequiredView(source, R.id.activity_onboarding_baby_sex_container, "field 'babySexContainer'");
        target.babySexContainer = finder.castView(view, R.id.activity_onboarding_baby_sex_container, "field 'babySexContainer'");
        // The boy and girl containers each get their own forwarding listener, so the target
        // decides what a selection does to the other container.
        view = finder.findRequiredView(source, R.id.activity_onboarding_boy_icon_container, "field 'babyBoyContainer' and method 'onBoyContainerClick'");
        target.babyBoyContainer = finder.castView(view, R.id.activity_onboarding_boy_icon_container, "field 'babyBoyContainer'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onBoyContainerClick();
            }
        });
        view = finder.findRequiredView(source, R.id.activity_onboarding_girl_icon_container, "field 'babyGirlContainer' and method 'onGirlContainerClick'");
        target.babyGirlContainer = finder.castView(view, R.id.activity_onboarding_girl_icon_container, "field 'babyGirlContainer'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onGirlContainerClick();
            }
        });
        // The name field is bound like the others but is also cast to TextView below to register a
        // watcher, which requires the view at this id to be a TextView or subclass.
        view = finder.findRequiredView(source, R.id.activity_onboarding_baby_name_edittext, "field 'editTextName' and method 'onBabyNameChanged'");
        target.editTextName = finder.castView(view, R.id.activity_onboarding_baby_name_edittext, "field 'editTextName'");
        ((TextView) view).addTextChangedListener(new TextWatcher() {
            // Only this callback forwards, passing the whole current text as p0 and dropping the
            // start, before and count offsets. Every edit reaches the target, including deletions
            // down to empty text.
            @Override public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.onBabyNameChanged(p0);
            }
            // Left empty because the target only needs the text after each change, not the state
            // before or after editing.
            @Override public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }
            @Override public void afterTextChanged(Editable p0) {
            }
        });
        view = finder.findRequiredView(source, R.id.activity_onboarding_baby_birthdate_button, "field 'birthdateButton' and method 'onBirthdateButtonClick'");
        target.birthdateButton = finder.castView(view, R.id.activity_onboarding_baby_birthdate_button, "field 'birthdateButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onBirthdateButtonClick();
            }
        });
        view = finder.findRequiredView(source, R.id.activity_onboarding_next_button, "field 'nextButton' and method 'onNextClick'");
        target.nextButton = finder.castView(view, R.id.activity_onboarding_next_button, "field 'nextButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onNextClick();
            }
        });
        // The root container is looked up only to attach a click handler and has no field, so
        // unbind has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.activity_onboarding_root_container, "method 'onRootLayoutClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onRootLayoutClick();
            }
        });
    }

    /**
     * Only field references are cleared here. The listeners set in bind stay on their views and
     * keep forwarding to the target while those views exist.
     */
    @Override public void unbind(T target) {
        super.unbind(target);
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
    }
}
