/*
 * Wraps a list of interaction child entries. The package-private list is null until set.
 */
package com.evrirex.parentsmeeting.modules.creative.videodetail.entity;

import java.util.List;

public class CtLiteracyInteractInfoEntity {
    List<CtLiteracyInteractChildEntity> list;

    public List<CtLiteracyInteractChildEntity> getList() {
        return list;
    }

    public void setList(List<CtLiteracyInteractChildEntity> list) {
        this.list = list;
    }
}
