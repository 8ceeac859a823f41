/*
 * Callback that builds the quality view for one student and is told whether that student is the
 * local user.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.stage;

import android.view.ViewGroup;

import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.StudentQualityView;

/**
 * Description: 创建 view
 */
public interface StudentViewCreate {
    StudentQualityView onCreate(boolean isMe, Long uid, ViewGroup parent);
}
