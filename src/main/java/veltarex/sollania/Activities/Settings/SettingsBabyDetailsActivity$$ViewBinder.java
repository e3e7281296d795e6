/*
 * Connects the delete-profile and export-data containers of SettingsBabyDetailsActivity to their
 * handlers through debounced click listeners, after the base binder has run. No view references
 * are stored on the activity, so unbind only defers to the base class.
 */
package veltarex.sollania.Activities.Settings;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import veltarex.sollania.AbstractClasses.BaseActivity$$ViewBinder;
import veltarex.sollania.R;

public class SettingsBabyDetailsActivity$$ViewBinder<T extends SettingsBabyDetailsActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // The container views are not kept; only their listeners hold the target, and each accepted
    // tap calls the activity's handler.
    view = finder.findRequiredView(source, R.id.activity_settings_baby_details_delete_container, "method 'onDeleteProfileClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteProfileClick();
      }
    });
    view = finder.findRequiredView(source, R.id.settings_baby_details_export_container, "method 'onExportDataClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExportDataClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // There is nothing local to clear, since this binder assigns no fields on the target.
    super.unbind(target);

  }
}
