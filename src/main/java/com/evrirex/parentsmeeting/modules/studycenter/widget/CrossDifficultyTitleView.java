/*
 * A title bar that inflates a fixed layout holding a back button, a title and two right-hand text
 * buttons, then configures them from the TitleAttrs XML attributes while it is being built. After
 * that, callers change text, icons, colours, visibility and click listeners through setters that
 * act directly on the inflated child views. The child views are looked up only in the two-argument
 * constructor, which the one-argument constructor delegates to, so every setter relies on it
 * having run. Icon setters put the drawable in the start slot. They use the relative start/end
 * methods from API 17 and the left/right methods below that.
 */
package com.evrirex.parentsmeeting.modules.studycenter.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.studycenter.R;

public class CrossDifficultyTitleView extends LinearLayout {

    /**
     * Context kept for the ContextCompat colour and drawable lookups in the setters.
     */
    private Context mContext;
    private TextView ivLeft;
    private TextView tvTitle;
    private TextView ivRight1;
    private TextView ivRight2;
    /**
     * Public container whose background the titleBg attribute replaces; callers can also reach it
     * directly.
     */
    public View rlContent;


    public CrossDifficultyTitleView(Context context) {
        this(context, null);
        mContext = context;
    }


    /**
     * Inflates with this view as the root, so the children attach straight to this LinearLayout.
     * When attrs is null, as for views created in code, all attribute handling is skipped and the
     * layout's own defaults remain.
     */
    public CrossDifficultyTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater mInflater = LayoutInflater.from(context);
        mInflater.inflate(R.layout.studycenter_utils_title_crossdifficulty, this);
        ivLeft = findViewById(R.id.ivTitleBack_crossdifficulty);
        tvTitle = findViewById(R.id.tvTitleName_crossdifficulty);
        ivRight1 = findViewById(R.id.ivTitleRightImg1_crossdifficulty);
        ivRight2 = findViewById(R.id.ivTitleRightImg2_crossdifficulty);
        rlContent = findViewById(R.id.rlContent_crossdifficulty);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleAttrs);
            CharSequence title = a.getString(R.styleable.TitleAttrs_titleName);
            int titlesize = a.getColor(R.styleable.TitleAttrs_titleSize, 17);
            // getString returns null when titleName is not set, and TextView shows empty text for
            // null.
            tvTitle.setText(title);
            // The single-argument setTextSize reads the number as sp.
            tvTitle.setTextSize(titlesize);
            // 1: 可见, 2: 不可见, 3: 隐藏
            int titleClose = a.getInt(R.styleable.TitleAttrs_titleLeftClose, 2);
            // Only the value 1 installs a back handler, and the default is 2. The handler casts
            // getContext() to Activity, so the view must sit in an Activity context or the click
            // throws ClassCastException.
            if (titleClose == 1) {
                ivLeft.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((Activity) getContext()).onBackPressed();
                        // The click is reported to the Sensors analytics helper after the back
                        // press has been handled.
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);

                    }
                });
            }
            // Codes are 1 visible, 2 invisible (space kept) and 3 gone. Any other code leaves the
            // visibility set in the layout; the default is 1.
            int leftVisibility = a.getInt(R.styleable.TitleAttrs_titleLeftVisibility, 1);
            switch (leftVisibility) {
                case 1:
                    ivLeft.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    ivLeft.setVisibility(View.INVISIBLE);
                    break;
                case 3:
                    ivLeft.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            // Same 1/2/3 visibility codes, applied to the first right button.
            int rightVisibility = a.getInt(R.styleable.TitleAttrs_titleRightVisibility, 1);
            switch (rightVisibility) {
                case 1:
                    ivRight1.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    ivRight1.setVisibility(View.INVISIBLE);
                    break;
                case 3:
                    ivRight1.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            // Same 1/2/3 visibility codes, applied to the second right button.
            int rightVisibility2 = a.getInt(R.styleable.TitleAttrs_titleRight2Visibility, 1);
            switch (rightVisibility2) {
                case 1:
                    ivRight2.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    ivRight2.setVisibility(View.INVISIBLE);
                    break;
                case 3:
                    ivRight2.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            /*
             * 右边第一个图标
             */
            Drawable right1Img = a.getDrawable(R.styleable.TitleAttrs_titleRightImg);
            // A drawable is applied only when the attribute is set; otherwise the icon from the
            // layout stays.
            if (right1Img != null) {
                if (Build.VERSION.SDK_INT >= 17) {
                    ivRight1.setCompoundDrawablesRelativeWithIntrinsicBounds(right1Img, null, null, null);
                } else {
                    ivRight1.setCompoundDrawablesWithIntrinsicBounds(right1Img, null, null, null);
                }
            }
            /*
             * 右边第二个图标
             */
            Drawable right2Img = a.getDrawable(R.styleable.TitleAttrs_titleRightImg2);
            if (right2Img != null) {
                if (Build.VERSION.SDK_INT >= 17) {
                    ivRight2.setCompoundDrawablesRelativeWithIntrinsicBounds(right2Img, null, null, null);
                } else {
                    ivRight2.setCompoundDrawables(null, null, null, null);
                }
            }
            Drawable titleBg = a.getDrawable(R.styleable.TitleAttrs_titleBg);
            if (titleBg != null) {
                // setBackground exists from API 16; older levels use the deprecated
                // setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= 16) {
                    rlContent.setBackground(titleBg);
                } else {
                    rlContent.setBackgroundDrawable(titleBg);
                }
            }
            String leftTxt = a.getString(R.styleable.TitleAttrs_titleLeftTxt);
            // Non-empty left text clears the back button's drawables so only the text shows.
            // titleLeftImg is read after this, so when both are set the image is put back beside
            // the text.
            if (!TextUtils.isEmpty(leftTxt)) {
                ivLeft.setText(leftTxt);
                if (Build.VERSION.SDK_INT >= 17) {
                    ivLeft.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                } else {
                    ivLeft.setCompoundDrawables(null, null, null, null);
                }
            }
            Drawable leftImg = a.getDrawable(R.styleable.TitleAttrs_titleLeftImg);
            if (leftImg != null) {
                if (Build.VERSION.SDK_INT >= 17) {
                    ivLeft.setCompoundDrawablesRelativeWithIntrinsicBounds(leftImg, null, null, null);
                } else {
                    ivLeft.setCompoundDrawablesWithIntrinsicBounds(leftImg, null, null, null);
                }
            }
            /*
             * 右边文字
             */
            String rightTxt = a.getString(R.styleable.TitleAttrs_titleRightTxt);
            // The right text colour falls back to COLOR_333333 when the attribute is absent.
            int rightTxtColor = a.getColor(R.styleable.TitleAttrs_titleRightTxtColor, ContextCompat.getColor(mContext, R.color.COLOR_333333));
            if (!TextUtils.isEmpty(rightTxt)) {
                ivRight1.setText(rightTxt);
            }
            // The colour is applied only when it differs from COLOR_333333. An explicit value
            // equal to that default is treated as absent, and the layout's colour is kept.
            if (rightTxtColor != ContextCompat.getColor(mContext, R.color.COLOR_333333)) {
                ivRight1.setTextColor(rightTxtColor);
            }
            // Recycled once after all reads, as TypedArray requires; no attribute may be read
            // after this line.
            a.recycle();
        }
        if (isInTouchMode()) {
        }
    }

    public void setTitle(CharSequence mtitle) {
        tvTitle.setText(mtitle);
    }

    /**
     * 标题固定宽度并居中显示
     */
    public void setSpecialTitle(CharSequence title) {
        // Replaces the title's layout params with a fixed 250dp width centred in its parent. This
        // needs tvTitle's parent to be a RelativeLayout, and any rules the layout gave the title
        // are dropped.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                XesDensityUtils.dp2px(250), ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        tvTitle.setLayoutParams(lp);
        tvTitle.setText(title);
    }

    public void setTitleColor(int color){
        tvTitle.setTextColor(color);
    }

    /**
     * The drawable is resolved from the resource id on every call, so an invalid id throws
     * Resources.NotFoundException. Any text on the button stays.
     */
    public void setLeftImg(int resid) {
        if (Build.VERSION.SDK_INT >= 17) {
            ivLeft.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(mContext, resid), null, null, null);
        } else {
            ivLeft.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, resid), null, null, null);
        }

    }

    /**
     * Forces the button visible before setting the icon, and returns it so callers can adjust it
     * further.
     */
    public View setRight1Img(int resid) {
        ivRight1.setVisibility(VISIBLE);
        if (Build.VERSION.SDK_INT >= 17) {
            ivRight1.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(mContext, resid), null, null, null);
        } else {
            ivRight1.setCompoundDrawables(ContextCompat.getDrawable(mContext, resid), null, null, null);
        }
        return ivRight1;
    }

    /**
     * Clears the drawables so the button shows only the given text.
     */
    public View setRight1Text(String txt) {
        ivRight1.setVisibility(VISIBLE);
        if (Build.VERSION.SDK_INT >= 17) {
            ivRight1.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
        } else {
            ivRight1.setCompoundDrawables(null, null, null, null);
        }
        ivRight1.setText(txt);
        return ivRight1;
    }

    /**
     * Returns the trimmed text only while the button is VISIBLE. Invisible or gone gives "", for
     * example after setRight1Hide(View.GONE).
     */
    public String getRight1Text() {
        if (ivRight1 != null && ivRight1.getVisibility() == VISIBLE) {
            return ivRight1.getText().toString().trim();
        }
        return "";
    }

    public View setRight1TextColor(int textColor) {
        ivRight1.setTextColor(textColor);
        return ivRight1;
    }

    /**
     * Same as setRight1Text but for the second right button.
     */
    public View setRight2Text(String txt) {
        ivRight2.setVisibility(VISIBLE);
        if (Build.VERSION.SDK_INT >= 17) {
            ivRight2.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
        } else {
            ivRight2.setCompoundDrawables(null, null, null, null);
        }
        ivRight2.setText(txt);
        return ivRight2;
    }

    /**
     * 回退按钮隐藏
     */
    public void setLeftHide(int visibility) {
        // Expects a View visibility constant, not the 1/2/3 codes used by the XML attributes.
        ivLeft.setVisibility(visibility);
    }


    /**
     * 右边按钮隐藏
     */
    public void setRight1Hide(int visibility) {
        ivRight1.setVisibility(visibility);
    }

    public void setLeftClick(OnClickListener li) {
        ivLeft.setOnClickListener(li);
    }

    public TextView setRightClick(OnClickListener li) {
        ivRight1.setOnClickListener(li);
        return ivRight1;
    }

    public TextView setRight2Click(OnClickListener li) {
        ivRight2.setOnClickListener(li);
        return ivRight2;
    }

    public void setTitleNameColor(int color) {
        tvTitle.setTextColor(color);
    }

    public void setTitleNameBold() {
        tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    /**
     * 设置右边字体尺寸
     */
    public void setRightTxtSize(int size) {
        // The size is applied in dip units, so the system font scale does not change it.
        ivRight1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    /**
     * 设置文字尺寸
     */
    public void setTitleNameSize(int sp) {
        // Also applied in dip units, whatever the parameter name says.
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sp);
    }
}
