/*
 * Fetches filter options, teacher lists and paged course lists, sending one shared bodyParamMap
 * with every request. The map is seeded with province and grade ids at construction and is then
 * edited through putParamMap and removeParamMap. Course list results go to courseCallBack, which
 * must be set through setCourseCallBack before getTeacherCourseList or getAppPageCourseList run.
 * On failure, the teacher and course requests step "curpage" back one page, which undoes an
 * earlier putCurrentPagerNext.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.http;

import android.content.Context;
import android.text.TextUtils;

import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.BaseBll;
import com.evrirex.common.business.grade.XesGradeUtils;
import com.evrirex.common.business.province.XesProvinceUtils;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.parentsmeeting.modules.xesmall.course.entity.FilterEntity;
import com.evrirex.parentsmeeting.modules.xesmall.course.entity.TeacherListEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.list.BaseCourseListEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.list.CourseListEntity;
import com.evrirex.parentsmeeting.modules.xesmall.http.CourseHttpParser;
import com.evrirex.parentsmeeting.modules.xesmall.list.http.CourseListNewHttpManager;
import com.evrirex.ui.dataload.DataLoadEntity;
import com.evrirex.ui.dataload.PageDataLoadEntity;
import com.evrirex.ui.dataload.PageDataLoadManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CourseFilterBll extends BaseBll{

    CourseFilterHttpManager manager;
    CourseFilterParse filterParse;
    CourseListNewHttpManager listHttpManager;
    CourseHttpParser courseHttpParser;
    /**
     * Target for both course list requests; it stays null until setCourseCallBack is called.
     */
    AbstractBusinessDataCallBack courseCallBack;

    /**
     * Every request in this class sends this map as its body, and the code here reads the keys
     * curpage, location and styleType from it.
     */
    Map<String,String> bodyParamMap=new HashMap<>();


    public CourseFilterBll(Context context) {
        super(context);
        manager=new CourseFilterHttpManager(mContext);
        filterParse=new CourseFilterParse();
        listHttpManager=new CourseListNewHttpManager(context);
        courseHttpParser = new CourseHttpParser();


        // Read only once, so a later province or grade change reaches requests only if it is put
        // again.
        bodyParamMap.put("provinceId", XesProvinceUtils.getSelectProvinceId());
        bodyParamMap.put("gradeId", XesGradeUtils.getSelectGradeId());
    }

    /**
     * dataLoadEntity must be non-null here, because beginLoading is called without a check. On
     * success the parsed groups and the returned tips string go to the callback together. Failure
     * and error run only the base handling, so filterCallBack hears nothing in those cases.
     */
    public void getCourseFilter(final AbstractBusinessDataCallBack filterCallBack,final DataLoadEntity dataLoadEntity){
        postDataLoadEvent(dataLoadEntity.beginLoading());
        manager.getFilterData(bodyParamMap, new HttpCallBack(dataLoadEntity,false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                ArrayList<FilterEntity> filterDataList=new ArrayList<>();
                String tips=filterParse.parseFilerData(responseEntity,filterDataList);

                postDataLoadEvent(dataLoadEntity.webDataSuccess());

                filterCallBack.onDataSucess(filterDataList,tips);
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

    /**获取老师列表*/
    public void getTeacherList(final AbstractBusinessDataCallBack filterCallBack, final DataLoadEntity dataLoadEntity){
        // A null dataLoadEntity just skips posting the loading state.
        if(dataLoadEntity!=null){
            postDataLoadEvent(dataLoadEntity.beginLoading());
        }

        manager.getTeacherList(bodyParamMap, new HttpCallBack(dataLoadEntity) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                TeacherListEntity  listEntity=filterParse.parseTeacherData(responseEntity);
                // When isEmpty returns true, filterCallBack gets neither a success nor a failure
                // call.
                if(!isEmpty(listEntity.getTeacherList(),dataLoadEntity)){
                    filterCallBack.onDataSucess(listEntity);
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                // The page is rolled back before the caller hears of the failure, so a retry asks
                // for the same page.
                putCurrentPagerErrorPre();
                filterCallBack.onDataFail(-1,msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                putCurrentPagerErrorPre();
                filterCallBack.onDataFail(-1,"error");
            }
        });
    }

    /**获取筛选老师课程列表*/
    public void getTeacherCourseList(final PageDataLoadEntity dataLoadEntity){
        if(dataLoadEntity!=null){
            PageDataLoadManager.newInstance().loadDataStyle(dataLoadEntity.beginLoading());
        }
        listHttpManager.getTeacherCourseList(bodyParamMap, new HttpCallBack(dataLoadEntity) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                // location and styleType are read from the shared map when the response arrives,
                // so the parser sees any change made after the request was sent.
                BaseCourseListEntity courseListEntity=filterParse.parseTeacherCourseList(responseEntity,  bodyParamMap.get("location"),  bodyParamMap.get("styleType"));
                if(courseListEntity!=null&&!isEmpty(courseListEntity.getCourseList(),dataLoadEntity)){
                    courseCallBack.onDataSucess(courseListEntity);
                }else{
                    // A null result and an empty list are both reported as code 1 with a
                    // no-course-data message.
                    courseCallBack.onDataFail(1,"暂无课程数据");
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                courseCallBack.onDataFail(-1,msg);
                putCurrentPagerErrorPre();
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                // Passes on the server's own status and message instead of -1.
                courseCallBack.onDataFail(responseEntity.getmStatus(),responseEntity.getErrorMsg());
                putCurrentPagerErrorPre();
            }
        });
    }

    /**
     * 获取筛选课程数据
     *
     */
    public void getAppPageCourseList(final PageDataLoadEntity dataLoadEntity) {
        // Same flow as getTeacherCourseList, but it calls the general course list endpoint and
        // parses into a CourseListEntity.
        if (dataLoadEntity != null) {
            PageDataLoadManager.newInstance().loadDataStyle(dataLoadEntity.beginLoading());
        }

        listHttpManager.getAppCourseList(bodyParamMap, new HttpCallBack(dataLoadEntity) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                CourseListEntity courseListEntity =filterParse.parseCourseListEntity(responseEntity,  bodyParamMap.get("location"),  bodyParamMap.get("styleType"));
                if(courseListEntity!=null&&!isEmpty(courseListEntity.getCourseList(),dataLoadEntity)){
                    courseCallBack.onDataSucess(courseListEntity);
                }else{
                    courseCallBack.onDataFail(1,"暂无课程数据");
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                courseCallBack.onDataFail(-1,msg);
                putCurrentPagerErrorPre();
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                courseCallBack.onDataFail(responseEntity.getmStatus(),responseEntity.getErrorMsg());
                putCurrentPagerErrorPre();
            }
        });
    }


    /**
     * Steps curpage down but never below 1: 3 becomes 2 and 1 stays 1. A missing or unparsable
     * value counts as 1 and is written back as "1".
     */
    public void putCurrentPagerErrorPre(){
        int current=getCurrentPager();
        if(current>1){
            current--;
        }
        putParamMap("curpage",String.valueOf(current));
    }

    /**
     * Reads curpage, which counts as 1 when absent or unparsable, and writes back one more. For
     * example, an absent curpage becomes "2".
     */
    public void putCurrentPagerNext(){
        int current=getCurrentPager();
        putParamMap("curpage",String.valueOf(++current));
    }

    /**
     * Creates a fresh map if setParam left it null; empty keys are ignored.
     */
    public void removeParamMap(String key){
        if(bodyParamMap==null){
            bodyParamMap=new HashMap<>();
        }
        if(TextUtils.isEmpty(key)){
            return;
        }
        if(bodyParamMap.containsKey(key)){
            bodyParamMap.remove(key);
        }
    }

    /**
     * Null or empty values are dropped rather than stored, so this cannot clear a key;
     * removeParamMap does that.
     */
    public void putParamMap(String key,String value){
        if(bodyParamMap==null){
            bodyParamMap=new HashMap<>();
        }
        if(TextUtils.isEmpty(value)){
            return;
        }
        bodyParamMap.put(key,value);
    }

    /**
     * Returns 1 when the map is null, has no curpage, or holds a non-numeric value such as "abc".
     */
    public int getCurrentPager(){
        if(bodyParamMap==null){
            return 1;
        }
        if(bodyParamMap.containsKey("curpage")){
            try {
                return Integer.parseInt(bodyParamMap.get("curpage"));
            }catch (Exception e){
                // an unparsable page falls back to the first page
            }
        }
        return 1;
    }

    /**
     * Returns null for an absent key; the empty string comes back only when the map itself is
     * null.
     */
    public String getParamValue(String key){
        if(bodyParamMap!=null){
            return bodyParamMap.get(key);
        }

        return "";
    }

    /**
     * Returns the live map that the requests send, so a caller's edits change every later request.
     */
    public Map<String, String> getParam() {
        return bodyParamMap;
    }

    /**
     * Replaces the whole parameter set, including the seeded province and grade ids.
     */
    public void setParam(Map<String, String> param) {
        this.bodyParamMap = param;
    }

    public AbstractBusinessDataCallBack getCourseCallBack() {
        return courseCallBack;
    }

    public void setCourseCallBack(AbstractBusinessDataCallBack courseCallBack) {
        this.courseCallBack = courseCallBack;
    }
}
