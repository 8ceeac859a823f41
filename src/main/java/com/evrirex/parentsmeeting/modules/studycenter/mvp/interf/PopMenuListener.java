/*
 * Single callback receiving a clicked menu position together with its OpFunctionEntity.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.interf;

import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.OpFunctionEntity;

public interface PopMenuListener {

    void onMenuClick(int position, OpFunctionEntity opFunctionEntity);

}
