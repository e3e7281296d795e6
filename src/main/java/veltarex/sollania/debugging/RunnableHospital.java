/*
 * Empty abstract Runnable; any concrete subclass must define run.
 */
package veltarex.sollania.debugging;

public abstract class RunnableHospital implements Runnable {
}
