/*
 * Shows a one-line summary of a course's declarations for entries of construct type 10, and opens
 * the full list on tap. convert builds the summary from the entity's list and sets its title. It
 * then puts a listener on the whole row that opens CourseDetailServicePager with the full list,
 * titled "课程声明". This item sends no exposure or click event through the base-class helpers.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.item;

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
import com.evrirex.ui.adapter.ViewHolder;

import java.util.List;

public class DeclarationItem extends CourseInstructBaseItem {
    private Context mContext;
    private TextView tvCourseDeclareContent;
    private TextView tvCourseDeclareContentName;

    public DeclarationItem(Context context) {
        this.mContext = context;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_course_detail_instruction_declaration;
    }

    @Override
    public boolean isShowView(IntroductionItemBaseEntity item, int position) {
        return item.getConstructType() == 10;
    }

    @Override
    public void initView(ViewHolder viewHolder, int position) {
        tvCourseDeclareContent = viewHolder.getConvertView().findViewById(R.id.tv_xesmall_detail_course_declare);
        tvCourseDeclareContentName = viewHolder.getConvertView().findViewById(R.id.tv_xesmall_course_details_declare_name);
    }

    @Override
    public void convert(ViewHolder viewHolder, final IntroductionItemBaseEntity introductionItemBaseEntity, int position) {
        if (introductionItemBaseEntity instanceof DeclarationEntity) {
            DeclarationEntity declarationEntity = (DeclarationEntity) introductionItemBaseEntity;
            setCourseDeclare(declarationEntity);
            // The listener is replaced on every bind and captures this bind's entity, so a
            // recycled row opens the list of the entry it now shows.
            viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CourseDetailServicePager courseDetailServicePager = new CourseDetailServicePager(mContext, declarationEntity.getList());
                    courseDetailServicePager.setCourseTitle("课程声明");
                    courseDetailServicePager.show(v);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * The list must not be null. Only the first four entries are looked at. A "自主调班" entry is
     * skipped and not replaced by a later one, so fewer than four names can appear. For example,
     * [A, 自主调班, B, C, D] gives "A  B  C  ". Every name is followed by two spaces, including the
     * last.
     */
    public void setCourseDeclare(DeclarationEntity declarationEntity) {
        List<CourseServiceItemEntity> list = declarationEntity.getList();
        StringBuilder sb = new StringBuilder();
        int size = Math.min(4, list.size());
        for (int i = 0; i < size; i++) {
            CourseServiceItemEntity item = list.get(i);
            // 不显示"自主调班"课程声明
            if ("自主调班".equals(item.getName())) {
                continue;
            }
            sb.append(item.getName()).append("  ");
        }
        tvCourseDeclareContent.setText(sb);
        String name = declarationEntity.getName();
        // A null or empty name falls back to the default title "声明".
        tvCourseDeclareContentName.setText(TextUtils.isEmpty(name) ? "声明" : name);
    }

}
