package com.evrirex.lib.framework.utils;

/**
 * Progress of a {@link ZipExtractorTask}, told on the main thread.
 */
public interface ZipProg {

    /**
     * @param max number of entries in the archive
     */
    void setMax(int max);

    /**
     * @param values the number of entries extracted so far
     */
    void onProgressUpdate(Integer... values);

    /**
     * @param e null when everything was extracted, else what went wrong
     */
    void onPostExecute(Exception e);
}
