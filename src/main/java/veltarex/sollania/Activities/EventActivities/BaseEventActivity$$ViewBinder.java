/*
 * Binds BaseEventActivity's views once the base binder has run. Six views are optional and stay
 * null when the current layout lacks them: the root container without toolbar, the elastic panel,
 * its content container, the activity icon, the wall recycler view and the note button. The trash
 * and history buttons and their containers are required, so every layout for this activity must
 * contain them. Debouncing click listeners route the note button to onNoteButtonClick, but only
 * when it exists. The history container goes to onHistoryClick and the trash container to
 * onDeleteButtonClick. unbind clears the eight view fields after the base unbind.
 */
package veltarex.sollania.Activities.EventActivities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import veltarex.sollania.AbstractClasses.BaseActivity$$ViewBinder;
import veltarex.sollania.R;

/**
 * Generated class from Butter Knife. Do not modify; changes will be overwritten.
 */
public class BaseEventActivity$$ViewBinder<T extends veltarex.sollania.Activities.EventActivities.BaseEventActivity>
        extends BaseActivity$$ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // Optional lookups pass a null description because a missing view is not an error for
        // them.
        view = finder.findOptionalView(source, R.id.event_activity_root_container_without_toolbar, null);
        target.rootContainerWithoutToolbar = finder.castView(view, R.id.event_activity_root_container_without_toolbar, "field 'rootContainerWithoutToolbar'");
        view = finder.findOptionalView(source, R.id.event_activity_elastic_panel, null);
        target.elasticPanel = finder.castView(view, R.id.event_activity_elastic_panel, "field 'elasticPanel'");
        view = finder.findOptionalView(source, R.id.event_elastic_panel_content_container, null);
        target.elasticPanelContentContainer = finder.castView(view, R.id.event_elastic_panel_content_container, "field 'elasticPanelContentContainer'");
        view = finder.findOptionalView(source, R.id.event_activity_single_icon, null);
        target.activityIcon = finder.castView(view, R.id.event_activity_single_icon, "field 'activityIcon'");
        view = finder.findOptionalView(source, R.id.activity_wall, null);
        target.wallRecyclerView = finder.castView(view, R.id.activity_wall, "field 'wallRecyclerView'");
        view = finder.findOptionalView(source, R.id.component_event_activity_elastic_panel_note_button, null);
        target.noteButton = finder.castView(view, R.id.component_event_activity_elastic_panel_note_button, "field 'noteButton'");
        // The guard is needed because the note button is optional. At this point view still holds
        // the note button from the lookup above.
        if (view != null) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(
                        View p0
                ) {
                    target.onNoteButtonClick();
                }
            });
        }
        // findRequiredView throws if the id is missing, so a layout without the trash button fails
        // at bind time rather than later.
        view = finder.findRequiredView(source, R.id.activity_trash_button, "field 'trashButton'");
        target.trashButton = finder.castView(view, R.id.activity_trash_button, "field 'trashButton'");
        view = finder.findRequiredView(source, R.id.activity_history_button, "field 'historyButton'");
        target.historyButton = finder.castView(view, R.id.activity_history_button, "field 'historyButton'");
        // The click is bound to the history container, not the history button, so the whole
        // container is the tap target.
        view = finder.findRequiredView(source, R.id.activity_history_container, "method 'onHistoryClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onHistoryClick();
            }
        });
        // Like history, the delete action is bound to the surrounding trash container rather than
        // the trash button field.
        view = finder.findRequiredView(source, R.id.activity_trash_container, "method 'onDeleteButtonClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onDeleteButtonClick();
            }
        });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        // Only fields are cleared. The click listeners set in bind stay on their views.
        target.rootContainerWithoutToolbar = null;
        target.elasticPanel = null;
        target.elasticPanelContentContainer = null;
        target.activityIcon = null;
        target.wallRecyclerView = null;
        target.noteButton = null;
        target.trashButton = null;
        target.historyButton = null;
    }
}
