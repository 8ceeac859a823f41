package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.tutorvideomic.weight;

import android.content.Context;
import android.util.AttributeSet;

import com.evrirex.base.live.framework.live.entity.GroupHonorStudent;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.group1v1.pager.PhotoTeacherView;

/**
 * The tutor's tile in a tutor video link: the photo tile, named from the person it is given even
 * when the RTC status carries nobody.
 */
public class LinkMicTeacherView extends PhotoTeacherView {
    private GroupHonorStudent groupHonorStudent;

    public LinkMicTeacherView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinkMicTeacherView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setGroupHonorStudent(GroupHonorStudent groupHonorStudent) {
        this.groupHonorStudent = groupHonorStudent;
    }

    @Override
    public void setUserStatus(GroupClassUserRtcStatus userStatus) {
        if (userStatus != null && userStatus.getGroupHonorStudent() == null && groupHonorStudent != null) {
            userStatus.setGroupHonorStudent(groupHonorStudent);
        }
        super.setUserStatus(userStatus);
    }
}
