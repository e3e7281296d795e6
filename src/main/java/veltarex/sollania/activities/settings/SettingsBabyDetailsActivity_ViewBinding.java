/*
 * Connects the delete container in SettingsBabyDetailsActivity's layout to onDeleteProfileClick
 * through a debounced listener and binds no fields. So unbind only checks that it has not run
 * before, detaches that listener and defers to the base binding.
 */
package veltarex.sollania.activities.settings;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import veltarex.sollania.R;
import veltarex.sollania.base.BaseActivity_ViewBinding;

public class SettingsBabyDetailsActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SettingsBabyDetailsActivity target;

  private View deleteProfileView;

  @UiThread
  public SettingsBabyDetailsActivity_ViewBinding(SettingsBabyDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingsBabyDetailsActivity_ViewBinding(final SettingsBabyDetailsActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Required: construction throws if the layout lacks this container.
    view = Utils.findRequiredView(source, R.id.activity_settings_baby_details_delete_container, "method 'onDeleteProfileClick'");
    deleteProfileView = view;
    // The anonymous listener calls through the final target parameter, not the field, so nulling
    // the field does not stop it; removing the listener in unbind does.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteProfileClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Checks and clears the field directly, since there are no activity fields to null afterwards;
    // a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    deleteProfileView.setOnClickListener(null);
    deleteProfileView = null;

    super.unbind();
  }
}
