/*
 * Debug-only drawing and test-data helpers for pinyin text views. Every method does nothing unless
 * both AppConfig.DEBUG and the local DEBUG constant are true. When enabled, drawRect outlines each
 * glyph's pinyin and character areas with translucent, randomly colored boxes, and mockList can
 * swap a section's character list for a generated one. All methods are static and share one Paint
 * and one Random, so each drawing call overwrites the shared paint color.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.newreadtogether.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;

import com.evrirex.common.config.AppConfig;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flashmoment.view.FlashPinyinTextView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.newreadtogether.entity.SectionEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.readtogether.utils.StringUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.readtogether.widget.PinyinTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class RTDebugHelper {
    private static final Paint rectPaint = new Paint();
    private static final Random random = new Random();
    private static final boolean DEBUG = true;

    public static boolean debug() {
        return AppConfig.DEBUG && DEBUG;
    }

    public static void drawRect(Canvas canvas, PinyinTextView.PinyinCompat pinyinCompat) {
        if (debug()) {
            // Alpha 185 of 255 keeps the boxes see-through. A fresh random color on every call
            // makes neighbouring glyph boxes easy to tell apart.
            rectPaint.setARGB(185, random.nextInt(256), random.nextInt(256), random.nextInt(256));
            // The pinyin box is skipped when the pinyin is a single punctuation mark, but the
            // character box is always drawn.
            if (!isPunctuation(pinyinCompat.pinyin)) {
                canvas.drawRect(pinyinCompat.pinyinRect, rectPaint);
            }
            canvas.drawRect(pinyinCompat.textRect, rectPaint);
        }
    }

    public static void drawRect(Canvas canvas, FlashPinyinTextView.PinyinCompat pinyinCompat) {
        if (debug()) {
            rectPaint.setARGB(185, random.nextInt(256), random.nextInt(256), random.nextInt(256));
            if (!isPunctuation(pinyinCompat.pinyin)) {
                canvas.drawRect(pinyinCompat.pinyinRect, rectPaint);
            }
            canvas.drawRect(pinyinCompat.textRect, rectPaint);
        }
    }

    /**
     * Returns true only when the pinyin trims to exactly one character that StringUtils treats as
     * punctuation. Null, empty and longer strings all give false.
     */
    private static boolean isPunctuation(String pinyin) {
        if (TextUtils.isEmpty(pinyin)) return false;
        pinyin = pinyin.trim();
        if (pinyin.length() != 1) return false;
        return StringUtils.isPunctuation(pinyin.charAt(0));
    }


    public static void mockList(SectionEntity sectionEntity,int index) {
        if(debug()){
            // Only index 0 receives generated data. Any other index is set back to its own current
            // list, which leaves it unchanged.
            sectionEntity.setContentHanZiArr(index==0?testList(sectionEntity):sectionEntity.getContentHanZiArr());
        }
    }

    /**
     * Builds "明0" through "明179". A "·" follows each i whose bit 1 is clear (i % 4 is 0 or 1); for
     * example, i = 0 and 1 get a dot, but 2 and 3 do not. That gives 90 dots and 270 entries in
     * total.
     */
    public static List<String> testList(SectionEntity sectionEntity) {
        List<String> temp = new ArrayList<>();
        int i = 0;
        while (i < 180) {
            temp.add("明"+i);
            if((i & 0x02) == 0){
                temp.add("·");
            }
            i++;
        }
        return temp;
    }
}
