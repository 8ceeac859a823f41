/*
 * Binds MatrixDTO items into an image-and-text card for a RecyclerView. For each item, convert
 * styles the pinyin text view and feeds it a token list built from the item's text: list input
 * goes through splitAndBlankOutTextInCamelCase, splitContent and findTiankong, while plain strings
 * go through string2List and findTiankong. It then sets the prompt toggle and the audio view from
 * the item's clickFinish and join flags, and loads the image, retrying with defaultBackgroundImg
 * on failure. The constructor list is kept so one audio play event can update every item's playing
 * flag. callBack is read on click and defaultBackgroundImg when a load fails, so both are set
 * through setters.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flash.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.config.AppConfig;
import com.evrirex.lib.frameutils.os.XesDeviceInfoUtils;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.imageloader.SingleConfig;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flash.cb.ImageClickCallBack;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flashmoment.entity.MatrixInfoRequestResult;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flashmoment.util.TimeUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flashmoment.view.FlashMomentAudioView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flashmoment.view.FlashPinyinTextView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.newreadtogether.entity.PingYinSplitTempEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.readtogether.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class FlashAdapter extends BaseQuickAdapter<MatrixInfoRequestResult.MatrixDTO, FlashHolder> {

    private ImageClickCallBack callBack;
    private String defaultBackgroundImg;
    /**
     * Set true by findTiankong as soon as any blank is found, and never set back to false in this
     * class.
     */
    private boolean isCompletion = false;
    /**
     * The list passed to the constructor; the playing flags of its items are changed together by
     * the audio listener.
     */
    private List<MatrixInfoRequestResult.MatrixDTO> data;

    public FlashAdapter(List<MatrixInfoRequestResult.MatrixDTO> data) {
        super(R.layout.item_flash_image_text, data);
        this.data = data;
    }

    /**
     * handlePromptView runs before handlePromptAndAudioView because the latter may override the
     * prompt visibility the former set, e.g. hiding it for finished, non-joined items so the audio
     * view shows instead.
     */
    @Override
    protected void convert(FlashHolder holder, MatrixInfoRequestResult.MatrixDTO item) {
        handlePinYinView(holder.mScrollView, holder.flashPinyinTextView, item);
        handlePromptView(holder.tvPrompt, holder.flashPinyinTextView, item);
        // Tablets get a 50dp top margin on the pinyin view; on phones the margin from the layout
        // is kept.
        if (XesDeviceInfoUtils.isTablet(mContext)) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.flashPinyinTextView.getLayoutParams();
            layoutParams.setMargins(0, XesDensityUtils.dp2px(mContext, 50), 0, 0);
            holder.flashPinyinTextView.setLayoutParams(layoutParams);
        }
        handlePromptAndAudioView(holder.tvPrompt, holder.mFlashMomentAudioView, item);
        loadImage(holder.ivImage, item);
    }

    private void handlePromptAndAudioView(TextView tvPrompt, FlashMomentAudioView mFlashMomentAudioView, MatrixInfoRequestResult.MatrixDTO item) {
        // Audio is shown only for items that are click-finished and not joined; every other item
        // hides it.
        if (item.isClickFinish() && !item.isJoin()) {
            tvPrompt.setVisibility(View.GONE);
            mFlashMomentAudioView.setVisibility(View.VISIBLE);
            mFlashMomentAudioView.setAudioFile(item.getOutputFile());
            // voiceTime is multiplied by 1000 before formatting, so a value of 5 is passed as
            // 5000.
            mFlashMomentAudioView.setAudioDuration(TimeUtil.timeParse(item.getVoiceTime() * 1000));
            mFlashMomentAudioView.setPlayingAnim(item.isPlaying());
            mFlashMomentAudioView.setPlayListener(new FlashMomentAudioView.OnAudioPlayListener() {
                @Override
                public void onAudioPlaying(boolean isPlaying) {
                    // One item's play state is copied to every item, and the full refresh redraws
                    // each audio view through setPlayingAnim on the next bind.
                    for (MatrixInfoRequestResult.MatrixDTO resultDTO : data) {
                        resultDTO.setPlaying(isPlaying);
                    }
                    notifyDataSetChanged();
                }
            });
        } else {
            // The prompt is made visible here for non-joined items and hidden for joined ones;
            // hiding it in the other cases is left to handlePromptView.
            if (XesEmptyUtils.isNotEmpty(item.getLackContextArr()) && !item.isJoin()) {
                tvPrompt.setVisibility(View.VISIBLE);
            } else if (item.isJoin()) {
                tvPrompt.setVisibility(View.GONE);
            }
            mFlashMomentAudioView.setVisibility(View.GONE);
        }
    }

    /**
     * Only unfinished, non-joined items get the prompt toggle. A prompt is visible only when the
     * item has lackContextArr entries; otherwise it stays INVISIBLE, keeping its space.
     */
    private void handlePromptView(TextView tvPrompt, FlashPinyinTextView flashPinyinTextView, MatrixInfoRequestResult.MatrixDTO item) {
        if (!item.isClickFinish() && !item.isJoin()) {
            tvPrompt.setVisibility(
                    XesEmptyUtils.isNotEmpty(item.getLackContextArr()) && !item.isJoin() ? View.VISIBLE : View.INVISIBLE);
            //提示词
            String textOn = tvPrompt.getContext().getString(R.string.text_prompt_on);
            String textOff = tvPrompt.getContext().getString(R.string.text_prompt_off);
            tvPrompt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping flips between the two prompt texts. Showing the off text hides the
                    // blanks through setShowKongge(false), and showing the on text shows them.
                    if (TextUtils.equals(tvPrompt.getText(), textOn)) {
                        tvPrompt.setText(textOff);
                        flashPinyinTextView.setShowKongge(false);
                    } else {
                        flashPinyinTextView.setShowKongge(true);
                        tvPrompt.setText(textOn);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

        } else {
            // Finished or joined items always have their blanks hidden.
            flashPinyinTextView.setShowKongge(false);
        }
    }

    /**
     * Every bind restyles the view in full, so a recycled holder keeps nothing from its previous
     * item. Sizes are converted from dp to px, and the pinyin font is read from assets on each
     * bind.
     */
    private void handlePinYinView(ScrollView mScrollView, FlashPinyinTextView flashPinyinTextView, MatrixInfoRequestResult.MatrixDTO item) {
        flashPinyinTextView.setParentScrollView(mScrollView);
        flashPinyinTextView.setRollColor(Color.parseColor("#0FC9A3"));
        flashPinyinTextView.setScrollLine(3);
        flashPinyinTextView.setTextSize(XesDensityUtils.dp2px(17));
        flashPinyinTextView.setPinyinTextSize(XesDensityUtils.dp2px(15));
        flashPinyinTextView.setPinyinTextSpacing(6);
        flashPinyinTextView.setPinyinColor(Color.parseColor("#333333"));
        flashPinyinTextView.setTextColor(Color.parseColor("#333333"));
        flashPinyinTextView.setGridText(false);
        flashPinyinTextView.setBlankHeight(XesDensityUtils.dp2px(13));
        flashPinyinTextView.setPinYinTypeface(Typeface.createFromAsset(flashPinyinTextView.getContext().getAssets(), "fonts/RJPINYIN.TTF"));
        flashPinyinTextView.setShowType(1);
        setFillBlankData(item, flashPinyinTextView);
    }

    /**
     * Marks each fill-in blank in the token list. A blank is a "{" token, then a "0" or "1" token,
     * then a "|" token, then any tokens up to one that is "}" or starts with "}". Every token in
     * that span gets kongge set, and the "{" token also gets firstKonge.
     */
    private void findTiankong(List<PingYinSplitTempEntity> childContentList) {
        boolean isTianKong = false;
        int mBlankEndIndex = 0;
        int mBlankStartIndex = 0;
        for (int m = 0; m < childContentList.size(); m++) {
            String attribute = childContentList.get(m).getFirst();
            String nextAttributeStr = "";
            if (attribute.equals("{")) {
                int startIndex = m;
                int index = m + 1;// 跳过{
                // The loop condition only admits a "0" or "1" right after "{". The break after the
                // "|" branch ends the search, whether or not a closing "}" was found.
                while (index < childContentList.size() && ((nextAttributeStr = childContentList.get(index).getFirst()).equals("0") || nextAttributeStr.equals("1"))) {
                    index++;
                    if (index < childContentList.size() && childContentList.get(index).getFirst().equals("|")) {
                        //跳过|号
                        index++;
                        while (index < childContentList.size()) {
                            String content = childContentList.get(index).getFirst();
                            // A token such as "}。" also closes the blank; its trailing text is
                            // moved onto the previous token further down.
                            if (!TextUtils.isEmpty(content) && content.equals("}") || content.trim().equals("}") || content.startsWith("}")) {
                                isTianKong = true;
                            } else {
                                isTianKong = false;
                            }
                            if (isTianKong) {
                                mBlankStartIndex = startIndex;
                                childContentList.get(mBlankStartIndex).setFirstKonge(true);
                                isCompletion = true;
                                mBlankEndIndex = index;
                                break;
                            }
                            index++;
                        }
                        // If no closing token exists, nothing is marked and the outer scan
                        // continues from the token after "{".
                        break;
                    }
                }
                if (isTianKong) {
                    //处理空格
                    int blankCount = -1;
                    // blankCount is 0 for "{", 1 for the flag and 2 for "|", so jumpDraw is set on
                    // those three markers and on the closing token. Answer tokens from position 3
                    // keep drawing but stay flagged as kongge.
                    for (int j = mBlankStartIndex; j <= mBlankEndIndex; j++) {
                        blankCount++;
                        PingYinSplitTempEntity PingYinSplitEntity = childContentList.get(j);
                        PingYinSplitEntity.setKongge(true);
                        if (blankCount >= 3 && j != mBlankEndIndex) {
                            continue;
                        }
                        childContentList.get(j).setJumpDraw(true);
                        if (j == mBlankEndIndex) {
                            String attribute2 = childContentList.get(j).first;
                            if (attribute2.startsWith("}")) {
                                // E.g. ["{","0","|","花","}。"] becomes ["{","0","|","花。","}"], so
                                // the punctuation stays visible after the blank.
                                if (attribute2.trim().length() > 1) {
                                    PingYinSplitTempEntity pinYinBeanStr = childContentList.get(j - 1);
                                    pinYinBeanStr.setFirst(pinYinBeanStr.getFirst() + attribute2.substring(1));
                                    childContentList.get(j).setKongge(true);
                                    childContentList.get(j).setFirst("}");
                                    childContentList.get(j).setJumpDraw(true);
                                }
                            }
                        }
                    }
                    // Resuming after the closing token lets several blanks in one list be found
                    // one after another.
                    m = mBlankEndIndex;
                    isTianKong = false;//内容已经修改
                }
            }
        }
    }

    /**
     * Turns single-character or word tokens into display entities, pairing each Chinese character
     * with the next syllable from the space-separated pinyin string. Each call starts with two " "
     * entries, preceded by an "&np" entry when the list already has content. A newline adds the
     * same two spaces after it.
     */
    private void splitContent(List<String> childList, String pingyinStr, List<PingYinSplitTempEntity> childContentList, int type) {
        pingyinStr = TextUtils.isEmpty(pingyinStr) ? "" : pingyinStr;
        pingyinStr = pingyinStr.trim();
        // Because the string is trimmed first, split[0] is empty only when the whole string is
        // empty: "".split(" +") gives [""]. puncIndex then starts at 1, so no syllable is ever
        // used.
        String[] split = pingyinStr.split(" +");//用1个或多个空格分隔
        int puncIndex = 0;
        if (split.length > 0 && "".equals(split[0])) {
            puncIndex = 1;
        }

        if (childContentList.size() > 0) {
            childContentList.add(new PingYinSplitTempEntity("&np", "", type));
        }
        childContentList.add(new PingYinSplitTempEntity(" ", "", type));
        childContentList.add(new PingYinSplitTempEntity(" ", "", type));

        int biaotipued = -1;
        for (int i = 0; i < childList.size(); i++) {
            String tx = childList.get(i);
            // Tokens from splitAndBlankOutTextInCamelCase are never empty, so charAt(0) has a
            // character to read.
            char chr = tx.charAt(0);
            // Only the character used for classification changes here; the entity still stores the
            // original token text.
            if (AppConfig.DEBUG && chr == ',')//英文的逗号
            {
                chr = '，';//中文的逗号
            }

            if (!StringUtils.isChinese(chr)) {
                //不是中文和中文标点
                if (StringUtils.isBiaodian(chr) && !(StringUtils.isPunBehind(chr))) {
                    //中文标点需要跟上一个英文或者中文合并
                    if (biaotipued != -1) {
                        StringBuilder biaodianStr = new StringBuilder();
                        for (int j = biaotipued; j < i; j++) {
                            biaodianStr.append(childList.get(j));
                        }

                        PingYinSplitTempEntity PingYinSplitEntity = new PingYinSplitTempEntity(biaodianStr.toString(), "", type);
                        childContentList.add(PingYinSplitEntity);

                        biaotipued = -1;
                    }

                    if (childContentList.size() - 1 >= 0) {
                        PingYinSplitTempEntity pinyinEntity = childContentList.get(childContentList.size() - 1);
                        //如果上一个字符是换行符或者空格，
                        //那么这个标点自成一体
                        if (pinyinEntity.first.equals("\n") || pinyinEntity.first.equals(" ")) {
                            PingYinSplitTempEntity PingYinSplitEntity = new PingYinSplitTempEntity(childList.get(i), "", type);
                            childContentList.add(PingYinSplitEntity);
                        } else {
                            PingYinSplitTempEntity p = new PingYinSplitTempEntity(pinyinEntity.first + childList.get(i), pinyinEntity.second, type);
                            childContentList.remove(childContentList.size() - 1);
                            childContentList.add(p);
                        }
                    }
                } else if (StringUtils.isBiaodian(chr) && StringUtils.isPunBehind(chr)) {
                    // isPunBehind marks are held by remembering where their run starts, and are
                    // prefixed onto the next word or Chinese character (the j <= i loops below).
                    if (biaotipued == -1) {
                        biaotipued = i;
                    }
                } else {
                    if (chr == '\n') {
                        PingYinSplitTempEntity p = new PingYinSplitTempEntity(childList.get(i), "", type);
                        childContentList.add(p);
                        p = new PingYinSplitTempEntity(" ", "", type);
                        childContentList.add(p);
                        p = new PingYinSplitTempEntity(" ", "", type);
                        childContentList.add(p);
                    } else {
                        //英文的情况
                        if (biaotipued != -1) {//如果中文结束，英文末尾也加上
                            StringBuffer biaotiInitem = new StringBuffer();
                            for (int j = biaotipued; j <= i; j++) {
                                biaotiInitem.append(childList.get(j));
                            }
                            PingYinSplitTempEntity PingYinSplitEntity = new PingYinSplitTempEntity(biaotiInitem.toString(), "", type);
                            childContentList.add(PingYinSplitEntity);
                            biaotipued = -1;
                        } else {
                            PingYinSplitTempEntity PingYinSplitEntity = new PingYinSplitTempEntity(childList.get(i), "", type);
                            childContentList.add(PingYinSplitEntity);
                        }
                    }
                }
            } else {
                //是中文拼接拼音
                String charStr = "";
                // Syllables are used in order, one per Chinese character. "@" gives an empty
                // pinyin but still uses its slot, and once the syllables run out the pinyin is "".
                if (puncIndex < split.length) {
                    if (!split[puncIndex].equals("@")) {
                        charStr = split[puncIndex];
                    }
                }
                if (biaotipued != -1) {
                    StringBuffer biaotiInitem = new StringBuffer();
                    for (int j = biaotipued; j <= i; j++) {
                        biaotiInitem.append(childList.get(j));
                    }
                    PingYinSplitTempEntity p = new PingYinSplitTempEntity(biaotiInitem.toString(), charStr, type);
                    childContentList.add(p);
                    biaotipued = -1;
                } else {
                    PingYinSplitTempEntity p = new PingYinSplitTempEntity(childList.get(i), charStr, type);
                    childContentList.add(p);
                }
                puncIndex++;
            }
        }
    }

    /**
     * Splits each token that starts with "{0|" or "{1|" into the separate "{", flag and "|" tokens
     * findTiankong looks for. If the 4th or 5th character is Chinese, the rest is split into
     * single characters, e.g. "{1|花朵}" gives "{","1","|","花","朵","}". Otherwise the answer and the
     * "}" part stay whole, e.g. "{0|apple}." gives "{","0","|","apple","}.". Empty tokens are
     * dropped, and a null or empty input is returned unchanged.
     */
    private List<String> splitAndBlankOutTextInCamelCase(List<String> list) {
        if (null == list || list.size() == 0) {
            return list;
        }
        List<String> resultList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            String text = list.get(i);
            if (TextUtils.isEmpty(text)) {
                continue;
            }
            if (text.startsWith("{0|") || text.startsWith("{1|")) {
                int length = text.length();
                resultList.add(String.valueOf(text.charAt(0)));
                resultList.add(String.valueOf(text.charAt(1)));
                resultList.add(String.valueOf(text.charAt(2)));
                if ((length > 3 && StringUtils.isChinese(text.charAt(3))) || (length > 4 && StringUtils.isChinese(text.charAt(4)))) {
                    for (int j = 3; j < length; j++) {
                        resultList.add(String.valueOf(text.charAt(j)));
                    }
                } else {
                    // The prefix puts "}" at index 3 or later. For "{0|}" the index is exactly 3,
                    // so only "}" is added; with no "}" at all, only the three markers are kept.
                    int index = text.indexOf("}");
                    if (index > 0) {
                        if (index > 3) {
                            resultList.add(text.substring(3, index));
                        }
                        resultList.add(text.substring(index, length));
                    }
                }
            } else {
                resultList.add(text);
            }
        }
        return resultList;

    }

    private void setFillBlankData(MatrixInfoRequestResult.MatrixDTO result, FlashPinyinTextView pinyinTextView) {
        if (result != null) {

            //填空题答案 回显
            try {
                String lackContext = result.getLackContext();
                String fullContext = result.getFullContext();
                String displayContext = result.getDisplayContext();
                List<String> displayContextArr = result.getDisplayContextArr();
                List<String> lackContextArr = result.getLackContextArr();
                String pinyinContext = result.getPinyinContext();

                List<PingYinSplitTempEntity> spand = new ArrayList<>();

                // The array path takes lackContextArr when it is non-null, otherwise
                // displayContextArr when the displayContext string is non-null. If neither
                // applies, the plain string path below is used.
                List<String> splitArrayList = lackContextArr != null ? lackContextArr : displayContext != null ? displayContextArr : null;
                if (splitArrayList != null) {
                    //填空题
                    List<String> childList = splitAndBlankOutTextInCamelCase(splitArrayList);
                    //重构
                    splitContent(childList, pinyinContext, spand, 0);
                    findTiankong(spand);
                    if (TextUtils.isEmpty(pinyinContext)) {
                        // Mode 1 is used when there is no pinyin, and mode 2 when pinyin is
                        // present.
                        pinyinTextView.setPinyinText(spand, 1);
                    } else {
                        pinyinTextView.setPinyinText(spand, 2);
                    }
                } else {
                    // Uses lackContext if it is not blank, else displayContext, else an empty
                    // string.
                    String spandString = lackContext;
                    if (lackContext != null && !TextUtils.isEmpty(lackContext.trim())) {
                        spandString = lackContext;
                    } else if (displayContext != null && !TextUtils.isEmpty(displayContext.trim())) {
                        spandString = displayContext;
                    } else {
                        spandString = "";
                    }
                    //填词题
                    List<PingYinSplitTempEntity> pingyinLists = string2List(spandString);
                    findTiankong(pingyinLists);
                    pinyinTextView.setPinyinText(pingyinLists, 1);
                }

            } catch (Exception e) {
                // Any parsing exception is only logged, and the view keeps whatever text it showed
                // before.
                XesLog.e("mFillBlankView : " + e.getMessage());
            }
        }
    }

    /**
     * 生成PingYinSplitEntity数据
     */
    private List<PingYinSplitTempEntity> string2List(String sourceStr) {
        // Every entity gets type 1 and empty pinyin; an empty string gives an empty list.
        List<PingYinSplitTempEntity> resultList = new ArrayList<>();
        for (int i = 0; i < sourceStr.length(); i++) {
            String str = String.valueOf(sourceStr.charAt(i));
            PingYinSplitTempEntity pinYinSplitTempEntity = new PingYinSplitTempEntity(str, "", 1);
            resultList.add(pinYinSplitTempEntity);
        }
        return resultList;

    }

    /**
     * Both listeners return false, so Glide's default handling still runs. A successful load makes
     * the image clickable with the loaded drawable, and a failure retries with the default
     * background.
     */
    private void loadImage(ImageView ivImage, MatrixInfoRequestResult.MatrixDTO item) {
        ImageLoader.with(ivImage.getContext())
                .load(item.getImgUrl())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        onImageFail(ivImage);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        handleImage(ivImage, resource);
                        return false;
                    }
                })
                .into(ivImage);
    }

    private void handleImage(ImageView ivImage, Drawable resource) {
        ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onClick(resource);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Retries with defaultBackgroundImg and the holder drawable as placeholder. On success the
     * image becomes clickable with that drawable; if this also fails, onFail sets the holder
     * drawable directly.
     */
    private void onImageFail(ImageView ivImage) {
        ImageLoader.with(ivImage.getContext()).load(defaultBackgroundImg)
                .placeHolder(R.drawable.flash_image_holder)
                .listener(new RequestListener<Drawable>() {

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        handleImage(ivImage, resource);
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }
                }).into(ivImage, new SingleConfig.BitmapListener() {
            @Override
            public void onSuccess(Drawable drawable) {

            }

            @Override
            public void onFail() {
                ivImage.setImageResource(R.drawable.flash_image_holder);
            }
        });
    }

    /**
     * Read only when a primary image load fails, so it must be set before that happens to take
     * effect.
     */
    public void setDefaultBackgroundImg(String defaultBackgroundImg) {
        this.defaultBackgroundImg = defaultBackgroundImg;
    }

    /**
     * Read when the image is clicked rather than when the click listener is attached, so setting
     * it after binding still works.
     */
    public void setCallBack(ImageClickCallBack callBack) {
        this.callBack = callBack;
    }

}
