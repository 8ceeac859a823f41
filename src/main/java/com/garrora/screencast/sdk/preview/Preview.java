/*
 * Forwards start, stop and camera switch to the CameraPreviewView held by a PreviewRequest.
 */
package com.garrora.screencast.sdk.preview;

import com.garrora.screencast.sdk.preview.options.PreviewOption;

public class Preview implements PreviewOption {

    private final PreviewRequest mRequest;

    public Preview(PreviewRequest request) {
        mRequest = request;
    }

    @Override
    public void startPreview() {
        // getPreview reads a weak reference. Once the view has been collected it returns null, and
        // this call throws NullPointerException.
        mRequest.getPreview().startPreview();
    }

    @Override
    public void stopPreview() {
        mRequest.getPreview().stopPreview();
    }

    @Override
    public void switchCamera() {
        mRequest.getPreview().switchCamera();
    }

}
