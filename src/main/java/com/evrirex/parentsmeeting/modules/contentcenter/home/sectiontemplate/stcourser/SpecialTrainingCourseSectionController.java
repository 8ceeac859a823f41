/*
 * Builds the section that holds the course cards and runs its header countdown. onViewCreated
 * caches the header title and countdown views. onBindData shows or hides them from the entity's
 * HeaderMsg, and createChildController makes each card controller with the same isSubject flag.
 * The countdown shows a fixed secTitle when one is given. Otherwise surplusTime and cycleTime
 * drive a CountDownTimer that moves the end time on the entity's custom bean forward each time
 * that end time passes. The timer is replaced on each bind, and the pause, resume, attach and
 * detach callbacks cancel or start it.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.sectiontemplate.stcourser;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.home.base.card.BaseSectionCardController;
import com.evrirex.parentsmeeting.modules.contentcenter.home.base.section.BaseItemListTemplateEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateController;
import com.evrirex.parentsmeeting.modules.contentcenter.widget.CountDownView;

import java.lang.ref.WeakReference;

/**
 * 专属培优
 */
public class SpecialTrainingCourseSectionController extends BaseSectionCardController<SpecialTrainingCourseSectionEntity, SpecialTrainingCourseCardController> {
    /**
     * The factory uses the one-argument constructor, so sections it creates always have isSubject
     * false.
     */
    public static TemplateController.Factory<SpecialTrainingCourseSectionController> FACTORY = new TemplateController.Factory<SpecialTrainingCourseSectionController>() {
        @Override
        public SpecialTrainingCourseSectionController get(Context context, LifecycleOwner lifecycleOwner) {
            return new SpecialTrainingCourseSectionController(context);
        }
    };

    private TextView headerTv;
    private CountDownView countdownView;
    /**
     * Holds at most one timer per controller, and it stays null unless a bind found valid surplus
     * and cycle times.
     */
    private CountDownTimer countDownTimer;
    private boolean isSubject = false;

    public SpecialTrainingCourseSectionController(Context context) {
        super(context);
    }

    public SpecialTrainingCourseSectionController(Context context, boolean isSubject) {
        super(context);
        this.isSubject = isSubject;
    }

    @Override
    public int getSectionLayout() {
        if (isSubject) {
            return R.layout.content_template_section_sepcial_training_subject;
        }
        return R.layout.content_template_section_sepcial_training;
    }

    @Override
    public void onViewCreated(View itemView) {
        headerTv = itemView.findViewById(R.id.tv_title);
        countdownView = itemView.findViewById(R.id.cv_countdown);
    }

