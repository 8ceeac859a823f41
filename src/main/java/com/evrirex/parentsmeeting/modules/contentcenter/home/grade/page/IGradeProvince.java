/*
 * Defines the MVP contract for a grade and province selection page. View receives the results of
 * loading high-school info (start, success with the province id, failure), saving, gift claiming,
 * loading the grade list, and province display. Presenter is the side the page calls to load,
 * save, check permissions, apply a province picked through an Intent, read the current selections
 * and release itself. OnGradeSelectListener carries a chosen grade, and the presenter hands one
 * out through getSelectListener.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.grade.page;

import android.content.Intent;

import com.evrirex.common.business.province.ProvinceEntity;
import com.evrirex.contentcommon.entity.HighSchoolAppEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.home.bean.GradeBean;
import com.evrirex.parentsmeeting.modules.contentcenter.home.bean.GradeListBean;

/**
 * 年级选择MVP
 */
public interface IGradeProvince {

    interface View {

        /**
         * 获取高中信息成功
         */
        void onHighSchoolSuccess(HighSchoolAppEntity entity, String provinceId);

        /**
         * 获取高中信息失败
         */
        void onHighSchoolFail();

        /**
         * 获取高中信息开始
         */
        void onHighSchoolStart();

        /**
         * 保存成功
         */
        void onSaveSuccess();

        /**
         * 保存失败
         */
        void onSaveFailure();

        /**
         * 领取礼包结束
         */
        void onPendingGiftFinish();

        /**
         * 获取年级列表成功
         * @param entity 年级列表数据
         */
        void onGradeListSuccess(GradeListBean entity);

        /**
         * 获取年级列表失败
         */
        void onGradeListFailed();

        /**
         * 展示省份
         */
        void updateProvince(String provinceId, boolean isShow);
    }

    interface Presenter {

        /**
         * The matching View callbacks are onHighSchoolStart, onHighSchoolSuccess and
         * onHighSchoolFail.
         */
        void getHighSchoolAppInfo(String province);

        /**
         * Returns a boolean result, while the save outcome itself is reported through
         * onSaveSuccess or onSaveFailure.
         */
        boolean saveSelectInfo();

        /**
         * 跳转页点确定的处理接口
         */
        void saveJumpSelectInfo();

        void pendingUserGift();

        /**
         * 检查权限
         */
        void checkPermission();

        /**
         * 更改公共省信息
         * @param intent 省信息
         */
        void onProvinceSelect(Intent intent);

        GradeBean getSelectedGrade();

        ProvinceEntity getSelectedProvince();

        /**
         * The list it loads arrives through onGradeListSuccess or onGradeListFailed.
         */
        void getGradeList(String provinceId, String gradeId);

        void onDestroy();

        OnGradeSelectListener getSelectListener();

    }

    interface OnGradeSelectListener {

        void onGradeSelect(GradeBean gradeSelected);

    }
}
