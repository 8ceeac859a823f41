/*
 * Stand-in for the Flutter Android embedding (io.flutter), which no registry here serves; the
 * Flutter engine host is not rebuilt. Only the launch background mode is kept.
 */
package io.flutter.embedding.android;

public final class FlutterActivityLaunchConfigs {

    private FlutterActivityLaunchConfigs() {
    }

    public enum BackgroundMode {
        opaque,
        transparent
    }
}
