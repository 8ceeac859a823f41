package com.evrirex.parentsmeeting.modules.xesmall.home.fragement;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.business.grade.XesGradeEntity;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.parentsmeeting.modules.publiclive.activity.item.PublicLiveCourseListItem;
import com.evrirex.parentsmeeting.modules.publiclive.business.PublicLiveCourseBll;
import com.evrirex.parentsmeeting.modules.publiclive.entity.PublicLiveCourseTwoEntity;
import com.evrirex.parentsmeeting.modules.publiclive.event.PublicLiveCourseEvent;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.ui.adapter.AdapterItemInterface;
import com.evrirex.ui.adapter.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The lecture list of the mall's lecture page ({@code PublicLectureCourseActivity}): the public
 * lectures of the selected grade and the default subject, loaded by the public live list
 * ({@link PublicLiveCourseBll}) and shown with its rows, which open a lecture's detail from this
 * fragment ("publicfragment"); a detail's result loads the list again.
 */
public class CourseChairFragment extends Fragment {

    /** The public live list's "recent" lectures. */
    private static final String TYPE_RECENT = "0";
    /** The row's "from" for the detail screens (the public live list's own page is 2). */
    private static final int FROM_CHAIR = 1;

    private XesGradeEntity selectGradeEntity;
    private String defaultSubjectId = "";
    private PublicLiveCourseBll courseBll;
    private ListView lvCourse;
    private TextView tvEmpty;
    private CommonAdapter<PublicLiveCourseTwoEntity> adapter;
    private List<PublicLiveCourseTwoEntity> courses = new ArrayList<>();

    /**
     * The grade whose lectures are listed; once the list is shown, it loads again for it.
     */
    public void setSelectGradeEntity(XesGradeEntity selectGradeEntity) {
        this.selectGradeEntity = selectGradeEntity;
        if (courseBll != null) {
            loadCourses();
        }
    }

    /**
     * The subject the list starts with (the page's link parameter).
     */
    public void setDefaultSubjectId(String defaultSubjectId) {
        this.defaultSubjectId = defaultSubjectId == null ? "" : defaultSubjectId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xesmall_fragment_course_chair, container, false);
        lvCourse = view.findViewById(R.id.lv_course_chair);
        tvEmpty = view.findViewById(R.id.tv_course_chair_empty);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        courseBll = new PublicLiveCourseBll(getActivity(), false, R.id.lv_course_chair);
        courseBll.setBusinessDataCallBack(dataCallBack);
        loadCourses();
    }

    private void loadCourses() {
        String gradeId = selectGradeEntity == null ? "" : selectGradeEntity.getGradeId();
        courseBll.changeQueryFilter(gradeId, defaultSubjectId, TYPE_RECENT);
    }

    private final AbstractBusinessDataCallBack dataCallBack = new AbstractBusinessDataCallBack() {
        @Override
        public void onDataSucess(Object... objData) {
            if (getActivity() == null || lvCourse == null) {
                return;
            }
            Object object = objData[0];
            if (object instanceof PublicLiveCourseEvent.OnGetPublicLiveCourseListEvent) {
                courses = ((PublicLiveCourseEvent.OnGetPublicLiveCourseListEvent) object).getData();
                showCourses();
            } else if (object instanceof PublicLiveCourseEvent.OnPublicLiveCourseNoDataEvent) {
                PublicLiveCourseEvent.OnPublicLiveCourseNoDataEvent event = (PublicLiveCourseEvent.OnPublicLiveCourseNoDataEvent) object;
                if (event.getType() == 0) {
                    lvCourse.setVisibility(View.GONE);
                    tvEmpty.setVisibility(View.VISIBLE);
                    tvEmpty.setText(event.getData());
                } else {
                    XesToastUtils.showToast(event.getData());
                }
            }
        }
    };

    private void showCourses() {
        tvEmpty.setVisibility(View.GONE);
        lvCourse.setVisibility(View.VISIBLE);
        if (adapter == null) {
            adapter = new CommonAdapter<PublicLiveCourseTwoEntity>(courses, 1) {
                @Override
                public AdapterItemInterface<PublicLiveCourseTwoEntity> getItemView(Object type) {
                    return new PublicLiveCourseListItem(getActivity(), CourseChairFragment.this, FROM_CHAIR, "publicfragment");
                }
            };
            lvCourse.setAdapter(adapter);
        } else {
            adapter.updateData(courses);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // a lecture's detail (or series) screen may have changed its reservation
        if (courseBll != null) {
            courseBll.refreshPublicLiveCourse();
        }
    }
}
