/*
 * Renders one course card in a sale list: a cover image, a title with an optional subject badge,
 * either a tag row or a description, a teacher caption, a sale price, a struck-through original
 * price and an action button. The isSubject flag is fixed by the constructor. initView reads it
 * once to set the price and button style, and onBindData reads it again to pick corner radius and
 * cover backgrounds. onBindData is called per item with the item's list index, and it rewrites the
 * texts and visibilities it uses, so a reused view drops the previous item's content. setImgLayout
 * can be called separately to change only the cover height.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.subject.newsale;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.DataLengthListener;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.util.GSONUtil;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.image.configfile.VericalImageSpan;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.framework.AppConfig;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.TemplateUtil;
import com.evrirex.parentsmeeting.modules.contentcenter.utils.DrawUtil;
import com.evrirex.parentsmeeting.modules.contentcenter.utils.PriceUtil;
import com.evrirex.parentsmeeting.widget.SingleLineCoupons;

public class SubjectNewSaleView extends LinearLayoutCompat {
    private Context mContext;
    private ImageView iconIV = null;
    private TextView subTitleTV = null;
    private TextView titleTV = null;
    private TextView priceTV = null;
    private TextView originPriceTV = null;
    private TextView actionTV = null;
    private TextView teacherTV = null;
    private SingleLineCoupons flowLayout;
    /**
     * Set only by the four-argument constructor; the constructors that take no flag pass false.
     */
    private boolean isSubject;

    /**
     * Cover backgrounds cycled by item index, using 8dp corners to match the 8dp image rounding;
     * the subject set below uses 12dp corners for the same reason.
     */
    private static final int[] AVATAR_BG = {
            R.drawable.shape_corners_8dp_f1e7e7, R.drawable.shape_corners_8dp_d9e1ea, R.drawable.shape_corners_8dp_e9dfd8
    };

    private static final int[] AVATAR_BG_SUBJECT = {
            R.drawable.shape_corners_12dp_f1e7e7, R.drawable.shape_corners_12dp_d9e1ea, R.drawable.shape_corners_12dp_e9dfd8
    };

    public SubjectNewSaleView(Context context) {
        this(context, null);
    }

    /**
     * Inflation from XML always gives the non-subject style, because there is no attribute that
     * sets isSubject.
     */
    public SubjectNewSaleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0,false);
    }
    public SubjectNewSaleView(Context context, boolean isSubject) {
        this(context, null,0,isSubject);
    }

    public SubjectNewSaleView(Context context, AttributeSet attrs, int defStyleAttr, boolean isSubject) {
        super(context, attrs, defStyleAttr);
        mContext=context;
        // The flag must be assigned before initView, since initView branches on it.
        this.isSubject=isSubject;
        initView();
    }

    private void initView() {
        // Passing this as the root attaches the inflated layout directly under this view.
        View view= LayoutInflater.from(mContext).inflate(R.layout.content_template_subject_card_new_sale_subject,this);
        iconIV=(ImageView)view.findViewById(R.id.iv_icon);
        titleTV=(TextView)view.findViewById(R.id.tv_title);
        subTitleTV=(TextView)view.findViewById(R.id.tv_sub_title);
        priceTV=(TextView)view.findViewById(R.id.tv_price);
        originPriceTV=(TextView)view.findViewById(R.id.tv_origin_price);
        actionTV=(TextView)view.findViewById(R.id.tv_action_text);
        teacherTV=(TextView)view.findViewById(R.id.tv_teacher);
        flowLayout=(SingleLineCoupons)view.findViewById(R.id.tv_sub_layout);
        // The params object is changed in place without a setLayoutParams call; this runs in the
        // constructor, before any layout pass.
        ViewGroup.LayoutParams layoutParams = actionTV.getLayoutParams();

        // The subject style uses a 19sp price and a fixed 32dp button height; the other style uses
        // a 17sp price and a wrap-content button height.
        if (isSubject) {
            priceTV.setTextSize(19);
            priceTV.setTextColor(getResources().getColor(R.color.COLOR_F93834));
            layoutParams.height=XesDensityUtils.dp2px(32f);
            actionTV.setBackgroundResource(R.drawable.bg_button_f93834_corner16);
        }else {
            layoutParams.height=ViewGroup.LayoutParams.WRAP_CONTENT;
            priceTV.setTextSize(17);
            priceTV.setTextColor(getResources().getColor(R.color.COLOR_E02727));
            actionTV.setBackgroundResource(R.drawable.shape_rc_e02727_30dp);
        }
    }

    /**
     * Passing true gives a 94dp cover and false gives 104dp; the cast requires the icon's parent
     * to be a ConstraintLayout.
     */
    public void setImgLayout(boolean thinkLine) {
        if(iconIV==null){
            return;
        }
        ConstraintLayout.LayoutParams mParams =( ConstraintLayout.LayoutParams)iconIV.getLayoutParams();
        mParams.height= XesDensityUtils.dp2px(thinkLine?94:104);
        iconIV.setLayoutParams(mParams);
    }

    /**
     * The index only chooses the cover background: index 4 gives 4 % 3 = 1, the second drawable.
     * Both arrays hold three entries, so the modulus by AVATAR_BG.length stays in range for
     * either.
     */
    public void onBindData(int index, SubjectNewSaleCourseSectionEntity.ItemListBean itemEntity) {
        SubjectNewSaleCourseSectionEntity.ItemListBean.ItemMsg itemMsg = itemEntity.getItemMsg();

        iconIV.setBackgroundResource(isSubject ?
                AVATAR_BG_SUBJECT[index % AVATAR_BG.length] :
                AVATAR_BG[index % AVATAR_BG.length]);
        ImageLoader.with(mContext)
                .load(itemMsg.getMainImg())
                .scaleType(ImageView.ScaleType.CENTER_CROP)
                .rectRoundCorner(isSubject?12:8)
                .placeHolder(R.drawable.shape_corners_8dp_dcdee2)
                .error(R.drawable.shape_corners_8dp_dcdee2)
                .setDataLengthListener((dataLength,dataSource)->{
                    // Only remote loads with a reported length of 400000 or more are logged as
                    // large images; cached or local loads are not reported.
                    int maxDataLength = 400000;
                    if (dataSource == DataSource.REMOTE && dataLength >= maxDataLength) {
                        if (itemMsg != null) {
                            UmsAgentManager.bigImgWarningLog("home_big_img", itemMsg.getMainImg(), dataLength, mContext);
                        }
                    }
                })
                .into(iconIV);
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        // When a subject is present, it is drawn as a rounded label drawable. The span covers
        // exactly the subject's characters, so they render as the badge instead of as text. For a
        // two-character subject, the span covers 0 to 2, the space sits at 2 and the title starts
        // at 3.
        if (!TextUtils.isEmpty(itemMsg.getSubject())) {
            DrawUtil.DrawProperty labelProperty = DrawUtil.createDrawProperty();
            labelProperty.setLabelAutoMeasureWidth(true);
            labelProperty.setLabelTextColor(mContext.getColor(R.color.white));
            labelProperty.setLabelBackgroundColor(mContext.getColor(R.color.COLOR_E4A970));
            labelProperty.setLabelTextSize(11);
            labelProperty.setLabelText(itemMsg.getSubject());
            labelProperty.setLabelMeasureExtraWidth(6);
            labelProperty.setLabelTextHeight(16);
            labelProperty.setLabelCornerRadius(XesDensityUtils.dp2px(4f));
            Drawable drawable = DrawUtil.createDrawable(labelProperty);
            SpannableString spannableString = new SpannableString(itemMsg.getSubject());
            VericalImageSpan verticalImageSpan = new VericalImageSpan(drawable);
            spannableString.setSpan(verticalImageSpan, 0, itemMsg.getSubject().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringBuilder.append(spannableString);
            stringBuilder.append(" ");
        }
        stringBuilder.append(itemMsg.getTitle());
        // The text replaces whatever the title view held from an earlier bind.
        titleTV.setText(stringBuilder);
        // The coupon tag row and the plain description are mutually exclusive; tags win whenever
        // the list is not empty.
        if(XesEmptyUtils.isNotEmpty(itemMsg.getTags())){
            flowLayout.setVisibility(VISIBLE);
            subTitleTV.setVisibility(GONE);
            flowLayout.setData(itemMsg.getTags(),false);
        }else {
            flowLayout.setVisibility(GONE);
            subTitleTV.setVisibility(VISIBLE);
            subTitleTV.setText(itemMsg.getDesc());
        }
        // The teacher caption is hidden when the main image text is empty, so no blank caption
        // shows over the cover.
        if (TextUtils.isEmpty(itemMsg.getMainImgText())) {
            teacherTV.setVisibility(GONE);
        } else {
            teacherTV.setText(itemMsg.getMainImgText());
            teacherTV.setVisibility(VISIBLE);
        }
        if (!TextUtils.isEmpty(itemMsg.getOriPrice())) {
            originPriceTV.setVisibility(VISIBLE);
            originPriceTV.setText(itemMsg.getOriPrice());
        } else {
            originPriceTV.setVisibility(GONE);
        }
        // This sets the whole flag set on every bind, replacing any other paint flags with
        // strike-through plus anti-aliasing.
        originPriceTV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        String salePrice = itemMsg.getSalePrice();
        // This exact literal is shown as plain text at 15sp, with no currency sign or suffix. Any
        // other value goes through PriceUtil with a "¥" prefix and the item's price suffix.
        if ("免费".equals(salePrice)) {
            priceTV.setTextSize(15);
            priceTV.setText(salePrice);
        } else {
            PriceUtil.setPrice(priceTV, "¥", salePrice, itemMsg.getPriceSuffix(), 0);
        }
        // An empty action text falls back to a fixed default label.
        if (TextUtils.isEmpty(itemMsg.getActionText())) {
            actionTV.setText("去报名");
        } else {
            actionTV.setText(itemMsg.getActionText());
        }
        // The listener is installed on getRootView() and replaced on each bind, so it captures the
        // current itemEntity. The cast requires the view to have been created with an Activity
        // context.
        getRootView().setOnClickListener(new OnUnDoubleClickListener(AppConfig.getClickDelay()) {
            @Override
            public void onUnDoubleClick(View v) {
                TemplateUtil.jumpScheme((Activity) mContext, itemEntity.getJumpMsg());

                // The click event is recorded only when the item carries a click id; its
                // parameters are passed as a GSONUtil-serialized string.
                if (itemEntity.getClickId() != null) {
                    XrsBury.clickBury4id(itemEntity.getClickId(),
                            GSONUtil.GsonString(itemEntity.getClickParameter()));
                }
            }
        });
    }



}
