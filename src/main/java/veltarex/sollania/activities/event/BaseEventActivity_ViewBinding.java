package veltarex.sollania.activities.event;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import veltarex.sollania.R;
import veltarex.sollania.base.BaseActivity_ViewBinding;

/**
 * Assigns the views shared by event screens onto BaseEventActivity and wires the note, history and
 * trash clicks. Most fields are optional: if a layout omits one, the field stays null. Only
 * historyButton and the history container are required, and they throw if missing. Listeners on
 * the optional note button and trash container are set only when those views exist, and unbind
 * checks the same holder fields for null before clearing them.
 */
public class BaseEventActivity_ViewBinding extends BaseActivity_ViewBinding {
  private BaseEventActivity target;

  private View view2131296423;

  private View view2131296313;

  private View view2131296361;

  @UiThread
  public BaseEventActivity_ViewBinding(BaseEventActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseEventActivity_ViewBinding(final BaseEventActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // An absent id leaves the field null instead of throwing, but a view of a different class
    // still fails the cast.
    target.rootContainerWithoutToolbar = Utils.findOptionalViewAsType(source, R.id.event_activity_root_container_without_toolbar, "field 'rootContainerWithoutToolbar'", LinearLayout.class);
    target.elasticPanel = Utils.findOptionalViewAsType(source, R.id.event_activity_elastic_panel, "field 'elasticPanel'", LinearLayout.class);
    target.elasticPanelContentContainer = Utils.findOptionalViewAsType(source, R.id.event_elastic_panel_content_container, "field 'elasticPanelContentContainer'", LinearLayout.class);
    target.activityIcon = Utils.findOptionalViewAsType(source, R.id.event_activity_single_icon, "field 'activityIcon'", ImageView.class);
    target.trashButton = Utils.findOptionalViewAsType(source, R.id.activity_trash_button, "field 'trashButton'", ImageView.class);
    target.wallRecyclerView = Utils.findOptionalViewAsType(source, R.id.activity_wall, "field 'wallRecyclerView'", RecyclerView.class);
    // The note button is looked up once and serves as both the field and the click target.
    // castView lets a missing view pass through as null.
    view = source.findViewById(R.id.component_event_activity_elastic_panel_note_button);
    target.noteButton = Utils.castView(view, R.id.component_event_activity_elastic_panel_note_button, "field 'noteButton'", TextView.class);
    // The listener and view2131296423 are set only if the view exists; otherwise the holder stays
    // null.
    if (view != null) {
      view2131296423 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onNoteButtonClick();
        }
      });
    }
    // The history icon and the history container are separate ids, and both must exist in every
    // layout that uses this binding.
    target.historyButton = Utils.findRequiredViewAsType(source, R.id.activity_history_button, "field 'historyButton'", ImageView.class);
    view2131296313 = Utils.findRequiredView(source, R.id.activity_history_container, "method 'onHistoryClick'");
    view2131296313.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHistoryClick();
      }
    });
    // The trash container is handled like the note button: it is optional and gets a listener only
    // when found.
    view = source.findViewById(R.id.activity_trash_container);
    if (view != null) {
      view2131296361 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onDeleteButtonClick();
        }
      });
    }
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
    target.trashButton = null;
    target.wallRecyclerView = null;
    target.noteButton = null;
    target.historyButton = null;

    // These null checks mirror the optional lookups in the constructor. The history view needs no
    // check, because its lookup would already have thrown.
    if (view2131296423 != null) {
      view2131296423.setOnClickListener(null);
      view2131296423 = null;
    }
    view2131296313.setOnClickListener(null);
    view2131296313 = null;
    if (view2131296361 != null) {
      view2131296361.setOnClickListener(null);
      view2131296361 = null;
    }

    super.unbind();
  }
}
