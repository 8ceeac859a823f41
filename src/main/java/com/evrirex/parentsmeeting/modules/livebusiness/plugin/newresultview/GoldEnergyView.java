/*
 * Abstract base for result-page views that show gold and energy rewards. Subclasses supply the
 * data setup, the animations with their end callback, the gold control, teardown and the view to
 * attach. The notShowGoldAndEnergy flag starts false and is only changed through its setter.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newresultview;

import android.content.Context;
import android.view.View;

import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;

public abstract class GoldEnergyView extends BaseLivePluginView {
    protected boolean notShowGoldAndEnergy = false;

    public GoldEnergyView(Context context) {
        super(context);
    }

    public abstract void initResultData();

    public abstract void startAnimation(ResultViewBll.onAnimationEndListener onAnimationEndListener);

    public abstract void showGoldControl();

    public abstract void stopAnimation();

    public abstract void destroy();

    public abstract View getResultView();

    public void setNotShowGoldAndEnergy(boolean notShowGoldAndEnergy) {
        this.notShowGoldAndEnergy = notShowGoldAndEnergy;
    }

    public boolean notShowGoldAndEnergy() {
        return notShowGoldAndEnergy;
    }
}
