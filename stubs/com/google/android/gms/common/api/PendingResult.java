package com.google.android.gms.common.api;

/**
 * Stand-in for Play services' pending result, which no registry here serves.
 */
public abstract class PendingResult<R> {
    public abstract void setResultCallback(ResultCallback<? super R> callback);
}
