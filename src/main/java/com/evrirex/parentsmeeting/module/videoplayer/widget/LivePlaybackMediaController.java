/*
 * Extends the shared playback controller to draw tappable markers along the progress strip for
 * in-video questions and other interactive events, and a popup tip above a tapped marker that
 * seeks to that event. setHaveBottom must run before setVideoQuestions, since it is where the
 * marker strip and tip container are taken from the bottom controller. setVideoQuestions places
 * each unanswered entry at a left margin proportional to its insert time over the duration, and
 * waits for layout when the strip is still zero wide. Tapping a marker shows the controller and
 * toggles a tip. Tapping the tip hides both, notifies the host Activity if it implements
 * OnPointClick, and seeks. Analytics codes are where plus "0", "1$", "2$" or "3$" and the marker's
 * code.
 */
package com.evrirex.parentsmeeting.module.videoplayer.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.logerhelper.XesMobAgent;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.frameutils.time.XesTimerUtils;
import com.evrirex.lib.log.Loger;
import com.evrirex.parentsmeeting.module.player.R;
import com.evrirex.parentsmeeting.module.videoplayer.entity.VideoQuestionEntity;
import com.evrirex.parentsmeeting.module.videoplayer.media.BackMediaPlayerControl;
import com.evrirex.parentsmeeting.module.videoplayer.media.MediaController;
import com.evrirex.parentsmeeting.module.videoplayer.media.MediaControllerBottom;

import java.util.List;

public class LivePlaybackMediaController extends MediaController {
    Activity activity;
    public MediaControllerBottom mediaControllerBottom;
    private String TAG = "LivePlaybackMediaController";
    protected RelativeLayout rlKeyPoints;
    protected RelativeLayout rlKeytip;

    /**
     * Implemented by the host Activity, which is told about the chosen entry and its insert time
     * in milliseconds before the player seeks there.
     */
    public interface OnPointClick {
        public void onOnPointClick(VideoQuestionEntity videoQuestionEntity, long timeMs);
    }

    /**
     * The context must be an Activity, because it is cast here and later used for resources and
     * the layout inflater.
     */
    public LivePlaybackMediaController(Context context, BackMediaPlayerControl player) {
        super(context, player);
        activity = (Activity) context;
    }

