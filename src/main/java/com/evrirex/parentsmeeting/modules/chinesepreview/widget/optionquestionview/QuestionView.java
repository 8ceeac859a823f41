/*
 * Shows a question stem as a vertical stack: a full-width MTextView for the stem text and, below
 * it, an optional image. initAttr reads the XML attributes for text size, text color, initial
 * text, initial drawable, and the image's size and margins. setQuestionData turns the stem's
 * TopicValue list into MutuallyTextEntity items for the text view. It then loads the first stem
 * image URL and shrinks the image so neither side exceeds maxImageSize. Tapping the image passes
 * the stored stem list to the registered ImageClickCallback.
 */
package com.evrirex.parentsmeeting.modules.chinesepreview.widget.optionquestionview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.imageloader.SingleConfig;
import com.evrirex.parentsmeeting.modules.chinesepreview.R;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model.TopicContent;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model.TopicValue;
import com.evrirex.parentsmeeting.modules.chinesepreview.widget.richtext.MTextView;
import com.evrirex.parentsmeeting.modules.chinesepreview.widget.richtext.entity.MutuallyTextEntity;

import java.util.ArrayList;
import java.util.List;

public class QuestionView extends LinearLayout {

    private MTextView textView;
    private ImageView imageView;

    private int questionImageWidth;
    private int questionImageHeight;
    private int questionImageMargin;

    private int questionTextColor;
    private int questionTextSize;

    private String questionText;
    private int questionaaa;
    private String questionImageSrc;

    /**
     * Stem segments from the last setQuestionData call. It is null until that call, and the image
     * click passes it to the callback as is.
     */
    private List<TopicValue> questionData;
    /**
     * Upper bound in pixels for either side of a loaded stem image. initAttr sets it to 300dp
     * converted to pixels, so it stays 0 until initAttr has run.
     */
    private int maxImageSize;

    private ImageClickCallback imageClickCallback;

    public QuestionView(Context context) {
        this(context, null);
    }

