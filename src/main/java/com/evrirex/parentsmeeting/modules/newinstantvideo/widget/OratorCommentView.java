/*
 * A title above a rich-text body (MTextView), configured from XML attributes or setters. The
 * constructor order matters. initView inflates the layout into this view and binds the views,
 * initAttrs then applies sizes, colours, text and the content's top margin to them, and finally an
 * empty list goes to setComment. In portrait, TitleisLand replaces the title with fixed text and
 * side drawables. The setters pass through to the bound views.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.newinstantvideo.R;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OrationPlanEntity;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.utils.ActivityUtils;
import com.evrirex.parentsmeeting.modules.newinstantvideo.widget.richtext.MTextView;
import com.evrirex.parentsmeeting.modules.newinstantvideo.widget.richtext.entity.MutuallyTextEntity;

import java.util.ArrayList;
import java.util.List;

public class OratorCommentView extends RelativeLayout {

    protected TextView tvTitle;
    protected MTextView tvContent;
    protected View rootView;

    private OrationPlanEntity data;

    public OratorCommentView(Context context) {
        this(context, null);
    }

    public OratorCommentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OratorCommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        initAttrs(context, attrs);
        // Runs after initAttrs, so it comes after any contentText set from XML.
        setComment(new ArrayList<MutuallyTextEntity>());
    }

    private void initAttrs(Context mContext, AttributeSet attrs) {
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.OratorCommentView);
        // When there is no TypedArray, every attribute is skipped and the views keep their layout
        // defaults.
        if (typedArray != null) {
            // The defaults 16 and 14 are raw pixels. getDimensionPixelOffset returns a default
            // unchanged, and the sizes are applied with COMPLEX_UNIT_PX.
            int titleTextSize = typedArray.getDimensionPixelOffset(R.styleable.OratorCommentView_titleTextSize, 16);
            int titleTextColor = typedArray.getColor(R.styleable.OratorCommentView_titleTextColor, Color.BLACK);
            int contentTextSize = typedArray.getDimensionPixelOffset(R.styleable.OratorCommentView_contentTextSize, 14);
            int contentTextColor = typedArray.getColor(R.styleable.OratorCommentView_contentTextColor, Color.BLACK);
            String contentText = typedArray.getString(R.styleable.OratorCommentView_contentText);
            String titleText = typedArray.getString(R.styleable.OratorCommentView_titleText);
            // Integer.MIN_VALUE means the attribute is absent. An explicit 0 is still applied as a
            // zero top margin.
            int contentDistance = typedArray.getDimensionPixelOffset(R.styleable.OratorCommentView_contentDistance, Integer.MIN_VALUE);
            if (contentDistance != Integer.MIN_VALUE) {
                setContentDistance(contentDistance);
            }
            if (contentText != null) {
                tvContent.setMText(contentText);
            }
            if (titleText != null) {
                tvTitle.setText(titleText);
            }
            tvContent.setTextColor(contentTextColor);
            tvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentTextSize);
            tvTitle.setTextColor(titleTextColor);
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
            // In portrait this overwrites any titleText from XML with the fixed title.
            TitleisLand();
            // The TypedArray is recycled only after every attribute has been read.
            typedArray.recycle();
        }

    }

    private void setContentDistance(int contentDistance) {
        // When the content has no layout params yet, new MATCH_PARENT by WRAP_CONTENT params are
        // created to carry the margin.
        LayoutParams contentLayoutParams = (LayoutParams) tvContent.getLayoutParams();
        if (contentLayoutParams == null) {
            contentLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        contentLayoutParams.topMargin = contentDistance;
        tvContent.setLayoutParams(contentLayoutParams);
    }

    private void initView(Context mContext) {
        inflate(mContext, R.layout.orator_layout_comment_title_and_content, this);
        rootView = findViewById(R.id.orator_comment_root);
        tvTitle = findViewById(R.id.orator_layout_comment_title);
        tvContent = findViewById(R.id.orator_layout_comment_content);
    }

    /**
     * This single-argument setTextSize uses sp, unlike the pixel sizes from XML. The same holds
     * for setContentTextSize.
     */
    public void setTitleTextSize(int size) {
        tvTitle.setTextSize(size);
    }

    public void setTitleTextColor(int color) {
        tvTitle.setTextColor(color);
    }

    /**
     * Takes effect only when isLandscape is false. It adds 80dp to the title's left margin, sets
     * fixed title text and puts drawables at both ends.
     */
    public void TitleisLand() {
        Drawable drawable1 = getResources().getDrawable(R.drawable.xxyjj_result_ai_left);
        Drawable drawable2 = getResources().getDrawable(R.drawable.xxyjj_result_ai_right);

        LayoutParams layoutParams = (LayoutParams) tvTitle.getLayoutParams();
        if (!isLandscape()) {
            // getLeft is 0 before the first layout, so from the constructor the margin is just
            // 80dp in pixels, for example 240px at density 3.
            layoutParams.leftMargin = tvTitle.getLeft() + XesDensityUtils.dp2px(80.0f);
            tvTitle.setLayoutParams(layoutParams);
            tvTitle.setText("题目解析");
            tvTitle.setCompoundDrawablesWithIntrinsicBounds(drawable1, null, drawable2, null);
        }
    }

    private boolean isLandscape() {
        // False unless ActivityUtils.isActiveted passes, so an inactive context gets the portrait
        // title treatment.
        return ActivityUtils.isActiveted(getContext()) && getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public void setContentTextSize(int size) {
        tvContent.setTextSize(size);
    }

    public void setContentTextColor(int color) {
        tvContent.setTextColor(color);
    }

    public void setTitle(CharSequence title) {
        tvTitle.setText(title);
    }

    /**
     * Set up the comments
     *
     * @param comment
     */
    public void setComment(CharSequence comment) {
        // Sets plain text on the MTextView; the list overload below uses setMutuallyText instead.
        tvContent.setMText(comment);
    }

    public void setComment(List<MutuallyTextEntity> comment) {
        tvContent.setMutuallyText(comment);
    }

    /**
     * Pads the inflated root view, not this RelativeLayout itself.
     */
    public void setRootPadding(int left, int top, int right, int bottom) {
        rootView.setPadding(left, top, right, bottom);
    }

    public void setCommentPadding(int left, int top, int right, int bottom) {
        tvContent.setPadding(left, top, right, bottom);
    }

    public void setMaxImageWidth(int width) {
        tvContent.setMaxImageWidth(width);
    }

    public void release() {
        tvContent.setMovementMethod(null);
    }
}
