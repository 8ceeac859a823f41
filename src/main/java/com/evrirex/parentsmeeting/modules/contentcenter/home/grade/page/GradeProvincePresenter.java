/*
 * Drives the grade picker page. The constructor shows the saved province and requests the grade
 * list for the saved ids, and each response replaces mGradeList and recomputes mSelectedGrade.
 * Taps come through the select listener, which either requests high-school app info or marks the
 * grade and redraws the list; picking a province reloads the list. Saving writes grade and
 * province locally, and the skip path falls back to the server's default grade and then runs the
 * new-user gift. onDestroy drops the view, so late callbacks do nothing.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.grade.page;

import android.content.Intent;
import android.text.TextUtils;

import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.business.UserSettingsManager;
import com.evrirex.common.business.grade.XesGradeEntity;
import com.evrirex.common.business.grade.XesGradeUtils;
import com.evrirex.common.business.province.ProvinceEntity;
import com.evrirex.common.business.province.XesProvinceUtils;
import com.evrirex.common.entity.UserInfoEdit;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.contentcommon.entity.HighSchoolAppEntity;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.parentsmeeting.module.advertmanager.business.UserGiftBusiness;
import com.evrirex.parentsmeeting.modules.contentcenter.home.HomeHttpManager;
import com.evrirex.parentsmeeting.modules.contentcenter.home.bean.GradeBean;
import com.evrirex.parentsmeeting.modules.contentcenter.home.bean.GradeLevelBean;
import com.evrirex.parentsmeeting.modules.contentcenter.home.bean.GradeListBean;

/**
 * <p>年级选择页 presenter</p>
 * Loads the grade list for the chosen province, keeps the grade the user taps, and saves grade and
 * province as the app's selection (locally, and in the user info when logged in).
 */
public class GradeProvincePresenter implements IGradeProvince.Presenter {

    /**
     * Result extras of the province picker (xesmall ProvinceActivity).
     */
    private static final String KEY_SELECTED_PROVINCE = "selectedProvince";
    /**
     * JSON form of the province, read only when the serializable extra is missing or not a
     * ProvinceEntity.
     */
    private static final String KEY_SELECTED_PROVINCE_STRING = "selectedProvinceString";

    /**
     * Set to null by onDestroy; every callback checks it because network replies can arrive after
     * the page is gone.
     */
    private GradeProvinceActivity mView;
    private HomeHttpManager mHttpManager;
    /**
     * The latest grade list from the server. markSelected changes its grade flags in place, and
     * the page is redrawn from this list.
     */
    private GradeListBean mGradeList;
    /**
     * Null until a grade is found selected or is tapped; saveSelectInfo refuses to save without
     * it.
     */
    private GradeBean mSelectedGrade;
    /**
     * Starts as the saved province and is replaced by the picker's result. It may stay null, in
     * which case saving the province is skipped.
     */
    private ProvinceEntity mSelectedProvince;

    private final IGradeProvince.OnGradeSelectListener mSelectListener = new IGradeProvince.OnGradeSelectListener() {
        @Override
        public void onGradeSelect(GradeBean gradeSelected) {
            if (gradeSelected == null) {
                return;
            }
            // Grades flagged to jump belong to the high-school app: the page offers it instead of
            // selecting the grade.
            if (gradeSelected.isShouldJump()) {
                getHighSchoolAppInfo(String.valueOf(gradeSelected.getId()));
                return;
            }
            // The whole list is redrawn because markSelected also clears the flag of the
            // previously selected grade.
            markSelected(gradeSelected.getId());
            if (mView != null && mGradeList != null) {
                mView.onGradeListSuccess(mGradeList);
            }
        }
    };

    public GradeProvincePresenter(GradeProvinceActivity view) {
        mView = view;
        mHttpManager = new HomeHttpManager(view);
        // The page is shown the saved province before the first request, and that request uses the
        // saved ids.
        mSelectedProvince = XesProvinceUtils.getSelectProvinceEntity();
        if (mSelectedProvince != null) {
            mView.updateProvince(mSelectedProvince.getName(), true);
        }
        getGradeList(XesProvinceUtils.getSelectProvinceId(), XesGradeUtils.getSelectGradeId());
    }

