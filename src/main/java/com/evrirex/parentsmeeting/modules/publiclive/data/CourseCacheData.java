/*
 * Keeps the public live course filter entries in one static list shared process-wide, so every
 * reader sees the same cached filters.
 */
package com.evrirex.parentsmeeting.modules.publiclive.data;

import com.evrirex.ui.widget.expandlayout.DataFilterEntity;

import java.util.ArrayList;
import java.util.List;

public class CourseCacheData {
    //公开课筛选信息，缓存
    public static List<DataFilterEntity> mLstPublicLiveCourseFilterEntity = new ArrayList<DataFilterEntity>();
}
