/*
 * Assigns EditEventsActivity's recyclerView, toolbarIcon and toolbarContainer from views found
 * under a root view, and routes clicks on the toolbar's right-hand container to
 * onToolbarIconClick. Required views throw if they are missing. toolbarContainer uses a plain
 * findViewById, so it can stay null. unbind clears every field and the listener.
 */
package veltarex.sollania.activities.editevents;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import veltarex.sollania.R;
import veltarex.sollania.base.BaseActivity_ViewBinding;

public class EditEventsActivity_ViewBinding extends BaseActivity_ViewBinding {
  private EditEventsActivity target;

  private View view2131296357;

  @UiThread
  public EditEventsActivity_ViewBinding(EditEventsActivity target) {
    // Uses the window's decor view as the root, so views anywhere in the activity's layout are
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditEventsActivity_ViewBinding(final EditEventsActivity target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.activity_unique_recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.toolbarIcon = Utils.findRequiredViewAsType(source, R.id.activity_toolbar_right_hand_side_icon, "field 'toolbarIcon'", ImageView.class);
    target.toolbarContainer = source.findViewById(R.id.activity_toolbar_container);
    view2131296357 = Utils.findRequiredView(source, R.id.activity_toolbar_right_hand_side_container, "method 'onToolbarIconClick'");
    // The debouncing listener suppresses clicks that arrive in quick succession, so a double tap
    // does not toggle the mode twice.
    view2131296357.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToolbarIconClick();
      }
    });
  }

  @Override
  public void unbind() {
    EditEventsActivity target = this.target;
    // unbind works only once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.toolbarIcon = null;
    target.toolbarContainer = null;

    // Removing the listener means the view no longer holds a reference to the activity through it.
    view2131296357.setOnClickListener(null);
    view2131296357 = null;

    super.unbind();
  }
}
