/*
 * Renders the group-buying tips row for entries of construct type 7: a title and text from
 * GroupCopyEntity. Tapping the whole row opens a web-view pager of the rules when the entity has a
 * link. The group id given to the constructor goes in as "groupon_id" in each tracking map this
 * item builds. Those maps are the row's exposure and click events through the base class, the web
 * pager's parameters, and a separate exposure event for the rules pager. convert reports row
 * exposure on every bind. A tap opens the pager, sends the click event, then sends the pager
 * exposure.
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
import com.evrirex.parentsmeeting.modules.xesmall.activity.page.CourseDetailWebViewPager;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.introduction.GroupCopyEntity;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.introduction.IntroductionItemBaseEntity;
import com.evrirex.ui.adapter.ViewHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * 课程文案信息
 */
public class GroupCopyItem extends CourseInstructBaseItem {
    private Context mContext;
    private View groupingTipsBtn;
    private TextView groupingTipsDesc;
    private TextView groupingTipsTitle;
    /**
     * Fixed at construction; every map from getExtraBuryParams carries this value.
     */
    private int mGroupId;

    public GroupCopyItem(Context context, int groupId) {
        this.mContext = context;
        this.mGroupId = groupId;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_course_detail_instruction_group_copy;
    }

    @Override
    public boolean isShowView(IntroductionItemBaseEntity item, int position) {
        return item.getConstructType() == 7;
    }

    @Override
    public void initView(ViewHolder viewHolder, int position) {
        groupingTipsTitle = viewHolder.getConvertView().findViewById(R.id.tv_xesmall_detail_grouping_tips_title);
        groupingTipsDesc = viewHolder.getConvertView().findViewById(R.id.tv_xesmall_detail_grouping_tips_desc);
        groupingTipsBtn = viewHolder.getConvertView().findViewById(R.id.iv_xesmall_detail_grouping_tips_more);//跳转
    }

    @Override
    public void convert(ViewHolder holder, final IntroductionItemBaseEntity introductionItemBaseEntity, int position) {
        if (introductionItemBaseEntity instanceof GroupCopyEntity) {
            final GroupCopyEntity groupCopyEntity = (GroupCopyEntity) introductionItemBaseEntity;
            // The link and context are copied into finals at bind time, so the listener uses the
            // values from this bind.
            final String url = groupCopyEntity.getHref();
            final Context context = mContext;
            setGroupingTips(groupCopyEntity);
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With an empty or null link, nothing opens and no XrsBury event is sent, but
                    // the Sensors click tracking below still runs.
                    if (!TextUtils.isEmpty(url)) {
                        // The pager gets a fixed click id and the map from getTotalBuryParams.
                        // That map is null when the outer public params are empty.
                        CourseDetailWebViewPager courseDetailWebViewPager = new CourseDetailWebViewPager(context, url,
                                "click_08_56_033",
                                getTotalBuryParams( introductionItemBaseEntity));
                        courseDetailWebViewPager.setData(groupCopyEntity.getConfig());
                        courseDetailWebViewPager.setCourseTitle("拼团规则");
                        courseDetailWebViewPager.show(view);
                        //点击出拼团规则列表时
                        buryInstructItemClick(introductionItemBaseEntity);
                        //拼团规则半屏曝光
                        buryShowGroupPager(introductionItemBaseEntity);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            // Runs on every convert, so a row bound again during scrolling reports exposure again.
            buryInstructItemShow(introductionItemBaseEntity);
        }
    }

    /**
     * Show and click both take their extras from getExtraBuryParams, which builds a new single-key
     * map on each call.
     */
    @Override
    protected Map<String, Object> getExtraShowBuryParams(IntroductionItemBaseEntity entity) {
        return getExtraBuryParams(entity);
    }

    private Map<String, Object> getExtraBuryParams(IntroductionItemBaseEntity entity) {
        Map<String, Object> extraBury = new HashMap<>();
        extraBury.put("groupon_id", mGroupId);
        return extraBury;
    }

    /**
     * Merges the outer public params, then the construct public params, then groupon_id, with
     * later keys winning. Section public, show and click params are not included here, unlike the
     * base-class events. Returns null when the outer public params are empty.
     */
    private Map<String, Object> getTotalBuryParams(IntroductionItemBaseEntity entity) {
        Map<String, Object> totalExtraBury = null;
        if (!XesEmptyUtils.isEmpty(entity.getOutPublicBuryParams())) {
            totalExtraBury = new HashMap<>();
            totalExtraBury.putAll(entity.getOutPublicBuryParams());
            Map<String, Object> entityBuryParams = entity.getConstructPublicParams();
            if (!XesEmptyUtils.isEmpty(entityBuryParams)) {
                totalExtraBury.putAll(entityBuryParams);
            }
            Map<String, Object> extraBuryParams = getExtraBuryParams(entity);
            if (!XesEmptyUtils.isEmpty(extraBuryParams)) {
                totalExtraBury.putAll(extraBuryParams);//groupon_id
            }
        }
        return totalExtraBury;
    }

    /**
     * Reports exposure of the rules pager under a fixed id, with only the outer public params plus
     * groupon_id. It is skipped when the outer public params are empty, and it does not depend on
     * the entity's show id.
     */
    protected void buryShowGroupPager(IntroductionItemBaseEntity entity) {
        if (!XesEmptyUtils.isEmpty(entity.getOutPublicBuryParams())) {
            Map map = new HashMap();
            map.putAll(entity.getOutPublicBuryParams());
            if (!XesEmptyUtils.isEmpty(getExtraShowBuryParams(entity))) {
                map.putAll(getExtraShowBuryParams(entity));
            }
            XrsBury.showBury4id("show_08_56_032", GSONUtil.GsonString(map));
        }
    }

    @Override
    protected Map<String, Object> getExtraClickBuryParams(IntroductionItemBaseEntity entity) {
        return getExtraBuryParams(entity);
    }

    /**
     * Writes the entity's title and text into the cached views on each bind, so a recycled row
     * never keeps the previous entry's tips.
     */
    private void setGroupingTips(GroupCopyEntity groupCopyEntity) {
        groupingTipsTitle.setText(groupCopyEntity.getTitle());
        groupingTipsDesc.setText(groupCopyEntity.getText());
    }

}
