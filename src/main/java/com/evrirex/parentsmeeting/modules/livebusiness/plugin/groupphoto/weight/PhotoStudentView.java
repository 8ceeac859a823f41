package com.evrirex.parentsmeeting.modules.livebusiness.plugin.groupphoto.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.group1v1.pager.PhotoTeacherView;

/**
 * The student's own seat in the group photo: the same seat as the teacher's (video when
 * connected, else the avatar, with the name below), without the name suffix.
 */
public class PhotoStudentView extends PhotoTeacherView {

    public PhotoStudentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoStudentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PhotoStudentView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        setTvNameSuffixVisible(GONE);
    }
}
