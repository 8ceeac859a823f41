/*
 * Shows a course outline list in a vertical RecyclerView. Callers open it through intentTo, which
 * puts the course id, a flag for fetching only that course's outline and the request code into the
 * Intent. onCreate runs initView before setStatusBar and initData because both use the views it
 * looks up. initData then sends the extras to CourseDetailBll.getSuYangOutline. On success the
 * returned list gets an RCommonAdapter whose single OutlineItem delegate depends on whether the
 * request code is CODE_JUMP_FROM_DETAIL.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.suyang;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.util.GSONUtil;
import com.evrirex.lib.frameutils.screen.XesBarUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.business.CourseDetailBll;
import com.evrirex.parentsmeeting.modules.xesmall.course.suyang.bean.OutLinePagerEntity;
import com.evrirex.parentsmeeting.modules.xesmall.course.suyang.page.item.OutlineItem;
import com.evrirex.ui.adapter.RCommonAdapter;
import com.evrirex.ui.dataload.DataLoadEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SuYangDetailOutlineActivity extends XesBaseActivity {

    /**
     * Read from the Intent in initData and only used to choose the OutlineItem mode; it is 0 when
     * the extra is absent.
     */
    private int mRequestCode ;
    /** 课程Id */
    private static final String KEY_COURSE_ID = "course_id";
    private static final String KEY_REQUEST_CODE = "key_request_code";
    /** 是否只拉取当前课程大纲 */
    private static final String KEY_COURSE_FLAG = "isCourseIdsOneFlag";
    /** 从详情页跳转 */
    public static final int CODE_JUMP_FROM_DETAIL = 200;

    private CourseDetailBll courseDetailBll;

    private DataLoadEntity mDataLoadEntity;

    TextView tvTitle;
    View rlClose;
    /**
     * getPvBuryParams turns this into JSON for the page-view event, and returns null when it is
     * null or empty.
     */
    Map<String,Object> buryPublicParams;
    private RecyclerView recyclerView;
    private List<OutLinePagerEntity> outlines;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pager_suyang_detail_outline);

        courseDetailBll = new CourseDetailBll(this,true);
        initView();
        setStatusBar();
        initData();
    }

    public void setStatusBar(){
        XesBarUtils.setLightStatusBar(this,true);
        // view_status_bar comes from initView, so this must run after it; the placeholder is sized
        // to the system status bar height.
        ViewGroup.LayoutParams layoutParams = view_status_bar.getLayoutParams();
        layoutParams.height = XesBarUtils.getStatusBarHeight(this);
        view_status_bar.setLayoutParams(layoutParams);
    }
    /**
     * @param mContext 上下文
     * @param isCourseIdsOneFlag 是否只需要拉取当前课程大纲
     * @param requestCode 请求码
     */
    public static void intentTo(Context mContext, String CourseId, boolean isCourseIdsOneFlag, int requestCode){
        Intent intent = new Intent(mContext, SuYangDetailOutlineActivity.class);
        intent.putExtra(KEY_COURSE_ID, CourseId);
        intent.putExtra(KEY_COURSE_FLAG, isCourseIdsOneFlag);
        intent.putExtra(KEY_REQUEST_CODE, requestCode);
        if (mContext instanceof Activity){
            ((Activity)mContext).startActivityForResult(intent, requestCode);
        }else {
            mContext.startActivity(intent);
        }
    }

    @Override
    protected boolean needAutoPvBury() {
        return true;
    }


    @Override
    protected Object getPvBuryParams(){
        if((!XesEmptyUtils.isEmpty(buryPublicParams))) {
            return GSONUtil.GsonString(buryPublicParams);
        }else{
            return null;
        }
    }
    private View view_status_bar;
    public void initView(){
        rlClose = findViewById(R.id.ll_xesmall_coursedetail_outline_bottom_close);
        view_status_bar =findViewById(R.id.view_status_bar);
        tvTitle = findViewById(R.id.tv_coursedetail_outline_title);
        rlClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        recyclerView = findViewById(R.id.ll_list_container);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);

    }
    public void initData(){

        tvTitle.setText("课程大纲");
        Intent intent = getIntent();
        // Without an Intent the title is still set but nothing is loaded.
        if(intent == null){
            return;
        }
        mRequestCode = intent.getIntExtra(KEY_REQUEST_CODE,0);
        // The load entity is built once, for the content container rl_course_detail_mall_content,
        // and reused if initData runs again.
        if(mDataLoadEntity == null){
            mDataLoadEntity = new DataLoadEntity(R.id.rl_course_detail_mall_content, 1)
                    .setWebErrorTip(R.string.web_error_tip_study_center)
                    .setDataIsEmptyTip(R.string.data_is_empty_tip_default)
                    .setOverrideBackgroundColor();
            mDataLoadEntity.setShowLoadingBackground(false);
        }


        HashMap<String,String> params = new HashMap<>();
        params.put("courseId",intent.getStringExtra(KEY_COURSE_ID));
        // The boolean extra goes out as "1" or "0", and an absent extra means "0". A missing
        // course id extra puts a null value, which HashMap accepts.
        params.put("courseIdsOneFlag",intent.getBooleanExtra(KEY_COURSE_FLAG,false)?"1":"0");
        courseDetailBll.getSuYangOutline(mDataLoadEntity, params, new AbstractBusinessDataCallBack() {
            @Override
            public void onDataSucess(Object... objects) {
                // The callback's first argument is taken as the outline list and kept in outlines.
                outlines = (List<OutLinePagerEntity>) objects[0];
                RCommonAdapter<OutLinePagerEntity> adapter = new RCommonAdapter<>(mContext,outlines);
                // Only the detail-page code 200 gives OutlineItem false; every other code,
                // including the default 0, gives true.
                if(mRequestCode == CODE_JUMP_FROM_DETAIL){
                    adapter.addItemViewDelegate(new OutlineItem(mContext, false));
                }else{
                    adapter.addItemViewDelegate(new OutlineItem(mContext, true));
                }
                recyclerView.setAdapter(adapter);
            }

            @Override
            public void onDataFail(int errStatus, String failMsg) {
                // On failure only the base handling runs, and the list keeps no adapter.
                super.onDataFail(errStatus, failMsg);
            }
        });
    }
}
