package com.google.android.gms.tasks;

/**
 * Stand-in for com.google.android.gms.tasks.TaskCompletionSource (Play services, not on Maven
 * Central): only the result the crash-reporting stand-in sets.
 */
public class TaskCompletionSource<T> {
    private boolean complete;
    private T result;

    public synchronized boolean trySetResult(T result) {
        if (complete) {
            return false;
        }
        this.result = result;
        this.complete = true;
        return true;
    }

    public synchronized boolean isComplete() {
        return complete;
    }

    public synchronized T getResult() {
        return result;
    }
}
