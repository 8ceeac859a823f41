/*
 * Turns comment display strings into drawables and into lists of single characters for rendering.
 * getCommentShowTime splits a time string into one-character strings, capped at five or six by the
 * width of msgRect. For a digit string, every character it produces, digits and '+', is a key that
 * getCommentShowTimeType accepts. Both lookup methods map one character to a drawable resource, or
 * to null when the key is unknown.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.lecchatinteract.utils;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.R;

import java.util.ArrayList;

public class ChatInteractUtils {


    /**
     * Maps one character, A to Z, 0 to 9 or '+', to its drawable. Any other string returns null,
     * including lowercase letters, the empty string and strings longer than one character. A null
     * number throws NullPointerException, as any switch on a String does.
     */
    public static Drawable getCommentShowType(Context context, String number) {
        switch (number) {
            case "A":
                return context.getResources().getDrawable(R.drawable.livebusiness_lec_comment_show_a);

            case "B":
                return context.getResources().getDrawable(R.drawable.livebusiness_lec_comment_show_b);

            case "C":
                return context.getResources().getDrawable(R.drawable.livebusiness_lec_comment_show_c);

            case "D":
                return context.getResources().getDrawable(R.drawable.livebusiness_lec_comment_show_d);

            case "E":
                return context.getResources().getDrawable(R.drawable.livebusiness_lec_comment_show_e);

            case "F":
                return context.getResources().getDrawable(R.drawable.livebusiness_lec_comment_show_f);

            case "G":
                return context.getResources().getDrawable(R.drawable.livebusiness_lec_comment_show_g);

            case "H":
                return context.getResources().getDrawable(R.drawable.livebusiness_lec_comment_show_h);

            case "I":
                return context.getResources().getDrawable(R.drawable.livebusiness_lec_comment_show_i);

            case "J":
                return context.getResources().getDrawable(R.drawable.livebusiness_lec_comment_show_j);

            case "K":
                return context.getResources().getDrawable(R.drawable.livebusiness_lec_comment_show_k);

            case "L":
                return context.getResources().getDrawable(R.drawable.livebusiness_lec_comment_show_l);

            case "M":
                return context.getResources().getDrawable(R.drawable.livebusiness_lec_comment_show_m);

            case "N":
                return context.getResources().getDrawable(R.drawable.livebusiness_lec_comment_show_n);

            case "O":
                return context.getResources().getDrawable(R.drawable.livebusiness_lec_comment_show_o);

            case "P":
                return context.getResources().getDrawable(R.drawable.livebusiness_lec_comment_show_p);

            case "Q":
                return context.getResources().getDrawable(R.drawable.livebusiness_lec_comment_show_q);

            case "R":
                return context.getResources().getDrawable(R.drawable.livebusiness_lec_comment_show_r);

            case "S":
                return context.getResources().getDrawable(R.drawable.livebusiness_lec_comment_show_s);

            case "T":
                return context.getResources().getDrawable(R.drawable.livebusiness_lec_comment_show_t);

            case "U":
                return context.getResources().getDrawable(R.drawable.livebusiness_lec_comment_show_u);

            case "V":
                return context.getResources().getDrawable(R.drawable.livebusiness_lec_comment_show_v);

            case "W":
                return context.getResources().getDrawable(R.drawable.livebusiness_lec_comment_show_w);

            case "X":
                return context.getResources().getDrawable(R.drawable.livebusiness_lec_comment_show_x);

            case "Y":
                return context.getResources().getDrawable(R.drawable.livebusiness_lec_comment_show_y);

            case "Z":
                return context.getResources().getDrawable(R.drawable.livebusiness_lec_comment_show_z);

            case "0":
                return context.getResources().getDrawable(R.drawable.livebusiness_lec_comment_show_0);

            case "1":
                return context.getResources().getDrawable(R.drawable.livebusiness_lec_comment_show_1);

            case "2":
                return context.getResources().getDrawable(R.drawable.livebusiness_lec_comment_show_2);

            case "3":
                return context.getResources().getDrawable(R.drawable.livebusiness_lec_comment_show_3);

            case "4":
                return context.getResources().getDrawable(R.drawable.livebusiness_lec_comment_show_4);

            case "5":
                return context.getResources().getDrawable(R.drawable.livebusiness_lec_comment_show_5);

            case "6":
                return context.getResources().getDrawable(R.drawable.livebusiness_lec_comment_show_6);

            case "7":
                return context.getResources().getDrawable(R.drawable.livebusiness_lec_comment_show_7);

            case "8":
                return context.getResources().getDrawable(R.drawable.livebusiness_lec_comment_show_8);

            case "9":
                return context.getResources().getDrawable(R.drawable.livebusiness_lec_comment_show_9);

            // '+' marks a value too long to show; getCommentShowTimeType returns this same plus
            // drawable.
            case "+":
                return context.getResources().getDrawable(R.drawable.livebusiness_lec_comment_show_plus);

            default:
                return null;
        }
    }

    /**
     * Digit-only counterpart of getCommentShowType that uses the time_ digit drawables. Letters
     * and any other string return null, and a null number throws NullPointerException.
     */
    public static Drawable getCommentShowTimeType(Context context, String number) {
        switch (number) {

            case "0":
                return context.getResources().getDrawable(R.drawable.livebusiness_lec_comment_show_time_0);

            case "1":
                return context.getResources().getDrawable(R.drawable.livebusiness_lec_comment_show_time_1);

            case "2":
                return context.getResources().getDrawable(R.drawable.livebusiness_lec_comment_show_time_2);

            case "3":
                return context.getResources().getDrawable(R.drawable.livebusiness_lec_comment_show_time_3);

            case "4":
                return context.getResources().getDrawable(R.drawable.livebusiness_lec_comment_show_time_4);

            case "5":
                return context.getResources().getDrawable(R.drawable.livebusiness_lec_comment_show_time_5);

            case "6":
                return context.getResources().getDrawable(R.drawable.livebusiness_lec_comment_show_time_6);

            case "7":
                return context.getResources().getDrawable(R.drawable.livebusiness_lec_comment_show_time_7);

            case "8":
                return context.getResources().getDrawable(R.drawable.livebusiness_lec_comment_show_time_8);

            case "9":
                return context.getResources().getDrawable(R.drawable.livebusiness_lec_comment_show_time_9);

            case "+":
                return context.getResources().getDrawable(R.drawable.livebusiness_lec_comment_show_plus);

            default:
                return null;
        }
    }

    /**
     * 自动获取showtime
     *
     * @param context
     * @param showTime
     * @param msgRect
     * @return
     */
    public static ArrayList<String> getCommentShowTime(Context context, String showTime, Rect msgRect) {
        // msgRect is read before showTime is checked, so it must be non-null even when the result
        // will be empty.
        int width = msgRect.width();
        ArrayList<String> list = new ArrayList<>();
        // A null or empty showTime returns an empty list.
        if (showTime != null && !"".equals(showTime)) {
            // The threshold adds six slots of dp2px(17) to dp2px(48) and dp2px(10) of padding. A
            // rect narrower than that sum fits only five characters instead of six.
            int limitPadding = XesDensityUtils.dp2px(48);
            int space = XesDensityUtils.dp2px(17) * 6;
            int padding = XesDensityUtils.dp2px(10);

            int showNumLine = 6;
            if (width < limitPadding + space + padding) {
                showNumLine = 5;
            }
            // Example with six slots: "123" gives ["1","2","3"] and "123456" gives six entries.
            // "1234567" takes the else branch and gives ["9","9","9","9","9","9","+"], or five
            // nines and "+" when only five slots fit.
            if (showTime.length() <= showNumLine) {
                String temp = showTime;
                // Each pass takes the first char of temp and drops it. After showTime.length()
                // passes, temp is empty and the list holds every char of showTime in order.
                for (int i = 0; i < showTime.length(); i++) {
                    String str = temp.substring(0, 1);
                    temp = temp.substring(1);
                    list.add(str);
                }
            } else {
                //超出可显示位数
                for (int j = 0; j < showNumLine; j++) {
                    // The capped value is shown as all nines followed by '+', so the list has
                    // showNumLine + 1 entries, one more than the slot count.
                    list.add("9");
                }
                list.add("+");
            }
        }
        return list;

    }
}
