/*
 * Declares one no-argument callback, onBabyEventListModification, for signalling that a baby event
 * list has changed.
 */
package veltarex.sollania.activities.main;

public interface BabyEventListModifiedListener {
    public void onBabyEventListModification();
}
