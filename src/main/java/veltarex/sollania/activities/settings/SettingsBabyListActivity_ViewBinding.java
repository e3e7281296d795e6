/*
 * Binds SettingsBabyListActivity's listView field to the required list view in its layout and
 * clears that field in unbind; it attaches no listeners.
 */
package veltarex.sollania.activities.settings;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.internal.Utils;

import veltarex.sollania.R;
import veltarex.sollania.base.BaseActivity_ViewBinding;

public class SettingsBabyListActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SettingsBabyListActivity target;

  @UiThread
  public SettingsBabyListActivity_ViewBinding(SettingsBabyListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingsBabyListActivity_ViewBinding(SettingsBabyListActivity target, View source) {
    super(target, source);

    this.target = target;

    // Throws if the id is missing or the view found is not a ListView.
    target.listView = Utils.findRequiredViewAsType(source, R.id.settings_baby_list_listview, "field 'listView'", ListView.class);
  }

  @Override
  public void unbind() {
    SettingsBabyListActivity target = this.target;
    // The guard makes unbind single-use; the field is then cleared through the local copy, because
    // this.target has already been nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;

    super.unbind();
  }
}
