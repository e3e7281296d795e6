package veltarex.sollania.activities.settings;

import android.view.MenuItem;

import veltarex.sollania.R;
import veltarex.sollania.base.BaseActivity;

/**
 * Parent of the screens opened from the settings hub. They slide in from the right, and leave
 * (toolbar home or back) sliding back out to the right.
 */
public abstract class BaseSubSettingsActivity extends BaseActivity {

    /**
     * overridePendingTransition only affects a transition when it is called right after
     * startActivity, so callers place it immediately after each start call.
     */
    protected void initiateTransitionToSubscreen() {
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The subscreens show the home arrow but have no parent activity declared, so home closes
        // the screen and returns to whichever screen opened it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
