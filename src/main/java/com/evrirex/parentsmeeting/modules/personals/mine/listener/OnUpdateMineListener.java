/*
 * Declares two callbacks: one receives any number of ObserverData values, the other takes no
 * arguments.
 */
package com.evrirex.parentsmeeting.modules.personals.mine.listener;

import com.evrirex.common.redpoint.entity.ObserverData;

public interface OnUpdateMineListener {
    void onMsgRedPoint(ObserverData... objects);

    void onUpdate();
}
