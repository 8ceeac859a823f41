/*
 * Renders one pending group-buy entry: up to two member avatars, an HTML title, a countdown to the
 * group's end and a join button. Each setData call binds an item and replaces the countdown timer
 * kept in a field, so the owner must call onDestroy to cancel the last timer when the view goes
 * away. The join button opens the group-buy order confirmation with the course ids and the parsed
 * group id. It then either passes the item to the optional listener or sends the click tracking
 * event itself.
 */
package com.evrirex.parentsmeeting.modules.xesmall.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evrirex.common.util.BuryUtil;
import com.evrirex.common.util.LoginClickListener;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.frameutils.time.XesSafeCountDownTimer;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.biz.trade.OrderConfirmActivity;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.introduction.GroupingEntity;
import com.evrirex.parentsmeeting.modules.xesmall.utils.CourseTypeConvert;
import com.evrirex.parentsmeeting.modules.xesmall.utils.FastDoubleClick;

import java.util.List;

/**
 * 即将成团商品购买ui
 */
public class GroupingItemView extends ConstraintLayout {
    private ImageView avatar1, avatar2;
    private TextView left, surplus;
    private Button join;
    /**
     * One timer per view; each setData replaces it and onDestroy cancels it.
     */
    private XesSafeCountDownTimer countDownTimer;

    public GroupingItemView(Context context) {
        this(context, null);
    }

    public GroupingItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupingItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_grouping_item, this, true);
        avatar1 = findViewById(R.id.iv_grouping_avatar1);
        avatar2 = findViewById(R.id.iv_grouping_avatar2);
        left = findViewById(R.id.tv_grouping_left);
        surplus = findViewById(R.id.tv_grouping_surplus);
        join = findViewById(R.id.btn_grouping_join);
    }

    public void setData(GroupingEntity.GroupingItem data, GroupingEntity grouponInfoEntity, String courseIds, int type, String buryCourseId) {
        // Passing a null listener means join clicks fall back to buryClick for tracking.
        setData(data, grouponInfoEntity, courseIds, type, buryCourseId, null);
    }

    public void setData(GroupingEntity.GroupingItem data, GroupingEntity grouponInfoEntity, String courseIds, int type, String buryCourseId, OnGroupingItemClickListener onGroupingItemClickListener) {
        if (data == null) {
            // A null item leaves the previous avatars, texts, button and running timer untouched.
            return;
        }

        List<GroupingEntity.User> userList = data.getUserList();
        if (XesEmptyUtils.isNotEmpty(userList)) {
            if (userList.size() > 0) {
                // The first avatar uses the default head image as placeholder and error image,
                // while the second uses a separate grouping image; with only one user, avatar2
                // keeps whatever it showed before.
                ImageLoader.with(getContext()).placeHolder(R.drawable.personal_default_head_img).error(R.drawable.personal_default_head_img).rectRoundCorner(100).load(userList.get(0).getAvatar()).into(avatar1);
            }
            if (userList.size() > 1) {
                ImageLoader.with(getContext()).placeHolder(R.drawable.ic_course_detail_grouping_avatar).error(R.drawable.ic_course_detail_grouping_avatar).rectRoundCorner(100).load(userList.get(1).getAvatar()).into(avatar2);
            }
        }
        // The title is parsed as HTML, so markup in it is rendered rather than shown literally.
        left.setText(Html.fromHtml(data.getTitle()));

        if (countDownTimer != null) {
            // The old timer is cancelled before a new one is made, so two timers never write into
            // surplus.
            countDownTimer.cancel();
        }
        // The seconds left become milliseconds, with a tick each second; 3725 seconds left shows
        // the time text followed by "01:02:05".
        countDownTimer = new XesSafeCountDownTimer(data.getEndTimeLeft() * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (surplus != null) {
                    surplus.setText(data.getTimeText() + " " + generateTime(millisUntilFinished));
                }
            }

            @Override
            public void onFinish() {

            }
        };
        countDownTimer.start();

        join.setText(data.getButtonText());

        join.setOnClickListener(new LoginClickListener() {
            @Override
            public void onLoginClick(View v) {
                // Taps that come too fast after the previous one are ignored.
                if (FastDoubleClick.isFastDoubleClick()) {
                    return;
                }

                // Without group-buy info no order can be opened, so a toast asks the user to enter
                // the page again.
                if (grouponInfoEntity == null) {
                    XesToastUtils.showToast("拼团信息有误，请重新进入该页面");
                    return;
                }

                int groupId = -1;
                try {
                    groupId = Integer.parseInt(data.getGroupId());
                } catch (Exception e) {

                }
                OrderConfirmActivity.openGroupOnOrderConfirmActivity(getContext(), courseIds, 100, groupId, data.getGrouponOrderNum(), grouponInfoEntity.getIsNewStu(), "coursedetail");
                // A listener replaces only the built-in tracking call; the order page is opened
                // either way.
                if (onGroupingItemClickListener != null) {
                    onGroupingItemClickListener.onGroupingItemClick(data);
                } else {
                    buryClick(buryCourseId, data.getGroupId() + "");
                }
            }
        });
    }

    private void buryClick(String courseId, String groupId) {
        // 拼团 -- 参与拼团按钮
        BuryUtil.click(R.string.xesmall_click_02_09_063, courseId, groupId);
    }

    @SuppressLint("DefaultLocale")
    private String generateTime(long time) {
        // Example: 3725000 ms gives 3725 s, which is 1 h, 2 min and 5 s, shown as "01:02:05";
        // hours do not wrap, so 90000 s shows "25:00:00".
        int totalSeconds = (int) (time / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        return String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }

    private String getBizType(int bizCourseType) {
        String courseType = bizCourseType + "";
        return CourseTypeConvert.getCourseTypeNameByCourseType(courseType);
    }

    /**
     * The owner must call this when it is torn down, or the last timer keeps ticking and updating
     * the view.
     */
    public void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public interface OnGroupingItemClickListener {
        void onGroupingItemClick(GroupingEntity.GroupingItem groupingEntity);
    }
}
