/*
 * A comment card for a scored video: it shows a rounded cover sized by the video's orientation
 * type and a three-icon star rating, and a tap opens the speaker's share URL. initView, called by
 * every constructor, must run before binding because it finds all child views.
 * setMommentDetailCommentVideoScoreData loads the cover, sets the size, installs the click handler
 * and then converts the star string to a number for setStars.
 */
package com.evrirex.contentcommon.comment.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.business.JumpBll;
import com.evrirex.contentcommon.R;
import com.evrirex.contentcommon.Utils.GlideUtils;
import com.evrirex.contentcommon.comment.entity.SpeakerInfo;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesConvertUtils;

public class MommentDetailCommentVideoScore extends RelativeLayout {

    private ImageView videoBg;
    private Context context;
    private ImageView ivStar1;
    private ImageView ivStar2;
    private ImageView ivStar3;
    private TextView videoTime;

    public MommentDetailCommentVideoScore(Context context) {
        super(context);
        initView(context);
    }

    public MommentDetailCommentVideoScore(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MommentDetailCommentVideoScore(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    public void initView(Context context) {
        this.context = context;
        RelativeLayout.inflate(context, R.layout.content_moments_detail_comment_speaker, this);
        videoBg = (ImageView) findViewById(R.id.comment_speaker_video_iv);
        ivStar1 = (ImageView) findViewById(R.id.comment_speaker_video_star1);
        ivStar2 = (ImageView) findViewById(R.id.comment_speaker_video_star2);
        ivStar3 = (ImageView) findViewById(R.id.comment_speaker_video_star3);
        videoTime = (TextView) findViewById(R.id.comment_speaker_video_time_tv);
    }

    public void setMommentDetailCommentVideoScoreData(final SpeakerInfo speakerInfo) {
        // The cover is drawn with 4 dp rounded corners.
        GlideUtils.roundedCorners(context, XesDensityUtils.dp2px(4), speakerInfo.frontCoverUrl, videoBg);
        ViewGroup.LayoutParams lp3 = null;
        // A fresh LayoutParams object replaces whatever the parent assigned, so only the width and
        // height set below carry over.
        lp3 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Type 0 gives a tall 112 x 199 dp card, and any other value gives a wide 185 x 104 dp
        // card.
        if (speakerInfo.videoType == 0) {
            lp3.width = XesDensityUtils.dp2px(112);
            lp3.height = XesDensityUtils.dp2px(199);
        } else {
            lp3.width = XesDensityUtils.dp2px(185);
            lp3.height = XesDensityUtils.dp2px(104);
        }
        this.setLayoutParams(lp3);
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The share URL is parsed only at tap time, from the SpeakerInfo captured at the
                // latest bind.
                Uri uri = Uri.parse(speakerInfo.shareUrl);
                JumpBll.getInstance(BaseApplication.getContext()).startMoudle(uri);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        setStars(XesConvertUtils.stringToDouble(speakerInfo.star));
    }

    /**
     * Star 1 lights above 0, star 2 above 1.9, and star 3 shows a half star above 2.4 and a full
     * star above 2.9. For example, 2.5 gives full, full, half; 2.0 gives full, full, gray; 0 gives
     * three gray stars. The null checks let a layout without some star views still bind.
     */
    private void setStars(double starNum) {
        if (ivStar1 != null) {
            ivStar1.setImageResource(starNum > 0.0 ? R.drawable.moment_detail_comment_score_y_star : R.drawable.moment_detail_comment_score_gray_star);
        }
        if (ivStar2 != null) {
            ivStar2.setImageResource(starNum > 1.9 ? R.drawable.moment_detail_comment_score_y_star : R.drawable.moment_detail_comment_score_gray_star);
        }
        if (ivStar3 != null) {
            ivStar3.setImageResource(starNum > 2.4 ? R.drawable.moment_detail_comment_score_y_star_half : R.drawable.moment_detail_comment_score_gray_star);
        }
        // upgrade the half star to a full one only for higher scores
        if (ivStar3 != null && starNum > 2.9) {
            ivStar3.setImageResource(R.drawable.moment_detail_comment_score_y_star);
        }
    }
}
