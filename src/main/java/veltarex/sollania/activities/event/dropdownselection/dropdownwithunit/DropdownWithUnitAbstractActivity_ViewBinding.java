/*
 * Binds the quantity unit text, the quantity edit text and two click containers of a
 * DropdownWithUnitAbstractActivity. This sits on top of the dropdown bindings made by the parent
 * binding's constructor, which runs first. Both containers are looked up as required views, so a
 * layout missing either one fails during binding rather than later on a click.
 */
package veltarex.sollania.activities.event.dropdownselection.dropdownwithunit;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import veltarex.sollania.R;
import veltarex.sollania.activities.event.dropdownselection.DropdownSelectionEventActivity_ViewBinding;

public class DropdownWithUnitAbstractActivity_ViewBinding extends DropdownSelectionEventActivity_ViewBinding {
  /**
   * Shadows the parent binding's private target field. Both fields are set during construction,
   * and each is cleared by its own class's unbind.
   */
  private DropdownWithUnitAbstractActivity target;

  private View view2131296298;

  private View view2131296297;

  @UiThread
  public DropdownWithUnitAbstractActivity_ViewBinding(DropdownWithUnitAbstractActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DropdownWithUnitAbstractActivity_ViewBinding(final DropdownWithUnitAbstractActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    target.quantityUnitText = Utils.findRequiredViewAsType(source, R.id.activity_dropdown_with_quantity_unit_text, "field 'quantityUnitText'", TextView.class);
    target.quantityEditText = Utils.findRequiredViewAsType(source, R.id.activity_dropdown_with_quantity_unit_edit_text, "field 'quantityEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.activity_dropdown_with_quantity_unit_dropdown_container, "method 'onQuantityUnitContainerClick'");
    view2131296298 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQuantityUnitContainerClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_dropdown_with_quantity_container_for_quantity_edit_text, "method 'onQuantityContainerClick'");
    view2131296297 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQuantityContainerClick();
      }
    });
  }

  /**
   * Clears the quantity fields and their listeners before super.unbind, which then clears the
   * dropdown-level bindings and, after them, the base ones. Calling this a second time throws at
   * the null check.
   */
  @Override
  public void unbind() {
    DropdownWithUnitAbstractActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.quantityUnitText = null;
    target.quantityEditText = null;

    view2131296298.setOnClickListener(null);
    view2131296298 = null;
    view2131296297.setOnClickListener(null);
    view2131296297 = null;

    super.unbind();
  }
}
