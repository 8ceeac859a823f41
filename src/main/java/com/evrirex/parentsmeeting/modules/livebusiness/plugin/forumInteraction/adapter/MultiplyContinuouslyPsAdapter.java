/*
 * Supplies the livebusiness_foruminteraction_ps_multiply row layout to the base adapter; all
 * binding and diffing is inherited unchanged.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.forumInteraction.adapter;

import com.evrirex.parentsmeeting.modules.livebusiness.R;

public class MultiplyContinuouslyPsAdapter extends MultiplyContinuouslyAdapter {
    @Override
    int getItemLayoutResId() {
        return R.layout.livebusiness_foruminteraction_ps_multiply;
    }
}
