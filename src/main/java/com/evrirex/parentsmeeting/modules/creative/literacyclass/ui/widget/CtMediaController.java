package com.evrirex.parentsmeeting.modules.creative.literacyclass.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.evrirex.parentsmeeting.module.play.ui.cont.NewCtMediaControllerView;
import com.evrirex.parentsmeeting.module.play.ui.widget.BasePlayVideoView;

/**
 * The player controller of the literacy class detail page: the default controller, which also hides
 * the system bars while the page plays full screen.
 */
public class CtMediaController extends NewCtMediaControllerView {

    public CtMediaController(Context context, BasePlayVideoView player) {
        super(context, player);
    }

    /** Shows (true) or hides (false) the status and navigation bars of the page. */
    public void showSystemUi(boolean show) {
        if (!(getContext() instanceof Activity)) {
            return;
        }
        View decor = ((Activity) getContext()).getWindow().getDecorView();
        if (show) {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        } else {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }
}
