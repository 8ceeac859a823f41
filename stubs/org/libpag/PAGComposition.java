// Stand-in for libpag's org.libpag.PAGComposition (PAG animation renderer, com.tencent.tav:libpag): no
// native renderer on the host JVM. A composition keeps its size and the layers added to it; nothing is drawn.
package org.libpag;

import java.util.ArrayList;
import java.util.List;

public class PAGComposition extends PAGLayer {
    private int width;
    private int height;
    private final List<PAGLayer> layers = new ArrayList<>();

    public PAGComposition(long nativeContext) {
        super(nativeContext);
    }

    public static PAGComposition Make(int width, int height) {
        PAGComposition composition = new PAGComposition(0);
        composition.width = width;
        composition.height = height;
        return composition;
    }

    public int width() {
        return width;
    }

    public int height() {
        return height;
    }

    public PAGLayer getLayerAt(int index) {
        return index >= 0 && index < layers.size() ? layers.get(index) : null;
    }

    public void addLayer(PAGLayer layer) {
        if (layer != null) {
            layers.add(layer);
        }
    }

    public PAGLayer removeLayerAt(int index) {
        return index >= 0 && index < layers.size() ? layers.remove(index) : null;
    }

    public void removeAllLayers() {
        layers.clear();
    }
}
