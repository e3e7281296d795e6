/*
 * FutureTask subclass that runs the callable unchanged, serving only as a separate type.
 */
package veltarex.sollania.babyevent.Callables;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class FutureTaskTypeDuck<V> extends FutureTask<V> {
    public FutureTaskTypeDuck(Callable<V> callable) {
        super(callable);
    }
}
