/*
 * Shows group-rule entries in a vertical RecyclerView inside the blur popup provided by
 * CourseBlurPager, with a title and a close button. The close button dismisses the popup and then
 * runs onDismiss, which sends a click analytics event when an event id and parameters were given.
 * initViewImpl creates the adapter, so it must run before setData.
 */
package com.evrirex.parentsmeeting.modules.xesmall.activity.page;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.util.GSONUtil;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.activity.adapter.GroupRuleAdapter;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.introduction.GroupCopyEntity;

import java.util.List;
import java.util.Map;

public class CourseDetailWebViewPager extends CourseBlurPager {
    RecyclerView recyclerView;
    private View iv_close;
    RelativeLayout rlBlurLayout;
    TextView tvTitle;
    private GroupRuleAdapter adapter;
    String url;
    String clickBuryId;
    Map<String, Object> buryParams;
    /**
     * Stores the values before calling initData, which does nothing in this class.
     */
    public CourseDetailWebViewPager(Context context, String courseAgreement, String clickBuryId, Map<String, Object> buryParams) {
        super(context);
        this.url = courseAgreement;
        this.clickBuryId = clickBuryId;
        this.buryParams = buryParams;
        initData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pager_course_detail_blur_webview;
    }

    @Override
    protected void initViewImpl(View view) {
        iv_close = view.findViewById(R.id.iv_close);
        rlBlurLayout = view.findViewById(R.id.rl_blur_webview_layout_main);
        tvTitle = view.findViewById(R.id.tv_course_blur_webview_title);
        recyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new GroupRuleAdapter(mContext);
        recyclerView.setAdapter(adapter);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onDismiss runs even when no popup exists, so the click event is still sent.
                if (mPopup != null) {
                    mPopup.dismiss();
                }
                onDismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    public void setCourseTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            title ="";
        }
        tvTitle.setText(title);
    }

    @Override
    public void initData() {
    }


    @Override
    public void onDestroy() {
    }

    @Override
    protected void onDismiss() {
        buryClickGroupPager();
    }

    protected void buryClickGroupPager() {
        // Skipped when the id is empty or the parameters are null or empty; here the map is
        // serialized directly, without copying it first.
        if (!TextUtils.isEmpty(clickBuryId) && !XesEmptyUtils.isEmpty(buryParams)) {
            XrsBury.clickBury4id(clickBuryId, GSONUtil.GsonString(buryParams));
        }
    }

    /**
     * Passes the rules straight to the adapter created in initViewImpl.
     */
    public void setData(List<GroupCopyEntity.GroupRule> rulesList) {
        adapter.setData(rulesList);
    }
}
