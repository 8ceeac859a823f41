/*
 * Shows cart activity entries as a list inside a blurred popup with a title and a close button.
 * initView finds the list, title and close views, and the constructor stores the entries and calls
 * initData, which binds them so each row is a CartActivityInfoItem. show opens the popup at a
 * given view and keeps it in mPopup for the close button.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.cart.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.base.BasePager;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.entity.CartActivityInfoEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.item.CartActivityInfoItem;
import com.evrirex.parentsmeeting.widget.blurpopupwindow.BlurPopupWindow;
import com.evrirex.ui.adapter.AdapterItemInterface;
import com.evrirex.ui.adapter.CommonAdapter;

import java.util.List;

public class CartActivityInfoPager extends BasePager{

    ListView lvService;
    /**
     * Null until show runs, so a close click before that only records the tap.
     */
    BlurPopupWindow mPopup;
    CommonAdapter mServiceAdapter;
    private TextView tvServiceTitle;
    View rlClose;
    private List<CartActivityInfoEntity> activityInfoEntities;


    public CartActivityInfoPager(Context context, List<CartActivityInfoEntity> activityInfoEntities) {
        super(context);
        this.activityInfoEntities = activityInfoEntities;
        initData();
    }

    /**
     * Null or empty titles become "", which clears old text; tvServiceTitle must already be set by
     * initView.
     */
    public void setCourseTitle(String courseTitle){
        if (TextUtils.isEmpty(courseTitle)){
            courseTitle = "";
        }
        tvServiceTitle.setText(courseTitle);
    }

    @Override
    public View initView() {
        View view = View.inflate(mContext, R.layout.pager_order_entity_detail_service, null);
        View rlCoursedetailsService = view.findViewById(R.id.rl_course_details_service);
        // Minimum height is two fifths of the screen height, e.g. 2 * 2000 / 5 = 800 px for a 2000
        // px screen.
        rlCoursedetailsService.setMinimumHeight(2 * XesScreenUtils.getScreenHeight() / 5);
        lvService = (ListView) view.findViewById(R.id.lv_coursedetail_service_description);
        tvServiceTitle = (TextView) view.findViewById(R.id.tv_course_service_title);
        rlClose = view.findViewById(R.id.imgbtn_course_service_close);
        rlClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopup != null) {
                    mPopup.dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return view;
    }

    @Override
    public void initData() {
        // With a null list no adapter is created, so the list stays empty.
        if(activityInfoEntities == null){
            return;
        }
        // The adapter is built once over the list given to the constructor; later calls only
        // notify it, so edits to that same list show up. lvService must already be set by
        // initView.
        if(mServiceAdapter == null) {
            mServiceAdapter = new CommonAdapter<CartActivityInfoEntity>(activityInfoEntities, 1) {
                @Override
                public AdapterItemInterface<CartActivityInfoEntity> getItemView(Object type) {
                    return new CartActivityInfoItem(mContext);
                }
            };
            lvService.setAdapter(mServiceAdapter);
        }else{
            mServiceAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Each call builds a new popup and replaces mPopup; mContext must be an Activity or the cast
     * fails.
     */
    public void show(View view) {
        mPopup = new BlurPopupWindow.Builder((Activity)mContext)
                .setShowAtLocationType(1)
                .setContentView(mView)
                .show(view);
    }

}
