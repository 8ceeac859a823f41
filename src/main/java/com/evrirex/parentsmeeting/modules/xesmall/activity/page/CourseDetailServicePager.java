/*
 * Shows a service list inside a blur popup with a title and a close button, and sends show and
 * click analytics events. The constructor copies the given items, leaving out any whose name
 * equals one fixed label, and binds them to a ListView through CommonAdapter. setBuryParams stores
 * the event ids and parameters and sends the show event at once. The close button sends the click
 * event after dismissing the popup. Only show creates mPopup, so the close button dismisses
 * nothing until show has been called.
 */
package com.evrirex.parentsmeeting.modules.xesmall.activity.page;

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
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.activity.item.CourseDetailServiceListItem;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.introduction.CourseServiceItemEntity;
import com.evrirex.parentsmeeting.widget.blurpopupwindow.BlurPopupWindow;
import com.evrirex.ui.adapter.AdapterItemInterface;
import com.evrirex.ui.adapter.CommonAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseDetailServicePager extends BasePager {

    /**
     * 服务保障中心
     */
    View rlClose;
    ListView lvService;
    /**
     * Filtered copy of the constructor's list; the adapter is built over this same list object.
     */
    List<CourseServiceItemEntity> courseServiceEntityList = new ArrayList<>();
    CommonAdapter mServiceAdapter;
    private String clickBuryId;
    private String showBuryId;
    private Map<String, Object> buryParams;
    BlurPopupWindow mPopup;
    private TextView tvServiceTitle;


    /**
     * list must be non-null. initData uses lvService, which only initView assigns, so initView has
     * to have run before this call.
     */
    public CourseDetailServicePager(Context context, List<CourseServiceItemEntity> list) {
        super(context);
        for (int i = 0; i < list.size(); i++) {
            // The fixed label is the receiver of equals, so an item with a null name is kept.
            if (!"自主调班".equals(list.get(i).getName())) {
                courseServiceEntityList.add(list.get(i));
            }
        }
        initData();
    }

    public void setCourseTitle(String courseTitle) {
        if (TextUtils.isEmpty(courseTitle)) {
            courseTitle = "";
        }
        tvServiceTitle.setText(courseTitle);
    }

    /**
     * Sends the show event right away, not when show is called.
     */
    public void setBuryParams(String clickBuryId, String showBuryId, Map<String, Object> buryParams) {
        this.clickBuryId = clickBuryId;
        this.showBuryId = showBuryId;
        this.buryParams = buryParams;
        buryShow();
    }

    @Override
    public View initView() {
        View view = View.inflate(mContext, R.layout.pager_order_entity_detail_service, null);
        View rlParent = view.findViewById(R.id.rl_course_details_service);
        // The minimum height is two fifths of the screen height; for example, a 2000 px screen
        // gives 800 px.
        rlParent.setMinimumHeight(2 * XesScreenUtils.getScreenHeight() / 5);
        lvService = view.findViewById(R.id.lv_coursedetail_service_description);
        tvServiceTitle = view.findViewById(R.id.tv_course_service_title);
        rlClose = view.findViewById(R.id.imgbtn_course_service_close);
        rlClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a popup, a tap neither dismisses anything nor sends the click event.
                if (mPopup != null) {
                    mPopup.dismiss();
                    buryClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return view;
    }

    @Override
    public void initData() {
        // The first call creates the adapter and attaches it; later calls only refresh the list
        // from courseServiceEntityList.
        if (mServiceAdapter == null) {
            mServiceAdapter = new CommonAdapter<CourseServiceItemEntity>(courseServiceEntityList, 1) {
                @Override
                public AdapterItemInterface<CourseServiceItemEntity> getItemView(Object type) {
                    return new CourseDetailServiceListItem(mContext);
                }
            };
            lvService.setAdapter(mServiceAdapter);
        } else {
            mServiceAdapter.notifyDataSetChanged();
        }
    }

    private void buryShow() {
        // Each event is skipped when its id is empty or the parameters are null or empty; the
        // parameters are copied into a new map before being serialized to JSON.
        if (!TextUtils.isEmpty(showBuryId) && !XesEmptyUtils.isEmpty(buryParams)) {
            Map<String, Object> params = new HashMap<>();
            params.putAll(buryParams);
            XrsBury.showBury4id(showBuryId, GSONUtil.GsonString(params));
        }
    }

    private void buryClick() {
        if (!TextUtils.isEmpty(clickBuryId) && !XesEmptyUtils.isEmpty(buryParams)) {
            Map<String, Object> params = new HashMap<>();
            params.putAll(buryParams);
            XrsBury.clickBury4id(clickBuryId, GSONUtil.GsonString(params));
        }
    }

    /**
     * 服务保障中心
     */
    public void show(View ll_order_entity_content) {
        // Each call builds a new popup from mView and replaces mPopup, which the close button then
        // dismisses.
        mPopup = new BlurPopupWindow.Builder((Activity) mContext)
                .setShowAtLocationType(1)
                .setContentView(mView)
                .show(ll_order_entity_content);

    }
}
