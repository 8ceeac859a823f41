/*
 * Binds the advertisement carried by a CourseInfo into a list row showing an image, two lines of
 * text and an action label, and opens the advert's jump target when the row is tapped. onBindData
 * fills the views only when the advert and all four display fields are present. It then registers
 * this holder as the row's click listener and reports a show event. onClick reports a click event
 * and hands the parsed jump URL to JumpBll. Both analytics calls fire only when the advert's log
 * data holds a Map.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.adapter.viewholder;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.business.JumpBll;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.studycenter.R;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.CourseInfo;

import java.util.Map;

/**
 * 新作阵地的广告位
 */
public class AdPositionViewHolder extends StudyCenterBaseViewHolder<CourseInfo> implements View.OnClickListener {

    public ImageView LeftImageView;//最左侧的图像显示
    public TextView tvPositionTop; //第一行文字型号
    public TextView tvPositionBottom; //第二行文字
    public TextView lotteryShare;//分享有礼
    public CourseInfo mCourseInfo;
    /**
     * Separate from the base class's mContext of the same name; it is set to the same activity
     * only after the base constructor has already run initViews.
     */
    private Context mContext;
    public RelativeLayout rlAdPosition;//父布局
    public Uri uri;

    public AdPositionViewHolder(View itemView, Activity activity) {
        super(itemView, activity);
        this.mContext = activity;
    }

    @Override
    public void initViews(View parentView) {
        LeftImageView = itemView.findViewById(R.id.iv_ad_resources);
        tvPositionTop = itemView.findViewById(R.id.tv_ad_positon_message_one);
        tvPositionBottom = itemView.findViewById(R.id.tv_ad_positon_message_two);
        lotteryShare = itemView.findViewById(R.id.tv_lottery_share);
        rlAdPosition = itemView.findViewById(R.id.rl_parent_ad_position);
        itemView.setVisibility(View.GONE);//一开始默认不显示
    }

    @Override
    public void onBindData(int position, CourseInfo mCourseInfo) {
        this.mCourseInfo = mCourseInfo;
        // A missing advert, or one lacking any of title, subtitle, action text or image URL,
        // returns before touching the views, so they keep what an earlier bind put in them.
        if (mCourseInfo.getAdvert() == null) {
            return;
        } else if (TextUtils.isEmpty(mCourseInfo.getAdvert().getTitle()) || TextUtils.isEmpty(mCourseInfo.getAdvert().getSubtitle()) || TextUtils.isEmpty(mCourseInfo.getAdvert().getActionText()) || TextUtils.isEmpty(mCourseInfo.getAdvert().getAdvUrl())) {
            return;
        }
        tvPositionTop.setText(mCourseInfo.getAdvert().getTitle());
        tvPositionBottom.setText(mCourseInfo.getAdvert().getSubtitle());
        lotteryShare.setText(mCourseInfo.getAdvert().getActionText());
        ImageLoader.with(mContext).load(mCourseInfo.getAdvert().getAdvUrl()).into(LeftImageView);
        rlAdPosition.setOnClickListener(this);
        // The show analytics event is sent on every bind that reaches this point; the cast below
        // is unchecked, so the map's entries are taken to be strings.
        Object params = mCourseInfo.getAdvert().getLogMsg().getShowBusinessInfo();
        if (params instanceof Map) {
            Map<String, String> map = (Map<String, String>) params;
            XrsBury.showBury4id(mCourseInfo.getAdvert().getLogMsg().getShowId(), map);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_parent_ad_position) {
            if (mCourseInfo != null && mCourseInfo.getAdvert() != null) {
                // The jump URL is parsed on each click, from whichever CourseInfo was bound last.
                uri = Uri.parse(mCourseInfo.getAdvert().getJumpUrl());
                Object clickMap = mCourseInfo.getAdvert().getLogMsg().getClickBusinessInfo();
                if (clickMap instanceof Map) {
                    Map<String, String> map = (Map<String, String>) clickMap;
                    XrsBury.clickBury4id(mCourseInfo.getAdvert().getLogMsg().getClickId(), map);
                }
                JumpBll.getInstance(mContext).startMoudle(uri);
            }
        }
        // Runs for every click, including ones on other views or with no advert bound.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
