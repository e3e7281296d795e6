/*
 * Binds SettingsAccountActivity to its layout. After the base binder runs, it fills the full-name
 * field, email field and connected-with text view references. It also routes taps on the log-out
 * container to onLogOutClick through a debounced listener. unbind nulls those three references
 * after the base unbind runs.
 */
package veltarex.sollania.Activities.Settings;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import veltarex.sollania.AbstractClasses.BaseActivity$$ViewBinder;
import veltarex.sollania.R;

public class SettingsAccountActivity$$ViewBinder<T extends SettingsAccountActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Each lookup fails immediately with its quoted description if the id is missing, so a layout
    // change that drops a field breaks binding instead of leaving the field null.
    view = finder.findRequiredView(source, R.id.settings_account_full_name_field, "field 'fullNameField'");
    target.fullNameField = finder.castView(view, R.id.settings_account_full_name_field, "field 'fullNameField'");
    view = finder.findRequiredView(source, R.id.settings_account_email_field, "field 'emailField'");
    target.emailField = finder.castView(view, R.id.settings_account_email_field, "field 'emailField'");
    view = finder.findRequiredView(source, R.id.settings_connected_with_textview, "field 'connectedWithTextview'");
    target.connectedWithTextview = finder.castView(view, R.id.settings_connected_with_textview, "field 'connectedWithTextview'");
    view = finder.findRequiredView(source, R.id.settings_account_log_out_container, "method 'onLogOutClick'");
    // Debouncing keeps a quick double tap from invoking onLogOutClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogOutClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    // Only the fields assigned in bind are cleared here; the base class clears its own fields in
    // super.unbind.
    target.fullNameField = null;
    target.emailField = null;
    target.connectedWithTextview = null;
  }
}
