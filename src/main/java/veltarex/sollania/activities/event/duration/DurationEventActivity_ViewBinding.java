/*
 * Connects DurationEventActivity's annotated fields and click handlers to the views of a layout.
 * The constructor looks up each required view by id and casts it to the field's type. For
 * clickable views it also attaches a debouncing listener that calls the matching activity handler.
 * unbind nulls those fields and detaches the listeners. The base class binding is built first in
 * the constructor and unbound last.
 */
package veltarex.sollania.activities.event.duration;

import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import veltarex.sollania.R;
import veltarex.sollania.activities.event.BaseEventActivity_ViewBinding;

/**
 * Keeps the target and the five clickable views so that unbind can later clear them.
 */
public class DurationEventActivity_ViewBinding extends BaseEventActivity_ViewBinding {
    private DurationEventActivity target;

    /**
     * One field each for the icon container, the time caption, stop, play and save; they are kept
     * only so their listeners can be removed.
     */
    private View view2131296546;
    private View view2131296551;
    private View view2131296554;
    private View view2131296547;
    private View view2131296553;

    @UiThread
    public DurationEventActivity_ViewBinding(DurationEventActivity target) {
        // Uses the window's decor view as the root, so the whole activity window is searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DurationEventActivity_ViewBinding(final DurationEventActivity target, View source) {
        // Base bindings are set before this class's fields.
        super(target, source);

        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from the layout, naming the field and method
        // in the message.
        view = Utils.findRequiredView(source, R.id.event_activity_single_button_container, "field 'activityIconContainer' and method 'onActionIconClick'");
        target.activityIconContainer = Utils.castView(view, R.id.event_activity_single_button_container, "field 'activityIconContainer'", FrameLayout.class);
        view2131296546 = view;
        // The debouncing listener drops a click that arrives right after another, so a double tap
        // runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onActionIconClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.event_activity_single_duration_ongoing_time, "field 'activityOngoingTime' and method 'onTimeCaptionClick'");
        target.activityOngoingTime = Utils.castView(view, R.id.event_activity_single_duration_ongoing_time, "field 'activityOngoingTime'", TextView.class);
        view2131296551 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onTimeCaptionClick();
            }
        });
        target.headerCaption = Utils.findRequiredViewAsType(source, R.id.event_activity_single_active_text, "field 'headerCaption'", TextView.class);
        target.subHeaderCaption = Utils.findRequiredViewAsType(source, R.id.event_activity_duration_tap_to_start_counter, "field 'subHeaderCaption'", TextView.class);
        view = Utils.findRequiredView(source, R.id.event_activity_single_stop, "field 'stopButton' and method 'onStopClick'");
        target.stopButton = Utils.castView(view, R.id.event_activity_single_stop, "field 'stopButton'", ImageView.class);
        view2131296554 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onStopClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.event_activity_single_continue, "field 'playOrPauseButton' and method 'onPlayClick'");
        target.playOrPauseButton = Utils.castView(view, R.id.event_activity_single_continue, "field 'playOrPauseButton'", ImageView.class);
        view2131296547 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onPlayClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.event_activity_single_save, "field 'saveButton' and method 'onSaveClick'");
        target.saveButton = Utils.castView(view, R.id.event_activity_single_save, "field 'saveButton'", ImageView.class);
        view2131296553 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onSaveClick();
            }
        });
        target.eventActionButtonContainer = Utils.findRequiredViewAsType(source, R.id.event_activity_single_action_button_container, "field 'eventActionButtonContainer'", ViewGroup.class);
        // The spacers are bound as plain Views, so no cast is needed.
        target.buttonSpace1 = Utils.findRequiredView(source, R.id.event_activity_single_duration_action_button_space_1, "field 'buttonSpace1'");
        target.buttonSpace2 = Utils.findRequiredView(source, R.id.event_activity_single_duration_action_button_space_2, "field 'buttonSpace2'");
        target.buttonSpace3 = Utils.findRequiredView(source, R.id.event_activity_single_duration_action_button_space_3, "field 'buttonSpace3'");
    }

    @Override
    public void unbind() {
        DurationEventActivity target = this.target;
        // Calling unbind twice fails, because the first call nulls the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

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

        // Detaching the listeners stops the views from calling back into the cleared activity.
        view2131296546.setOnClickListener(null);
        view2131296546 = null;
        view2131296551.setOnClickListener(null);
        view2131296551 = null;
        view2131296554.setOnClickListener(null);
        view2131296554 = null;
        view2131296547.setOnClickListener(null);
        view2131296547 = null;
        view2131296553.setOnClickListener(null);
        view2131296553 = null;

        // The base class is unbound after this class's fields.
        super.unbind();
    }
}
