/*
 * Renders introduction rows whose construct type is 8 as an activity summary with a title and one
 * line of joined activity names. initView must run before convert for the same holder, because
 * convert writes into the TextViews that initView caches in fields. convert shows or hides the row
 * divider using the adapter's data size and fills the texts. It also binds a click that opens an
 * activity list popup and records click and popup-show tracking. A show tracking event is recorded
 * on every convert call.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.suyang.controller.service;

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
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.item.CourseInstructBaseItem;
import com.evrirex.ui.adapter.RCommonAdapter;
import com.evrirex.ui.adapter.ViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SuYangActivityItem extends CourseInstructBaseItem {

    /**
     * Assigned in initView and read in convert; each initView call overwrites these view fields
     * with the views of that row.
     */
    private Context mContext;

    private TextView tvActivityName;

    private TextView tvActivityInfo;

    /**
     * Optional; when null, convert leaves the divider visibility untouched.
     */
    private RCommonAdapter adapter;

    public SuYangActivityItem(Context context) {
        mContext = context;
    }


    public SuYangActivityItem(Context context, RCommonAdapter adapter) {
        mContext = context;
        this.adapter = adapter;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_suyang_detail_instruction_activity;
    }

    @Override
    public boolean isShowView(IntroductionItemBaseEntity item, int position) {
        // Matches only construct type 8; convert still checks the concrete class and returns early
        // for anything else.
        return item.getConstructType() == 8;
    }

    @Override
    public void initView(ViewHolder holder, int position) {
        tvActivityName = holder.getConvertView().findViewById(R.id.tv_xesmall_detail_courseinfo_activity_tip);
        tvActivityInfo = holder.getConvertView().findViewById(R.id.tv_xesmall_detail_courseinfo_activity_info);
    }

    @Override
    public void convert(ViewHolder holder, final IntroductionItemBaseEntity introductionItemBaseEntity, int position) {
        if (!(introductionItemBaseEntity instanceof ActivityEntity)) {
            return;
        }
        final ActivityEntity activityEntity = (ActivityEntity) introductionItemBaseEntity;

        // The divider shows on every row but the last: with 3 entries, positions 0 and 1 get
        // VISIBLE and position 2 gets GONE. With no adapter or empty data, the divider keeps
        // whatever state the row already had.
        if(adapter != null){
            List mData = adapter.getDatas();
            if(mData != null && mData.size() > 0) {
                if (position < mData.size() - 1) {
                    holder.getConvertView().findViewById(R.id.view_line).setVisibility(View.VISIBLE);
                } else {
                    holder.getConvertView().findViewById(R.id.view_line).setVisibility(View.GONE);
                }
            }
        }

        final List<CourseActivityItemEntity> activityItemList = activityEntity.getList();
        // When the list fails this check, neither TextView is updated, so a reused row keeps its
        // earlier text.
        if (XesEmptyUtils.isNotEmpty(activityItemList)) {
            tvActivityInfo.setText("");
            StringBuilder info = new StringBuilder();
            // Names are joined by a middle dot with no spaces: [A, B, C] becomes "A·B·C". A null
            // name is appended as the text "null".
            for (int index = 0; index < activityItemList.size(); index++) {
                CourseActivityItemEntity entity = activityItemList.get(index);
                if (index == 0) {
                    info.append(entity.getName());
                } else {
                    info.append("·" + entity.getName());
                }
            }
            tvActivityInfo.setText(info);
            String name = activityEntity.getName();
            // Falls back to a fixed label when the entity name is null or empty.
            tvActivityName.setText(TextUtils.isEmpty(name) ? "活动" : name);
        }


        // The listener captures this row's own list and entity, so a later rebind of the shared
        // view fields does not change what this click opens.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CourseDetailActivityListPager courseDetailActivityListPager = new CourseDetailActivityListPager(mContext, activityItemList, mContext.getResources().getString(R.string.click_08_56_039), introductionItemBaseEntity.getOutPublicBuryParams());
                courseDetailActivityListPager.setCourseTitle("课程活动");
                courseDetailActivityListPager.show(v);
                // After the popup is shown, the row click is recorded, followed by a popup show
                // event that buryPagerShow skips when the outer params are empty.
                buryInstructItemClick(introductionItemBaseEntity);
                buryPagerShow(mContext.getResources().getString(R.string.show_08_56_038),introductionItemBaseEntity);

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Runs on every convert call, so each rebind of the row records another show event.
        buryInstructItemShow(introductionItemBaseEntity);
    }

    /**
     * Copies the outer public bury params into a fresh map and sends them as JSON under the given
     * event id. Nothing is sent when those params are empty.
     */
    private void buryPagerShow(String eventId, IntroductionItemBaseEntity introductionItemBaseEntity) {
        if (!XesEmptyUtils.isEmpty(introductionItemBaseEntity.getOutPublicBuryParams())) {
            Map<String, Object> params = new HashMap<>();
            params.putAll(introductionItemBaseEntity.getOutPublicBuryParams());
            XrsBury.showBury4id(eventId, GSONUtil.GsonString(params));
        }
    }


}
