/*
 * Wraps the list of interaction child entries. The head data's empty check looks only at whether
 * this wrapper is null, never at the list inside it.
 */
package com.evrirex.parentsmeeting.modules.creative.literacyclass.entity;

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
