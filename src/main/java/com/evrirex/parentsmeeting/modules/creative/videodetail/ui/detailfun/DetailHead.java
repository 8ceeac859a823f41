/*
 * Container that detail modules insert their views into by index, with update, removal, an empty
 * check, and destroy and configuration-change callbacks.
 */
package com.evrirex.parentsmeeting.modules.creative.videodetail.ui.detailfun;

import android.content.res.Configuration;
import android.view.View;

public interface DetailHead {


    void updateView(View view);

    void removeView(View view);

    void addView(View view, int index);

    void addView(View view, int index, int length);

    boolean isEmpty();

    void onDestroy();

    void onConfigurationChanged(Configuration newConfig);

}
