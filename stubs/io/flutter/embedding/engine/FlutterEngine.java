/*
 * Stand-in for the Flutter Android embedding (io.flutter), which no registry here serves; the
 * Flutter engine host is not rebuilt, so no engine is ever created. The type is named only by
 * FlutterBoost.Callback.
 */
package io.flutter.embedding.engine;

public final class FlutterEngine {

    private FlutterEngine() {
    }
}
