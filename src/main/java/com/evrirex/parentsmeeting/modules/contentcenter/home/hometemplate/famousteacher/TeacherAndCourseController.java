/*
 * Hosts the teacher-and-course section in the template list. onCreateView inflates the layout and
 * hands the carousel view its autoplay flag and lifecycle owner, and onBindData passes the entity
 * to that view and shows or hides the column title. onResume, onPause and setEnableAutoPlay
 * forward the play state. The view fields are set only in onCreateView, so setEnableAutoPlay and
 * onBindData must not run before it.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.famousteacher;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateController;

public class TeacherAndCourseController extends TemplateController<TeacherAndCourseSectionEntity> {

    private HomeTeacherAndCourseView teacherCourseView;
    private TextView tvColumnTitle;
    private LifecycleOwner lifecycleOwner = null;

    /**
     * Builds controllers with a lifecycle owner. The one-argument constructor leaves
     * lifecycleOwner null, and onCreateView then passes that null to the view.
     */
    public static Factory FACTORY = new Factory<TeacherAndCourseController>() {
        @Override
        public TeacherAndCourseController get(Context context, LifecycleOwner owner) {
            return new TeacherAndCourseController(context, owner);
        }
    };


    /**
     * Chooses between two type codes by isLoop, so the answer follows the item count seen at the
     * last bind that had items.
     */
    @Override
    public int getAutoPlayType() {
        return isLoop ? 3 : 1;
    }

    @Override
    public boolean isSupportAutoPlay() {
        return true;
    }

    private boolean isLoop = false;

    public TeacherAndCourseController(Context context) {
        super(context);
    }

    public TeacherAndCourseController(Context context, LifecycleOwner owner) {
        super(context);
        this.lifecycleOwner = owner;
    }

    @Override
    public View onCreateView(Context context, ViewGroup parent) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.content_center_template_home_teacher_course, null);
        teacherCourseView = contentView.findViewById(R.id.cc_home_controller_teacher_course_view);
        teacherCourseView.setAutoLoopEnable(isEnableAutoPlay());
        tvColumnTitle = contentView.findViewById(R.id.tv_column_title);
        teacherCourseView.setLifecycleOwner(lifecycleOwner);
        return contentView;
    }

    @Override
    public void onBindData(View parent, TeacherAndCourseSectionEntity mData, int position) {
        if (mData != null && XesEmptyUtils.isNotEmpty(mData.getItemList())) {
            // Updated only for a non-empty list: 3 items set it true and 1 item sets it false,
            // while a null entity or an empty list leaves the previous value.
            isLoop = mData.getItemList().size() > 1;
        }
        teacherCourseView.bindData(mData);
        if (mData != null && mData.getHeaderMsg() != null && !TextUtils.isEmpty(mData.getHeaderMsg().getTitle())) {
            tvColumnTitle.setText(mData.getHeaderMsg().getTitle());
            tvColumnTitle.setVisibility(View.VISIBLE);
        } else {
            tvColumnTitle.setVisibility(View.GONE);
        }

    }

    @Override
    public void onViewAttachedToWindow(TeacherAndCourseSectionEntity data, int pos, int dataCount) {
        super.onViewAttachedToWindow(data, pos, dataCount);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (teacherCourseView != null) {
            // Resumes only when autoplay is on, while onPause below pauses regardless.
            if (isEnableAutoPlay()) {
                teacherCourseView.onResume();
            }
        }
    }

    @Override
    public void setEnableAutoPlay(boolean enable) {
        super.setEnableAutoPlay(enable);
        teacherCourseView.setAutoLoopEnable(isEnableAutoPlay());
    }

    @Override
    public void onPause() {
        super.onPause();
        if (teacherCourseView != null) {
            teacherCourseView.onPause();
        }
    }
}
