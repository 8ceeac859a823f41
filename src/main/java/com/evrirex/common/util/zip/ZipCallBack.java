package com.evrirex.common.util.zip;

/**
 * Result of an unzip by ZipUtils, on the main thread. Progress comes as percent values.
 *
 * @param <T> the type callers name their callback with; progress itself is always Integer
 */
public abstract class ZipCallBack<T> {

    public abstract void onDataSucess();

    public abstract void onDataFail(int errStatus, String failMsg);

    public abstract void onProgressUpdate(Integer... values);
}
