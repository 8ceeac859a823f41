/*
 * Static helpers for comment lists with no shared state. They toggle the static and Lottie like
 * icons and show a formatted like count, build a gray "回复 name: " reply prefix, shorten counts
 * into 万 units, turn a publish time in seconds into relative text, and gate actions behind login.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.community.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.util.LoginEnter;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.community.entity.CommentListEntity;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CommentUtil {

    public static void setPraise(LottieAnimationView livLikeIcon, ImageView ivLikeIcon, TextView tvPraiseCount, int isLike, long praiseCount, boolean isAsync) {
        // Listeners are cleared first so each call leaves exactly one end listener, which swaps
        // the finished animation back to the static icon.
        livLikeIcon.removeAllAnimatorListeners();
        livLikeIcon.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                livLikeIcon.setVisibility(View.GONE);
                ivLikeIcon.setVisibility(View.VISIBLE);
            }
        });
        // A value of 1 means liked. With isAsync set, the static icon is made INVISIBLE, keeping
        // its space, while the animation plays over it. Any other value resets the animation to
        // frame 0.
        if (1 == isLike) {
            ivLikeIcon.setImageResource(R.drawable.icon_community_comment_like);
            if (isAsync){
                ivLikeIcon.setVisibility(View.INVISIBLE);
                livLikeIcon.setVisibility(View.VISIBLE);
                livLikeIcon.playAnimation();
            }else{
                ivLikeIcon.setVisibility(View.VISIBLE);
            }
        } else {
            ivLikeIcon.setImageResource(R.drawable.icon_community_comment_not_like);
            ivLikeIcon.setVisibility(View.VISIBLE);
            livLikeIcon.cancelAnimation();
            livLikeIcon.setProgress(0);
        }
        // Counts of 0 or below hide the text but keep its space; the formatter returns an empty
        // string for them anyway.
        tvPraiseCount.setVisibility(praiseCount > 0 ? View.VISIBLE : View.INVISIBLE);
        tvPraiseCount.setText(setPraiseFormat(praiseCount));
    }

    public static SpannableStringBuilder setReplyEachOther(CommentListEntity.CommentEntity.UserInfoEntity userInfoEntity) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // Returns an empty builder when the user is null or has no name.
        if (userInfoEntity != null && !TextUtils.isEmpty(userInfoEntity.getUserName())) {
            spannableStringBuilder.append("回复 ");
            int start = spannableStringBuilder.length();
            spannableStringBuilder.append(userInfoEntity.getUserName());
            spannableStringBuilder.append(": ");
            // The gray span covers the name and ": " but not the "回复 " prefix.
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), start, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableStringBuilder;
    }

    @Deprecated
    public static String setPraiseFormat(long praiseCount) {
        String praiseCountFormat = "";
        String originStr = praiseCount + "";
        if (praiseCount >= 10000 && praiseCount <= 90000) {
            boolean isOverMax = false;
            if (praiseCount > 99999999) {
                isOverMax = true;
                praiseCount = 99999999;
            }
            double doubleNumber = praiseCount / 10000.0;
            DecimalFormat df = new DecimalFormat("#.#");
            df.setRoundingMode(RoundingMode.DOWN);
            praiseCountFormat = df.format(doubleNumber) + "万";
            if (isOverMax) {
                praiseCountFormat = praiseCountFormat + "+";
            }
        } else if (praiseCount > 90000) {
            praiseCountFormat = "9万+";
        } else if (praiseCount > 0) {
            praiseCountFormat = originStr;
        }
        return praiseCountFormat;
    }

    //textMode 为0且点赞数不大于0时显示“赞”，否则为空
    public static String setPraiseFormat(long praiseCount, int textMode) {
        String praiseCountFormat = "";
        String originStr = praiseCount + "";
        if (praiseCount >= 10000 && praiseCount <= 90000) {
            boolean isOverMax = false;
            if (praiseCount > 99999999) {
                isOverMax = true;
                praiseCount = 99999999;
            }
            double doubleNumber = praiseCount / 10000.0;
            DecimalFormat df = new DecimalFormat("#.#");
            df.setRoundingMode(RoundingMode.DOWN);
            praiseCountFormat = df.format(doubleNumber) + "万";
            if (isOverMax) {
                praiseCountFormat = praiseCountFormat + "+";
            }
        } else if (praiseCount > 90000) {
            praiseCountFormat = "9万+";
        } else if (praiseCount <= 0) {
            if (textMode == 0) {
                praiseCountFormat = "赞";
            }
        } else {
            praiseCountFormat = originStr;
        }
        return praiseCountFormat;
    }

    public static String setCommentTimeFormat(long publishDate) {
        // publishDate is in seconds; it is scaled to milliseconds for the calendar and the date
        // pattern.
        long publishTime = publishDate * 1000;
        Calendar calendar = Calendar.getInstance();
        Calendar publishCalendar = Calendar.getInstance();
        publishCalendar.setTimeInMillis(publishTime);
        long currentTime = System.currentTimeMillis() / 1000;
        // For example, 90 seconds ago gives 1 minute, "1分钟前"; 3 hours ago gives "3小时前"; and 30
        // hours ago gives "昨天". "昨天" covers 24 to 47 full hours, not the previous calendar day. A
        // future time gives a negative difference and so "刚刚".
        long differTime = currentTime - publishTime / 1000;
        long timeMinute = differTime / 60;
        long timeHour = differTime / 60 / 60;
        String formatTime = "";
        if (timeMinute < 1) {
            formatTime = "刚刚";
        } else if (timeMinute >= 1 && timeMinute < 60) {
            formatTime = timeMinute + "分钟前";
        } else if (timeHour >= 1 && timeHour < 24) {
            formatTime = timeHour + "小时前";
        } else if (timeHour >= 24 && timeHour < 48) {
            formatTime = "昨天";
        } else {
            int calendarYear = calendar.get(Calendar.YEAR);
            int publishYear = publishCalendar.get(Calendar.YEAR);
            // From 48 hours on, the year is shown only when it differs from the current year.
            if (calendarYear - publishYear == 0) {
                formatTime = getTime(publishTime, "M月d日");
            } else {
                formatTime = getTime(publishTime, "yyyy年M月d日");
            }
        }
        return formatTime;
    }

    public static String getTime(long timestamp, String pattern) {
        // A new formatter is made per call, using the default locale and time zone.
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        return formatter.format(new Date(timestamp));
    }

    public static boolean isLogin() {
        // When not logged in, this opens the login screen and returns false, so callers should
        // only go on when it returns true.
        if (!AppBll.getInstance().isAlreadyLogin()) {
            LoginEnter.openLogin(ContextManager.getContext(), false, null);
            return false;
        } else {
            return true;
        }
    }
}
