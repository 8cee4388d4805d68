package tasks;

import android.content.Context;

import app.monitor.RequestManager;

/**
 * A task over a context for its owner (RequestManager passes kind 17).
 */
public final class ContextTask {
    public final RequestManager owner;
    public final Context context;
    public final int kind;

    public ContextTask(RequestManager owner, Context context, int kind) {
        this.owner = owner;
        this.context = context;
        this.kind = kind;
    }
}
