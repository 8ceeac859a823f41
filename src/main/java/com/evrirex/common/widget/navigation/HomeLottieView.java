/*
 * Lottie animation view used for the tab icons, with the hardware layer switched off on API 21 and
 * 22 in both constructors. When state is restored, Lottie's own saved part is skipped. Each
 * buildLayer call writes the current layer type to the crash report log before building.
 */
package com.evrirex.common.widget.navigation;

import android.content.Context;
import android.os.Build;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;

/**
 * 主tab使用的LottieAnimationView
 * <p>
 * Android 5.0 和 Android 5.1上不使用硬件层
 */
public class HomeLottieView extends LottieAnimationView {
    private final Logger logger = LoggerFactory.getLogger("HomeLottieView");

    public HomeLottieView(Context context) {
        super(context);
        logger.setLogMethod(false);
        // Only API levels 21 and 22 are matched; later levels keep their default layer type.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP
                || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
            this.setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }

    public HomeLottieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        logger.setLogMethod(false);
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP
                || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
            this.setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }

    /**
     * The tab icons keep no saved animation state: Lottie's own part of a restored state is
     * skipped and only the view's state underneath it is restored.
     */
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state instanceof BaseSavedState ? ((BaseSavedState) state).getSuperState() : state);
    }

    @Override
    public void buildLayer() {
        // Logging before super.buildLayer means the layer type is recorded even if building the
        // layer then fails.
        XrsCrashReport.d("HomeLottieView", "buildLayer:layerType=" + getLayerType());
        super.buildLayer();
    }
}
