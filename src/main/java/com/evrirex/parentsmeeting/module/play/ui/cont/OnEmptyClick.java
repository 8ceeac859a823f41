package com.evrirex.parentsmeeting.module.play.ui.cont;

import com.evrirex.parentsmeeting.module.play.entity.ControlBottomTab;

/**
 * The user tapped outside the open panel of a tab.
 */
public interface OnEmptyClick {

    void click(ControlBottomTab controlBottomTab);
}
