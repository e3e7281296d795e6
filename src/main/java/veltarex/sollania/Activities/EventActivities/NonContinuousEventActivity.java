package veltarex.sollania.Activities.EventActivities;

/**
 * Event activity without a running timer.
 */
public abstract class NonContinuousEventActivity extends BaseEventActivity {

    /**
     * Does nothing, since the only timer visible is non-continuous.
     */
    @Override
    public final void updateTimer(long timeInMilliseconds) {
    }
}
