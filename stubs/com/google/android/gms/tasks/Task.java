/*
 * Stand-in for Google Play services' Task: an already finished task holding a result or an
 * exception; a listener added to it is called at once.
 */
package com.google.android.gms.tasks;

public class Task<T> {

    private final T result;
    private final Exception exception;

    public Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        listener.onComplete(this);
        return this;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public Exception getException() {
        return exception;
    }

    /**
     * Unlike Play services, never throws on a failed task.
     */
    public T getResult() {
        return result;
    }
}
