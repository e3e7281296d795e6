/*
 * Connects the views and click handlers of DurationEventActivity to its layout through
 * ButterKnife, after the base event binder has bound the shared ones. bind looks up each required
 * view by id and stores it in the matching field on the target. For five of those views it also
 * attaches a debouncing click listener that calls the target's handler. unbind reverses this by
 * calling the base unbind and then nulling the same eleven fields.
 */
package veltarex.sollania.Activities.EventActivities.Duration;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import veltarex.sollania.Activities.EventActivities.BaseEventActivity$$ViewBinder;
import veltarex.sollania.R;

/**
 * T is bounded by DurationEventActivity so its protected fields and package-private click handlers
 * can be reached directly; the binder lives in the same package for that reason.
 */
public class DurationEventActivity$$ViewBinder<T extends DurationEventActivity> extends BaseEventActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The base binder runs first so the shared fields are bound before these subclass-specific
        // ones.
        super.bind(finder, target, source);

        // One local is reused for every lookup; each listener is attached to the view found just
        // before it.
        View view;
        // If the id is absent from the inflated layout, findRequiredView fails with an error built
        // from this quoted description naming the field and method.
        view = finder.findRequiredView(source, R.id.event_activity_single_button_container, "field 'activityIconContainer' and method 'onActionIconClick'");
        // castView converts the view to the field's declared type, and a type mismatch is reported
        // with the field name given here.
        target.activityIconContainer = finder.castView(view, R.id.event_activity_single_button_container, "field 'activityIconContainer'");
        // ButterKnife's debouncing listener drops further clicks until the main thread re-enables
        // clicking, so a fast double tap reaches the handler only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onActionIconClick();
            }
        });
        view = finder.findRequiredView(source, R.id.event_activity_single_duration_ongoing_time, "field 'activityOngoingTime' and method 'onTimeCaptionClick'");
        target.activityOngoingTime = finder.castView(view, R.id.event_activity_single_duration_ongoing_time, "field 'activityOngoingTime'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTimeCaptionClick();
            }
        });

        // Caption views get no listener; they are only written to by the activity.
        view = finder.findRequiredView(source, R.id.event_activity_single_active_text, "field 'headerCaption'");
        target.headerCaption = finder.castView(view, R.id.event_activity_single_active_text, "field 'headerCaption'");

        view = finder.findRequiredView(source, R.id.event_activity_duration_tap_to_start_counter, "field 'subHeaderCaption'");
        target.subHeaderCaption = finder.castView(view, R.id.event_activity_duration_tap_to_start_counter, "field 'subHeaderCaption'");

        view = finder.findRequiredView(source, R.id.event_activity_single_stop, "field 'stopButton' and method 'onStopClick'");
        target.stopButton = finder.castView(view, R.id.event_activity_single_stop, "field 'stopButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onStopClick();
            }
        });
        view = finder.findRequiredView(source, R.id.event_activity_single_continue, "field 'playOrPauseButton' and method 'onPlayClick'");
        target.playOrPauseButton = finder.castView(view, R.id.event_activity_single_continue, "field 'playOrPauseButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPlayClick();
            }
        });
        view = finder.findRequiredView(source, R.id.event_activity_single_save, "field 'saveButton' and method 'onSaveClick'");
        target.saveButton = finder.castView(view, R.id.event_activity_single_save, "field 'saveButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSaveClick();
            }
        });

        view = finder.findRequiredView(source, R.id.event_activity_single_action_button_container, "field 'eventActionButtonContainer'");
        target.eventActionButtonContainer = finder.castView(view, R.id.event_activity_single_action_button_container, "field 'eventActionButtonContainer'");

        // The spacers are plain Views, so they are stored without a cast.
        view = finder.findRequiredView(source, R.id.event_activity_single_duration_action_button_space_1, "field 'buttonSpace1'");
        target.buttonSpace1 = view;

        view = finder.findRequiredView(source, R.id.event_activity_single_duration_action_button_space_2, "field 'buttonSpace2'");
        target.buttonSpace2 = view;

        view = finder.findRequiredView(source, R.id.event_activity_single_duration_action_button_space_3, "field 'buttonSpace3'");
        target.buttonSpace3 = view;
    }

    @Override
    public void unbind(T target) {
        // After the base fields are released, every field bound here is nulled, so any later
        // access to them sees null.
        super.unbind(target);
        target.activityIconContainer = null;
        target.activityOngoingTime = null;
        target.headerCaption = null;
        target.subHeaderCaption = null;
        target.stopButton = null;
        target.playOrPauseButton = null;
        target.saveButton = null;
        target.eventActionButtonContainer = null;
        target.buttonSpace1 = null;
        target.buttonSpace2 = null;
        target.buttonSpace3 = null;
    }
}
