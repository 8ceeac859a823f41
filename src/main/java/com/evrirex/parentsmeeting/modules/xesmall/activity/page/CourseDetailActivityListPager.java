/*
 * Bottom blur pager that lists course activity items and sends a click tracking event when it is
 * dismissed. The constructor stores the list, the tracking id and its parameters, then calls
 * initData, which needs lvActivitiesInfo already bound by initViewImpl. Rows are drawn by
 * CourseDetailActivityPagerListItem through a CommonAdapter, in the same layout as
 * CourseDetailActivitiesPager, with a minimum height of two fifths of the screen.
 */
package com.evrirex.parentsmeeting.modules.xesmall.activity.page;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.util.GSONUtil;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.activity.item.CourseDetailActivityPagerListItem;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.introduction.CourseActivityItemEntity;
import com.evrirex.ui.adapter.AdapterItemInterface;
import com.evrirex.ui.adapter.CommonAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseDetailActivityListPager extends CourseBlurPager {
    private Map<String,Object> buryParams;
    private String clickBuryId;
    private List<CourseActivityItemEntity> activitiesEntities;
    private ListView lvActivitiesInfo;
    private TextView tvServiceTitle;
    /**
     * buryId or params may be null or empty, in which case buryClick sends nothing.
     */
    public CourseDetailActivityListPager(Context mContext, List<CourseActivityItemEntity> entities,String buryId,Map<String,Object> params) {
        super(mContext);
        activitiesEntities = entities;
        this.clickBuryId=buryId;
        this.buryParams=params;
        initData();
    }

    /**
     * 页面标题
     */
    public void setCourseTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        tvServiceTitle.setText(title);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.pager_course_detail_activities;
    }

    @Override
    protected void initViewImpl(View mContentView) {
        mContentView.findViewById(R.id.rl_course_details_activities).setMinimumHeight(XesScreenUtils.getScreenHeight() * 2 / 5);
        tvClose = mContentView.findViewById(R.id.tv_xesmall_blur_pager_bottom_close);
        lvActivitiesInfo = mContentView.findViewById(R.id.lv_xesmall_detail_activities_info);
        tvServiceTitle = mContentView.findViewById(R.id.tv_course_activity_title);

    }

    @Override
    public void initData() {
        lvActivitiesInfo.setAdapter(new CommonAdapter<CourseActivityItemEntity>(activitiesEntities) {
            @Override
            public AdapterItemInterface<CourseActivityItemEntity> getItemView(Object type) {
                return new CourseDetailActivityPagerListItem();
            }
        });
    }

    @Override
    protected void onDismiss() {
        // The base dismiss runs first and then the event is sent, once for every dismiss.
        super.onDismiss();
        buryClick();
    }

    private void buryClick() {
        // Both the id and the parameter map must be non-empty; the parameters are copied into a
        // new HashMap and sent as the JSON string that GSONUtil builds from that copy.
        if (!TextUtils.isEmpty(clickBuryId) && !XesEmptyUtils.isEmpty(buryParams)){
            Map<String,Object> map=new HashMap<>();
            map.putAll(buryParams);
            XrsBury.clickBury4id(clickBuryId,GSONUtil.GsonString(map));
        }
    }
}
