/*
 * Looks up the progress bar in the activity's layout and assigns it to the activity's progressBar
 * field, then clears that field again on unbind.
 */
package veltarex.sollania.activities.deeplink.deeplinks;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.internal.Utils;

import veltarex.sollania.R;
import veltarex.sollania.base.BaseActivity_ViewBinding;

public class BabySharedThroughEmailActivity_ViewBinding extends BaseActivity_ViewBinding {
    private BabySharedThroughEmailActivity target;

    @UiThread
    public BabySharedThroughEmailActivity_ViewBinding(BabySharedThroughEmailActivity target) {
        // With no explicit root, the window's decor view is searched, which holds the whole
        // activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BabySharedThroughEmailActivity_ViewBinding(BabySharedThroughEmailActivity target, View source) {
        super(target, source);

        this.target = target;

        // Butter Knife's required lookup throws IllegalStateException if no view has this id or it
        // is not a ProgressBar.
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.indeterminate_horizontal_progress, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        BabySharedThroughEmailActivity target = this.target;
        // A second unbind fails instead of silently clearing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.progressBar = null;

        super.unbind();
    }
}
