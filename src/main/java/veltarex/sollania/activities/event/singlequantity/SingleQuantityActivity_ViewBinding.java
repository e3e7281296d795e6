/*
 * Connects SingleQuantityActivity to its layout. It looks up each required view by id, stores it
 * in the activity's fields, and attaches debounced click listeners that call the activity's
 * handlers. Each clickable view is also kept in a field so unbind can detach its listener. unbind
 * clears the activity fields and listeners, then delegates to the base binding.
 */
package veltarex.sollania.activities.event.singlequantity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import veltarex.sollania.R;
import veltarex.sollania.activities.event.BaseEventActivity_ViewBinding;

public class SingleQuantityActivity_ViewBinding extends BaseEventActivity_ViewBinding {
  /**
   * Set to null by unbind, which uses that to detect a second call.
   */
  private SingleQuantityActivity target;

  private View view2131296349;

  private View view2131296546;

  private View view2131296553;

  private View view2131296348;

  private View view2131296355;

  private View view2131296543;

  @UiThread
  public SingleQuantityActivity_ViewBinding(SingleQuantityActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SingleQuantityActivity_ViewBinding(final SingleQuantityActivity target, View source) {
    // The base binding binds its own views before the ones below.
    super(target, source);

    this.target = target;

    View view;
    // The findRequired calls fail when the id is missing from the layout. The text argument names
    // the field or method in that failure.
    target.quantityEditText = Utils.findRequiredViewAsType(source, R.id.activity_single_quantity_edit_text, "field 'quantityEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.activity_single_quantity_unit_container, "field 'quantityUnitContainer' and method 'onQuantityUnitClick'");
    target.quantityUnitContainer = Utils.castView(view, R.id.activity_single_quantity_unit_container, "field 'quantityUnitContainer'", LinearLayout.class);
    view2131296349 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQuantityUnitClick();
      }
    });
    target.quantityUnitText = Utils.findRequiredViewAsType(source, R.id.activity_single_quantity_unit_label, "field 'quantityUnitText'", TextView.class);
    target.elasticPanelHeaderText = Utils.findRequiredViewAsType(source, R.id.event_activity_single_active_text, "field 'elasticPanelHeaderText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.event_activity_single_button_container, "method 'onActionIconContainerClick'");
    view2131296546 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionIconContainerClick();
      }
    });
    // The save button runs onSaveClick and then onNonKeyBoardViewClick, so the keyboard is hidden
    // after every save attempt, including when the empty-value prompt shows.
    view = Utils.findRequiredView(source, R.id.event_activity_single_save, "method 'onSaveClick' and method 'onNonKeyBoardViewClick'");
    view2131296553 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClick();
        target.onNonKeyBoardViewClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_single_quantity_edittext_container, "method 'onEditTextRowClick'");
    view2131296348 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditTextRowClick();
      }
    });
    // The toolbar and the root container only hide the keyboard.
    view = Utils.findRequiredView(source, R.id.activity_toolbar, "method 'onNonKeyBoardViewClick'");
    view2131296355 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNonKeyBoardViewClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.event_activity_root_container_without_toolbar, "method 'onNonKeyBoardViewClick'");
    view2131296543 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNonKeyBoardViewClick();
      }
    });
  }

  @Override
  public void unbind() {
    SingleQuantityActivity target = this.target;
    // A second unbind throws IllegalStateException instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.quantityEditText = null;
    target.quantityUnitContainer = null;
    target.quantityUnitText = null;
    target.elasticPanelHeaderText = null;

    // Listeners are removed because each anonymous listener captures the target activity.
    view2131296349.setOnClickListener(null);
    view2131296349 = null;
    view2131296546.setOnClickListener(null);
    view2131296546 = null;
    view2131296553.setOnClickListener(null);
    view2131296553 = null;
    view2131296348.setOnClickListener(null);
    view2131296348 = null;
    view2131296355.setOnClickListener(null);
    view2131296355 = null;
    view2131296543.setOnClickListener(null);
    view2131296543 = null;

    // The base binding is cleared last, mirroring the constructor, which binds it first.
    super.unbind();
  }
}
