/*
 * Names the lifecycle callbacks that a LifecycleLogEntry can record for an entity.
 */
package veltarex.sollania.application.Logging;

public enum LifeCycle {
    onCreate,
    onResume,
    onStop,
    onPause,
    onStart,
    onNewIntent,
    onCreateView,
    onViewCreated,
    onActivityCreated,
    onHandleWork
}
