/*
 * Replaces bracketed emoji names in comment text with image spans. The asset table is parsed once
 * and kept in a static field. getEmoji finds local drawables by resource name and memoizes them
 * per name in a shared cache, which network loads also fill. getEmojiText collects the matches
 * known to the table, applies spans at once for those available locally or from the cache, loads
 * the rest through Glide, and fires the callback when a counter of outstanding matches reaches
 * zero, whether each load succeeds or fails. clearDatas empties only the drawable cache, and the
 * parsed table stays.
 */
package com.evrirex.contentcommon.Utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evrirex.contentcommon.entity.EmojiBean;
import com.evrirex.contentcommon.view.CustomImageSpan;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 评论里的表情："[名称]" 形式的文字对应一个表情图。内置表情表在 assets/emoji/emoji.json
 * （[{"text":"[微笑]","pic":"drawable名","staticUrl":"图片地址"}]），
 * 图片优先用本地 drawable（pic），没有时用网络图（staticUrl）。
 */
public class EmojiUtils {

    private static final String EMOJI_TABLE = "emoji/emoji.json";
    /**
     * Matches one bracket pair with at least one non-bracket character inside, so "[[微笑]" matches
     * only "[微笑]" and "[]" matches nothing.
     */
    private static final Pattern EMOJI_PATTERN = Pattern.compile("\\[[^\\[\\]]+\\]");

    /**
     * Set lazily by getEmojiTable and never cleared by this class.
     */
    private static Map<String, EmojiBean> sEmojiTable;
    /**
     * Keyed by emoji text, it holds both local drawables and images delivered by Glide.
     */
    private static final Map<String, Drawable> sDrawableCache = new HashMap<>();

    /**
     * 文字换成表情后的回调
     */
    public interface EmojiCallBack {
        void callBack(SpannableStringBuilder spannableString);
    }

    /**
     * @return 本地表情图片的资源id，没有时为0
     */
    public static int getDrawableID(Context context, String pic) {
        if (TextUtils.isEmpty(pic)) {
            return 0;
        }
        // getIdentifier looks the name up among the drawables of the app's own package and returns
        // 0 when there is none.
        return context.getResources().getIdentifier(pic, "drawable", context.getPackageName());
    }

    /**
     * @param text 表情文字，如 "[微笑]"
     * @return 表情图；不是已知表情或图片还没加载过时为null
     */
    public static Drawable getEmoji(Context context, String text) {
        // Names not in the table return null before the cache is checked, so only table entries
        // can ever be served.
        EmojiBean bean = getEmojiTable(context).get(text);
        if (bean == null) {
            return null;
        }
        // A hit may be an image loaded earlier from staticUrl, so an emoji with no local pic can
        // return non-null after a getEmojiText pass has loaded it.
        Drawable cached = sDrawableCache.get(text);
        if (cached != null) {
            return cached;
        }
        int id = getDrawableID(context, bean.pic);
        if (id != 0) {
            Drawable drawable = ContextCompat.getDrawable(context, id);
            sDrawableCache.put(text, drawable);
            return drawable;
        }
        return null;
    }

    /**
     * 把文字里的表情换成图片，全部图片就绪后在主线程回调
     *
     * @param container 未使用的容器，可为null
     */
    public static void getEmojiText(final Context context, final SpannableStringBuilder text,
                                    LinearLayout container, final EmojiCallBack callBack) {
        final List<int[]> ranges = new ArrayList<>();
        final List<String> names = new ArrayList<>();
        Matcher matcher = EMOJI_PATTERN.matcher(text);
        Map<String, EmojiBean> table = getEmojiTable(context);
        while (matcher.find()) {
            if (table.containsKey(matcher.group())) {
                ranges.add(new int[]{matcher.start(), matcher.end()});
                names.add(matcher.group());
            }
        }
        if (names.isEmpty()) {
            callBack.callBack(text);
            return;
        }
        // A one-element array lets the anonymous Glide targets decrement a shared count. It counts
        // matched occurrences rather than distinct names, so "[微笑][微笑]" waits for two decrements.
        final int[] pending = {names.size()};
        for (int i = 0; i < names.size(); i++) {
            final String name = names.get(i);
            final int[] range = ranges.get(i);
            // When every match resolves locally, the count reaches zero inside this loop and the
            // callback runs before getEmojiText returns.
            Drawable local = getEmoji(context, name);
            if (local != null) {
                setEmojiSpan(context, text, local, range);
                if (--pending[0] == 0) {
                    callBack.callBack(text);
                }
                continue;
            }
            EmojiBean bean = table.get(name);
            // Loading with the application context ties the request to the application rather than
            // to a particular activity.
            Glide.with(context.getApplicationContext()).load(bean.staticUrl).into(new CustomTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    sDrawableCache.put(name, resource);
                    setEmojiSpan(context, text, resource, range);
                    if (--pending[0] == 0) {
                        callBack.callBack(text);
                    }
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    // A failed load still counts down, so the callback fires with that emoji left
                    // as plain bracket text.
                    if (--pending[0] == 0) {
                        callBack.callBack(text);
                    }
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }
            });
        }
    }

    private static void setEmojiSpan(Context context, SpannableStringBuilder text, Drawable source, int[] range) {
        // Copying through the constant state and mutating keeps the shared cached drawable from
        // taking on each span's bounds. The source itself is used only when it has no constant
        // state.
        Drawable drawable = source.getConstantState() != null ? source.getConstantState().newDrawable().mutate() : source;
        // Every emoji becomes a fixed 20 dp square, for example 40×40 px at density 2, whatever
        // the size of its source image.
        int size = (int) (20 * context.getResources().getDisplayMetrics().density);
        drawable.setBounds(0, 0, size, size);
        text.setSpan(new CustomImageSpan(drawable, CustomImageSpan.ALIGN_CENTER), range[0], range[1],
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * 释放缓存的表情图
     */
    public static void clearDatas() {
        sDrawableCache.clear();
    }

    /**
     * Synchronized, so concurrent first callers wait for a single parse and the later ones see the
     * stored table. The whole asset is read as UTF-8 into a JSONArray. Entries with empty text are
     * skipped, and a later duplicate text replaces an earlier one.
     */
    private static synchronized Map<String, EmojiBean> getEmojiTable(Context context) {
        if (sEmojiTable != null) {
            return sEmojiTable;
        }
        Map<String, EmojiBean> table = new HashMap<>();
        try (InputStream in = context.getAssets().open(EMOJI_TABLE)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            JSONArray array = new JSONArray(out.toString("UTF-8"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                EmojiBean bean = new EmojiBean();
                bean.text = object.optString("text");
                bean.pic = object.optString("pic");
                bean.staticUrl = object.optString("staticUrl");
                if (!TextUtils.isEmpty(bean.text)) {
                    table.put(bean.text, bean);
                }
            }
        } catch (Exception e) {
            // 没有内置表情表时不识别表情
        }
        // After a read or parse error, the entries gathered so far (possibly none) are stored for
        // good, and the asset is never read again.
        sEmojiTable = table;
        return table;
    }
}