    @Override
    public void getHighSchoolAppInfo(final String gradeId) {
        if (mView != null) {
            mView.onHighSchoolStart();
        }
        // onPmFailure and onPmError end the same way, so the page sees a single failure path
        // whether the request failed or the server returned an error.
        mHttpManager.getHighSchoolDialogInfo(gradeId, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                // The reply's JSON body is mapped to HighSchoolAppEntity and passed on together
                // with the grade id it was requested for.
                HighSchoolAppEntity entity = JsonUtil.jsonToObject(responseEntity.getJsonObject().toString(), HighSchoolAppEntity.class);
                if (mView != null) {
                    mView.onHighSchoolSuccess(entity, gradeId);
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                if (mView != null) {
                    mView.onHighSchoolFail();
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                if (mView != null) {
                    mView.onHighSchoolFail();
                }
            }
        });
    }

    /**
     * Saves the tapped grade and the province. Without a grade there is nothing to save and the
     * page is told so.
     */
    @Override
    public boolean saveSelectInfo() {
        if (mSelectedGrade == null) {
            if (mView != null) {
                mView.onSaveFailure();
            }
            return false;
        }
        // The province is saved after the grade and is skipped when it is null or has no id;
        // success is reported in either case.
        saveGrade(mSelectedGrade);
        saveProvince(mSelectedProvince);
        if (mView != null) {
            mView.onSaveSuccess();
        }
        return true;
    }

    /**
     * "跳过": keeps the grade the server proposes (the selected one, else its default grade), then
     * lets the new-user gift run before home opens.
     */
    @Override
    public void saveJumpSelectInfo() {
        GradeBean grade = mSelectedGrade;
        // For example, when no grade was tapped or marked by the server, the list's default grade
        // is saved. If that is null too, no grade is written, but the province is still saved and
        // the gift still runs.
        if (grade == null && mGradeList != null) {
            grade = mGradeList.getDefaultGrade();
        }
        if (grade != null) {
            saveGrade(grade);
        }
        saveProvince(mSelectedProvince);
        pendingUserGift();
    }

    @Override
    public void pendingUserGift() {
        if (mView == null) {
            return;
        }
        // The gift flow runs with the page as its host. Its finish runnable checks mView again
        // because the page may be destroyed in the meantime.
        new UserGiftBusiness(mView).pendingUserGift(new Runnable() {
            @Override
            public void run() {
                if (mView != null) {
                    mView.onPendingGiftFinish();
                }
            }
        });
    }

    /**
     * The page needs no runtime permission: the province comes from the picker, not from location.
     */
    @Override
    public void checkPermission() {
    }

    @Override
    public void onProvinceSelect(Intent intent) {
        if (intent == null) {
            return;
        }
        ProvinceEntity province = null;
        // The serializable extra is tried first; the JSON string is parsed only when that extra is
        // not a ProvinceEntity.
        Object extra = intent.getSerializableExtra(KEY_SELECTED_PROVINCE);
        if (extra instanceof ProvinceEntity) {
            province = (ProvinceEntity) extra;
        } else {
            String provinceJson = intent.getStringExtra(KEY_SELECTED_PROVINCE_STRING);
            if (!TextUtils.isEmpty(provinceJson)) {
                province = JsonUtil.getEntityFromJson(provinceJson, ProvinceEntity.class);
            }
        }
        // A null intent, or extras that yield no entity, leave the current province and grade list
        // untouched.
        if (province == null) {
            return;
        }
        mSelectedProvince = province;
        if (mView != null) {
            mView.updateProvince(province.getName(), true);
        }
        // The grade list depends on the province, so it is loaded again, keeping the tapped grade.
        String gradeId = mSelectedGrade != null ? String.valueOf(mSelectedGrade.getId()) : XesGradeUtils.getSelectGradeId();
        getGradeList(province.getId(), gradeId);
    }

    @Override
    public GradeBean getSelectedGrade() {
        return mSelectedGrade;
    }

    @Override
    public ProvinceEntity getSelectedProvince() {
        return mSelectedProvince;
    }

