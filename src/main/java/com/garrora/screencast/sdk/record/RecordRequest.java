/*
 * Carries the settings for one screen recording, assembled with the nested Builder: output path,
 * size, gravity with two ratios, an orientation flag, and weakly held references to a Context, a
 * snapshot View and a Config. newBuilder or the Builder constructor captures the context, the
 * chained setters fill in the rest, and RecordRequest(builder) copies each value once, so later
 * Builder changes do not reach a request already built. Config holds only static watermark values
 * shared by all requests.
 */
package com.garrora.screencast.sdk.record;

import android.content.Context;
import android.view.View;

import java.lang.ref.WeakReference;

public class RecordRequest {

    protected final float mRatioX;
    protected final float mRatioY;
    private boolean mIsLandscape;
    /**
     * Held weakly, so getContext returns null once the Context has been garbage-collected; callers
     * must check the result.
     */
    private final WeakReference<Context> mContextRef;
    private final WeakReference<View> mSnapshotViewRef;
    private final int mWidth;
    private final int mHeight;
    private final String mPath;
    private final int mGravity;
    /**
     * Weak like the other references; the Config it points to has no instance state, only static
     * fields.
     */
    protected final WeakReference<RecordRequest.Config> config;

    public RecordRequest(Builder builder) {
        this.mIsLandscape = true;
        this.mContextRef = builder.mContextRef;
        this.mSnapshotViewRef = builder.mSnapshotViewRef;
        this.mWidth = builder.mWidth;
        this.mHeight = builder.mHeight;
        this.mPath = builder.mPath;
        this.mGravity = builder.mGravity;
        this.mRatioX = builder.mRatioX;
        this.mRatioY = builder.mRatioY;
        // Overwrites the true assigned at the top with the builder's value, which itself defaults
        // to true.
        this.mIsLandscape = builder.mIsLandscape;
        this.config = builder.mConfigRef;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public Context getContext() {
        return this.mContextRef.get();
    }

    public View getSnapshotView() {
        return this.mSnapshotViewRef.get();
    }

    public String getPath() {
        return this.mPath;
    }

    public int getWidth() {
        return this.mWidth;
    }

    public int getHeight() {
        return this.mHeight;
    }

    public int getGravity() {
        return this.mGravity;
    }

    public float getRatioX() {
        return this.mRatioX;
    }

    public float getRatioY() {
        return this.mRatioY;
    }

    public boolean ismIsLandscape() {
        return this.mIsLandscape;
    }

    public static class Builder {
        protected float mRatioX;
        protected float mRatioY;
        private boolean mIsLandscape = true;
        private final WeakReference<Context> mContextRef;
        private WeakReference<View> mSnapshotViewRef;
        private int mWidth;
        private int mHeight;
        private String mPath;
        private int mGravity;
        protected WeakReference<RecordRequest.Config> mConfigRef;

        /**
         * Each builder starts with a new default Config and landscape set to true; width, height,
         * gravity and ratios stay 0 and the path stays null until their setters run.
         */
        public Builder(Context context) {
            this.mContextRef = new WeakReference<>(context);
            this.mConfigRef = new WeakReference<>(new Config());
        }

        public RecordRequest.Builder size(int width, int height) {
            this.mWidth = width;
            this.mHeight = height;
            return this;
        }

        public RecordRequest.Builder file(String path) {
            this.mPath = path;
            return this;
        }

        /**
         * Until this is called the builder's view reference stays null, and the built request
         * copies that null.
         */
        public RecordRequest.Builder snapshotView(View view) {
            this.mSnapshotViewRef = new WeakReference<>(view);
            return this;
        }

        /**
         * Replaces the default Config created in the constructor.
         */
        public RecordRequest.Builder setConfig(RecordRequest.Config config) {
            this.mConfigRef = new WeakReference<>(config);
            return this;
        }

        public RecordRequest.Builder gravity(int gravity, float ratioX, float ratioY) {
            this.mGravity = gravity;
            this.mRatioX = ratioX;
            this.mRatioY = ratioY;
            return this;
        }

        public RecordRequest.Builder isLandscape(boolean isLandscape) {
            this.mIsLandscape = isLandscape;
            return this;
        }
    }

    public static class Config {

        /**
         * Static, so assigning any of these changes the values for every Config and every request
         * at once.
         */
        public static float waterRatioX = 0.25f;
        public static float waterRatioY = 0.15f;
        public static float waterOffsetX = 2.7f;
        public static float waterOffsetY = -3.5f;
        public static int mWaterWidth ;
        public static int mWaterHeight;
    }
}
