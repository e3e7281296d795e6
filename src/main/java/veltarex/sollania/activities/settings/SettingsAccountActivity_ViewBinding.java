/*
 * Binds SettingsAccountActivity to its layout. Three required views go into the activity's
 * fullNameField, emailField and connectedWithTextview fields. The log-out container forwards
 * debounced clicks to onLogOutClick. unbind reverses this once, nulling those fields and the
 * listener before the base binding clears its own part; calling it again throws.
 */
package veltarex.sollania.activities.settings;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import veltarex.sollania.R;
import veltarex.sollania.base.BaseActivity_ViewBinding;

public class SettingsAccountActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SettingsAccountActivity target;

  /**
   * Only the log-out container is kept here because it alone has a listener to detach; the three
   * field views are reached through the target.
   */
  private View logOutView;

  @UiThread
  public SettingsAccountActivity_ViewBinding(SettingsAccountActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingsAccountActivity_ViewBinding(final SettingsAccountActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each lookup both finds and casts; a missing id or a view of another type throws, with the
    // quoted field name in the message.
    target.fullNameField = Utils.findRequiredViewAsType(source, R.id.settings_account_full_name_field, "field 'fullNameField'", EditText.class);
    target.emailField = Utils.findRequiredViewAsType(source, R.id.settings_account_email_field, "field 'emailField'", EditText.class);
    target.connectedWithTextview = Utils.findRequiredViewAsType(source, R.id.settings_connected_with_textview, "field 'connectedWithTextview'", TextView.class);
    // The description names only the method because this view is stored in no activity field.
    view = Utils.findRequiredView(source, R.id.settings_account_log_out_container, "method 'onLogOutClick'");
    logOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogOutClick();
      }
    });
  }

  @Override
  public void unbind() {
    SettingsAccountActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fullNameField = null;
    target.emailField = null;
    target.connectedWithTextview = null;

    // Removing the listener stops the view from keeping the activity reachable through the
    // anonymous class.
    logOutView.setOnClickListener(null);
    logOutView = null;

    super.unbind();
  }
}
