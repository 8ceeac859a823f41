package com.evrirex.common.base;

/**
 * Result of a request that yields one value of type T.
 */
public interface OnSimpleDataLoadCallback<T> {

    void onDataSucceed(T data);

    /** A failure; callers that need not react leave it out. */
    default void onDataFailed(int errStatus, String failMsg) {
    }
}
