// Stand-in for libpag's org.libpag.PAGLayer (PAG animation renderer, com.tencent.tav:libpag): the served
// library's classes load a native renderer the host JVM can't load. A layer holds nothing to draw.
package org.libpag;

public class PAGLayer {
    /** The handle of a native layer: there is none here. */
    public PAGLayer(long nativeContext) {
    }

    /** Nothing is drawn: a hidden layer looks the same. */
    public void setVisible(boolean visible) {
    }

    /** Nothing is drawn, so the frame shown doesn't change. */
    public void setProgress(double progress) {
    }
}
