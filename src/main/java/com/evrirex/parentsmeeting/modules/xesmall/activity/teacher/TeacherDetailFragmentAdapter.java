/*
 * Supplies the teacher detail ViewPager with one fragment per tab entity, each built by
 * TeacherFragmentsFactory from that tab plus the detail response and teacher info shared by every
 * page. A null tab list gives zero pages.
 */
package com.evrirex.parentsmeeting.modules.xesmall.activity.teacher;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.evrirex.parentsmeeting.modules.xesmall.activity.teacher.teacherdetail.TeacherFragmentsFactory;
import com.evrirex.parentsmeeting.modules.xesmall.entity.teacherdetail.TeacherDetailInfoEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.teacherdetail.TeacherDetailTabEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.teacherdetail.TeacherInfoEntity;

import java.util.List;

public class TeacherDetailFragmentAdapter extends FragmentPagerAdapter{

    private List<TeacherDetailTabEntity> mTabData;
    private TeacherInfoEntity mTeacherInfoEntity;
    private TeacherDetailInfoEntity mDatailInfo;
    /**
     * Holds the activity's tab list rather than a copy, so positions stay aligned with the tab
     * layout's indexOf lookups.
     */
    public TeacherDetailFragmentAdapter(FragmentManager fm, List<TeacherDetailTabEntity> tabData, TeacherDetailInfoEntity teacherDetailInfo, TeacherInfoEntity teacherInfoEntity) {
        super(fm);
        mTabData = tabData;
        mDatailInfo = teacherDetailInfo;
        mTeacherInfoEntity = teacherInfoEntity;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment exists yet for the position, so
        // each tab's fragment is built once per fragment manager.
        return TeacherFragmentsFactory.createFragment(mTabData.get(position),mDatailInfo, mTeacherInfoEntity);
    }

    @Override
    public int getCount() {
        return mTabData == null ? 0 : mTabData.size();
    }
}
