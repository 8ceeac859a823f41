/*
 * Loads the home page's grade tree and province list and keeps the parsed grades for reuse.
 * getOnlineData fetches the grade JSON and stores the raw array locally. It then hands the array
 * to dispatchGradeList, which builds top-level grades with child grades through parserGradeListNew
 * and parseGrade, caches them and reports them to the callback. getCachedGradeList reuses that
 * cache to move the selection without a new request, so it returns null until a fetch has produced
 * a non-empty list. Provinces are read from stored JSON first and fetched online only when nothing
 * is stored.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.grade;

import android.content.Context;
import android.text.TextUtils;

import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.business.grade.XesGradeEntity;
import com.evrirex.common.business.grade.XesGradeUtils;
import com.evrirex.common.business.province.ProvinceEntity;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.framework.config.AppBaseInfo;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.log.Loger;
import com.evrirex.parentsmeeting.modules.contentcenter.home.HomeHttpManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *<p>首页切换年级</p>
 * 用于处理首页切换年级的数据
 */

public class HomeGradePresenter {
    /**
     * Sends both the grade and province requests; it is built from the Context given to the
     * constructor.
     */
    private HomeHttpManager homeHttpManager;
    ShareDataManager mShareDataManager;
    /**
     * Key under which getOnlineData stores the raw grades JSON array.
     */
    private static String LOCAL_BRADE_INFO = "xes_content_center_home_grade_sift_local";
    private static String defaultGradeListJson = "";
    /**
     * Top-level grades from the last dispatchGradeList that parsed without error; it is null
     * before that. getCachedGradeList rewrites the selection flags on these same entity objects.
     */
    private List<XesGradeEntity> cachedXesGradeEntityList;


    public HomeGradePresenter(Context context) {
        homeHttpManager = new HomeHttpManager(context);
        mShareDataManager = ShareDataManager.getInstance();
    }

    /**
     * 获取缓存的年级列表，返回第0个元素是当前选取的年级，第1个元素是年级列表
     */
    public Object[] getCachedGradeList(String gradeId) {
        // Covers both cases where nothing usable is cached: no fetch has finished yet, or the last
        // parse gave an empty list. Callers get null instead of an array.
        if (XesEmptyUtils.isEmpty(cachedXesGradeEntityList)) {
            return null;
        }
        // Stays null when no child id equals gradeId; every flag is then cleared and nothing is
        // marked.
        XesGradeEntity currentGradeEntity = null;
        for (XesGradeEntity gradeEntity : cachedXesGradeEntityList) {
            //没有子年级的不处理
            if (gradeEntity == null || XesEmptyUtils.size(gradeEntity.getChildGradeList()) <= 0) {
                continue;
            }

            //一级年级先重置选中状态
            gradeEntity.isSelected = false;
            // Each child's flag is cleared before the comparison, so only matching children end up
            // selected. If two parents hold the same child id, both parents are marked and the
            // later child becomes currentGradeEntity.
            for (XesGradeEntity grade : gradeEntity.getChildGradeList()) {
                if (grade == null) {
                    continue;
                }
                //重置子年级的选中状态
                grade.isSelected = false;


                //设置新选中的值
                if (TextUtils.equals(grade.getGradeId(), gradeId)) {
                    gradeEntity.isSelected = true;
                    grade.isSelected = true;
                    currentGradeEntity = grade;
                }

            }
        }
        // The returned list is a new ArrayList holding the same entity objects, so the flag
        // changes above also show in the cache. Example: gradeId "3" under parent A among [A, B]
        // returns {child 3, [A, B]} with A and child 3 marked.
        return new Object[]{currentGradeEntity, new ArrayList(cachedXesGradeEntityList)};
    }

    /**
     * The network is used only when no province JSON is stored. With a stored list, this method
     * passes the stored list to the callback.
     */
    public void getProvinceList(AbstractBusinessDataCallBack onDataCallBack) {
        //获取省份信息
        String provinceListJson = mShareDataManager.getString("province_list_key", "", 2);
        // getProvinceOnLine writes this key with the same mode argument, so after one successful
        // online fetch, later calls read locally.
        if (TextUtils.isEmpty(provinceListJson)) {
            getProvinceOnLine(onDataCallBack);
        } else if (onDataCallBack != null) {
            // With a null callback and a stored list, nothing is parsed and nothing happens.
            onDataCallBack.onDataSucess(JsonUtil.jsonToList(provinceListJson, ProvinceEntity.class));
        }
    }

