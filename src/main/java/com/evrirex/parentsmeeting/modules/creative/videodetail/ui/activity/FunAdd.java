/*
 * Lets a detail section ask its host to remove that section and then add sections again.
 */
package com.evrirex.parentsmeeting.modules.creative.videodetail.ui.activity;

import com.evrirex.parentsmeeting.modules.creative.videodetail.ui.detailfun.DetailFun;

public interface FunAdd {
    void removeFun(DetailFun detailFun);

    void addFun();
}