    /**
     * In portrait, the file name is hidden and the system info bar gets no background.
     */
    @Override
    protected void findViewItems() {
        super.findViewItems();
        /** 是否是竖屏  */
        if (!mPlayer.isLandSpace()) {
            mFileName.setVisibility(INVISIBLE);
            mSystemInfoLayout.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * The superclass sets controllerBottom, so the marker strip and tip container can only be
     * looked up after super.setHaveBottom returns.
     */
    @Override
    public void setHaveBottom(boolean bottom) {
        super.setHaveBottom(bottom);
        mediaControllerBottom = controllerBottom;
        rlKeyPoints = mediaControllerBottom.findViewById(R.id.rl_video_mediacontroller_keypoints);
        rlKeytip = mediaControllerBottom.findViewById(R.id.rl_video_mediacontroller_keytip);
    }

    /**
     * With a zero duration only an analytics event is sent and no markers are drawn, which also
     * keeps the position division below from dividing by zero.
     */
    public void setVideoQuestions(final String where, final List<VideoQuestionEntity> lstVideoQuestion, final long duration) {
        if (duration == 0) {
            XesMobAgent.videoPointClick(where + "0");
        } else if (rlKeyPoints != null) {
            // Existing markers are cleared first, so repeated calls redraw the set instead of
            // adding duplicates.
            rlKeyPoints.removeAllViews();
            // A zero width means the strip has not been laid out yet. A one-shot pre-draw listener
            // removes itself, repeats this call with the same arguments, and returns true so the
            // frame still draws.
            if (rlKeyPoints.getWidth() == 0) {
                rlKeyPoints.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        rlKeyPoints.getViewTreeObserver().removeOnPreDrawListener(this);
                        setVideoQuestions(where, lstVideoQuestion, duration);
                        return true;
                    }
                });
                return;
            }
            // The bitmap is decoded only for its width, which becomes the width of each marker.
            Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_scrubber_control_selector_holo_spjd);
            int pointWidth = rlKeyPoints.getWidth();
            float density = XesScreenUtils.getScreenDensity();
            ViewGroup.MarginLayoutParams rllp = (ViewGroup.MarginLayoutParams) rlKeytip.getLayoutParams();
            rlKeytip.setLayoutParams(rllp);
            Loger.i(TAG, "setVideoQuestions:pointWidth=" + pointWidth + ",rlKeytip=" + rlKeytip.getWidth()
                    + ",duration=" + duration + ",bitmap=" + bitmap.getWidth());
            // Numbering counts every category 1 entry whose type is not "4", answered ones
            // included, because the index is set before the answered check. showTip later shows
            // this number as the question label.
            int questionIndex = 1;
            final LayoutInflater layoutInflater = activity
                    .getLayoutInflater();
            for (int i = 0; i < lstVideoQuestion.size(); i++) {
                final VideoQuestionEntity videoQuestionEntity = lstVideoQuestion
                        .get(i);
                RelativeLayout rlKeyPoint = (RelativeLayout) layoutInflater
                        .inflate(R.layout.item_video_ques_point, rlKeyPoints, false);
                ImageView iv = rlKeyPoint
                        .findViewById(R.id.iv_video_ques_point);
                // The marker code is "1-1-" plus the choice type for category 1 type "1", "1-2"
                // for other category 1 types, and the bare category number otherwise. It stays
                // empty for answered entries, which get no marker.
                String questionNum = "";
                if (1 == videoQuestionEntity.getvCategory()) {
                    if (!"4".equals(videoQuestionEntity.getvQuestionType())) {
                        videoQuestionEntity.setQuestionIndex(questionIndex++);
                    }
                    if (!videoQuestionEntity.isAnswered()) {
                        iv.setBackgroundResource(R.drawable
                                .shape_liveplayback_point);
                        questionNum = videoQuestionEntity.getvCategory() + "-";
                        if ("1".equals(videoQuestionEntity.getvQuestionType())) {
                            questionNum += "1-";
                            questionNum += videoQuestionEntity.getChoiceType();
                        } else {
                            questionNum += "2";
                        }
                    }
                } else {
                    if (!videoQuestionEntity.isAnswered()) {
                        questionNum = videoQuestionEntity.getvCategory() + "";
                        iv.setBackgroundResource(R.drawable
                                .shape_liveplayback_point);
                    }
                }
                // Answered entries get no marker at all.
                if (!videoQuestionEntity.isAnswered()) {
                    final int pointWidthX = bitmap.getWidth();
                    RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(
                            pointWidthX, ViewGroup.LayoutParams.MATCH_PARENT);
                    int insretTime = videoQuestionEntity.getvQuestionInsretTime();
                    // The position is per mille of the duration, with the long cast keeping
                    // seconds times a million from overflowing int. For example, insert 60 s and
                    // duration 600000 give 100, so on a 1000 px strip the marker sits near 100 px.
                    long pos = ((long) insretTime * 1000 * 1000) / duration;
                    // The marker is centred on its position by subtracting half the bitmap width,
                    // then moved right by 3 dp. With 100 px, a 30 px marker and density 2, the
                    // margin is 100 - 15 + 6 = 91.
                    linearParams.leftMargin = (int) (pointWidth * pos / 1000L - pointWidthX / 2
                            + density * 3);
                    Loger.i(TAG, "setVideoQuestions:" + videoQuestionEntity.getvCategory() + ",insretTime=" + XesTimerUtils.generateTime(insretTime * 1000)
                            + ",pos=" + pos + ",leftMargin=" + linearParams.leftMargin);
                    rlKeyPoints.addView(rlKeyPoint, linearParams);
                    // The code is copied to a final local so the click listener can capture the
                    // value built for this entry.
                    final String finalQuestionNum = questionNum;
                    rlKeyPoint.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            XesMobAgent.videoPointClick(where + "1$" + finalQuestionNum);
                            // The controller is shown before the tip so the strip the tip points
                            // at is visible.
                            show();
                            showTip(where, finalQuestionNum, videoQuestionEntity, duration);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
            }
        }
    }

    public void showTip(final String where, final String finalQuestionNum, final VideoQuestionEntity videoQuestionEntity, final long duration) {
        // The tip toggles. If the tip already shows the same entity, compared by reference through
        // the view tag set below, it is removed, a "3$" event is logged, and nothing more is done.
        if (rlKeytip.getChildCount() > 0 && ((VideoQuestionEntity) rlKeytip.getChildAt(0).getTag() == videoQuestionEntity)) {
            rlKeytip.removeAllViews();
            XesMobAgent.videoPointClick(where + "3$" + finalQuestionNum);
            return;
        }
        rlKeytip.removeAllViews();
        final LayoutInflater layoutInflater = activity.getLayoutInflater();
        final View contentView = layoutInflater.inflate(R.layout.pop_liveplayback_point, rlKeytip, false);
        // The tag is what the toggle check above compares against.
        contentView.setTag(videoQuestionEntity);
        TextView tvLiveplaybackPointName = contentView.findViewById(R.id.tv_liveplayback_point_name);
        // The label depends on the category, and for categories 1 and 10 also on the question
        // type; categories not listed keep the layout's default text.
        if (1 == videoQuestionEntity.getvCategory()) {
            if ("4".equals(videoQuestionEntity.getvQuestionType())) {
                tvLiveplaybackPointName.setText("语音评测");
            } else {
                tvLiveplaybackPointName.setText("第" + videoQuestionEntity.getQuestionIndex() + "题");
            }
        } else if (2 == videoQuestionEntity.getvCategory()) {
            tvLiveplaybackPointName.setText("红包");
        } else if (4 == videoQuestionEntity.getvCategory()) {
            tvLiveplaybackPointName.setText("试卷");
        } else if (8 == videoQuestionEntity.getvCategory()) {
            tvLiveplaybackPointName.setText("互动实验");
        } else if (10 == videoQuestionEntity.getvCategory()) {
            String vQuestionType = videoQuestionEntity.getvQuestionType();
            if ("1".equals(vQuestionType)) {
                tvLiveplaybackPointName.setText("游戏");
            } else if ("2".equals(vQuestionType)) {
                tvLiveplaybackPointName.setText("互动题");
            } else if ("3".equals(vQuestionType)) {
                tvLiveplaybackPointName.setText("入门测");
            } else if ("4".equals(vQuestionType)) {
                tvLiveplaybackPointName.setText("出门考");
            } else {
                tvLiveplaybackPointName.setText("互动课件");
            }
        } else if (18 == videoQuestionEntity.getvCategory()) {
            tvLiveplaybackPointName.setText("购课");
        }
        final ImageView iv = contentView.findViewById(R.id.iv_liveplayback_point_play);
        final int insretTime = videoQuestionEntity.getvQuestionInsretTime();
        RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rlKeytip.addView(contentView, linearParams);
        // Margins are computed in a one-shot pre-draw listener because they need the measured
        // widths of the arrow and the top box. Returning false cancels this draw so the next frame
        // uses the new margins.
        contentView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                int[] loc = new int[2];
                rlKeyPoints.getLocationInWindow(loc);
                contentView.getViewTreeObserver().removeOnPreDrawListener(this);
                RelativeLayout rlLiveplaybackPointTop = contentView.findViewById(R.id.rl_liveplayback_point_top);
                ImageView ivLiveplaybackPointArrow = contentView.findViewById(R.id.iv_liveplayback_point_arrow);
                int pWidth = rlKeyPoints.getWidth();
                float density1 = XesScreenUtils.getScreenDensity();
                // This uses the same per-mille position as setVideoQuestions; here the long
                // literal makes the multiplication long.
                long pos = (insretTime * 1000000L) / duration;
                RelativeLayout.LayoutParams arrowParams = (RelativeLayout.LayoutParams) ivLiveplaybackPointArrow.getLayoutParams();
                // The arrow is centred on the marker position, moved by 3 dp, and offset by the
                // strip's x position in the window, loc[0].
                arrowParams.leftMargin = (int) ((pWidth * pos) / 1000L - ivLiveplaybackPointArrow.getWidth() / 2 + density1 * 3 + loc[0]);
                Loger.i(TAG, "showTip:category=" + videoQuestionEntity.getvCategory() + ",insretTime=" + XesTimerUtils.generateTime(insretTime * 1000)
                        + ",pointWidth=" + pWidth + ",leftMargin=" + arrowParams.leftMargin + ",getWidth=" + iv.getWidth());
                ivLiveplaybackPointArrow.setLayoutParams(arrowParams);
                //top layout
                RelativeLayout.LayoutParams topParams = (RelativeLayout.LayoutParams) rlLiveplaybackPointTop.getLayoutParams();
                int leftX = (int) ((pWidth * pos) / 1000L - rlLiveplaybackPointTop.getWidth() / 2 + density1 * 3 + loc[0]);
                Loger.i(TAG, "showTip:leftMargin=" + leftX + ",getWidth=" + rlLiveplaybackPointTop.getWidth());
                // The box is clamped to the screen. A start at or left of 0 becomes 12 px.
                // Otherwise, if its right edge reaches the suggested width, it moves left to end
                // 12 px short. For example, width 1080, leftX 900 and box 250 give len -70, so
                // leftX becomes 818.
                if (leftX <= 0) {
                    leftX = 12;
                } else {
                    int suggestWidth = XesScreenUtils.getSuggestWidth(activity);
                    int len = suggestWidth - leftX - rlLiveplaybackPointTop.getWidth();
                    if (len <= 0) {
                        leftX = leftX + len - 12;
                    }
                }
                topParams.leftMargin = leftX;
                rlLiveplaybackPointTop.setLayoutParams(topParams);
                return false;
            }
        });
        // Tapping the tip logs a "2$" event, clears the tip and hides the controller, then
        // notifies the host before seeking to the insert time in milliseconds.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XesMobAgent.videoPointClick(where + "2$" + finalQuestionNum);
                rlKeytip.removeAllViews();
                hide();
                Context context = getContext();
                if (context instanceof OnPointClick) {
                    ((OnPointClick) context).onOnPointClick(videoQuestionEntity, insretTime * 1000);
                }
                mPlayer.seekTo(insretTime * 1000);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

}
