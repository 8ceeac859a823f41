/*
 * Static entry point that builds the preview and record facades. makePreview stores its
 * PreviewRequest in a static field and configures the CameraPreviewView. Each makeRecord then
 * pairs that stored request with a new RecordRequest, so makePreview has to be called first, and a
 * later makePreview changes which preview any later Record uses. LayoutParams and
 * RatioLayoutParams are small fluent holders for the size, gravity, ratio and orientation passed
 * to the second makeRecord.
 */
package com.garrora.screencast.sdk;

import android.content.Context;
import android.view.View;

import com.garrora.screencast.opengl.CameraPreviewView;
import com.garrora.screencast.sdk.preview.Preview;
import com.garrora.screencast.sdk.preview.PreviewRequest;
import com.garrora.screencast.sdk.preview.options.PreviewOption;
import com.garrora.screencast.sdk.record.Record;
import com.garrora.screencast.sdk.record.RecordRequest;
import com.garrora.screencast.sdk.record.options.RecordOption;

public class ScreenRecorder {

    /**
     * Shared by every makeRecord call, and null until makePreview runs.
     */
    private static PreviewRequest mPreviewRequest;


    public static PreviewOption makePreview(CameraPreviewView preview, int width, int height, boolean isLandscape) {

        PreviewRequest.Builder builder = PreviewRequest.newBuilder(preview)
                .size(width, height);

        mPreviewRequest = new PreviewRequest(builder);
        // The view gets the same size as the request. The landscape flag goes only to the view,
        // not into the request.
        preview.setPreviewWidth(width);
        preview.setPreviewHeight(height);
        preview.setLandscape(isLandscape);
        return new Preview(mPreviewRequest);
    }

    /**
     * Sets no gravity, ratio or orientation on the builder, only the context, snapshot view and
     * output size.
     */
    public static RecordOption makeRecord(Context context,
                                          View snapshotView,
                                          int outputWidth,
                                          int outputHeight) {
        RecordRequest.Builder builder = RecordRequest.newBuilder(context)
                .snapshotView(snapshotView)
                .size(outputWidth, outputHeight);

        RecordRequest recordRequest = new RecordRequest(builder);

        return new Record(mPreviewRequest, recordRequest);
    }


    /**
     * Copies every field of layoutParams into the builder. With layoutOf(720,1280) alone, gravity
     * is 0, both ratios are 0 and isLandscape is true.
     */
    public static RecordOption makeRecord(Context context,
                                          View snapshotView,
                                          RatioLayoutParams layoutParams) {
        RecordRequest.Builder builder = RecordRequest.newBuilder(context)
                .snapshotView(snapshotView)
                .size(layoutParams.width, layoutParams.height)
                .gravity(layoutParams.gravity, layoutParams.ratioX, layoutParams.ratioY)
                .isLandscape(layoutParams.isLandscape);

        RecordRequest recordRequest = new RecordRequest(builder);

        return new Record(mPreviewRequest, recordRequest);
    }

    public static RatioLayoutParams layoutOf(int width, int height) {
        return new RatioLayoutParams(width, height);
    }




    public static class LayoutParams {
        int width;
        int height;
        int gravity;
        /**
         * Defaults to true, so portrait output needs isLandscape(false), which only the ratio
         * subclass offers.
         */
        boolean isLandscape = true;

        public LayoutParams(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public LayoutParams gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }
    }

    /**
     * Overrides gravity only so that it returns RatioLayoutParams, which lets
     * layoutOf(w,h).gravity(g).ratio(x,y) keep chaining.
     */
    public static class RatioLayoutParams extends LayoutParams{
        float ratioX;
        float ratioY;

        public RatioLayoutParams(int width, int height) {
            super(width, height);
        }


        public RatioLayoutParams ratio(float ratioX, float ratioY) {
            this.ratioX = ratioX;
            this.ratioY = ratioY;
            return this;
        }


        @Override
        public RatioLayoutParams gravity(int gravity) {
           this.gravity = gravity;
           return this;
        }

        public RatioLayoutParams isLandscape(boolean isLandscape) {
            this.isLandscape = isLandscape;
            return this;
        }

    }
}
