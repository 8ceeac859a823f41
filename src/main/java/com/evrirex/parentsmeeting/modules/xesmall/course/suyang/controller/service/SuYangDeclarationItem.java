/*
 * Renders rows whose construct type is 10 as a one-line declaration summary under a title.
 * initView caches the two TextViews, and convert fills them from the entity. convert also binds a
 * click that opens a service popup listing every declaration entry. This item's convert records no
 * tracking events.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.suyang.controller.service;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.activity.page.CourseDetailServicePager;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.introduction.CourseServiceItemEntity;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.introduction.DeclarationEntity;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.introduction.IntroductionItemBaseEntity;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.item.CourseInstructBaseItem;
import com.evrirex.ui.adapter.ViewHolder;

import java.util.List;

public class SuYangDeclarationItem extends CourseInstructBaseItem {

    private Context mContext;

    private TextView tvCourseDeclareContent;

    private TextView tvCourseDeclareContentName;


    public SuYangDeclarationItem(Context context) {
        mContext = context;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_suyang_detail_instruction_declaration;
    }

    @Override
    public boolean isShowView(IntroductionItemBaseEntity item, int position) {
        return item.getConstructType() == 10;
    }

    @Override
    public void initView(ViewHolder holder, int position) {
        tvCourseDeclareContent = holder.getConvertView().findViewById(R.id.tv_xesmall_detail_course_declare);
        tvCourseDeclareContentName = holder.getConvertView().findViewById(R.id.tv_xesmall_course_details_declare_name);
    }

    @Override
    public void convert(ViewHolder holder, IntroductionItemBaseEntity introductionItemBaseEntity, int position) {
        if (!(introductionItemBaseEntity instanceof DeclarationEntity)) {
            return;
        }
        final DeclarationEntity declarationEntity = (DeclarationEntity) introductionItemBaseEntity;
        setCourseDeclare(declarationEntity);
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup gets the full list, while the summary row shows at most four names.
                CourseDetailServicePager servicePager = new CourseDetailServicePager(mContext, declarationEntity.getList());
                servicePager.setCourseTitle("课程声明");
                servicePager.show(v);

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 显示声明
     */
    public void setCourseDeclare(DeclarationEntity declaretion) {
        List<CourseServiceItemEntity> servicesList = declaretion.getList();
        StringBuilder declare = new StringBuilder();
        // getList must not return null, since size() is called on it. Only the first four entries
        // are examined, and a skipped one is not replaced: with six entries, one skipped among the
        // first four, three names appear.
        int max = Math.min(4, servicesList.size());
        for (int i = 0; i < max; i++) {
            CourseServiceItemEntity servicesItem = servicesList.get(i);
            // Entries with this exact name are left out of the summary but still appear in the
            // popup.
            if ("自主调班".equals(servicesItem.getName())) {
                continue;
            }
            declare.append(servicesItem.getName());
            // Each name, including the last, is followed by two spaces, so the text ends with
            // trailing spaces.
            declare.append("  ");
        }
        tvCourseDeclareContent.setText(declare);
        String declarationName = declaretion.getName();

        // Falls back to a fixed label when the declaration name is null or empty.
        tvCourseDeclareContentName.setText(TextUtils.isEmpty(declarationName)?"声明":declarationName);
    }
}
