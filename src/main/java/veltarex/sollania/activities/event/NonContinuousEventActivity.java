package veltarex.sollania.activities.event;

/**
 * Base for events recorded at a single moment. End-time choice, end-time display and the running
 * timer are all switched off, and these overrides are final so subclasses cannot turn them back
 * on.
 */
public abstract class NonContinuousEventActivity extends BaseEventActivity {
    @Override
    protected final boolean shouldEndTimeBeChoosable() {
        return false;
    }

    @Override
    protected final void updateDisplaysWithNewEndTime() {
        //Do nothing in this sub-type.
    }

    @Override
    public final void updateTimer(long savedEventStartedWhen) {
        //Do nothing in this sub-type.
    }

}
