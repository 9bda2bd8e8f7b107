/*
 * Holds one context's saved values in a fixed array of n slots, filled and read one slot at a time
 * through index.
 */
package app.coroutines;

import kotlin.coroutines.CoroutineContext;

/**
 * The old thread-local values of a context's ThreadContextElements, one slot per element in fold
 * order (kotlinx-coroutines keeps its own ThreadState private).
 */
public final class ThreadState {
    public final CoroutineContext context;
    public final Object[] values;
    /**
     * The next slot of values to use; it starts at 0, and this class never moves it.
     */
    public int index = 0;

    public ThreadState(CoroutineContext context, int n) {
        this.context = context;
        this.values = new Object[n];
    }
}
