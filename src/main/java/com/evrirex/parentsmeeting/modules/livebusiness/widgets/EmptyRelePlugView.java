package com.evrirex.parentsmeeting.modules.livebusiness.widgets;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.parentsmeeting.modules.livebusiness.R;

/**
 * A plugin view without a layout of its own: it holds one full-size RelativeLayout
 * (R.id.rl_livebusiness_empty) into which a business places its views, so that they can be added
 * to a room region and removed again as one.
 */
public class EmptyRelePlugView extends BaseLivePluginView {

    public EmptyRelePlugView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    /**
     * Builds the container in code instead of inflating a layout.
     */
    @Override
    protected void inits() {
        RelativeLayout relativeLayout = new RelativeLayout(getContext());
        relativeLayout.setId(R.id.rl_livebusiness_empty);
        addView(relativeLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
