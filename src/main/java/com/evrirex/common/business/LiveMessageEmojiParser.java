/*
 * Turns emoji codes in a chat message into images. convertToHtml copies the text into a
 * SpannableStringBuilder, walks the normal and the interact emoji lists, and for each emoji whose
 * text occurs lays an image span over every occurrence. getBitmap supplies the image scaled to
 * size by size, built once per name and size and then served from a shared map under a lock.
 */
package com.evrirex.common.business;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.emoji.EmojiBean;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.emoji.EmojiHelper;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.VerticalImageSpan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows the emoji of live chat messages: every emoji text of the live emoji set (e.g. "[微笑]") in
 * a message becomes its image, as large as the given size.
 */
public class LiveMessageEmojiParser {

    /**
     * Scaled emoji images by name and size; chat lists show the same few again and again.
     */
    private static final Map<String, Bitmap> bitmapCache = new HashMap<>();

    public static SpannableStringBuilder convertToHtml(String text, Context context, int size) {
        // A null text gives an empty builder; the spans below index into text, which works because
        // the builder holds the same characters.
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        if (TextUtils.isEmpty(text)) {
            return builder;
        }
        // A new list, so adding the interact emojis does not change the list EmojiHelper returns.
        List<EmojiBean> emojis = new ArrayList<>(EmojiHelper.getEmojiList());
        emojis.addAll(EmojiHelper.getInteractEmotionList());
        for (EmojiBean emoji : emojis) {
            if (emoji == null || TextUtils.isEmpty(emoji.text) || !text.contains(emoji.text)) {
                continue;
            }
            // An emoji whose image cannot be loaded leaves its text as plain characters.
            Bitmap bitmap = getBitmap(emoji.name, size);
            if (bitmap == null) {
                continue;
            }
            // Occurrences are found one after another. For "[a]x[a]" and code "[a]": index 0, span
            // 0 to 3, search from 3 finds 4, span 4 to 7, next search gives -1 and ends.
            int index = text.indexOf(emoji.text);
            while (index >= 0) {
                int end = index + emoji.text.length();
                builder.setSpan(new VerticalImageSpan(context, bitmap), index, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                index = text.indexOf(emoji.text, end);
            }
        }
        return builder;
    }

    private static Bitmap getBitmap(String name, int size) {
        String key = name + "_" + size;
        // The lock makes the lookup, load and put one step for callers on different threads.
        synchronized (bitmapCache) {
            Bitmap cached = bitmapCache.get(key);
            // A recycled bitmap can no longer be drawn, so it is built again and its entry
            // replaced.
            if (cached != null && !cached.isRecycled()) {
                return cached;
            }
            Bitmap bitmap = EmojiHelper.getImageBitmap(name);
            if (bitmap == null) {
                return null;
            }
            // A size of 0 or less keeps the image at its own size, still cached under that size.
            Bitmap scaled = size > 0 ? Bitmap.createScaledBitmap(bitmap, size, size, true) : bitmap;
            bitmapCache.put(key, scaled);
            return scaled;
        }
    }
}
