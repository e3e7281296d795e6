/*
 * A tab fragment built on BaseTabFragment. Callers create it through newInstance, which attaches
 * an empty argument Bundle. It reports a layout id of 0 and leaves activity-created handling to
 * the superclass.
 */
package veltarex.sollania.Activities.Main.Tabs.MilestonesTab;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import veltarex.sollania.base.BaseTabFragment;

public class MilestonesFragment extends BaseTabFragment {

    @Override
    public int getLayoutId() {
        return 0;
    }

    /**
     * The empty Bundle is set before returning, so getArguments on the new fragment gives a Bundle
     * rather than null.
     */
    public static MilestonesFragment newInstance() {
        MilestonesFragment
                inputFragment = new MilestonesFragment();
        Bundle args = new Bundle();
        inputFragment.setArguments(args);
        return inputFragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void onBabyEventModification(Context context, Intent intent) {

    }
}
