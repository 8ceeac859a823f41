package com.evrirex.parentsmeeting.modules.xesmall.activity.page;

import android.content.Context;

import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.CourseDetailBottomMsg;

import java.util.List;
import java.util.Map;

/**
 * 课程详情页，底部服务按钮点击出的弹窗
 * <p>
 * The same service dialog as the quality course page: each row opens its service (customer
 * service, consultation, ...) and taps are reported with the page's bury params. The course page
 * needs no callback of its own.
 */
public class CourseDetailBottomServicePager {

    private final SuYangDetailBottomServicePager servicePager;

    public CourseDetailBottomServicePager(Context context, int source) {
        servicePager = new SuYangDetailBottomServicePager(context, source, null);
    }

    public void setDataAndShow(List<CourseDetailBottomMsg.ServiceInfo> infoList, int source, Map<String, Object> buryParams) {
        servicePager.setDataAndShow(infoList, source, buryParams);
    }
}
