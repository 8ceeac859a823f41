/*
 * Shows a course outline screen. A caller starts it through a static intentTo, which packs chapter
 * lists into the Intent as Parcelable extras and can add a tracking map as a JSON string. onCreate
 * sets the layout and status bar, then calls initView to bind the views and initData to read the
 * extras back. When the total chapter list is non-empty, initData builds a
 * CourseDetailOutlinePager from it and the decoded tracking map, and adds the pager's root view to
 * the linear container. The same map, serialized to JSON again, is returned by getPvBuryParams for
 * page-view tracking.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.util.GSONUtil;
import com.evrirex.lib.frameutils.screen.XesBarUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.activity.page.CourseDetailMallPager;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.page.CourseDetailOutlinePager;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.CourseOutlineEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.ChapterParentEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CourseDetailOutlineActivity extends XesBaseActivity {
    /**
     * Extra keys shared by the intentTo builders and the getters below; a key written under one
     * name is only found by a getter that uses the same name.
     */
    private static final String KEY_TOTAL_LIST = "total_list";
    private static final String KEY_LIST = "list";
    private static final String KEY_COURSE_ID = "course_id";
    private static final String KEY_GIVE_CHAPTER_LIST = "give_chapter_list";
    private static final String KEY_BURY_MAP = "bury_map";
    TextView tvTitle;
    View rlClose;
    FrameLayout flListContainer;
    /**
     * Decoded from the KEY_BURY_MAP JSON extra; stays null when that extra is absent or empty.
     */
    Map<String, Object> buryPublicParams;
    List<ChapterParentEntity> mGiveChapterList;
    List<ChapterParentEntity> mLstChapterEntity;
    List<CourseOutlineEntity.OutlineChapterEntity> mTotalList;
    CourseDetailMallPager pager;
    private CourseDetailOutlinePager mPager;
    private LinearLayout llListContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because findViewById only finds views after
        // setContentView.
        setContentView(R.layout.pager_course_detail_outline);
        XesBarUtils.setTransparent(this);
        XesBarUtils.setLightStatusBar(this, true);
        initView();
        initData();
    }

    /**
     * The casts to ArrayList require callers to pass ArrayList instances (or null), since putExtra
     * takes an ArrayList of Parcelable; any other List type throws ClassCastException here.
     */
    public static void intentTo(Context context, List<ChapterParentEntity> oldData,
                                String courseId, List<ChapterParentEntity> giveChapterList) {
        Intent intent = new Intent(context, CourseDetailOutlineActivity.class);
        intent.putExtra(KEY_LIST, (ArrayList<? extends Parcelable>) oldData);
        intent.putExtra(KEY_GIVE_CHAPTER_LIST, (ArrayList<? extends Parcelable>) giveChapterList);
        intent.putExtra(KEY_COURSE_ID, courseId);
        context.startActivity(intent);
    }

    public static void intentTo(Context context, List<CourseOutlineEntity.OutlineChapterEntity> list, Map<String, Object>
            mainTrackMap) {
        Intent intent = new Intent(context, CourseDetailOutlineActivity.class);
        intent.putExtra(KEY_TOTAL_LIST, (ArrayList<? extends Parcelable>) list);
        // An empty or null map adds no extra, so getBuryParamsFromIntent later returns null rather
        // than an empty map.
        if (!XesEmptyUtils.isEmpty(mainTrackMap)) {
            intent.putExtra(KEY_BURY_MAP, GSONUtil.GsonString(mainTrackMap));
        }
        context.startActivity(intent);
    }

    @Override
    protected Object getPvBuryParams() {
        // Returns the tracking map as a JSON string, or null when there are no parameters.
        if (!XesEmptyUtils.isEmpty(buryPublicParams)) {
            return GSONUtil.GsonString(buryPublicParams);
        }
        return null;
    }

    @Override
    protected boolean needAutoPvBury() {
        return true;
    }

    public void initView() {
        this.rlClose = findViewById(R.id.ll_xesmall_coursedetail_outline_bottom_close);
        this.tvTitle = (TextView) findViewById(R.id.tv_coursedetail_outline_title);
        this.rlClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity finishes first, then the click is reported to the analytics helper.
                CourseDetailOutlineActivity.this.finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        flListContainer = (FrameLayout) findViewById(R.id.fl_list_container);
        flListContainer.removeAllViews();
        llListContainer = (LinearLayout) findViewById(R.id.ll_list_container);
    }

    public void initData() {
        this.tvTitle.setText("课程大纲");
        // With no Intent, only the fixed title is shown and the list container keeps its layout
        // children.
        if (getIntent() == null) {
            return;
        }
        mTotalList = getTotalListFromIntent();
        buryPublicParams = getBuryParamsFromIntent();
        // Clearing the container first keeps a second initData call from stacking a second pager
        // under the first.
        llListContainer.removeAllViews();
        // A null or empty total list leaves the container empty, so the screen shows only the
        // title and close button.
        if (XesEmptyUtils.isNotEmpty(mTotalList)) {
            CourseDetailOutlinePager pager = new CourseDetailOutlinePager(mContext, mTotalList,
                    buryPublicParams);
            llListContainer.addView(pager.getRootView());
        }


    }

    private String getCourseIdFromIntent() {
        // Without an Intent this returns an empty string; with one, a missing key gives whatever
        // getStringExtra returns.
        return getIntent() != null ? getIntent().getStringExtra(KEY_COURSE_ID) : "";
    }

    private List<ChapterParentEntity> getListFromIntent() {
        return getIntent() != null ? getIntent().getParcelableArrayListExtra(KEY_LIST) : null;
    }

    private List<ChapterParentEntity> getGiveChapterListFromIntent() {
        return getIntent() != null ? getIntent().getParcelableArrayListExtra(KEY_GIVE_CHAPTER_LIST) : null;
    }

    private List<CourseOutlineEntity.OutlineChapterEntity> getTotalListFromIntent() {
        return getIntent() != null ? getIntent().getParcelableArrayListExtra(KEY_TOTAL_LIST) : null;
    }

    private Map<String, Object> getBuryParamsFromIntent() {
        if (getIntent() != null) {
            // The JSON was written by the map-taking intentTo, and an empty string is treated like
            // a missing extra.
            String paramsmap = getIntent().getStringExtra(KEY_BURY_MAP);
            if (!TextUtils.isEmpty(paramsmap)) {
                return GSONUtil.GsonToMapsObj(paramsmap);
            }
        }
        return null;
    }
}
