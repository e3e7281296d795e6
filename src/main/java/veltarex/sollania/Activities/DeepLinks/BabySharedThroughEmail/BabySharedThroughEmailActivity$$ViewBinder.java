/*
 * Binds the deep-link screen's progress bar to its activity after the base binder has bound its
 * own views, and clears that field on unbind.
 */
package veltarex.sollania.Activities.DeepLinks.BabySharedThroughEmail;

import android.view.View;

import veltarex.sollania.AbstractClasses.BaseActivity$$ViewBinder;
import veltarex.sollania.R;

public class BabySharedThroughEmailActivity$$ViewBinder<T extends veltarex.sollania.Activities.DeepLinks.BabySharedThroughEmail.BabySharedThroughEmailActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, T target, Object source) {
    super.bind(finder, target, source);
    View view;
    // The description string names the field in the error raised when the layout lacks this id.
    view = finder.findRequiredView(source, R.id.indeterminate_horizontal_progress, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.indeterminate_horizontal_progress, "field 'progressBar'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.progressBar = null;
  }
}
