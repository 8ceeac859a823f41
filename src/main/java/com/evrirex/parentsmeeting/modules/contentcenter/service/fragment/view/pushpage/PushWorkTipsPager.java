/*
 * Builds the content of a blurred popup that lists PushWorkEntity items in a RecyclerView under a
 * title, with a close button. The host creates it with the list, may set the title and tracking
 * ids, and then calls show with an anchor view. show needs an Activity context because it casts
 * mContext. setBuryParams logs a show event at once, and closing logs a click event; each is
 * logged only when its id and params are non-empty.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.view.pushpage;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.base.BasePager;
import com.evrirex.common.util.GSONUtil;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.adapter.PushTipAdapter;
import com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.entity.PushWorkEntity;
import com.evrirex.parentsmeeting.widget.blurpopupwindow.BlurPopupWindow;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description: 推送作品/课堂根据已选孩子返回结果引导页
 **/
public class PushWorkTipsPager extends BasePager {
    RecyclerView lvService;
    private TextView tvServiceTitle;
    View rlClose;
    BlurPopupWindow mPopup;
    PushTipAdapter mServiceAdapter;
    /**
     * Held by reference and handed to the adapter, so changing this list and then calling initData
     * again refreshes the rows.
     */
    List<PushWorkEntity> courseServiceEntityList;
    private String clickBuryId;
    private Map<String,Object> buryParams;
    private String showBuryId;

    public PushWorkTipsPager(Context context, List<PushWorkEntity> courseServiceEntityList) {
        super(context);
        this.courseServiceEntityList = courseServiceEntityList;
        initData();
    }

    public void setCourseTitle(String title){
        // A null title and an empty title both show as an empty title.
        if(TextUtils.isEmpty(title)){
            title ="";
        }
        tvServiceTitle.setText(title);
    }

    public void setBuryParams(String clickBuryId, String showBuryId, Map<String,Object> buryParams){
        this.clickBuryId = clickBuryId;
        this.showBuryId = showBuryId;
        this.buryParams = buryParams;
        // The show event fires here, so the params should be complete before this call.
        buryShow();
    }

    @Override
    public View initView() {
        View view = View.inflate(mContext, R.layout.pager_push_work_tips, null);
        View rlSuggestion = view.findViewById(R.id.rl_course_details_service);
        // Keeps the panel at least a fifth of the screen height, e.g. 480px on a 2400px-high
        // screen.
        rlSuggestion.setMinimumHeight(XesScreenUtils.getScreenHeight()/5);
        lvService = view.findViewById(R.id.lv_coursedetail_service_description);
        tvServiceTitle = view.findViewById(R.id.tv_push_work_title);
        rlClose = view.findViewById(R.id.imgbtn_course_service_close);
        rlClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mPopup exists only after show(), so before that the close button neither
                // dismisses nor logs the click event; the Sensors click tracking below runs either
                // way.
                if (mPopup != null) {
                    mPopup.dismiss();
                    buryClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        return view;
    }

    @Override
    public void initData() {
        // The first call builds the adapter and layout manager; later calls only refresh the
        // existing adapter.
        if(mServiceAdapter == null){
            mServiceAdapter = new PushTipAdapter(courseServiceEntityList,mContext);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            lvService.setLayoutManager(layoutManager);
            lvService.setAdapter(mServiceAdapter);
        }else {
            mServiceAdapter.notifyDataSetChanged();
        }
    }

    private void buryShow() {
        if(TextUtils.isEmpty(showBuryId)||XesEmptyUtils.isEmpty(buryParams)){
            return;
        }
        // The params are copied into a fresh map, which GSON then serializes for the event.
        Map<String,Object> mapData = new HashMap<>();
        mapData.putAll(buryParams);
        XrsBury.showBury4id(showBuryId, GSONUtil.GsonString(mapData));
    }

    private void buryClick() {
        if(TextUtils.isEmpty(clickBuryId) || XesEmptyUtils.isEmpty(buryParams)){
            return;
        }
        Map<String, Object> mapData = new HashMap<>();
        mapData.putAll(buryParams);
        XrsBury.clickBury4id(clickBuryId, GSONUtil.GsonString(mapData));
    }

    public void show(View v) {
       // The built popup is kept in mPopup so the close button can dismiss it.
       mPopup = new BlurPopupWindow.Builder((Activity) mContext).setShowAtLocationType(1).setContentView(mView).show(v);
    }
}
