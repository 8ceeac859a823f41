/*
 * Renders the introduction block whose construct type is 9 as a single row. It joins the names of
 * the entity's service entries with a dot string resource into one text view, and shows the entity
 * name in another, falling back to a fixed label when the name is empty. initView must run before
 * convert, because convert writes into the text views that initView looks up from the holder.
 * Tapping the row opens a service pager over the same list with fixed tracking ids and then
 * reports the click; every convert of a ServiceEntity also reports a show event.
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
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.introduction.IntroductionItemBaseEntity;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.introduction.ServiceEntity;
import com.evrirex.ui.adapter.ViewHolder;

import java.util.List;

/**
 * @description 服务
 */
public class ServiceItem extends CourseInstructBaseItem {
    /**
     * Both text views are cached on the item instance by initView and replaced on every call, so
     * they always point at the most recently initialised holder.
     */
    private TextView tvCourseService;
    private TextView tvCourseServiceName;
    private Context mContext;

    public ServiceItem(Context context) {
        mContext = context;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_course_detail_instruction_service;
    }

    @Override
    public boolean isShowView(IntroductionItemBaseEntity item, int position) {
        // Type 9 selects this item, but convert still checks the class with instanceof, so a
        // type-9 entity that is not a ServiceEntity renders nothing and gets no click listener.
        return item.getConstructType() == 9;
    }

    @Override
    public void initView(ViewHolder holder, int position) {
        tvCourseService = holder.getConvertView().findViewById(R.id.tv_xesmall_detail_courseinfo_serviceinfo);
        tvCourseServiceName = holder.getConvertView().findViewById(R.id.tv_xesmall_service_name_text);
    }

    @Override
    public void convert(ViewHolder holder, final IntroductionItemBaseEntity introductionItemBaseEntity, int position) {
        if (introductionItemBaseEntity instanceof ServiceEntity) {
            final ServiceEntity serviceEntity = (ServiceEntity) introductionItemBaseEntity;
            final List<CourseServiceItemEntity> serviceList = serviceEntity.getList();
            // With a null or empty list the text views keep whatever they showed before, but the
            // click listener and show event below are still set up, and the pager then receives
            // that null or empty list.
            if (serviceList != null && serviceList.size() > 0) {
                StringBuilder builder = new StringBuilder();
                int all = serviceList.size();
                // The service names are joined with a dot between them.
                for (int i = 0; i < all; i++) {
                    // The separator goes before every entry except the first: names A, B, C give
                    // A, dot, B, dot, C, and a single entry gets no separator at all.
                    if (i > 0) {
                        builder.append(mContext.getString(R.string.text_str_dot));
                    }
                    builder.append(serviceList.get(i).getName());
                }
                tvCourseService.setText(builder);
                String name = serviceEntity.getName();
                // An empty or null entity name falls back to the fixed service label.
                tvCourseServiceName.setText(TextUtils.isEmpty(name) ? "服务" : name);
            }
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A fresh pager is built on each tap over the list captured when convert ran.
                    CourseDetailServicePager courseDetailServicePager = new CourseDetailServicePager(mContext, serviceList);
                    courseDetailServicePager.setBuryParams("click_08_56_042"
                            , "show_08_56_041"
                            , introductionItemBaseEntity.getOutPublicBuryParams());
                    courseDetailServicePager.setCourseTitle("课程服务");
                    courseDetailServicePager.show(v);
                    // The item's own click report is sent after the pager is shown, and then the
                    // SensorsData auto-track hook records the view click.
                    buryInstructItemClick(introductionItemBaseEntity);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            buryInstructItemShow(introductionItemBaseEntity);
        }
    }
}
