/*
 * Lifecycle hook that swaps the activity to the NightMode theme during onCreate when its
 * night-mode check passes.
 */
package veltarex.sollania.activities.lifecycle;

import android.app.Activity;

import veltarex.sollania.R;
import veltarex.sollania.base.ActivityLifecycleHook;
import veltarex.sollania.base.BaseActivity;

public class NightModeDelegate extends ActivityLifecycleHook {
    private Activity activity;

    public NightModeDelegate(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCreate() {
        // setTheme only takes effect if it runs before the activity inflates its views.
        if (nightModeIsActivatedAndItIsNight()) {
            activity.setTheme(R.style.NightMode);
        }
    }

    private boolean nightModeIsActivatedAndItIsNight() {
        return false;
    }
}
