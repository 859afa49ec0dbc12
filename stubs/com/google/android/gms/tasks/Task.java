// Stand-in for Google Play services' Task (play-services-tasks, served by no registry here):
// a finished task that holds a result or an exception and calls each listener added to it.
package com.google.android.gms.tasks;

public class Task<TResult>
{
    private final TResult result;
    private final Exception exception;

    public Task (TResult result, Exception exception)
    {
        this.result = result;
        this.exception = exception;
    }

    public boolean isSuccessful ()
    {
        return exception == null;
    }

    public TResult getResult ()
    {
        return result;
    }

    public Exception getException ()
    {
        return exception;
    }

    public Task<TResult> addOnCompleteListener (OnCompleteListener<TResult> listener)
    {
        listener.onComplete(this);
        return this;
    }

    public Task<TResult> addOnSuccessListener (OnSuccessListener<? super TResult> listener)
    {
        if (isSuccessful()) {
            listener.onSuccess(result);
        }
        return this;
    }
}
