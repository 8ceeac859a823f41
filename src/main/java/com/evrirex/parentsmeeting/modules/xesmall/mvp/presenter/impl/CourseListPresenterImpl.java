/*
 * Drives a course list screen. Launch parameters from an Intent, optionally overridden by a JSON
 * string extra, become a string map of request parameters. The screen edits and pages through that
 * map, then asks a business-layer object for the filter options and the course list, and results
 * and failures of both come back through the view's callbacks. The map and the location, province,
 * grade and subject fields mirror each other, because each put or remove of those four keys
 * rewrites the matching field. initIntent or initParamMap fills the map; until one of them runs,
 * the requests are given a null map.
 */
package com.evrirex.parentsmeeting.modules.xesmall.mvp.presenter.impl;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.business.grade.XesGradeUtils;
import com.evrirex.common.business.province.XesProvinceUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.parentsmeeting.modules.xesmall.entity.CourseFilterSetEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.list.CourseListEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.list.CourseListSiftEntity;
import com.evrirex.parentsmeeting.modules.xesmall.list.business.CourseListNewBll;
import com.evrirex.parentsmeeting.modules.xesmall.mvp.presenter.CourseListPresenter;
import com.evrirex.parentsmeeting.modules.xesmall.mvp.view.ICourseListView;
import com.evrirex.ui.dataload.DataLoadEntity;
import com.evrirex.ui.entity.coursecard.OrderFilterItemEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CourseListPresenterImpl implements CourseListPresenter {
    private static final Logger logger = LoggerFactory.getLogger("CourseListPresenterImpl");
    private Context context;
    private ICourseListView iCourseListView;
    private CourseListNewBll courseListNewBll;
    /**
     * Loading-state object passed only to the filter request, never to the list request.
     */
    private DataLoadEntity mSiftLoadEntity;
    /**
     * Result of the last successful filter request; null until then, and read by
     * hasSecondarySiftChecked.
     */
    private CourseListSiftEntity courseListSiftEntity;
    private String title;
    /**
     * Course type code; initIntent defaults it to "1", and getTitleText maps "1" to "4" to a
     * title.
     */
    private String location;
    private String provinceId;
    private String gradeId;
    private String subjectId;
    /**
     * Request parameters sent with both requests; created lazily by the accessors and kept in step
     * with the four id fields through setGlobalVariable.
     */
    private Map<String, String> bodyParamMap;

    public CourseListPresenterImpl(Context context, ICourseListView iCourseListView) {
        this.context = context;
        this.iCourseListView = iCourseListView;
        courseListNewBll = new CourseListNewBll(context);
        mSiftLoadEntity = new DataLoadEntity(context);
    }

    /**
     * 初始化筛选结果数据
     */
    @Override
    public Map<String, String> initParamMap() {
        // Reuses the existing map when there is one, so a reference handed out earlier by
        // getParamMap sees the reset.
        if (bodyParamMap == null) {
            bodyParamMap = new HashMap<>();
        } else {
            bodyParamMap.clear();
        }
        // putParamMap skips null or empty values, so a field that is still unset leaves its key
        // out of the map instead of storing an empty string.
        putParamMap("device", "4");
        putParamMap("location", location);
        putParamMap("provinceId", provinceId);
        putParamMap("gradeId", gradeId);
        putParamMap("subjectId", subjectId);

        /** 分页显示 当前页码 */
        putParamMap("curpage", "1");
        /** 分页显示 每页条数 */
        putParamMap("perpage", "10");
        return bodyParamMap;
    }

    @Override
    public void initIntent(Intent intent) {
        // A null intent leaves every field and the map untouched.
        if (intent == null) {
            return;
        }
        title = intent.getStringExtra("title");
        location = intent.getStringExtra("location");
        provinceId = intent.getStringExtra("provinceId");
        gradeId = intent.getStringExtra("gradeId");
        subjectId = intent.getStringExtra("subjectId");

        // These filter ids are kept only in locals; unlike the four fields above they end up in
        // the map alone.
        String courseType = intent.getStringExtra("courseType");
        String textbookContentId = intent.getStringExtra("textbookContentId");
        String versionId = intent.getStringExtra("versionId");
        String termId = intent.getStringExtra("termId");
        String studyPhaseId = intent.getStringExtra("studyPhaseId");
        String progressId = intent.getStringExtra("progressId");
        String difficultyId = intent.getStringExtra("difficultyId");
        String timeId = intent.getStringExtra("timeId");
        String timeSlotId = intent.getStringExtra("timeSlotId");
        String knowledgeId = intent.getStringExtra("knowledgeId");
        String timeSort = intent.getStringExtra("timeSort");

        // 获取筛选条件
        String jsonParam = intent.getStringExtra("extrakey_jsonparam");
        // When the JSON extra is present it replaces every value read from the extras, and
        // optString yields an empty string for a missing key, so an extra not repeated in the JSON
        // is dropped. If parsing throws partway, values assigned before the failure keep their
        // JSON values and the rest keep the extras.
        if (!TextUtils.isEmpty(jsonParam)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonParam);
                title = jsonObject.optString("title");
                location = jsonObject.optString("location");
                provinceId = jsonObject.optString("provinceId");
                gradeId = jsonObject.optString("gradeId");
                subjectId = jsonObject.optString("subjectId");

                courseType = jsonObject.optString("courseType");
                textbookContentId = jsonObject.optString("textbookContentId");
                versionId = jsonObject.optString("versionId");
                termId = jsonObject.optString("termId");
                studyPhaseId = jsonObject.optString("studyPhaseId");
                progressId = jsonObject.optString("progressId");
                difficultyId = jsonObject.optString("difficultyId");
                timeId = jsonObject.optString("timeId");
                timeSlotId = jsonObject.optString("timeSlotId");
                knowledgeId = jsonObject.optString("knowledgeId");
                timeSort = jsonObject.optString("timeSort");
            } catch (Exception e) {
                e.printStackTrace();
                XesToastUtils.showToast(context, "条件错误");
            }
        }

        // Empty values fall back: location to "1", province and grade to the app-wide selection
        // from the province and grade helpers; subject has no fallback.
        if (TextUtils.isEmpty(location)) {
            location = "1";
        }
        if (TextUtils.isEmpty(provinceId)) {
            provinceId = XesProvinceUtils.getSelectProvinceId();
        }
        if (TextUtils.isEmpty(gradeId)) {
            gradeId = XesGradeUtils.getSelectGradeId();
        }
        // The base keys go in first because initParamMap clears the map; the extra filters are
        // added afterwards and any empty one is skipped.
        initParamMap();
        putParamMap("courseType", courseType);
        putParamMap("textbookContentId", textbookContentId);
        putParamMap("termId", termId);
        putParamMap("versionId", versionId);
        putParamMap("studyPhaseId", studyPhaseId);
        putParamMap("progressId", progressId);
        putParamMap("difficultyId", difficultyId);
        putParamMap("timeId", timeId);
        putParamMap("timeSlotId", timeSlotId);
        putParamMap("knowledgeId", knowledgeId);
        putParamMap("timeSort", timeSort);
    }

    /**
     * @return 返回二级筛选是否有选中结果
     */
    @Override
    public boolean hasSecondarySiftChecked() {
        // Returns false until a filter request has succeeded; otherwise scans every item of every
        // secondary filter group, skipping null groups, lists and items, and stops at the first
        // checked one.
        if (courseListSiftEntity == null) {
            return false;
        }
        List<CourseFilterSetEntity> secondarySift = courseListSiftEntity.getSecondarySift();
        if (secondarySift == null) {
            return false;
        }
        for (int i = 0; i < secondarySift.size(); i++) {
            CourseFilterSetEntity courseFilterSetEntity = secondarySift.get(i);
            if (courseFilterSetEntity == null) {
                continue;
            }
            List<OrderFilterItemEntity> orderFilterItemEntities = courseFilterSetEntity.getOrderFilterItemEntities();
            if (orderFilterItemEntities == null) {
                continue;
            }
            for (int j = 0; j < orderFilterItemEntities.size(); j++) {
                OrderFilterItemEntity orderFilterItemEntity = orderFilterItemEntities.get(j);
                if (orderFilterItemEntity != null && orderFilterItemEntity.isChecked()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * @return 获取显示标题
     */
    @Override
    public String getTitleText() {
        // A title from the launch parameters wins; otherwise one is derived from location and
        // cached in the field, so later calls return it directly. An unknown location gives an
        // empty title, which fails the non-empty check, so the switch runs again on the next call.
        logger.d(title);
        if (!TextUtils.isEmpty(title)) {
            return title;
        }
        switch (location) {
            // 同步课
            case "1":
                title = "同步课";
                break;
            // 专题课
            case "2":
                title = "专题课";
                break;
            // 素养课
            case "3":
                title = "素养课十分钟";
                break;
            // 三节课
            case "4":
                title = "三节课";
                break;
            default:
                title = "";
                break;
        }
        return title;
    }

    /**
     * @return 获取类型位置
     */
    @Override
    public String getTypeLocation() {
        return location;
    }

    @Override
    public String getProvinceId() {
        return provinceId;
    }

    @Override
    public String getGradeId() {
        return gradeId;
    }

    @Override
    public String getSubjectId() {
        return subjectId;
    }

    @Override
    public Map<String, String> getParamMap() {
        // Creates an empty map rather than returning null, and returns the live map, so edits
        // through the result change the request parameters directly.
        if (bodyParamMap == null) {
            bodyParamMap = new HashMap<>();
        }
        return bodyParamMap;
    }

    @Override
    public String getParamMap(String key) {
        // A missing map, an empty key and an absent key all yield an empty string; a present key
        // returns its stored value.
        if (bodyParamMap == null) {
            return "";
        }
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        if (bodyParamMap.containsKey(key)) {
            return bodyParamMap.get(key);
        }
        return "";
    }

    @Override
    public void putParamMap(String key, String value) {
        if (bodyParamMap == null) {
            bodyParamMap = new HashMap<>();
        }
        // An empty value is ignored rather than clearing the key, so removing a parameter needs
        // removeParamMap.
        if (TextUtils.isEmpty(value)) {
            return;
        }
        bodyParamMap.put(key, value);
        // Keeps the field of the same name in step when the key is location, provinceId, gradeId
        // or subjectId.
        setGlobalVariable(key);
    }

    @Override
    public void removeParamMap(String key) {
        if (bodyParamMap == null) {
            bodyParamMap = new HashMap<>();
        }
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (bodyParamMap.containsKey(key)) {
            // After removal setGlobalVariable reads null from the map, so removing one of the four
            // tracked keys also sets its field to null.
            bodyParamMap.remove(key);
            setGlobalVariable(key);
        }
    }

    /**
     * @return 获取当前页
     */
    @Override
    public int getCurrentPager() {
        // Falls back to page 1 when there is no map, no curpage key, or a value that does not
        // parse as an integer, such as null or "abc".
        if (bodyParamMap == null) {
            return 1;
        }
        if (bodyParamMap.containsKey("curpage")) {
            try {
                return Integer.parseInt(bodyParamMap.get("curpage"));
            } catch (Exception e) {
                return 1;
            }
        }
        return 1;
    }

    /**
     * 当前页下一页
     */
    @Override
    public void putCurrentPagerNext() {
        // For example, curpage "1" becomes "2"; with no map yet, getCurrentPager gives 1 and
        // putParamMap creates the map holding "2".
        int currentPager = getCurrentPager();
        putParamMap("curpage", String.valueOf(++currentPager));
    }

    /**
     * 请求筛选条件
     */
    @Override
    public void getAppCoursesSift(boolean isCacheUse) {
        // The map is passed as is, so a null map reaches the request if neither initIntent nor
        // initParamMap has run; the cache flag is handed on with the loading entity.
        logger.d(bodyParamMap == null ? "" : bodyParamMap.toString());
        courseListNewBll.getAppCourseSift(bodyParamMap, mSiftLoadEntity, isCacheUse, new AbstractBusinessDataCallBack() {
            @Override
            public void onDataSucess(Object... objects) {
                // The first result object is stored before the view is notified, so
                // hasSecondarySiftChecked already reflects it inside the callback; an empty or
                // missing result stores null.
                courseListSiftEntity = convertObjIndex(objects, 0);
                iCourseListView.onSiftSuccess(courseListSiftEntity);
            }

            @Override
            public void onDataFail(int errStatus, String failMsg) {
                // The base class handling runs before the view hears of the failure, and the
                // previous filter result is kept.
                super.onDataFail(errStatus, failMsg);
                iCourseListView.onSiftFailed(errStatus, failMsg);
            }
        });
    }

    /**
     * 请求列表
     */
    @Override
    public void getAppCoursesList() {
        logger.d(bodyParamMap == null ? "" : bodyParamMap.toString());
        // Sends the map in its current state, including any page advanced with
        // putCurrentPagerNext; unlike the filter request, no loading entity or cache flag is
        // given.
        courseListNewBll.getAppCourseList(bodyParamMap, new AbstractBusinessDataCallBack() {
            @Override
            public void onDataSucess(Object... objects) {
                // The list result is not stored; it goes straight to the view and may be null.
                CourseListEntity courseListEntity = convertObjIndex(objects, 0);
                iCourseListView.onListSuccess(courseListEntity);
            }

            @Override
            public void onDataFail(int errStatus, String failMsg) {
                super.onDataFail(errStatus, failMsg);
                iCourseListView.onListFailed(errStatus, failMsg);
            }
        });
    }

    /**
     * Returns the element at index cast to the caller's type, or null when the array is null or
     * too short for the index.
     */
    protected <T> T convertObjIndex(Object[] objects, int index) {
        T t = null;
        try {
            if (objects != null && objects.length > index) {
                t = (T) objects[index];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * Copies the map's current value for one of the four tracked keys into its field and ignores
     * other keys; a key absent from the map sets the field to null.
     */
    protected void setGlobalVariable(String key) {
        if (bodyParamMap == null) {
            return;
        }
        if ("location".equals(key)) {
            location = bodyParamMap.get(key);
        } else if ("provinceId".equals(key)) {
            provinceId = bodyParamMap.get(key);
        } else if ("gradeId".equals(key)) {
            gradeId = bodyParamMap.get(key);
        } else if ("subjectId".equals(key)) {
            subjectId = bodyParamMap.get(key);
        }
    }
}
