/*
 * Abstract Runnable with no members of its own, so each subclass supplies run().
 */
package veltarex.sollania.concurrency;

public abstract class SollaNiaAsyncTask implements Runnable {

}
