/*
 * Wires the diaper screen's views to a DiaperActivity. bind looks up each required view by id,
 * stores it in the matching activity field, and attaches debounced click listeners that forward to
 * the activity's handlers. unbind clears those fields. Both methods call the base binder first, so
 * the base event activity's own views are handled before the diaper-specific ones.
 */
package veltarex.sollania.Activities.EventActivities.Diaper;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import veltarex.sollania.Activities.EventActivities.BaseEventActivity$$ViewBinder;
import veltarex.sollania.R;

public class DiaperActivity$$ViewBinder<T extends DiaperActivity> extends BaseEventActivity$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The base binder must run first so the inherited views are bound; without this call they
        // stay null.
        super.bind(finder, target, source);

        View view;
        // findRequiredView throws if the id is absent, and the description string names the field
        // and method in that error. A layout that drops this container therefore fails at bind
        // time rather than later through a null field.
        view = finder.findRequiredView(source, R.id.component_diaper_diaper_container, "field 'diaperIconContainer' and method 'onDiaperClick'");
        target.diaperIconContainer = finder.castView(view, R.id.component_diaper_diaper_container, "field 'diaperIconContainer'");
        // DebouncingOnClickListener ignores a further click that arrives right after one it has
        // just handled, so a fast double tap reaches onDiaperClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onDiaperClick();
            }
        });
        view = finder.findRequiredView(source, R.id.component_diaper_pee_button, "field 'peeButton' and method 'onPeeButtonClicked'");
        target.peeButton = finder.castView(view, R.id.component_diaper_pee_button, "field 'peeButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onPeeButtonClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.component_diaper_poo_button, "field 'pooButton' and method 'onPooButtonClicked'");
        target.pooButton = finder.castView(view, R.id.component_diaper_poo_button, "field 'pooButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onPooButtonClicked();
            }
        });
        // This caption gets only a field; no click handler is attached to it.
        view = finder.findRequiredView(source, R.id.component_diaper_diaper_changed_at_caption, "field 'diaperChangedAtCaption'");
        target.diaperChangedAtCaption = finder.castView(view, R.id.component_diaper_diaper_changed_at_caption, "field 'diaperChangedAtCaption'");
        view = finder.findRequiredView(source, R.id.component_diaper_time_caption, "field 'diaperTimeCaption' and method 'onTimeCaptionClick'");
        target.diaperTimeCaption = finder.castView(view, R.id.component_diaper_time_caption, "field 'diaperTimeCaption'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onTimeCaptionClick();
            }
        });
        // The save button is looked up only to attach its handler, so no field is assigned and
        // unbind has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.component_diaper_save, "method 'onSaveButtonClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onSaveButtonClick();
            }
        });
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        // Nulling the fields after the base unbind drops the activity's references to these views;
        // listeners set in bind stay on the views themselves.
        target.diaperIconContainer = null;
        target.peeButton = null;
        target.pooButton = null;
        target.diaperChangedAtCaption = null;
        target.diaperTimeCaption = null;
    }
}
