/*
 * Holds a single static, mutable list of mark entities that any caller can read or change.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.ywmark.constant;

import com.evrirex.parentsmeeting.modules.livebusiness.plugin.ywmark.v2.entity.MarkItemEntityV2;

import java.util.ArrayList;

public class YwMarkConstant {
    public static final ArrayList<MarkItemEntityV2> mLists = new ArrayList<>();

}
