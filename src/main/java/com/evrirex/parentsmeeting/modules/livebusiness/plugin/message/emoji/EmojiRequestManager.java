/*
 * Turns emoji keywords into Lottie animations. Each one is either played in a standalone
 * LottieAnimationView or embedded as an animated span inside a TextView message. A request is
 * matched against three emoji lists. Each matched emoji's composition is then taken from the
 * in-memory map, the preloaded directory on storage, or the app assets, and onRequestSuccess
 * applies it. For text views, finished spannable text is kept in a 50-entry LRU cache keyed by
 * message uuid. A per-view map of the latest request decides whether a late load may still set the
 * text.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.emoji;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.TextView;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieImageAsset;
import com.airbnb.lottie.LottieListener;
import com.evrirex.contentcommon.view.AnimatedImageSpan;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.WeakHashMap;

public class EmojiRequestManager {
    private Logger logger = LoggerFactory.getLogger("live_emoji_debug");
    //数据源缓存
    private LruCache<UUID, SpannableStringBuilder> stringBuilders = new LruCache<>(50);
    /**
     * Parsed compositions, keyed by the path each loader read them from. Entries are added once
     * and never removed, so they live as long as the singleton.
     */
    private HashMap<String, LottieComposition> compositions = new HashMap<>();
    // The latest request bound to each text view, so a late load for a recycled view's earlier
    // message does not replace the text shown there now. A load for the same message (same uuid)
    // still sets its text.
    private final WeakHashMap<TextView, EmojiRequest> textViewRequests = new WeakHashMap<>();
    /**
     * Filled lazily from EmojiHelper by the getters below, then kept for the singleton's life.
     */
    private ArrayList<EmojiBean> emojiList;
    private ArrayList<EmojiBean> hotWordList;
    private ArrayList<EmojiBean> interactEmotionList;
    private static com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.emoji.EmojiRequestManager instance;

    /**
     * Creates the single shared instance on the first call; later calls return the same object.
     */
    public static EmojiRequestManager getInstance() {
        if(instance == null){
            instance = new EmojiRequestManager();
        }
        return instance;
    }

    /**
     * Dispatches on the target. A LottieAnimationView takes the whole text as one keyword, while a
     * TextView has its text scanned for bracketed keywords. A request with neither view set does
     * nothing.
     */
    public void request(EmojiRequest emojiRequest) {
        if (emojiRequest.mLottieAnimationView != null) {
            final EmojiBean emoji = getEmoji(emojiRequest.text.toString());
            if (emoji != null) {
                // Span indices are not used on the animation-view path, so zeros are passed.
                request(emoji, emojiRequest,0,0);
            }
        } else if (emojiRequest.mTextView != null) {
            // Clears the view first so a recycled view does not keep showing its previous message
            // while compositions load. Recording the request here is what onRequestSuccess checks
            // later.
            emojiRequest.mTextView.setText("");
            textViewRequests.put(emojiRequest.mTextView, emojiRequest);
            String text = emojiRequest.text.toString();
            //使用lru缓存
            if (!TextUtils.isEmpty(text)) {
                // A cache hit means this message was fully built before. Its builder already
                // carries the spans, so no loading is repeated.
                if (emojiRequest.uuid != null && stringBuilders.get(emojiRequest.uuid) != null) {
                    SpannableStringBuilder mSpannableStringBuilder = stringBuilders.get(emojiRequest.uuid);

                    AnimatedImageSpan[] spans = mSpannableStringBuilder.getSpans(0, mSpannableStringBuilder.length(), AnimatedImageSpan.class);
                    if (spans.length > 0) {
                        for (final AnimatedImageSpan animatedImageSpan : spans) {
                            if (animatedImageSpan.getDrawable() != null) {
                                // Drawables still animating get their listeners replaced so their
                                // frames redraw this text view, not one the builder was shown in
                                // before. Finished drawables are pinned to their last frame.
                                if (animatedImageSpan.getDrawable().isAnimating()) {
                                    animatedImageSpan.getDrawable().removeAllUpdateListeners();
                                    animatedImageSpan.getDrawable().addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                        @Override
                                        public void onAnimationUpdate(ValueAnimator animation) {
                                            emojiRequest.mTextView.invalidate();
                                        }
                                    });
                                } else {
                                    animatedImageSpan.getDrawable().setProgress(1f);
                                }
                            }
                        }
                    }
                    emojiRequest.mTextView.setText(mSpannableStringBuilder);

                } else {
                    // Scans for [keyword] pairs. Example: "hi[smile]!" finds '[' at 2 and ']' at
                    // 8, lastIndex becomes 9 and the key is "[smile]". The next search finds no
                    // '[' and the loop stops.
                    int matchCount = 0;
                    final int length = text.length();
                    for (int lastIndex = 0; lastIndex <= length; ) {
                        int startIndex = text.indexOf("[", lastIndex);
                        int endIndex = text.indexOf("]", lastIndex);

                        if (startIndex == -1 || endIndex == -1) {
                            break;
                        }

                        lastIndex = endIndex + 1;
                        // A ']' that comes before the next '[' is skipped past. In "a]b[c]" the
                        // first pass has start 3 and end 1, so lastIndex moves to 2 and the loop
                        // retries, then finds "[c]".
                        if (startIndex >= lastIndex || length < lastIndex) {
                            //非表情关键字需要忽略
                            continue;
                        }

                        String key = text.substring(startIndex, lastIndex);
                        final EmojiBean emoji = getEmoji(key);
                        if (emoji != null) {
                            // Each match loads on its own. The view text is set in
                            // onRequestSuccess as each load arrives, carrying the spans added so
                            // far.
                            request(emoji, emojiRequest,startIndex,endIndex);
                            matchCount++;
                        }
                    }
                    // With no known emoji the plain text is shown at once, since no load would set
                    // it.
                    if (matchCount == 0) {
                        emojiRequest.mTextView.setText(emojiRequest.text);
                    }
                }
            }
        }
    }

    /**
     * 请求一个表情相应的动画
     * @param bean
     * @param request
     * @param indexLeft
     * @param indexRight
     */
    public void request(final EmojiBean bean, final EmojiRequest request, final int indexLeft, final int indexRight){
        // Sources are tried in order: memory first, then the preloaded directory once EmojiHelper
        // reports it ready, otherwise the bundled assets.
        String path = getEmojiRelativePath(bean);
        if (compositions.containsKey(path) && compositions.get(path) != null) {
            //从内存中加载lottie动画
            requestFromMemory(bean, request,indexLeft,indexRight);
        } else if (EmojiHelper.isPreloadReady()) {
            //从sd卡加载lottie动画
            requestFromSDCard(EmojiHelper.getPreloadFileDir(), bean, request,indexLeft, indexRight);
        } else {
            requestFromAsset(bean, request, indexLeft,indexRight);
        }
    }

    /**
     * 从内存中加载动画资源并进行对应的设置
     * @param bean
     * @param request
     * @param indexLeft
     * @param indexRight
     */
    private void requestFromMemory(EmojiBean bean, EmojiRequest request, int indexLeft, int indexRight){
        String path = getEmojiRelativePath(bean);
        logger.i("从内存中加载lottie动画："+bean.text);
        // Runs synchronously: the composition is already parsed, so onRequestSuccess runs within
        // this call.
        LottieComposition composition = compositions.get(path);
        logger.i("lottie动画加载成功：" + request.text);
        onRequestSuccess(composition,bean, request,indexLeft,indexRight);
    }

    /**
     * 从sdcard中加载动画资源并进行对应的设置
     * @param bean
     * @param request
     * @param indexLeft
     * @param indexRight
     */
    private void requestFromSDCard(final File fileDir, final EmojiBean bean, final EmojiRequest request, final int indexLeft, final int indexRight){
        logger.i("从sd卡中加载lottie动画："+bean.text);
        final String path = getEmojiRelativePath(bean);
        try {
            // Parsing is asynchronous and the listener runs when the result arrives; only the
            // first composition for a path is stored. A missing file is logged and no result is
            // delivered.
            LottieCompositionFactory.fromJsonInputStream(
                    new FileInputStream(fileDir+ File.separator+path),path)
                    .addListener(new LottieListener<LottieComposition>() {
                        @Override
                        public void onResult(LottieComposition composition) {
                            if (!compositions.containsKey(path)) {
                                compositions.put(path,composition);
                            }
                            logger.i("lottie动画加载成功：" + request.text);
                            onRequestSuccess(composition,bean, request,indexLeft,indexRight);
                        }
                    });
        } catch (FileNotFoundException e) {
            logger.i("lottie动画加载失败：" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 从asset中加载动画资源并进行对应的设置
     * @param bean
     * @param request
     * @param indexLeft
     * @param indexRight
     */
    private void requestFromAsset(final EmojiBean bean, final EmojiRequest request, final int indexLeft, final int indexRight){
        logger.i("从asset中加载lottie动画："+bean.text);
        // Asset paths sit under the live_emotions folder, and the composition is stored under this
        // prefixed path.
        final String path = "live_emotions/" + getEmojiRelativePath(bean);
        LottieCompositionFactory.fromAsset(ContextManager.getContext(), path)
                .addListener(new LottieListener<LottieComposition>() {
                    @Override
                    public void onResult(LottieComposition composition) {
                        if (!compositions.containsKey(path)) {
                            compositions.put(path,composition);
                        }
                        logger.i("lottie动画加载成功：" + request.text);
                        onRequestSuccess(composition,bean, request,indexLeft,indexRight);
                    }
                });
    }

    /**
     * 动画请求完成后进行设置
     * @param composition
     * @param emojiBean
     * @param request
     * @param indexLeft
     * @param indexRight
     */
    public void onRequestSuccess(LottieComposition composition, final EmojiBean emojiBean, final EmojiRequest request, final int indexLeft, final int indexRight){
        // Embedded images come from the same source as the JSON. They are decoded from the
        // preloaded directory when it is ready; otherwise Lottie reads them from the assets
        // folder.
        final File fileDir = EmojiHelper.getPreloadFileDir();
        if(request.mLottieAnimationView != null) {
            request.mLottieAnimationView.setComposition(composition);
            // 已预加载时从sd卡读取图片
            if (EmojiHelper.isPreloadReady()) {
                request.mLottieAnimationView.setImageAssetDelegate(new ImageAssetDelegate() {
                    @Override
                    public Bitmap fetchBitmap(LottieImageAsset asset) {
                        return BitmapFactory.decodeFile(fileDir + File.separator + "lottie/" + emojiBean.name + "/images/"+
                                File.separator + asset.getFileName());
                    }
                });
            } else {
                // 未预加载时使用asset中的图像资源文件夹
                request.mLottieAnimationView.setImageAssetsFolder("live_emotions/lottie/" + emojiBean.name + "/images");
            }
            // The bean's count is total plays while Lottie's is extra repeats, so "3" gives 2,
            // meaning three plays. Empty or unparsable values leave 0, which is one play.
            int repeatCount = 0;
            try {
                if(!XesStringUtils.isEmpty(emojiBean.repeatCount)) {
                    repeatCount = Integer.parseInt(emojiBean.repeatCount)-1;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            request.mLottieAnimationView.setRepeatCount(repeatCount);
            request.mLottieAnimationView.playAnimation();
        }else if(request.mTextView != null){
            //加载动画
            final LottieDrawable drawable = new LottieDrawable();
            // The text view is the drawable's callback, so it is told to redraw when the drawable
            // changes.
            drawable.setCallback(request.mTextView);
            drawable.setComposition(composition);
            if (EmojiHelper.isPreloadReady()) {
                drawable.setImageAssetDelegate(new ImageAssetDelegate() {
                    @Override
                    public Bitmap fetchBitmap(LottieImageAsset asset) {
                        return BitmapFactory.decodeFile(fileDir + File.separator + "lottie/" + emojiBean.name + "/images/" +
                                File.separator + asset.getFileName());
                    }
                });
            } else {
                drawable.setImagesAssetsFolder("live_emotions/lottie/"+emojiBean.name+"/images");
            }
            // From Android O onward the span animates, playing twice, and each frame invalidates
            // the text view. Older versions show the last frame as a still image.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                drawable.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        request.mTextView.invalidate();
                    }
                });
                drawable.setRepeatCount(1);
                drawable.playAnimation();
            } else {
                drawable.setProgress(1f);
            }
            // Scales the drawable to 60 px wide; for example, an intrinsic width of 120 gives a
            // scale of 0.5.
            drawable.setScale(60f / drawable.getIntrinsicWidth());

            //设置spannableString
            AnimatedImageSpan animatedImageSpan = new AnimatedImageSpan(drawable);
            // The span covers the whole keyword including both brackets, since indexRight is the
            // position of the ']'.
            request.text.setSpan(animatedImageSpan, indexLeft, indexRight + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Text is set only if this is still the view's latest request or belongs to the same
            // message. Otherwise the view has moved on, and its current text is kept.
            EmojiRequest latest = textViewRequests.get(request.mTextView);
            if (latest == request || (request.uuid != null && request.uuid.equals(latest.uuid))) {
                request.mTextView.setText(request.text);
            }

            // Caches the builder after each emoji, so it holds the spans added up to this point.
            if (request.uuid != null) {
                stringBuilders.put(request.uuid, request.text);
            }
        }
    }

    /**
     * 获取表情
     * @param text
     * @return
     */
    public EmojiBean getEmoji(String text) {
        //从普通表情中寻找
        List<EmojiBean> emojiList = getEmojiList();
        // Searches plain emotions, then hot words, then interact emotions, and returns the first
        // bean whose text equals the key exactly. Null or empty text never matches and gives null.
        for (EmojiBean bean : emojiList) {
            if (!TextUtils.isEmpty(text) && text.equals(bean.text)) {
                return bean;
            }
        }
        //从热词表情中寻找
        List<EmojiBean> hotWordList = getHotWordList();
        for (EmojiBean bean : hotWordList) {
            if (!TextUtils.isEmpty(text) && text.equals(bean.text)) {
                return bean;
            }
        }
        //从交互表情中寻找
        List<EmojiBean> interactEmotionList = getInteractEmotionList();
        for (EmojiBean bean : interactEmotionList) {
            if (!TextUtils.isEmpty(text) && text.equals(bean.text)) {
                return bean;
            }
        }
        return null;
    }

    /**
     * 表情动画的相对路径
     * @param bean
     * @return
     */
    private String getEmojiRelativePath(EmojiBean bean) {
        // Example: name "smile" gives lottie/smile/wxlive_lottie_expression_smile.json.
        return "lottie" + "/" + bean.name + "/wxlive_lottie_expression_" + bean.name + ".json";
    }

    public List<EmojiBean> getEmojiList() {
        // Loaded once on first use; a null from EmojiHelper is retried on the next call.
        if (emojiList == null) {
            emojiList = EmojiHelper.getEmojiList();
        }
        return emojiList;
    }

    public List<EmojiBean> getHotWordList() {
        if (hotWordList == null) {
            hotWordList = EmojiHelper.getHotWordList();
        }
        return hotWordList;
    }

    public List<EmojiBean> getInteractEmotionList() {
        if (interactEmotionList == null) {
            interactEmotionList = EmojiHelper.getInteractEmotionList();
        }
        return interactEmotionList;
    }

    /**
     * 重置lru缓存
     */
    public void resetLruCache() {
        // Replacing the cache drops every cached message text. The next request for any uuid then
        // rebuilds its spans from the composition map or files.
        stringBuilders = new LruCache<>(50);
    }
}
