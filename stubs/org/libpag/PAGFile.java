// Stand-in for libpag's org.libpag.PAGFile (PAG animation renderer, com.tencent.tav:libpag): the served
// class loads a native decoder the host JVM can't load. Load gives null for a file or asset that can't be
// read (as the served one does) and otherwise a file with no layers, no texts and no images to replace.
package org.libpag;

import android.content.res.AssetManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class PAGFile extends PAGComposition {
    private PAGFile() {
        super(0);
    }

    public static PAGFile Load(String path) {
        return path != null && new File(path).isFile() ? new PAGFile() : null;
    }

    public static PAGFile Load(byte[] bytes) {
        return bytes == null || bytes.length == 0 ? null : new PAGFile();
    }

    public static PAGFile Load(AssetManager manager, String fileName) {
        try (InputStream in = manager.open(fileName)) {
            return new PAGFile();
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    public PAGText getTextData(int index) {
        return null;
    }

    public void replaceText(int index, PAGText text) {
    }

    public void replaceImage(int index, PAGImage image) {
    }
}