    @Override
    public void getGradeList(String provinceId, final String gradeId) {
        mHttpManager.getAppHomeGrade(gradeId, provinceId, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                GradeListBean bean = JsonUtil.jsonToObject(responseEntity.getJsonObject().toString(), GradeListBean.class);
                // mGradeList must be set before initSelectedGrade, because markSelected reads and
                // flags that field rather than the bean passed in.
                mGradeList = bean;
                // gradeId is the id this request was made with, so after a province change the
                // tapped grade stays selected if the new list contains it.
                initSelectedGrade(bean, gradeId);
                if (mView != null) {
                    mView.onGradeListSuccess(bean);
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                if (mView != null) {
                    mView.onGradeListFailed();
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                if (mView != null) {
                    mView.onGradeListFailed();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        if (mHttpManager != null) {
            // The HTTP manager is shut down before the view reference is dropped.
            mHttpManager.onDestory();
        }
        // With mView null, every pending callback and the gift runnable do nothing.
        mView = null;
    }

    @Override
    public IGradeProvince.OnGradeSelectListener getSelectListener() {
        return mSelectListener;
    }

    /**
     * The grade the server marks selected wins; otherwise the grade asked for is selected when the
     * list holds it. With neither, no grade is selected and the confirm button stays off.
     */
    private void initSelectedGrade(GradeListBean bean, String gradeId) {
        // Cleared first, so a list without a match never keeps a grade from the previous list.
        mSelectedGrade = null;
        if (bean == null || bean.getGrades() == null) {
            return;
        }
        for (GradeLevelBean level : bean.getGrades()) {
            if (level == null || level.getChildren() == null) {
                continue;
            }
            for (GradeBean grade : level.getChildren()) {
                if (grade != null && grade.isSelected()) {
                    // The server's flag wins over gradeId: for example, if the list marks id 5 and
                    // gradeId is "3", id 5 is selected.
                    markSelected(grade.getId());
                    return;
                }
            }
        }
        if (!TextUtils.isEmpty(gradeId)) {
            try {
                // A non-numeric id is logged and leaves no grade selected.
                markSelected(Integer.parseInt(gradeId));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Marks every grade with this id selected and clears the others; the first match becomes the
     * selected grade.
     */
    private void markSelected(int gradeId) {
        mSelectedGrade = null;
        if (mGradeList == null || mGradeList.getGrades() == null) {
            return;
        }
        for (GradeLevelBean level : mGradeList.getGrades()) {
            if (level == null || level.getChildren() == null) {
                continue;
            }
            for (GradeBean grade : level.getChildren()) {
                if (grade == null) {
                    continue;
                }
                // For example, if id 7 appears under two stages, both grades are flagged, but
                // mSelectedGrade holds the one met first.
                boolean selected = grade.getId() == gradeId;
                grade.setSelected(selected);
                if (selected && mSelectedGrade == null) {
                    mSelectedGrade = grade;
                }
            }
        }
    }

    private void saveGrade(GradeBean grade) {
        // The grade id and similar id are stored as strings. The grade entity as JSON and the
        // plain id are both written locally on every save.
        String gradeId = String.valueOf(grade.getId());
        XesGradeEntity gradeEntity = new XesGradeEntity();
        gradeEntity.setGradeId(gradeId);
        gradeEntity.setName(grade.getName());
        gradeEntity.setSimilarId(String.valueOf(grade.getSimilarId()));
        XesGradeUtils.saveSelectGradeEntity(JsonUtil.toJson(gradeEntity));
        XesGradeUtils.saveXesSelectGradId(gradeId);
        // For a logged-in user the grade code goes into the user info; for a guest the id is
        // stored as the tourist grade instead.
        if (AppBll.getInstance().isAlreadyLogin()) {
            UserInfoEdit.edit(UserBll.getInstance().getMyUserInfoEntity()).setGradeCode(gradeId).commit();
        } else {
            XesGradeUtils.saveTouristGradeId(gradeId);
        }
    }

    private void saveProvince(ProvinceEntity province) {
        // Without an id nothing is written, so the previously saved province stays in place.
        if (province == null || TextUtils.isEmpty(province.getId())) {
            return;
        }
        XesProvinceUtils.saveXesSelectProvinceId(province.getId());
        XesProvinceUtils.saveXesSelectProvinceEntity(JsonUtil.toJson(province));
        // The province is stored in three places: its id as the selected id, the full entity as
        // JSON, and its id in the user settings.
        UserSettingsManager.getInstance().saveUserSettingsProvince(province.getId());
    }
}
