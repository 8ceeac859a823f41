/*
 * Stand-in for the Tencent Matrix hooks (com.tencent.matrix.hook): trims the GC semi-space of
 * 32-bit processes through native code. The native part is not present, so it reports itself as
 * not compatible and installs nothing.
 */
package com.tencent.matrix.hook.memory;

public final class GCSemiSpaceTrimmer {

    public static final GCSemiSpaceTrimmer INSTANCE = new GCSemiSpaceTrimmer();

    private GCSemiSpaceTrimmer() {
    }

    public boolean isCompatible() {
        return false;
    }

    /**
     * The app passes null for the listener, so it is untyped here. Answers whether the trimmer is
     * installed: never.
     */
    public boolean install(float ratio, long periodMillis, Object listener) {
        return false;
    }
}
