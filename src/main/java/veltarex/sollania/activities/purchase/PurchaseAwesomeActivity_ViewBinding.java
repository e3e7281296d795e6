/*
 * Wires PurchaseAwesomeActivity to its layout. It finds the call-to-action view, stores it in the
 * activity's callToActionButton field and routes clicks on it to onPurchaseClick. unbind undoes
 * all of this exactly once, and the super calls let BaseActivity_ViewBinding do its own part at
 * each step.
 */
package veltarex.sollania.activities.purchase;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import veltarex.sollania.R;
import veltarex.sollania.base.BaseActivity_ViewBinding;

public class PurchaseAwesomeActivity_ViewBinding extends BaseActivity_ViewBinding {
  private PurchaseAwesomeActivity target;

  /**
   * Kept so unbind can still detach the click listener after the activity's field has been
   * cleared.
   */
  private View purchaseView;

  @UiThread
  public PurchaseAwesomeActivity_ViewBinding(PurchaseAwesomeActivity target) {
    // With no explicit root, lookups search the whole decor view of the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PurchaseAwesomeActivity_ViewBinding(final PurchaseAwesomeActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Throws if the view is absent; the description names both the field and the method, so the
    // error says what depended on it.
    view = Utils.findRequiredView(source, R.id.awesome_purchase_call_to_action_button_textview, "field 'callToActionButton' and method 'onPurchaseClick'");
    target.callToActionButton = Utils.castView(view, R.id.awesome_purchase_call_to_action_button_textview, "field 'callToActionButton'", TextView.class);
    purchaseView = view;
    // The debouncing listener drops a click that arrives too soon after the previous one, so a
    // double tap does not call onPurchaseClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPurchaseClick();
      }
    });
  }

  @Override
  public void unbind() {
    PurchaseAwesomeActivity target = this.target;
    // A second unbind fails here instead of working on already cleared references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.callToActionButton = null;

    purchaseView.setOnClickListener(null);
    purchaseView = null;

    super.unbind();
  }
}
