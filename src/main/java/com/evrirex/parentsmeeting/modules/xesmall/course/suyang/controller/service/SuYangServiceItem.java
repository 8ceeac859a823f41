/*
 * Renders the course service row (construct type 9) as one line of up to four service names under
 * a title, and opens CourseDetailServicePager with the full list when the row is tapped. initView
 * caches the two text views in fields that convert then writes, so initView must run for a holder
 * first. Each bind of a ServiceEntity records a show event. Each tap records a click event through
 * both the base item and the Sensors tracker.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.suyang.controller.service;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.activity.page.CourseDetailServicePager;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.introduction.CourseServiceItemEntity;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.introduction.IntroductionItemBaseEntity;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.introduction.ServiceEntity;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.item.CourseInstructBaseItem;
import com.evrirex.ui.adapter.ViewHolder;

import java.util.List;

public class SuYangServiceItem extends CourseInstructBaseItem {
    private TextView tvCourseService;//课程服务
    private TextView tvCourseServiceName;
    
    private Context mContext;
    public SuYangServiceItem(Context context) {
        mContext = context;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_suyang_detail_instruction_service;
    }

    @Override
    public boolean isShowView(IntroductionItemBaseEntity data, int position) {
        // 9: 服务
        return data.getConstructType() == 9;
    }

    @Override
    public void initView(ViewHolder holder, int position) {
        tvCourseService = holder.getConvertView().findViewById(R.id.tv_xesmall_detail_courseinfo_serviceinfo);
        tvCourseServiceName = holder.getConvertView().findViewById(R.id.tv_xesmall_service_name_text);
    }

    @Override
    public void convert(ViewHolder holder, IntroductionItemBaseEntity introductionItemBaseEntity, int position) {
        if (introductionItemBaseEntity instanceof ServiceEntity) {
            ServiceEntity serviceEntity = (ServiceEntity) introductionItemBaseEntity;
            final List<CourseServiceItemEntity> serviceList = serviceEntity.getList();
            // When the list is null or empty, neither text view is set here, but the click
            // listener and the show event are still attached.
            if (serviceList != null && serviceList.size() > 0) {
                StringBuilder sb = new StringBuilder();
                int max = 4;//最多显示服务个数
                int n = 0;
                int num = serviceList.size();
                // The loop walks the whole list, but once n reaches max it skips every remaining
                // entry. For example, A, 自主调班, B, C, D, E gives A, B, C and D joined by the
                // text_str_dot string.
                for (int i = 0; i < num; i++) {
                    CourseServiceItemEntity entityitem = serviceList.get(i);
                    // Entries named 自主调班 are never shown and do not count toward the four.
                    if ("自主调班".equals(entityitem.getName()) || n == max) {
                        continue;
                    }
                    if (!TextUtils.isEmpty(sb)) {
                        sb.append(BaseApplication.getContext().getString(R.string.text_str_dot));
                    }
                    n++;
                    sb.append(entityitem.getName());
                }
                tvCourseService.setText(sb);
                String seviceName = serviceEntity.getName();
                // Falls back to "服务" when the entity has no title.
                tvCourseServiceName.setText(TextUtils.isEmpty(seviceName) ? "服务" : seviceName);
            }
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The pager gets the whole service list, not the shortened text, so entries
                    // skipped above still appear there.
                    CourseDetailServicePager servicePager = new CourseDetailServicePager(mContext, serviceList);
                    // Passes the click and show event ids the pager uses, plus the entity's outer
                    // public tracking parameters.
                    servicePager.setBuryParams("click_08_56_042", "show_08_56_041", introductionItemBaseEntity.getOutPublicBuryParams());
                    servicePager.setCourseTitle("课程服务");
                    servicePager.show(v);
                    buryInstructItemClick(introductionItemBaseEntity);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            buryInstructItemShow(introductionItemBaseEntity);
        }
    }
}
