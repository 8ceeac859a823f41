/*
 * A debate class tile for one student, driven by GroupClassUserRtcStatus through the StudentView
 * base. updateRTCVideoState turns the status into CHOOSE, NO_VIDEO or OFFLINE, and onVideoState
 * shows or hides the offline icon, the on-stage badge and the avatar to match. setUserStatus fills
 * in the name, avatar and debater order, and applies colors and a layout that depend on the team.
 * It reads liveType, so setLiveType has to be called first, or the 3v3 and 1v6 styling is skipped.
 * Public methods start and clear the Lottie effects for the completed, praise and prepare states.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.weight;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.evrirex.base.live.framework.live.entity.GroupHonorStudent;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.base.live.rtc.view.RTCVideoState;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.interact.core.LiveType;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.entity.DebateRecoverStatusEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.entity.DebaterEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.StudentView;
import com.evrirex.ui.widget.CircleImageView;

import org.xutils.xutils.common.util.DensityUtil;

public class DebateFrameStudentView extends StudentView<GroupClassUserRtcStatus> {
    private CircleImageView ivInfoHead, ivStatus;
    private TextView tvStudentName;
    private TextView tvDebaterOrder;
    private ImageView ivOffline;
    LottieAnimationView lavCompleted, lavPraise;
    LottieAnimationView lavPrepare;
    /**
     * Only S_3v3 and S_1V6 are told apart; any other value, including null, takes the fallback
     * branches.
     */
    private LiveType liveType;
    public DebateFrameStudentView(Context context) {
        super(context);
    }

    public DebateFrameStudentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DebateFrameStudentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DebateFrameStudentView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected ViewGroup getSurfaceContainer() {
        return null;
    }

    @Override
    protected void onMicEnable(boolean mic) {

    }

    @Override
    protected void onMicError() {

    }

    @Override
    protected void onChoose(boolean isChoose) {

    }

    @Override
    public RTCVideoState updateRTCVideoState(GroupClassUserRtcStatus status) {
        // For a negative stuId, being joined is not checked and only isChoosed decides. For
        // example, stuId -1 with chosen true gives CHOOSE, while stuId 10 that has not joined
        // gives OFFLINE even when chosen.
        if (status.getStuId() < 0) {
            if (status.isChoosed()) {
                videoStatus = RTCVideoState.CHOOSE;
            } else {
                videoStatus = RTCVideoState.NO_VIDEO;
            }
        } else {
            if (status.isJoined()) {
                if (status.isChoosed()) {
                    videoStatus = RTCVideoState.CHOOSE;
                } else {
                    videoStatus = RTCVideoState.NO_VIDEO;
                }
            } else {
                videoStatus = RTCVideoState.OFFLINE;
            }
        }
        return videoStatus;
    }

    @Override
    protected void onVideoState(RTCVideoState state) {
        // A state other than the three handled cases keeps these defaults: the offline icon is
        // gone, the badge is invisible and the avatar is invisible.
        boolean isOffline = false;
        boolean isNoVideo = false;
        int statusId = 0;
        switch (state) {
            case OFFLINE:
                //离线：显示离线图标和头像
                isOffline = true;
                isNoVideo = true;
                break;
            case CHOOSE:
                //上台：显示台上状态图标
                isNoVideo = false;
                statusId = R.drawable.bg_live_basics_debate_platform;
                break;
            case NO_VIDEO:
                isNoVideo = true;
                break;
        }

        ivOffline.setVisibility(isOffline? View.VISIBLE : View.GONE);
        // INVISIBLE rather than GONE keeps the badge's space in the layout.
        ivStatus.setVisibility(statusId != 0 ? View.VISIBLE : View.INVISIBLE);
        if(statusId!=0){
            ivStatus.setImageResource(statusId);
            // The badge border uses the live-type color for the local user and white for everyone
            // else.
            if(userStatus!=null && userStatus.getGroupHonorStudent()!=null){
                ivStatus.setBorderColor(userStatus.getGroupHonorStudent()
                        .isMe() ? getSelfColor() : getResources().getColor(R.color.COLOR_FFFFFF));
            }
        }

        // The avatar shows for OFFLINE and NO_VIDEO and is hidden in CHOOSE.
        ivInfoHead.setVisibility(isNoVideo ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    protected void initViews(View view) {
        lavCompleted=view.findViewById(R.id.lav_quality_student_completed);
        ivInfoHead = (CircleImageView) view.findViewById(R.id.iv_live_basics_student_info_head);
        tvStudentName=view.findViewById(R.id.tv_live_basics_student_name);
        tvDebaterOrder=view.findViewById(R.id.tv_live_basics_debater_order);
        lavPrepare = (LottieAnimationView) view.findViewById(R.id.lav_quality_student_prepare);
        ivOffline=view.findViewById(R.id.iv_live_basics_debate_offline);
        ivStatus=view.findViewById(R.id.iv_live_basics_status);
        lavPraise=view.findViewById(R.id.lav_quality_student_praise);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.item_debate_frame_student_view;
    }

    @Override
    public void setUserStatus(GroupClassUserRtcStatus userStatus) {
        super.setUserStatus(userStatus);
        if(userStatus!=null && userStatus.getGroupHonorStudent()!=null){
            GroupHonorStudent groupHonorStudent = userStatus.getGroupHonorStudent();
            // A null or empty name falls back to a fixed placeholder name.
            String name = groupHonorStudent.getStuName() == null ? "" : "" + groupHonorStudent.getStuName();
            if (TextUtils.isEmpty(name)) {
                name = "网校学员";
            }
            tvStudentName.setText(name);
            // The avatar border color is set only for the local user.
            if(groupHonorStudent.isMe()){
                ivInfoHead.setBorderColor(getSelfColor());
            }
            ImageLoader.with(mContext).load(groupHonorStudent.getIconUrl()).into(ivInfoHead);
            tvDebaterOrder.setText(String.valueOf(groupHonorStudent.getSort()));
            setTeamStatus(groupHonorStudent);
            // On the own team, 3v3 gets a red rounded badge, 1v6 gets the my-debater badge and
            // other types keep the current background. Rival debaters always get the other-debater
            // badge.
            if(groupHonorStudent.isMyTeam()){
                if(liveType==LiveType.S_3v3){
                    tvDebaterOrder.setBackground(mContext.getResources().
                            getDrawable(R.drawable.bg_live_basics_e02727_corner_5));
                }else if(liveType==LiveType.S_1V6){
                    tvDebaterOrder.setBackground(mContext.getResources().
                            getDrawable(R.drawable.bg_live_basics_my_debater_bg));
                }
            }else{
                tvDebaterOrder.setBackground(mContext.getResources().
                        getDrawable(R.drawable.bg_live_basics_other_debater_bg));
            }
        }
    }

    /**
     * Plays the completed animation only when the debater has finished preparing, this tile is not
     * the local user and the recovered status type is 0.
     */
    public void setMyDebater(DebaterEntity myDebater, DebateRecoverStatusEntity debateRecoverStatusEntity){
        int type = debateRecoverStatusEntity.getType();
        boolean isMe = (userStatus!=null && userStatus.getGroupHonorStudent()!=null) ?
                userStatus.getGroupHonorStudent().isMe():false;
        if(myDebater.isPrepareDone() && !isMe && type==0){
           playCompletedAnimation();
        }
    }

    /**
     * For rival students the prepare animation and avatar are anchored to the parent's start (0 is
     * the parent id) with 11dp and 16dp margins, and use the blue animation. Own-team students
     * keep their layout, and only 3v3 switches to the red animation.
     */
    private void setTeamStatus(GroupHonorStudent groupHonorStudent){
        ConstraintLayout.LayoutParams layoutParamsPrepare = (ConstraintLayout.LayoutParams) lavPrepare.getLayoutParams();
        ConstraintLayout.LayoutParams layoutParamsHead = (ConstraintLayout.LayoutParams) ivInfoHead.getLayoutParams();
        if(groupHonorStudent.isMyTeam()){
            if(liveType==LiveType.S_3v3){
                lavPrepare.setAnimation("debate/prepare/next_one_red.json");
            }
        }else{
            layoutParamsPrepare.startToStart = 0;
            layoutParamsPrepare.leftMargin = DensityUtil.dip2px(11);
            layoutParamsHead.startToStart = 0;
            layoutParamsHead.leftMargin = DensityUtil.dip2px(16);
            lavPrepare.setAnimation("debate/prepare/next_one_blue.json");
        }
    }

    @Override
    protected void reportAudioVolumeOfSpeaker(int volume) {
        super.reportAudioVolumeOfSpeaker(volume);
    }

    /**
     * All callbacks are empty; it is attached in playCompletedAnimation.
     */
    Animator.AnimatorListener animatorListener=new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {

        }

        @Override
        public void onAnimationEnd(Animator animator) {

        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    };

    /**
     * The animation and its image folder are set on each call, then the view is shown and played;
     * no repeat count is set here.
     */
    public void playCompletedAnimation(){
        lavCompleted.setAnimation("live_business_3v3_class/data.json");
        lavCompleted.setImageAssetsFolder("live_business_3v3_class/images");
        lavCompleted.setVisibility(View.VISIBLE);
        lavCompleted.addAnimatorListener(animatorListener);
        lavCompleted.playAnimation();
    }

    /**
     * Plays whatever animation the layout assigned to the praise view, and leaves it visible
     * afterwards.
     */
    public void playPraiseAnimation(){
        lavPraise.setVisibility(VISIBLE);
        lavPraise.playAnimation();
    }

    public void clearCompleteStatus(){
        // GONE, unlike the prepare clear, so the completed view takes no space.
        lavCompleted.setVisibility(View.GONE);
    }

    public void clearPrepareStatus(){
        // INVISIBLE keeps the prepare view's space in the layout.
        lavPrepare.setVisibility(View.INVISIBLE);
    }

    /**
     * Loops endlessly, restarting from the first frame each time; clearPrepareStatus only hides
     * the view.
     */
    public void playPrepareAnimation(){
        lavPrepare.setVisibility(View.VISIBLE);
        lavPrepare.setRepeatMode(ValueAnimator.RESTART);
        lavPrepare.setRepeatCount(ValueAnimator.INFINITE);
        lavPrepare.playAnimation();
    }

    public ImageView getIvInfoHead() {
        return ivInfoHead;
    }

    public void setLiveType(LiveType liveType){
        this.liveType=liveType;
    }

    /**
     * Red for 3v3, orange for 1v6, and 0 otherwise, which as a color int is fully transparent.
     */
    private int getSelfColor(){
        return liveType==LiveType.S_3v3? getResources().getColor(R.color.COLOR_E02727):
                liveType==LiveType.S_1V6? getResources().getColor(R.color.COLOR_FFA61C):0;
    }
}
