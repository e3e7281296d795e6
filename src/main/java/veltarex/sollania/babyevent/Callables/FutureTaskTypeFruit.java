/*
 * Adds nothing to FutureTask; it only gives wrapped callables their own type.
 */
package veltarex.sollania.babyevent.Callables;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class FutureTaskTypeFruit<V> extends FutureTask<V> {
    public FutureTaskTypeFruit(Callable<V> callable) {
        super(callable);
    }
}
