/*
 * Connects the views shared by every event activity. Most of them are optional, so a layout
 * without the elastic panel, icon, wall list or note button still binds and leaves those fields
 * null. The history button and the history container are required, and a click on the container
 * calls onHistoryClick. unbind clears all the fields and detaches the listeners, checking first
 * for the optional note button.
 */
package veltarex.sollania.Activities.EventActivities;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import veltarex.sollania.AbstractClasses.BaseActivity_ViewBinding;
import veltarex.sollania.R;

public class BaseEventActivity_ViewBinding extends BaseActivity_ViewBinding {
  private BaseEventActivity target;

  private View view2131230883;

  private View view2131230777;

  @UiThread
  public BaseEventActivity_ViewBinding(BaseEventActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseEventActivity_ViewBinding(final BaseEventActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // An optional lookup returns null instead of throwing when the id is absent, so callers must
    // allow for these fields being null.
    target.rootContainerWithoutToolbar = Utils.findOptionalViewAsType(source, R.id.event_activity_root_container_without_toolbar, "field 'rootContainerWithoutToolbar'", LinearLayout.class);
    target.elasticPanel = Utils.findOptionalViewAsType(source, R.id.event_activity_elastic_panel, "field 'elasticPanel'", LinearLayout.class);
    target.elasticPanelContentContainer = Utils.findOptionalViewAsType(source, R.id.event_elastic_panel_content_container, "field 'elasticPanelContentContainer'", LinearLayout.class);
    target.activityIcon = Utils.findOptionalViewAsType(source, R.id.event_activity_single_icon, "field 'activityIcon'", ImageView.class);
    target.wallRecyclerView = Utils.findOptionalViewAsType(source, R.id.activity_wall, "field 'wallRecyclerView'", RecyclerView.class);
    // Looked up directly so that a missing view is allowed; castView passes a null view through as
    // null.
    view = source.findViewById(R.id.component_event_activity_elastic_panel_note_button);
    target.noteButton = Utils.castView(view, R.id.component_event_activity_elastic_panel_note_button, "field 'noteButton'", TextView.class);
    // A listener is attached only when the button exists, and unbind checks the same condition.
    if (view != null) {
      view2131230883 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onNoteButtonClick();
        }
      });
    }
    // The history views are required, so every layout that uses this binding must contain them.
    target.historyButton = Utils.findRequiredViewAsType(source, R.id.activity_history_button, "field 'historyButton'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.activity_history_container, "method 'onHistoryClick'");
    view2131230777 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHistoryClick();
      }
    });
  }

  @Override
  public void unbind() {
    BaseEventActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootContainerWithoutToolbar = null;
    target.elasticPanel = null;
    target.elasticPanelContentContainer = null;
    target.activityIcon = null;
    target.wallRecyclerView = null;
    target.noteButton = null;
    target.historyButton = null;

    // The guard matches the optional lookup: the field stays null when the layout had no note
    // button.
    if (view2131230883 != null) {
      view2131230883.setOnClickListener(null);
      view2131230883 = null;
    }
    // No null check is needed here, because a required lookup either succeeded or threw in the
    // constructor.
    view2131230777.setOnClickListener(null);
    view2131230777 = null;

    // The binding for the general activity base is released last, after the event-specific views.
    super.unbind();
  }
}
