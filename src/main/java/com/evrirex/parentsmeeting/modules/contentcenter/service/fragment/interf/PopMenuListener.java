/*
 * Callback for a pop-up menu choice, carrying the chosen type and its OpFunctionEntity.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.interf;

import com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.entity.OpFunctionEntity;

public interface PopMenuListener {
    public void onMenuClick(int type, OpFunctionEntity data);
}
