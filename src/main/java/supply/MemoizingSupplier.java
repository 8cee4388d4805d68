package supply;

import tasks.ContextTask;

/**
 * Holds the task that supplies a value.
 */
public final class MemoizingSupplier {
    public final ContextTask task;

    public MemoizingSupplier(ContextTask task) {
        this.task = task;
    }
}
