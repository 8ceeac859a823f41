/*
 * Renders a group-buying tips row for constructType 7. convert copies the entity's title and text
 * into two views and makes the whole row open a web pager at the entity's href. Tracking data is
 * merged from the entity's outer public map, its construct public map and a groupon_id taken from
 * the group id given at construction. Show, click and pager tracking all get that groupon_id from
 * getExtraBuryParams. A show event is sent on every bind, while the item-click and pager-show
 * events fire only when a click finds a non-empty href.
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
import com.evrirex.parentsmeeting.modules.xesmall.activity.page.CourseDetailWebViewPager;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.introduction.GroupCopyEntity;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.introduction.IntroductionItemBaseEntity;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.item.CourseInstructBaseItem;
import com.evrirex.ui.adapter.ViewHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * 拼团详情tips
 */
public class SuYangGroupCopyItem extends CourseInstructBaseItem {
    private Context mContext;
    /**
     * Fixed at construction; every extra tracking map this item builds carries it as groupon_id.
     */
    private int mGroupId;
    private TextView groupingTipsTitle;
    private TextView groupingTipsDesc;
    private View groupingTipsBtn;

    public SuYangGroupCopyItem(Context mContext, int groupId) {
        this.mContext = mContext;
        this.mGroupId = groupId;

    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_suyang_detail_instruction_group_copy;
    }

    @Override
    public boolean isShowView(IntroductionItemBaseEntity introductionItemBaseEntity, int position) {
        if (introductionItemBaseEntity.getConstructType() == 7) {
            return true;
        }
        return false;
    }

    @Override
    public void initView(ViewHolder viewHolder, int position) {
        groupingTipsTitle = viewHolder.getConvertView().findViewById(R.id.tv_xesmall_detail_grouping_tips_title);
        groupingTipsDesc = viewHolder.getConvertView().findViewById(R.id.tv_xesmall_detail_grouping_tips_desc);
        groupingTipsBtn = viewHolder.getConvertView().findViewById(R.id.iv_xesmall_detail_grouping_tips_more);
    }

    @Override
    public void convert(ViewHolder viewHolder, IntroductionItemBaseEntity bottomDataEntity, int position) {
        if (!(bottomDataEntity instanceof GroupCopyEntity)) {
            return;
        }
        GroupCopyEntity groupCopyEntity = (GroupCopyEntity) bottomDataEntity;
        // Read once per bind and captured by the listener; with an empty or null href a click only
        // records the auto-track event and opens nothing.
        String url = groupCopyEntity.getHref();
        Context context = mContext;
        setGroupingTips(groupCopyEntity);
        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(url)) {
                    // getTotalBuryParams returns null when the outer public params are empty, in
                    // which case the pager receives null as its tracking map.
                    CourseDetailWebViewPager pager = new CourseDetailWebViewPager(context, url, "click_08_56_033", getTotalBuryParams(bottomDataEntity));
                    pager.setCourseTitle("拼团规则");
                    pager.show(v);
                    // Both tracking calls sit inside the href check, so they fire only when a
                    // pager was actually shown.
                    buryInstructItemClick(bottomDataEntity);
                    buryShowGroupPager(bottomDataEntity);

                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Runs on every bind, so rebinding the same row reports another show.
        buryInstructItemShow(bottomDataEntity);


    }

    @Override
    protected Map<String, Object> getExtraShowBuryParams(IntroductionItemBaseEntity bottomDataEntity) {
        // Show tracking uses the same groupon_id map as clicks, so both events carry matching ids.
        return getExtraBuryParams(bottomDataEntity);
    }

    /**
     * Builds a new map on each call, so callers can putAll it into their own maps freely; with
     * mGroupId 12 the result is {groupon_id=12}.
     */
    private Map<String, Object> getExtraBuryParams(IntroductionItemBaseEntity bottomDataEntity) {
        Map<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("groupon_id", mGroupId);
        return stringObjectMap;

    }

    /**
     * Merges the maps in the order outer, construct public, then extra; later puts overwrite equal
     * keys, so groupon_id from the extra map wins. Returns null whenever the outer map is empty,
     * even if construct public params exist.
     */
    private Map<String, Object> getTotalBuryParams(IntroductionItemBaseEntity bottomDataEntity) {
        if (!XesEmptyUtils.isEmpty(bottomDataEntity.getOutPublicBuryParams())) {
            Map<String, Object> totalBuryParams = new HashMap<>();
            //外部公共参数
            if (!XesEmptyUtils.isEmpty(bottomDataEntity.getOutPublicBuryParams())) {
                totalBuryParams.putAll(bottomDataEntity.getOutPublicBuryParams());
            }
            //内部公共参数
            Map<String, Object> finalPublicParams = bottomDataEntity.getConstructPublicParams();
            if (!XesEmptyUtils.isEmpty(finalPublicParams)) {
                totalBuryParams.putAll(finalPublicParams);
            }

            //item特有的参数
            Map<String, Object> extraParams = getExtraBuryParams(bottomDataEntity);
            if (!XesEmptyUtils.isEmpty(extraParams)) {
                totalBuryParams.putAll(extraParams);
            }
            return totalBuryParams;
        }
        return null;
    }

    /**
     * Sends the pager-show event with only the outer and show-extra params, leaving out the
     * construct public map. It serializes them to JSON under a fixed event id and does nothing
     * when the outer map is empty.
     */
    protected void buryShowGroupPager(IntroductionItemBaseEntity introductionItemBaseEntity) {
        if (!XesEmptyUtils.isEmpty(introductionItemBaseEntity.getOutPublicBuryParams())) {
            Map<String, Object> totalMap = new HashMap<>();
            //外部公共参数
            totalMap.putAll(introductionItemBaseEntity.getOutPublicBuryParams());
            //item展示特有的参数
            if (!XesEmptyUtils.isEmpty(getExtraShowBuryParams(introductionItemBaseEntity))) {
                // getExtraShowBuryParams is evaluated twice here, and each call builds a separate
                // map.
                totalMap.putAll(getExtraShowBuryParams(introductionItemBaseEntity));
            }
            XrsBury.showBury4id("show_08_56_032", GSONUtil.GsonString(totalMap));

        }
    }

    /**
     * 获取itemPoint点击的其他参数
     *
     * @return item点击时内部特有的参数
     */
    @Override
    protected Map<String, Object> getExtraClickBuryParams(IntroductionItemBaseEntity bottomDataEntity) {
        // Returns the same groupon_id map used for show tracking.
        return getExtraBuryParams(bottomDataEntity);
    }

    /**
     * Sets both texts without emptiness checks, so an empty title or text leaves that view visible
     * but blank.
     */
    private void setGroupingTips(GroupCopyEntity groupCopyEntity) {
        groupingTipsTitle.setText(groupCopyEntity.getTitle());
        groupingTipsDesc.setText(groupCopyEntity.getText());
    }
}
