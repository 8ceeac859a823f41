/*
 * Builds the content of a popup that lists an order's service items under a title and an optional
 * total line. The list is bound to the adapter when the page is constructed. show wraps the page
 * view in a BlurPopupWindow anchored to a given view. The close button dismisses the most recent
 * popup and logs a click event. A show event is logged when setBuryParams is called, not when show
 * is called.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.order.detail;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.base.BasePager;
import com.evrirex.common.util.GSONUtil;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.introduction.CourseServiceItemEntity;
import com.evrirex.parentsmeeting.widget.blurpopupwindow.BlurPopupWindow;
import com.evrirex.ui.adapter.AdapterItemInterface;
import com.evrirex.ui.adapter.CommonAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderListDetailKindPage extends BasePager {

    ListView lvService;
    CommonAdapter mServiceAdapter;
    BlurPopupWindow mPopup;
    View rlClose;
    List<CourseServiceItemEntity> courseServiceEntityList;
    private TextView tvServiceTitle;
    private TextView tvServiceTotal;

    public OrderListDetailKindPage(Context context, List<CourseServiceItemEntity> courseServiceEntityList) {
        super(context);
        this.courseServiceEntityList = courseServiceEntityList;
        // initData uses lvService, so initView must already have set it by the time the
        // constructor gets here.
        initData();
    }

    public void setCourseTitle(String title) {
        // Null or empty titles become "", clearing the title view.
        title = TextUtils.isEmpty(title) ? "" : title;
        tvServiceTitle.setText(title);
    }

    public void setTvServiceTotal(String total) {
        // An empty or null total hides the line entirely instead of showing blank text.
        if (TextUtils.isEmpty(total)) {
            tvServiceTotal.setVisibility(View.GONE);
        } else {
            tvServiceTotal.setVisibility(View.VISIBLE);
            tvServiceTotal.setText(total);
        }
    }

    private String clickBuryId;
    private String showBuryId;
    private Map<String, Object> buryParams;

    /**
     * Store the IDs and params for later click logging, and log the show event immediately.
     */
    public void setBuryParams(String clickBuryId, String showBuryId, Map<String, Object> buryParams) {
        this.clickBuryId = clickBuryId;
        this.showBuryId = showBuryId;
        this.buryParams = buryParams;

        buryShow();
    }

    @Override
    public View initView() {
        View popupView = View.inflate(mContext, R.layout.pager_order_entity_detail_service, null);
        View rlServiceDetail = popupView.findViewById(R.id.rl_course_details_service);
        lvService = popupView.findViewById(R.id.lv_coursedetail_service_description);
        tvServiceTitle = popupView.findViewById(R.id.tv_course_service_title);
        rlClose = popupView.findViewById(R.id.imgbtn_course_service_close);
        tvServiceTotal = popupView.findViewById(R.id.tv_coursedetail_service_total);

        rlClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before show is called there is no popup, so a tap on the close button neither
                // dismisses nor logs.
                if (mPopup != null) {
                    mPopup.dismiss();
                    buryClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        return popupView;
    }

    @Override
    public void initData() {
        if (mServiceAdapter == null) {
            // The first call wraps the list passed to the constructor. Later calls only notify the
            // adapter, so changes made to that same list are refreshed in place.
            mServiceAdapter = new CommonAdapter<CourseServiceItemEntity>(courseServiceEntityList, 1) {
                @Override
                public AdapterItemInterface<CourseServiceItemEntity> getItemView(Object type) {
                    return new OrderListDetailKindItem(mContext);
                }
            };
            lvService.setAdapter(mServiceAdapter);
        } else {
            mServiceAdapter.notifyDataSetChanged();
        }
    }

    private void buryShow() {
        // Logging needs both a non-empty event ID and non-empty params. The params are copied into
        // a new map before being serialised to JSON.
        if (!TextUtils.isEmpty(showBuryId) && !XesEmptyUtils.isEmpty(buryParams)) {
            Map<String, Object> params = new HashMap<>();
            params.putAll(buryParams);

            XrsBury.showBury4id(showBuryId, GSONUtil.GsonString(params));
        }
    }

    private void buryClick() {
        // Same checks as buryShow, but it reports the close-button click.
        if (!TextUtils.isEmpty(clickBuryId) && !XesEmptyUtils.isEmpty(buryParams)) {
            Map<String, Object> params = new HashMap<>();
            params.putAll(buryParams);

            XrsBury.clickBury4id(clickBuryId, GSONUtil.GsonString(params));
        }
    }

    public void show(View view) {
        // A new popup is built on every call and replaces mPopup, so close dismisses the latest
        // one. mContext must be an Activity for this cast.
        mPopup = new BlurPopupWindow.Builder((Activity) mContext).setShowAtLocationType(1)
                .setContentView(mView)
                .show(view);
    }
}
