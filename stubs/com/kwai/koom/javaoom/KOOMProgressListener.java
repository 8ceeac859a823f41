/*
 * Stand-in for KOOM 1.x (com.kwai.koom.javaoom): receives the stages of a heap dump and its
 * analysis. The stand-in makes no dump, so it reports no stage and Progress has no constants.
 */
package com.kwai.koom.javaoom;

public interface KOOMProgressListener {

    void onProgress(Progress progress);

    enum Progress {
    }
}
