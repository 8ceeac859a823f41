/*
 * Builds the content of a bottom pop-up from the given sections. initView inflates the layout and
 * wires the close button, initData puts the sections into a list adapter, and show opens a
 * BlurPopupWindow holding the pager's view. The close button dismisses that window, so it does
 * nothing until show has run. setCourseTitle writes the heading and needs initView to have run
 * first, because it uses the title view set there.
 */
package com.evrirex.parentsmeeting.modules.personals.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.base.BasePager;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.parentsmeeting.modules.personals.R;
import com.evrirex.parentsmeeting.modules.personals.widget.voice.PrivacyDetialServicePageEntity;
import com.evrirex.parentsmeeting.widget.blurpopupwindow.BlurPopupWindow;
import com.evrirex.ui.adapter.AdapterItemInterface;
import com.evrirex.ui.adapter.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom pop-up that shows privacy texts in the layout of the course service pop-up: a title,
 * the sections one under the other, and a close button.
 */
public class PrivacyDetailServicePager extends BasePager {
    /**
     * The adapter reads this list, which gets its own copy of the caller's entries, so adding to
     * or removing from the caller's list afterwards changes nothing shown.
     */
    private final List<PrivacyDetialServicePageEntity> mList = new ArrayList<>();
    private ListView lvContent;
    private TextView tvTitle;
    private CommonAdapter<PrivacyDetialServicePageEntity> mAdapter;
    private BlurPopupWindow mPopup;

    public PrivacyDetailServicePager(Context context, List<PrivacyDetialServicePageEntity> list) {
        super(context);
        if (list != null) {
            mList.addAll(list);
        }
        // Precondition: lvContent must already be set by initView when this runs, because the
        // first initData call hands the new adapter to it.
        initData();
    }

    public void setCourseTitle(String title) {
        // A null or empty title clears the heading instead of passing null on.
        tvTitle.setText(TextUtils.isEmpty(title) ? "" : title);
    }

    @Override
    public View initView() {
        View view = View.inflate(mContext, R.layout.pager_order_entity_detail_service, null);
        View rlParent = view.findViewById(R.id.rl_course_details_service);
        // The content area is at least two fifths of the screen height even with few sections; on
        // a 2000px screen that is 800px.
        rlParent.setMinimumHeight(2 * XesScreenUtils.getScreenHeight() / 5);
        lvContent = view.findViewById(R.id.lv_coursedetail_service_description);
        tvTitle = view.findViewById(R.id.tv_course_service_title);
        view.findViewById(R.id.imgbtn_course_service_close).setOnClickListener(new View.OnClickListener() {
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
        // The adapter is created and bound only once; any later call just refreshes it from mList.
        if (mAdapter == null) {
            mAdapter = new CommonAdapter<PrivacyDetialServicePageEntity>(mList, 1) {
                @Override
                public AdapterItemInterface<PrivacyDetialServicePageEntity> getItemView(Object type) {
                    return new SectionItem();
                }
            };
            lvContent.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the pop-up over the window of the anchor; the context must be an activity.
     */
    public void show(View anchor) {
        // A context that is not an activity makes this cast throw ClassCastException. The window
        // is kept so the close button can dismiss it.
        mPopup = new BlurPopupWindow.Builder((Activity) mContext)
                .setShowAtLocationType(1)
                .setContentView(mView)
                .show(anchor);
    }

    /**
     * One section: its name, hidden when empty, and its text.
     */
    private static class SectionItem implements AdapterItemInterface<PrivacyDetialServicePageEntity> {
        private TextView tvName;
        private TextView tvContent;

        @Override
        public int getLayoutResId() {
            return R.layout.item_coursedetail_service_description;
        }

        @Override
        public void initViews(View rootView) {
            tvName = rootView.findViewById(R.id.tv_item_coursedetail_service_description_name);
            tvContent = rootView.findViewById(R.id.tv_item_coursedetail_service_description);
        }

        @Override
        public void bindListener() {
        }

        @Override
        public void updateViews(PrivacyDetialServicePageEntity item, int position, Object object) {
            // GONE rather than INVISIBLE, so a section without a name takes no room for it and its
            // text moves up.
            tvName.setVisibility(TextUtils.isEmpty(item.getName()) ? View.GONE : View.VISIBLE);
            tvName.setText(item.getName());
            tvContent.setText(item.getContent());
        }
    }
}
