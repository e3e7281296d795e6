package veltarex.sollania.base;

import android.content.Intent;

/**
 * A piece of behaviour tied to an activity's life cycle. BaseActivity creates its hooks in
 * onCreate (through addLifecycleHooks, before the layout is set) and calls each of them on create,
 * resume, stop, destroy and activity result. Every callback does nothing unless a subclass
 * overrides it.
 */
public abstract class ActivityLifecycleHook {

    public void onCreate() {
    }

    public void onResume() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
