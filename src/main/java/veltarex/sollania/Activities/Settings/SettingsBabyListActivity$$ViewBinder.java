/*
 * Binds the activity's listView field to the required list view in the layout, after the base
 * binder has run, and clears that field again on unbind so the activity stops referencing the
 * view.
 */
package veltarex.sollania.Activities.Settings;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import veltarex.sollania.AbstractClasses.BaseActivity$$ViewBinder;
import veltarex.sollania.R;

public class SettingsBabyListActivity$$ViewBinder<T extends SettingsBabyListActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first so inherited fields are bound before this subclass's own.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.settings_baby_list_listview, "field 'listView'");
    target.listView = finder.castView(view, R.id.settings_baby_list_listview, "field 'listView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.listView = null;
  }
}
