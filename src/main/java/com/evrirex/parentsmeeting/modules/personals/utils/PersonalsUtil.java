/*
 * Static helpers for the personals screens. They trim phone numbers and nicknames, and format
 * timestamps as chat-style labels that follow the system 12/24-hour setting. They also turn URLs
 * in text into colored clickable spans, optionally followed by emoji rendering, detect known emoji
 * tokens, and size image previews between fixed dp limits.
 */
package com.evrirex.parentsmeeting.modules.personals.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.contentcommon.Utils.EmojiUtils;
import com.evrirex.lib.frameutils.check.XesCheckUtils;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.xesrouter.route.StartPath;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PersonalsUtil {

    // 去掉区号 (010)
    public static String removePhoneCode(String target) {
        // Returns the text after the first ')' when that character is not at index 0; e.g.
        // "(010)12345678" gives "12345678". Input without such a ')' gives "", not the original
        // text.
        if (!TextUtils.isEmpty(target)) {
            int index = target.indexOf(")");
            if (index > 0) {
                return target.substring(index + 1);
            }
        }
        return "";
    }

    /**
     * Returns the last two characters of the trimmed name; e.g. "  Li Ming " gives "ng". A name of
     * one or two characters is returned whole.
     */
    public static String getHeadName(String nickName) {
        if (TextUtils.isEmpty(nickName) || TextUtils.isEmpty(nickName.trim())) {
            return "";
        }
        String target = nickName.trim();
        if (target.length() > 2) {
            return target.substring(target.length() - 2);
        }
        return target;
    }

    /**
     * A match must start with one of the listed prefixes, in any letter case. It must end with a
     * character outside , . ; : ! ? so trailing punctuation stays out of the link.
     */
    public static final String REGEX_URL = "([hH][tT]{2}[pP]://|[hH][tT]{2}[pP][sS]://|[wW]{3}.|[wW][aA][pP].|[fF][tT][pP].|[fF][iI][lL][eE].)[-A-Za-z0-9+&@#/%?=~_|!:,.;]+[-A-Za-z0-9+&@#/%=~_|]";


    /**
     * Compares only calendar year and day-of-year with now. An exception during formatting yields
     * "".
     */
    public static String getWxTimeString(boolean isSetClass, long creatTime) {
        String wxTimeString;
        String[] weekTexts = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        try {
            Calendar timeNow = Calendar.getInstance();
            Calendar timeYH = Calendar.getInstance();
            timeYH.setTimeInMillis(creatTime);

            if (timeNow.get(Calendar.YEAR) == timeYH.get(Calendar.YEAR)) {
                // A gap of 7 or more days gives the date, with the time added when isSetClass is
                // true. A negative gap (a later day this year) falls to the default branch and
                // also gives the date.
                if (timeNow.get(Calendar.DAY_OF_YEAR) - timeYH.get(Calendar.DAY_OF_YEAR) >= 7) {
                    wxTimeString = isSetClass ? getTime(creatTime, "yyyy-MM-dd") + " " + getHourTime(creatTime) : getTime(creatTime, "yyyy-MM-dd");
                } else {
                    switch (timeNow.get(Calendar.DAY_OF_YEAR) - timeYH.get(Calendar.DAY_OF_YEAR)) {
                        case 0:
                            wxTimeString = getHourTime(creatTime);
                            break;
                        case 1:
                            wxTimeString = "昨天" + (isSetClass ? (" " + getHourTime(creatTime)) : "");
                            break;
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                            int dayOfWeek = timeYH.get(Calendar.DAY_OF_WEEK);
                            // dayOfWeek runs from 1 (Sunday) to 7, matching weekTexts after -1.
                            // For example, now on day 100 and the message on day 97 gives a gap of
                            // 3 and a weekday label. Without isSetClass the label keeps a trailing
                            // space.
                            wxTimeString = weekTexts[dayOfWeek - 1] + " " + (isSetClass ? getHourTime(creatTime) : "");
                            break;
                        default:
                            wxTimeString = isSetClass ? getTime(creatTime, "yyyy-MM-dd") + " " + getHourTime(creatTime) : getTime(creatTime, "yyyy-MM-dd");
                            break;
                    }
                }
            } else {
                // A different year always shows the full date, so Dec 31 viewed on Jan 1 shows
                // "yyyy-MM-dd" rather than "昨天".
                wxTimeString = isSetClass ? getTime(creatTime, "yyyy-MM-dd") + " " + getHourTime(creatTime) : getTime(creatTime, "yyyy-MM-dd");
            }
        } catch (Exception e) {
            wxTimeString = "";
        }
        return wxTimeString;
    }

    /**
     * In 12-hour mode the hour loses its leading zero and gets a 上午/下午 prefix; e.g. 21:05 becomes
     * "09:05", then "9:05", then "下午9:05".
     */
    private static String getHourTime(long time) {
        String hourTems;
        if (is24Hour()) {
            hourTems = "HH:mm";
            return getTime(time, hourTems);
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date(time));
            String APM = calendar.get(Calendar.AM_PM) == 0 ? "上午" : "下午";

            hourTems = "hh:mm";
            String hourTime = getTime(time, hourTems);

            String[] split = hourTime.split(":");
            if (split != null && split.length == 2) {
                hourTime = Integer.parseInt(split[0]) + ":" + split[1];
            }

            hourTime = APM + hourTime;
            return hourTime;
        }
    }

    /**
     * Android中是否设置为24小时制
     *
     * @return
     */
    public static boolean is24Hour() {
        return DateFormat.is24HourFormat(ContextManager.getContext());
    }

    /**
     * @param time    时间戳
     * @param timeStr 时间格式
     * @return
     */
    public static String getTime(long time, String timeStr) {
        Date date = new Date(time);
        return dateFormat(date, timeStr);
    }

    private static String dateFormat(Date date, String type) {
        // A new formatter is built on every call and uses the default locale and time zone.
        SimpleDateFormat df = new SimpleDateFormat(type);
        return df.format(date);
    }

    public static boolean isPureUrl(String content) {
        if (!TextUtils.isEmpty(content)) {
            Pattern compile = Pattern.compile(REGEX_URL);
            if (null != compile) {
                Matcher matcher = compile.matcher(content);
                if (null != matcher) {
                    if (matcher.matches()) {
                        return true;
                    }
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Each URL match gets a click span and a color span over the same range. textView is only used
     * for its context when at least one match exists.
     */
    public static SpannableStringBuilder processRichContent(String content, int color, boolean showUnderLine, TextView textView) {
        List<String> urlList = new LinkedList<String>();
        Pattern pattern = Pattern.compile(REGEX_URL);
        if (TextUtils.isEmpty(content)) {
            return new SpannableStringBuilder();
        } else {
            SpannableStringBuilder spannableString = new SpannableStringBuilder(content);
            Matcher matcher = pattern.matcher(content);
            while (matcher.find()) {
                String find = matcher.group();
                urlList.add(find);
                int start = matcher.start();
                int end = matcher.end();
                spannableString.setSpan(typeClick(textView.getContext(), matcher.group(), showUnderLine), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            return spannableString;
        }
    }

    private static ClickableSpan typeClick(final Context context, final String value, final boolean isShowBottom) {
        return new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                TextView realWidget = (TextView) widget;
                realWidget.setHighlightColor(Color.TRANSPARENT);

                if (!TextUtils.isEmpty(value)) {
                    String toUrl = XesCheckUtils.isURL(value) ? value : "http://" + value;
                    StartPath.start((Activity) context, toUrl);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Only the underline is set here; the link color comes from the
                // ForegroundColorSpan added in processRichContent.
                ds.setUnderlineText(isShowBottom);// 设置是否显示下划线
            }
        };
    }

    /**
     * URL spans are applied first, with underlines always on, and EmojiUtils then processes the
     * same builder.
     */
    public static void getEmojiText(Context context, TextView textView, String text, LinearLayout container, int color, EmojiUtils.EmojiCallBack callBack) {
        SpannableStringBuilder spannableString = processRichContent(text, color, true, textView);

        EmojiUtils.getEmojiText(context, spannableString, container, callBack);
    }

    /**
     * Both searches start from the same offset, and offset moves past each ']'. For "a]b[c]", the
     * first pass finds '[' at 3 and ']' at 1, skips because 3 is not less than 2, and the next
     * pass checks "[c]". Only tokens EmojiUtils recognises count.
     */
    public static boolean isHasEmoji(String content) {
        int num = 0;
        if (!TextUtils.isEmpty(content)) {
            int offset = 0;
            int start = 0;
            int length = content.length();
            while (offset <= length) {
                start = content.indexOf("[", offset);
                offset = content.indexOf("]", offset);
                if (start != -1 && offset != -1) {
                    offset++;
                    if (start < offset && length >= offset) {
                        String emoji = content.substring(start, offset);
                        //判断表情是否存在
                        if (EmojiUtils.getEmoji(BaseApplication.getContext(), emoji) != null) {
                            num++;
                        }
                    }
                } else {
                    break;
                }
            }
        }
        return num > 0;
    }

    /**
     * 计算图片需要显示的大小
     * 宽高近似相等时按正方形处理，较长边限制为 150dp，较短边按比例缩放，各边不小于 50dp
     *
     * @return {显示宽度, 显示高度}
     */
    public static int[] calculationSize(int orgWidth, int orgHeight) {
        // Limits are converted to pixels first. Assuming dp2px(150)=450 and dp2px(50)=150, a
        // 900x300 image scales its height to 300*450/900=150 and clamps its width to 450, giving
        // {450,150}.
        int mMaxSize = XesDensityUtils.dp2px(150);
        int mMinSize = XesDensityUtils.dp2px(50);
        int showWidth;
        int showHeight;

        // Sides within 20 pixels of each other are treated as a square of the smaller side, so
        // 300x310 becomes 300x300.
        if (Math.abs(orgWidth - orgHeight) < 20) {
            int temp = Math.min(orgWidth, orgHeight);
            orgWidth = temp;
            orgHeight = temp;
        }
        if (orgWidth > orgHeight) {
            //Compressing height
            int height = orgHeight * Math.min(orgWidth, mMaxSize) / orgWidth;
            if (height >= mMaxSize) {
                orgHeight = mMaxSize;
            } else if (height < mMinSize) {
                orgHeight = mMinSize;
            } else {
                orgHeight = height;
            }
            // The long side is clamped on its own after the short side, so extreme ratios are not
            // kept. With the values above, 2000x100 gives a height of 22, raised to 150, and a
            // width of 450.
            if (orgWidth >= mMaxSize) {
                orgWidth = mMaxSize;
            } else if (orgWidth < mMinSize) {
                orgWidth = mMinSize;
            } else {
                orgWidth = orgWidth;
            }
        } else if (orgWidth < orgHeight) {
            //Compressing width
            int width = orgWidth * Math.min(orgHeight, mMaxSize) / orgHeight;
            if (width >= mMaxSize) {
                orgWidth = mMaxSize;
            } else if (width < mMinSize) {
                orgWidth = mMinSize;
            } else {
                orgWidth = width;
            }

            if (orgHeight >= mMaxSize) {
                orgHeight = mMaxSize;
            } else if (orgHeight < mMinSize) {
                orgHeight = mMinSize;
            } else {
                orgHeight = orgHeight;
            }
        } else {
            if (orgWidth >= mMaxSize) {
                orgWidth = mMaxSize;
                orgHeight = mMaxSize;
            } else if (orgWidth < mMinSize) {
                orgWidth = mMinSize;
                orgHeight = mMinSize;
            } else {
                orgHeight = orgWidth;
            }
        }

        return new int[]{orgWidth, orgHeight};
    }
}