    /**
     * Only a non-empty parsed list is stored and passed to dataCallBack. An empty list, a failure
     * or an error response leaves the stored value as it was and never reaches dataCallBack.
     */
    public void getProvinceOnLine(AbstractBusinessDataCallBack dataCallBack) {
        homeHttpManager.getProvinceList(new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
                JSONArray provinceArray = jsonObject.optJSONArray("provinceList");
                List<ProvinceEntity> mProvinceEntityList =
                        JsonUtil.jsonToList(provinceArray.toString(), ProvinceEntity.class);
                if (mProvinceEntityList != null && mProvinceEntityList.size() > 0) {
                    // Stores the re-serialized entities instead of the raw array, in the form
                    // getProvinceList parses back with jsonToList.
                    mShareDataManager.put("province_list_key", JsonUtil.toJson(mProvinceEntityList), 2);
                    if (dataCallBack != null) {
                        dataCallBack.onDataSucess(mProvinceEntityList);
                    }
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
            }
        });

    }

    //判断用户是否登录
    public boolean isUserLogin() {
        boolean alreadyLogin = AppBll.getInstance().isAlreadyLogin();
        Loger.e("JumpActivity", "=====>isUserLogin:" + alreadyLogin);
        return alreadyLogin;
    }

    /**
     * Returns true only when the callback exists and the parsed list is non-empty. An exception
     * during parsing is printed and gives false without calling the callback, and the cache then
     * keeps its previous value.
     */
    private boolean dispatchGradeList(JSONArray grades, String oldGradeId,
                                      String gradeTip, String gradeDesc, boolean gradeFlag,
                                      AbstractBusinessDataCallBack dataCallBack, XesGradeEntity defalut) {
        try {
            List<XesGradeEntity> mGradeList = new ArrayList<>();
            XesGradeEntity mSelectedGradeEntity = parserGradeListNew(grades,
                    defalut != null ? defalut.getGradeId() : oldGradeId, mGradeList);
            // Replaced even when the callback is null or the list is empty. In the empty case
            // getCachedGradeList starts returning null.
            cachedXesGradeEntityList = new ArrayList(mGradeList);
            if (dataCallBack != null) {
                if (cachedXesGradeEntityList != null && cachedXesGradeEntityList.size() > 0) {
                    // Passes mGradeList itself, which is a different list object from the cache
                    // but holds the same entities.
                    dataCallBack.onDataSucess(gradeTip, gradeDesc, mSelectedGradeEntity, mGradeList, gradeFlag, defalut);
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取年级数据，解析后通过回调返回
     */
    public void getOnlineData(String type, String hideUserGrade, AbstractBusinessDataCallBack dataCallBack) {
        // Only success is overridden here. Failure and error responses go to HttpCallBack's own
        // handling, so dataCallBack is not called in those cases.
        homeHttpManager.getAppHomeGrade(type, hideUserGrade, new HttpCallBack() {

            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();

                if (jsonObject != null) {
                    JSONArray grades = jsonObject.optJSONArray("grades");
                    String gradeTip = jsonObject.optString("gradeTipHome");
                    String gradeDesc = jsonObject.optString("gradeDesc");
                    // Defaults to true when the key is absent. When the key is present, optBoolean
                    // reads it, and a value that is not a boolean gives false.
                    boolean gradeFlag = true;
                    if (jsonObject.has("gradeFlag")) {
                        gradeFlag = jsonObject.optBoolean("gradeFlag");
                    }

                    XesGradeEntity defalut = null;

                    if (jsonObject.has("defaultGrade")) {
                        JSONObject defaultObj = jsonObject.getJSONObject("defaultGrade");
                        // Only id, name and similarId are copied, so the default grade has no
                        // children and no selected flag set here.
                        defalut = new XesGradeEntity();
                        defalut.setGradeId(defaultObj.optString("id"));
                        defalut.setName(defaultObj.optString("name"));
                        defalut.setSimilarId(defaultObj.optString("similarId"));
                    }

                    // The raw array is stored before parsing, so it is kept even if parsing later
                    // throws.
                    if (mShareDataManager != null && grades != null) {
                        mShareDataManager.put(LOCAL_BRADE_INFO, grades.toString(), 2);
                    }

                    // The default grade's id, or the old grade id when there is none, is the
                    // fallback selection when no child arrives marked selected. The boolean
                    // result is not used.
                    dispatchGradeList(grades, type, gradeTip, gradeDesc, gradeFlag, dataCallBack, defalut);
                }
            }

        });
    }


    /**
     * 解析新年级Json数据
     *
     * @param grades      云服年级json数组
     * @param gradeId     年级服务器ID
     */
    public XesGradeEntity parserGradeListNew(JSONArray grades, String gradeId, List<XesGradeEntity> mGradeList) throws Exception {
        // One shared result object. parseGrade overwrites it for every child marked selected, so
        // the last marked child in JSON order wins. If neither that path nor the fallback matches,
        // the caller gets this object unchanged.
        XesGradeEntity mSelectedGradeEntity = new XesGradeEntity();
        if (grades != null) {
            if (grades.length() > 0) {
                for (int i = 0; i < grades.length(); i++) {
                    JSONObject jsonObject1 = grades.optJSONObject(i);
                    XesGradeEntity gradeEntity = new XesGradeEntity();
                    gradeEntity.setGradeId(jsonObject1.optString("id"));
                    gradeEntity.setName(jsonObject1.optString("name"));
                    gradeEntity.setSimilarId(jsonObject1.optString("similarId"));
                    // A parent without a non-empty children array is still added, but with no
                    // children. getCachedGradeList and setGradeEntitySelected skip such parents.
                    if (jsonObject1.optJSONArray("children") != null && jsonObject1.optJSONArray("children").length() > 0) {
                        JSONArray gradeChildren = jsonObject1.optJSONArray("children");
                        parseGrade(gradeChildren, gradeEntity, mSelectedGradeEntity);
                    }
                    mGradeList.add(gradeEntity);
                }
            }
        }

        // The fallback applies only when the server marked no child. Example: children 1, 2 and 3,
        // none selected, with gradeId "2": the parent and child 2 are marked, and child 2's fields
        // are copied into the result.
        if (!mSelectedGradeEntity.isSelected()) {
            setGradeEntitySelected(mSelectedGradeEntity, gradeId, mGradeList);
        }
        return mSelectedGradeEntity;
    }

    /**
     * 解析年级
     */
    private void parseGrade(JSONArray jsonArray, XesGradeEntity liveGradeEntity,
                            XesGradeEntity mSelectedGradeEntity) {
        // Each child becomes a new entity appended to the parent's child list. A child with
        // selected true also marks its parent and is copied into mSelectedGradeEntity.
        if (jsonArray != null) {
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                    XesGradeEntity gradeEntity = new XesGradeEntity();
                    gradeEntity.setGradeId(jsonObject1.optString("id"));
                    gradeEntity.setName(jsonObject1.optString("name"));
                    gradeEntity.setSimilarId(jsonObject1.optString("similarId"));
                    gradeEntity.setSelected(jsonObject1.optBoolean("selected"));
                    if (jsonObject1.optBoolean("selected")) {
                        liveGradeEntity.setSelected(true);
                        mSelectedGradeEntity.setSelected(jsonObject1.optBoolean("selected"));
                        mSelectedGradeEntity.setGradeId(jsonObject1.optString("id"));
                        mSelectedGradeEntity.setName(jsonObject1.optString("name"));
                        mSelectedGradeEntity.setSimilarId(jsonObject1.optString("similarId"));
                    }
                    // shouldJump is set only on the child entity; it is not copied into the
                    // selected result.
                    gradeEntity.setShouldJump(jsonObject1.optString("shouldJump"));
                    liveGradeEntity.getChildGradeList().add(gradeEntity);
                }
            }
        }
    }

    /**
     * Scans parents and then children in list order and stops at the first child whose id equals
     * gradeCode. That child and its parent are marked and the child is copied into
     * selectedGradeEntity. With no match nothing changes, and no existing flags are cleared.
     */
    private void setGradeEntitySelected(XesGradeEntity selectedGradeEntity, String gradeCode, List<XesGradeEntity> mGradeList) {
        if (mGradeList == null) {
            return;
        }
        if (mGradeList.size() == 0) {
            return;
        }
        for (int i = 0; i < mGradeList.size(); i++) {
            XesGradeEntity mGradeEntity = mGradeList.get(i);
            if (mGradeEntity == null) {
                continue;
            }
            List<XesGradeEntity> childGrades = mGradeEntity.getChildGradeList();
            if (childGrades == null) {
                continue;
            }
            if (childGrades.size() == 0) {
                continue;
            }
            for (int j = 0; j < childGrades.size(); j++) {
                XesGradeEntity mChildGradeEntity = childGrades.get(j);
                if (mChildGradeEntity == null) {
                    continue;
                }
                if (TextUtils.equals(mChildGradeEntity.getGradeId(), gradeCode)) {
                    mGradeEntity.setSelected(true);
                    mChildGradeEntity.setSelected(true);
                    selectedGradeEntity.setSelected(mChildGradeEntity.isSelected());
                    selectedGradeEntity.setGradeId(mChildGradeEntity.getGradeId());
                    selectedGradeEntity.setName(mChildGradeEntity.getName());
                    selectedGradeEntity.setSimilarId(mChildGradeEntity.getSimilarId());
                    return;
                }
            }
        }
    }

    /**
     * 显示年级名称
     */
    public String getInitGradeName(XesGradeEntity defaultSmallGrade, XesGradeEntity highGradeEntity) {
        String name;
        // High-school builds use the logged-in user's grade name, or highGradeEntity's name when
        // logged out. Other builds use defaultSmallGrade's name, so only the argument for the
        // active branch is read.
        if (AppBaseInfo.isHighSchoolApp()) {
            if (AppBll.getAppBillInstance().isAlreadyLogin()) {
                name = UserBll.getInstance().getMyUserInfoEntity().getGradeName();
            } else {
                name = highGradeEntity.getName();
            }
        } else {
            name = defaultSmallGrade.getName();
        }
        return name;
    }

    public String getHomeGradeId() {
        String typeNum;
        // The profile grade code is used for logged-in users; otherwise the locally selected id
        // from XesGradeUtils is used.
        if (AppBll.getInstance().isAlreadyLogin()) {
            typeNum = UserBll.getInstance().getMyUserInfoEntity().getGradeCode();
        } else {
            typeNum = XesGradeUtils.getSelectGradeId();
        }
        return typeNum;
    }

}
