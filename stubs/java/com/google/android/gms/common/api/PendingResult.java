// Stand-in for the Play services pending result: delivers its result to the callback set on it.
package com.google.android.gms.common.api;

public interface PendingResult<R extends Result> {
    void setResultCallback(ResultCallback<? super R> callback);
}