    @Override
    public void onBindData(View itemView, SpecialTrainingCourseSectionEntity syncClassSectionEntity, int i) {
        super.onBindData(itemView, syncClassSectionEntity, i);
        if (syncClassSectionEntity == null) {
            return;
        }
        // The old timer still refers to the previous entity, so it is stopped and dropped.
        // startCountDownTimer then builds a new one for this entity.
        if (countDownTimer != null) {
            pauseCountDownTimer();
            countDownTimer = null;
        }

        BaseItemListTemplateEntity.HeaderMsg headerMsg = syncClassSectionEntity.getHeaderMsg();
        // A missing header or an empty title hides both the title and the countdown.
        if (headerMsg == null || TextUtils.isEmpty(headerMsg.getTitle())) {
            headerTv.setVisibility(View.GONE);
            countdownView.setVisibility(View.GONE);
        } else {
            headerTv.setVisibility(View.VISIBLE);
            headerTv.setText(headerMsg.getTitle());
            // A non-empty secTitle takes priority, so the countdown shows that fixed day text and
            // no timer is created.
            if (!TextUtils.isEmpty(headerMsg.getSecTitle())) {
                countdownView.setVisibility(View.VISIBLE);
                countdownView.setCountDownDay(headerMsg.getSecTitle());
            } else if (TextUtils.isEmpty(headerMsg.getSurplusTime()) || TextUtils.isEmpty(headerMsg.getCycleTime())) {
                countdownView.setVisibility(View.GONE);
            } else {
                try {
                    // The end time lives on the entity, so it is computed only once and survives
                    // rebinding, while the timer is built again on every bind. For example,
                    // surplusTime "3600" gives an end time of now + 3,600,000 ms.
                    long cycleTime = Long.parseLong(headerMsg.getCycleTime());//显示周期
                    if (syncClassSectionEntity.getCustomBean().getEndTime() <= 0) {
                        long surplusTime = Long.parseLong(headerMsg.getSurplusTime());//剩余时间
                        syncClassSectionEntity.getCustomBean().setEndTime(System.currentTimeMillis() + surplusTime * 1000);
                    }
                    startCountDownTimer(cycleTime, syncClassSectionEntity);
                    countdownView.setVisibility(View.VISIBLE);
                    resumeCountDownTimer();
                } catch (Exception e) {
                    countdownView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public SpecialTrainingCourseCardController createChildController(int position) {
        if (isSubject) {
            return new SpecialTrainingCourseCardController(mContext, true);
        }
        return new SpecialTrainingCourseCardController(mContext);
    }

    @Override
    public View createChildDivideView() {
        if (isNeedItemDivider()) {
            ImageView divideView = new ImageView(mContext);
            // This builds a full-width divider 0.5dp tall placed between the child cards.
            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, +XesDensityUtils.dp2px(0.5f));
            divideView.setLayoutParams(layoutParams);
            divideView.setBackgroundColor(mContext.getResources().getColor(R.color.COLOR_1A999999, null));
            return divideView;
        }

        return null;
    }

    @Override
    public boolean isNeedItemDivider() {
        return true;
    }

    @Override
    public boolean isSupportAutoPlay() {
        return true;
    }

    @Override
    public int getAutoPlayType() {
        return 2;
    }

    /**
     * The timer is created only when the field is null. It runs for Long.MAX_VALUE ms and ticks
     * every second, so onFinish is in effect never reached. Each tick reads the end time from the
     * entity and, once it has passed, moves it to now plus cycleTime seconds. For example,
     * cycleTime 86400 starts a new countdown one day later. The tick then passes that end time to
     * the view.
     */
    private void startCountDownTimer(long cycleTime, SpecialTrainingCourseSectionEntity syncClassSectionEntity) {
        if (countDownTimer == null) {
            // The weak reference keeps the timer from holding the view alive. Once the view is
            // collected, the next tick cancels the timer.
            WeakReference<CountDownView> countDownViewRef = new WeakReference(countdownView);
            countDownTimer = new CountDownTimer(Long.MAX_VALUE, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    long endTime = syncClassSectionEntity.getCustomBean().getEndTime();
                    if (System.currentTimeMillis() > endTime) {
                        endTime = System.currentTimeMillis() + cycleTime * 1000;
                        syncClassSectionEntity.getCustomBean().setEndTime(endTime);
                    }

                    CountDownView view = countDownViewRef.get();
                    if (view != null) {
                        view.setCountDownEndTime(endTime);
                    } else {
                        // cancel only stops the ticks and the field still holds the timer, so a
                        // later resume starts it again.
                        cancel();
                    }
                }

                @Override
                public void onFinish() {

                }
            };
        }
        resumeCountDownTimer();
    }

    /**
     * start() restarts the full duration, which does not matter here because the view is driven by
     * the stored end time and not by millisUntilFinished.
     */
    private void resumeCountDownTimer() {
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    /**
     * The cancelled timer is kept in the field so that onResume or a reattach can start the same
     * timer again.
     */
    private void pauseCountDownTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseCountDownTimer();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeCountDownTimer();
    }

    @Override
    public void onViewDetachedFromWindow() {
        super.onViewDetachedFromWindow();
        if (countDownTimer != null) {
            pauseCountDownTimer();
        }
    }

    @Override
    public void onViewAttachedToWindow(SpecialTrainingCourseSectionEntity data, int position, int type) {
        super.onViewAttachedToWindow(data, position, type);
        resumeCountDownTimer();
    }
}
