/*
 * Binds an ACTIVITY_TYPE row of the course-introduction list. initView caches the two text views,
 * and convert fills them from an ActivityEntity, wires a click that opens a
 * CourseDetailActivityListPager over the activity list, and reports the row's show event. On click
 * it also reports the row click, a show event for the opened pager and a Sensors Data view-click.
 * Because the text views live in fields, initView has to run before convert.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.util.GSONUtil;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.activity.page.CourseDetailActivityListPager;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.introduction.ActivityEntity;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.introduction.CourseActivityItemEntity;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.introduction.IntroductionItemBaseEntity;
import com.evrirex.ui.adapter.ViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 活动 item
 */
public class ActivityItem extends CourseInstructBaseItem {
    /**
     * Used both for resource string lookups and as the context of the pager opened on click.
     */
    private Context mContext;
    private TextView tvActivityName;
    private TextView tvActivityInfo;

    public ActivityItem(Context context) {
        this.mContext = context;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_course_detail_instruction_activity;
    }

    @Override
    public boolean isShowView(IntroductionItemBaseEntity itemData, int position) {
        return itemData.getConstructType() == IntroductionItemBaseEntity.ACTIVITY_TYPE;
    }

    @Override
    public void initView(ViewHolder holder, int viewType) {
        tvActivityName = holder.getConvertView().findViewById(R.id.tv_xesmall_detail_courseinfo_activity_tip);
        tvActivityInfo = holder.getConvertView().findViewById(R.id.tv_xesmall_detail_courseinfo_activity_info);
    }

    @Override
    public void convert(ViewHolder holder, final IntroductionItemBaseEntity introductionItemBaseEntity, int position) {
        // A row that is not an ActivityEntity gets no text, no click listener and no show report.
        if(introductionItemBaseEntity instanceof ActivityEntity){
            ActivityEntity activityEntity = (ActivityEntity) introductionItemBaseEntity;
            final List<CourseActivityItemEntity> activityItemList = activityEntity.getList();
            // The texts are filled only for a non-empty list. With a null or empty list the views
            // keep what they showed before, but the click listener and show report below are still
            // set up.
            if(XesEmptyUtils.isNotEmpty(activityItemList)){
                tvActivityInfo.setText("");
                StringBuilder stringBuilder = new StringBuilder();
                // Names are joined with a middle dot, with none before the first, so ["A", "B",
                // "C"] becomes "A·B·C".
                for (int i = 0; i < activityItemList.size(); i++) {
                    CourseActivityItemEntity item = activityItemList.get(i);
                    if(i == 0){
                        stringBuilder.append(item.getName());
                    }else {
                        stringBuilder.append("·" + item.getName());
                    }
                }
                tvActivityInfo.setText(stringBuilder);
                String activityTip = activityEntity.getName();
                // An empty or null entity name falls back to the label "活动".
                tvActivityName.setText(TextUtils.isEmpty(activityTip) ? "活动" : activityTip);
            }
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CourseDetailActivityListPager pager = new CourseDetailActivityListPager(
                            mContext,
                            activityItemList,
                            mContext.getResources().getString(R.string.click_08_56_039),
                            introductionItemBaseEntity.getOutPublicBuryParams());
                    pager.setCourseTitle("课程活动");
                    pager.show(v);
                    buryInstructItemClick(introductionItemBaseEntity);
                    buryPagerShow(mContext.getResources().getString(R.string.show_08_56_038), introductionItemBaseEntity);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // This runs on every convert call, so each bind of the row reports a show event.
            buryInstructItemShow(introductionItemBaseEntity);
        }

    }

    /**
     * 点击按钮弹窗时，弹窗曝光埋点
     */
    private void buryPagerShow(String showId, IntroductionItemBaseEntity introductionItemBaseEntity) {
        Map<String, Object> showPagerParams;
        if (!XesEmptyUtils.isEmpty(introductionItemBaseEntity.getOutPublicBuryParams())) {
            showPagerParams = new HashMap<>();
            showPagerParams.putAll(introductionItemBaseEntity.getOutPublicBuryParams());
            XrsBury.showBury4id(showId,GSONUtil.GsonString(showPagerParams));
        }
    }
}
