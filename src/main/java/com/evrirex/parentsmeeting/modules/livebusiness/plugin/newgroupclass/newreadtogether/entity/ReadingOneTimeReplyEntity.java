/*
 * Holds the MaterialInfoEntity list of a reply. The list is stored and returned as the same
 * reference, with no copy and no null guard.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.newreadtogether.entity;

import java.util.List;

public class ReadingOneTimeReplyEntity {
    private List<MaterialInfoEntity> materialInfoList;

    public List<MaterialInfoEntity> getMaterialInfoList() {
        return materialInfoList;
    }

    public void setMaterialInfoList(List<MaterialInfoEntity> materialInfoList) {
        this.materialInfoList = materialInfoList;
    }
}