    public QuestionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuestionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);

        textView = new MTextView(context);
        // In a vertical layout this centers the children horizontally, so an image narrower than
        // the view sits in the middle under the full-width text.
        setGravity(Gravity.CENTER);
        addView(textView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setMaxWidth(maxImageSize);
        // The callback is read at click time, so a callback set after construction is still used.
        // It receives null if the image is tapped before setQuestionData.
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imageClickCallback != null) {
                    imageClickCallback.onClicked(questionData);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        addView(imageView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        // Runs after both children are added, because it writes their text, color, drawable and
        // layout params.
        initAttr(context, attrs);
    }

    private void initAttr(Context context, AttributeSet attrs) {
        // With the one- and two-argument constructors attrs may be null, and then every lookup
        // below falls back to its default.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.QuestionView);

        Drawable questionImageDrawable = attributes.getDrawable(R.styleable.QuestionView_questionImageSrc);
        if (questionImageDrawable != null) imageView.setImageDrawable(questionImageDrawable);

        maxImageSize = XesDensityUtils.dp2px(300);

        // The default is 18sp in pixels. setTextSize takes sp, so the pixel value is divided by
        // scaledDensity: at scaledDensity 3, 54px becomes 18sp again.
        questionTextSize = attributes.getDimensionPixelSize(R.styleable.QuestionView_questionTextSize,
                Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics())));
        textView.setTextSize(questionTextSize / getResources().getDisplayMetrics().scaledDensity);

        questionTextColor = attributes.getColor(R.styleable.QuestionView_questionTextColor, Color.BLACK);
        textView.setTextColor(questionTextColor);

        questionText = attributes.getString(R.styleable.QuestionView_questionText);
        if (questionText != null) textView.setText(questionText);

        questionImageHeight = attributes.getDimensionPixelSize(R.styleable.QuestionView_questionImageHeight, LayoutParams.WRAP_CONTENT);
        questionImageWidth = attributes.getDimensionPixelSize(R.styleable.QuestionView_questionImageWidth, LayoutParams.WRAP_CONTENT);
        // 56 / 4 is integer division, so the default margin is dp2px(14).
        questionImageMargin = attributes.getDimensionPixelSize(R.styleable.QuestionView_questionImageMargin, XesDensityUtils.dp2px(56 / 4));

        // The cast holds because addView(view, width, height) in the constructor gave the image
        // LinearLayout params.
        LayoutParams params = (LayoutParams) imageView.getLayoutParams();
        params.width  = questionImageWidth;
        params.height = questionImageHeight;
        // Left, top and right get the margin. The bottom stays 0 because nothing sits below the
        // image.
        params.setMargins(questionImageMargin, questionImageMargin, questionImageMargin, 0);
        imageView.setLayoutParams(params);

        // Must come last, since every attribute value has already been copied into fields or
        // views.
        attributes.recycle();
    }

    /**
     * Expects getTopicStems to return a list: the for-each in convertData throws
     * NullPointerException on null. Only the first entry of getStemImg is shown; any others are
     * ignored.
     */
    public void setQuestionData(TopicContent stemContent) {
        questionData = stemContent.getTopicStems();

        List<MutuallyTextEntity> textEntityList = convertData(questionData);
        textView.setMutuallyText(textEntityList);

        // The text is set before this check, so a stem without images still shows its text and
        // only the image is hidden.
        if (stemContent.getStemImg() == null
                || stemContent.getStemImg().size() == 0) {
            imageView.setVisibility(View.GONE);
            return;
        }
        questionImageSrc = stemContent.getStemImg().get(0).getImgUrl();

        if (TextUtils.isEmpty(questionImageSrc)) {
            imageView.setVisibility(View.GONE);
            return;
        }

        // Made visible again because an earlier call may have hidden it with GONE.
        imageView.setVisibility(View.VISIBLE);

        ImageLoader.with(getContext())
                .placeHolder(R.drawable.bg_image_default)
                .load(questionImageSrc)
                .into(imageView, new SingleConfig.BitmapListener() {
                    @Override
                    public void onSuccess(Drawable drawable) {
                        int h = drawable.getIntrinsicHeight();
                        int w = drawable.getIntrinsicWidth();

                        // Multiplies before dividing to keep integer precision. With maxImageSize
                        // 900 and an image 1800 high by 1200 wide, h > w, so w = 1200 * 900 / 1800
                        // = 600 and h = 900. Smaller images keep their intrinsic size and are
                        // never enlarged.
                        if (h > maxImageSize || w > maxImageSize) {
                            // 把高长的部分换为最大尺寸，短的部分等比例缩小
                            if (h > w) {
                                w = w * maxImageSize / h;
                                h = maxImageSize;
                            } else {
                                h = h * maxImageSize / w;
                                w = maxImageSize;
                            }
                        }

                        // The existing params object is changed in place. setLayoutParams is still
                        // needed to trigger a new layout pass.
                        ViewGroup.LayoutParams params = imageView.getLayoutParams();
                        params.height = h;
                        params.width = w;
                        imageView.setLayoutParams(params);
                    }

                    @Override
                    public void onFail() {

                    }
                });
    }

    /**
     * Keeps the order of topicStems, one entity per stem. A "$$" stem becomes a type 9 entity with
     * its URL as text, zoom off and its own size. Every other stem becomes a type 1 entity
     * carrying its content.
     */
    private List<MutuallyTextEntity> convertData(List<TopicValue> topicStems) {
        List<MutuallyTextEntity> entityList = new ArrayList<>();
        for (TopicValue stem : topicStems) {
            MutuallyTextEntity bean = new MutuallyTextEntity();
            if ("$$".equals(stem.getType())) {
                bean.setText(stem.getUrl());
                bean.setType(9);
                bean.setEnableZoom(false);
                int height = 0;
                int width = 0;
                // If either getter throws NumberFormatException, the values read so far are kept
                // and the rest stay 0. A bad width alone still keeps the parsed height.
                try {
                    height = stem.getNumHeight();
                    width = stem.getNumWidth();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                bean.setHeight(height);
                bean.setWidth(width);
            } else {
                bean.setText(stem.getContent());
                bean.setType(1);
            }
            entityList.add(bean);
        }
        return entityList;
    }

    public ImageView getImageView() {
        return imageView;
    }

    /**
     * Replaces only the field. The view added in the constructor stays in the layout with its
     * listener, while setQuestionData acts on whatever view the field now holds.
     */
    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    public int getQuestionTextColor() {
        return questionTextColor;
    }

    /**
     * Stores the value only. The text view's color is applied once, in initAttr.
     */
    public void setQuestionTextColor(int questionTextColor) {
        this.questionTextColor = questionTextColor;
    }

    public int getQuestionTextSize() {
        return questionTextSize;
    }

    public void setQuestionTextSize(int questionTextSize) {
        this.questionTextSize = questionTextSize;
    }

    public String getQuestionText() {
        return questionText;
    }

    public void setQuestionText(String questionText) {
        this.questionText = questionText;
    }

    public int getQuestionImageWidth() {
        return questionImageWidth;
    }

    public void setQuestionImageWidth(int questionImageWidth) {
        this.questionImageWidth = questionImageWidth;
    }

    public int getQuestionImageHeight() {
        return questionImageHeight;
    }

    public void setQuestionImageHeight(int questionImageHeight) {
        this.questionImageHeight = questionImageHeight;
    }

    public String getQuestionImageSrc() {
        return questionImageSrc;
    }

    public void setQuestionImageSrc(String questionImageSrc) {
        this.questionImageSrc = questionImageSrc;
    }

    public int getQuestionImageMargin() {
        return questionImageMargin;
    }

    public void setQuestionImageMargin(int questionImageMargin) {
        this.questionImageMargin = questionImageMargin;
    }

    public ImageClickCallback getImageClickCallback() {
        return imageClickCallback;
    }

    public void setImageClickCallback(ImageClickCallback imageClickCallback) {
        this.imageClickCallback = imageClickCallback;
    }

    /**
     * onClicked receives the stem list stored by setQuestionData, typed as Object.
     */
    public interface ImageClickCallback {
        void onClicked(Object data);
    }
}
