/*
 * Wires a DropdownSelectionEventActivity to its views. The constructor runs the parent binding
 * first, then looks up the dropdown text view and attaches debounced click listeners that forward
 * to the activity's handlers. Each view that gets a listener is kept in a field so unbind can
 * detach it. Unbind clears this level before calling the parent's unbind, which is the reverse of
 * construction.
 */
package veltarex.sollania.activities.event.dropdownselection;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import veltarex.sollania.R;
import veltarex.sollania.activities.event.BaseEventActivity_ViewBinding;

public class DropdownSelectionEventActivity_ViewBinding extends BaseEventActivity_ViewBinding {
  /**
   * Non-null while bound. Unbind sets it to null, so a second unbind throws IllegalStateException.
   */
  private DropdownSelectionEventActivity target;

  private View view2131296295;

  private View view2131296304;

  private View view2131296553;

  private View view2131296552;

  @UiThread
  public DropdownSelectionEventActivity_ViewBinding(DropdownSelectionEventActivity target) {
    // Uses the window's decor view as the source, so views are searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DropdownSelectionEventActivity_ViewBinding(final DropdownSelectionEventActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    target.dropdownTextview = Utils.findRequiredViewAsType(source, R.id.activity_dropdown_dropdown_text, "field 'dropdownTextview'", TextView.class);
    view = Utils.findRequiredView(source, R.id.activity_dropdown_dropdown_container, "method 'onDropdownContainerClick'");
    view2131296295 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDropdownContainerClick();
      }
    });
    // This row is looked up without the required check, matching the optional handler. If the
    // layout lacks the row, its field stays null and no listener is set.
    view = source.findViewById(R.id.activity_feed_bottle_quantity_row);
    if (view != null) {
      view2131296304 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onEditIconClick();
        }
      });
    }
    view = Utils.findRequiredView(source, R.id.event_activity_single_save, "method 'onSaveButtonClick'");
    view2131296553 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.event_activity_single_icon, "method 'onIconClick'");
    view2131296552 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIconClick();
      }
    });
  }

  @Override
  public void unbind() {
    DropdownSelectionEventActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dropdownTextview = null;

    view2131296295.setOnClickListener(null);
    view2131296295 = null;
    // This null check mirrors the optional lookup in the constructor. The other three views were
    // fetched as required views.
    if (view2131296304 != null) {
      view2131296304.setOnClickListener(null);
      view2131296304 = null;
    }
    view2131296553.setOnClickListener(null);
    view2131296553 = null;
    view2131296552.setOnClickListener(null);
    view2131296552 = null;

    super.unbind();
  }
}
