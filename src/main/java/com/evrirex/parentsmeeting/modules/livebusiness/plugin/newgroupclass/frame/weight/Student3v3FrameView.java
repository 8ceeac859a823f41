/*
 * Renders one student's seat in a 3v3 group as a fixed 68x96 dp card with a head image, name,
 * energy and gold counters, a video container and two stacked title images. setUserStatus fills
 * the card from the status's GroupHonorStudent or switches to the empty-seat stub, and
 * onVideoState swaps in an offline stub. Gold reaches the card three ways: as an absolute value
 * through either displayGold, as a delta through updateGold or smoothAddGoldNum, and from the
 * student record in setUserStatus. A drop below the number currently shown is logged through
 * GoldLog. The first title is set directly; later titles slide in, and isTitleAnimationRunning
 * stops setUserStatus from overwriting the image while a slide runs.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrirex.base.live.framework.live.entity.GroupHonorStudent;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.base.live.rtc.view.RTCVideoState;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.group3v3.weight.SmoothAddView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.util.GoldLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newtitle.VideoTitleUtils;

public class Student3v3FrameView extends StudentView<GroupClassUserRtcStatus> {
    /**
     * Set by titleAnimation and cleared in the up-animation's end callback; while true,
     * setUserStatus leaves ivTitle alone.
     */
    private boolean isTitleAnimationRunning = false;

    protected ImageView ivTitle, ivTitleBelow, ivHead, ivHeadCover, ivHeadMedal;
    protected SmoothAddView tvEnergy, tvCoin;
    protected TextView tvName;
    protected ViewGroup videoContainer;
    protected View infoAllRoot, infoRoot, infoContainer, noneStudentLayout, offlineLayout;

    /**
     * Becomes true only in updateHeadMedal and is never reset here, so once a medal is shown
     * setUserStatus keeps ivHeadCover hidden even for the local student.
     */
    protected boolean showHeadMedal = false;

    public Student3v3FrameView(Context context) {
        super(context);
    }

    public Student3v3FrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Student3v3FrameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Student3v3FrameView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_custom_group3v3_student_info_new;
    }

    @Override
    protected void initViews(View rootView) {
        infoAllRoot = rootView.findViewById(R.id.fr_group3v3_student_all_root);
        infoRoot = rootView.findViewById(R.id.ll_group3v3_student_info_root);
        ivHead = rootView.findViewById(R.id.iv_group3v3_student_info_head);
        ivHeadCover = rootView.findViewById(R.id.iv_group3v3_student_info_mask);
        ivHeadMedal = rootView.findViewById(R.id.iv_head_medal);
        tvName = rootView.findViewById(R.id.iv_group3v3_student_info_name);
        infoContainer = rootView.findViewById(R.id.ll_group3v3_student_info_container);
        tvCoin = rootView.findViewById(R.id.tv_group3v3_student_info_gold);
        tvEnergy = rootView.findViewById(R.id.tv_group3v3_student_info_energy);
        videoContainer = rootView.findViewById(R.id.fl_item_3v3_three_rtc_video_container);
        // Pins the outer card to 68x96 dp whatever size the layout file gives it.
        LinearLayout.LayoutParams rootLp = new LinearLayout.LayoutParams(dp2px(68), dp2px(96));
        infoAllRoot.setLayoutParams(rootLp);

        ivTitle = rootView.findViewById(R.id.iv_item_3v3_three_rtc_title);
        ivTitleBelow = rootView.findViewById(R.id.iv_item_3v3_three_rtc_title_below);
        // The card starts as an empty seat until setUserStatus supplies a student; this first call
        // also inflates the empty-seat stub.
        setNoneStudentVisible(View.VISIBLE);
    }

    /**
     * Rounds to the nearest pixel, e.g. 68 dp at density 3.0 gives 204 + 0.5, which truncates to
     * 204.
     */
    private int dp2px(int dpValue) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    protected void onChoose(boolean isCancel) {

    }

    @Override
    protected void onVideoState(RTCVideoState videoState) {
        // Only OFFLINE shows the offline overlay; every other state hides it.
        boolean isError = false;
        switch (videoState) {
            case OFFLINE:
                isError = true;
                break;
        }
        setOfflineVisible(isError ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onMicEnable(boolean micEnable) {
    }

    @Override
    protected void onMicError() {
    }

    @Override
    protected void reportAudioVolumeOfSpeaker(int v) {
    }

    public SmoothAddView getTvCoin() {
        return tvCoin;
    }

    @Override
    protected ViewGroup getSurfaceContainer() {
        return videoContainer;
    }

    /**
     * 设置状态信息
     *
     * @param userRtcStatus
     */
    @Override
    public void setUserStatus(GroupClassUserRtcStatus userRtcStatus) {
        super.setUserStatus(userRtcStatus);
        try {
            // A null status or student only shows the empty seat; name, gold and other fields keep
            // whatever they last displayed.
            if (userRtcStatus == null || userRtcStatus.getGroupHonorStudent() == null) {
                setNoneStudentVisible(View.VISIBLE);
                return;
            }
            GroupHonorStudent student = userRtcStatus.getGroupHonorStudent();
            // Both a null and an empty name end up as the fallback text.
            String name = student.getStuName() == null ? null : student.getStuName() + "";
            name = TextUtils.isEmpty(name) ? "网校学员" : name;
            tvName.setText(name);
            if (student.isMe()) {
                tvName.setTextColor(ContextManager.getContext().getResources().getColor(R.color.COLOR_FF5C3C));
            } else {
                tvName.setTextColor(ContextManager.getContext().getResources().getColor(R.color.COLOR_FF5B4837));
            }
            ImageLoader.with(ContextManager.getContext()).asCircle().load(student.getIconUrl()).placeHolder(R.drawable.ic_group3v3_head_default).into(ivHead);
            // The mask shows only for the local student, and only while no head medal has been
            // set.
            ivHeadCover.setVisibility(student.isMe() && !showHeadMedal ? View.VISIBLE : View.GONE);
            tvEnergy.setText(String.valueOf(student.getEnergy()));
            // The shown text is read before it is overwritten so a drop can be detected; text that
            // does not parse counts as 0. E.g. shown "120" and new gold 100 logs an error, but the
            // card still shows 100.
            String originCoinString = tvCoin.getText() + "";
            String newCoinString = student.getGold() + "";
            try {
                int originCoin = XesConvertUtils.tryParseInt(originCoinString, 0);
                int newCoin = XesConvertUtils.tryParseInt(newCoinString, 0);
                if (newCoin < originCoin) {
                    GoldLog.displayErrorGold(student.getStuId(), originCoin, newCoin, "Student3v3FrameView:setUserStatus");
                }
            } catch (Exception e) {
            }
            tvCoin.setText(newCoinString);
            // lastGold starts at -1, so the first student record always gets logged.
            if (lastGold != student.getGold()) {
                GoldLog.displayGoldStu(student.getStuId(), student.hashCode(), student.getGold(), lastGold, 1);
                lastGold = student.getGold();
            }
            setNoneStudentVisible(View.GONE);
            // 连队称号
            if (student.getContinueName() != null && !isTitleAnimationRunning && ivTitle != null) {
                ivTitle.setImageDrawable(VideoTitleUtils.getTitleDrawable(mContext, student.getContinueName()));
            }
        } catch (Exception e) {
            // Any failure is logged and swallowed, which can leave the card partly updated.
            XesLog.dt("Student3v3FrameView", "setUserStatus: Exception=" + e.getMessage());
        }
    }

    /**
     * ViewStub.inflate works only once, so the inflated view is cached in noneStudentLayout and
     * the stub is never looked up again. The background is swapped and infoRoot is toggled
     * opposite to the empty-seat layout.
     */
    protected void setNoneStudentVisible(int state) {
        if (noneStudentLayout == null) {
            noneStudentLayout = ((ViewStub) rootView.findViewById(R.id.vs_group3v3_none_student)).inflate();
        }
        if (state == View.VISIBLE) {
            infoAllRoot.setBackground(getResources().getDrawable(R.drawable.group3v3_shape_none_or_noline_student));
        } else {
            infoAllRoot.setBackground(getResources().getDrawable(R.drawable.group3v3_shape_rectangle_yellow));
        }
        noneStudentLayout.setVisibility(state);
        infoRoot.setVisibility(state ==
                View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    @Override
    public void smoothAddEnergyNum(int addEnergy) {
        tvEnergy.smoothAddNum(addEnergy);
    }

    @Override
    public void smoothAddGoldNum(int addGold) {
        tvCoin.smoothAddNum(addGold);
    }

    /**
     * Works like setNoneStudentVisible but hides infoContainer instead of infoRoot. Both methods
     * set the same infoAllRoot background, so whichever runs last decides it.
     */
    protected void setOfflineVisible(int visible) {
        if (offlineLayout == null) {
            offlineLayout = ((ViewStub) findViewById(R.id.vs_group3v3_offline)).inflate();
        }
        if (visible == View.VISIBLE) {
            infoAllRoot.setBackground(getResources().getDrawable(R.drawable.group3v3_shape_none_or_noline_student));
        } else {
            infoAllRoot.setBackground(getResources().getDrawable(R.drawable.group3v3_shape_rectangle_yellow));
        }
        offlineLayout.setVisibility(visible);
        infoContainer.setVisibility(visible == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * Gold value last logged from setUserStatus; -1 means nothing has been logged yet.
     */
    int lastGold = -1;
    /**
     * Running gold total, replaced by both displayGold overloads and increased by updateGold.
     */
    int totalGold;

    @Override
    public void displayGold(int gold) {
        // This local shadows the field: it holds the previous totalGold for the log and leaves the
        // field untouched.
        int lastGold = totalGold;
        this.totalGold = gold;
        tvCoin.setText(gold + "");
        // Without a bound student, -1 is logged for both the id and the hash.
        int stuId = -1;
        int hashCode = -1;
        GroupHonorStudent student = null;
        if (getUserRTCStatus() != null && (student = getUserRTCStatus().getGroupHonorStudent()) != null) {
            GoldLog.setGold(student, gold, "displayGold");
            stuId = student.getStuId();
            hashCode = student.hashCode();
        }
        GoldLog.displayGoldStu(stuId, hashCode, gold, lastGold, 2);
    }

    @Override
    public void displayGold(int stuId, int gold) {
        // The drop check compares against the text on screen, not totalGold; the stuId argument
        // goes only to displayGoldPlug, while the error log uses the bound student's id.
        this.totalGold = gold;
        String originCoinString = tvCoin.getText() + "";
        try {
            int originCoin = XesConvertUtils.tryParseInt(originCoinString, 0);
            if (gold < originCoin) {
                // -1234 marks the error log entry when no student is bound.
                int uid = -1234;
                if (userStatus != null) {
                    GroupHonorStudent studentUid = userStatus.getGroupHonorStudent();
                    if (studentUid != null) {
                        uid = studentUid.getStuId();
                    }
                }
                GoldLog.displayErrorGold(uid, originCoin, gold, "Student3v3FrameView:displayGold");
            }
            GoldLog.displayGoldPlug(stuId, gold);
        } catch (Exception e) {
        }
        tvCoin.setText(gold + "");
    }

    @Override
    public void updateGold(int stuId, int gold) {
        // Adds the delta to both the total and the animated counter, e.g. total 50 with gold 10
        // becomes 60, and 60 is recorded for the student.
        totalGold += gold;
        tvCoin.smoothAddNum(gold);
        if (getUserRTCStatus() != null) {
            GroupHonorStudent student = getUserRTCStatus().getGroupHonorStudent();
            if (student != null) {
                GoldLog.setGold(student, totalGold, "updateGold");
            }
        }
    }

    @Override
    public void updateTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            return;
        }
        // A title is set directly without animation only while ivTitle has no tag or an empty tag;
        // any later title slides, moving by -10 dp over 500 ms.
        if (ivTitle != null && (ivTitle.getTag() == null || ivTitle.getTag().equals(""))) {
            ivTitle.setImageDrawable(VideoTitleUtils.getTitleDrawable(mContext, title));
            ivTitle.setTag(title);
        } else {
            titleAnimation(XesDensityUtils.dp2px(-10), 500, title);
        }
    }

    @Override
    public void updateHeadMedal(String iconUrl) {
        // An empty url is ignored, so a medal once shown is never cleared here.
        if (!TextUtils.isEmpty(iconUrl)) {
            showHeadMedal = true;
            ImageLoader.with(ContextManager.getContext()).load(iconUrl).into(ivHeadMedal);
            ivHeadCover.setVisibility(View.GONE);
        }
    }

    /**
     * Returns at once if the name equals ivTitle's tag. Otherwise it preloads ivTitleBelow with
     * the new title and moves both images by offsetY over the duration; "+offsetY" is the same
     * value, so both move in the same direction.
     */
    public void titleAnimation(int offsetY, int duration, final String name) {
        if (ivTitle == null) {
            return;
        }
        if (ivTitle.getTag().equals(name)) {
            return;
        }
        isTitleAnimationRunning = true;
        ivTitleBelow.setImageDrawable(VideoTitleUtils.getTitleDrawable(mContext, name));
        TranslateAnimation animationUp = new TranslateAnimation(0, 0, 0, offsetY);
        TranslateAnimation animationDown = new TranslateAnimation(0, 0, 0, +offsetY);
        animationUp.setDuration(duration);
        animationDown.setDuration(duration);
        animationUp.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // When the up slide ends, ivTitle takes the new image and tag and the flag is
                // cleared, letting setUserStatus update titles again.
                ivTitle.setImageDrawable(VideoTitleUtils.getTitleDrawable(mContext, name));
                ivTitle.setTag(name);
                isTitleAnimationRunning = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Clears any slide still attached before attaching the new pair; startNow starts both at
        // once.
        ivTitle.clearAnimation();
        ivTitle.setAnimation(animationUp);
        ivTitleBelow.clearAnimation();
        ivTitleBelow.setAnimation(animationDown);
        animationUp.startNow();
        animationDown.startNow();
    }
}
