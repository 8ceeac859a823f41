/*
 * Fills one reading card from one item: the title with an optional red suffix, the description, a
 * rounded cover, an optional live icon and a footer. The footer shows either an action button or a
 * view count. The layout is the phone or pad version, chosen by HomeFragment.needPadAdapter.
 * BigReadController binds one card per slot and passes the slot index. Slot 0 gets a red filled
 * button, and the other slots get plain grey text. Each bind records a show event and sets a fresh
 * click listener that opens the item's jump URL.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.bigreadcard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evrirex.common.business.JumpBll;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.home.HomeFragment;
import com.evrirex.parentsmeeting.modules.contentcenter.home.base.section.BaseItemListTemplateEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.home.sectiontemplate.SectionBuryHelper;

public class BigReadChildCardView extends FrameLayout {

    private Context mContext;
    private View view;
    private ImageView cover;
    private TextView title;
    private TextView desc;
    private ImageView ivLive;
    private TextView btnText;
    private ConstraintLayout btnBg;
    private ImageView btnIcon;

    public BigReadChildCardView(Context context) {
        super(context);
        this.mContext = context;
        initViews(context);
    }

    public BigReadChildCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initViews(context);
    }

    /**
     * Both constructors call this; every view id looked up below must exist in both the phone and
     * the pad layout.
     */
    private void initViews(Context context) {
        if (HomeFragment.needPadAdapter) {
            this.view = LayoutInflater.from(context).inflate(R.layout.layout_home_big_read_card_pad, this, true);
        } else {
            this.view = LayoutInflater.from(context).inflate(R.layout.layout_home_big_read_card, this, true);
        }
        this.cover = view.findViewById(R.id.iv_cover_home_big_read_card_item);
        this.title = view.findViewById(R.id.tv_title_home_big_read_card_item);
        this.desc = view.findViewById(R.id.tv_desc_home_big_read_card_item);
        this.ivLive = view.findViewById(R.id.iv_live_home_big_read_card_item);
        this.btnText = view.findViewById(R.id.template_content_box_action);
        this.btnBg = view.findViewById(R.id.templat_content_box_action_ll);
        this.btnIcon = view.findViewById(R.id.template_content_box_action_right);
    }

    public void onBindData(BaseItemListTemplateEntity.ItemListBean<BigReadSectionEntity.ItemMsg> itemMsgItemListBean, int position) {
        // The listener is replaced on each bind, so a click always uses the latest bean. If there
        // is no jump message, a click does nothing and no click event is recorded.
        view.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if (itemMsgItemListBean.getJumpMsg() != null) {
                    JumpBll.getInstance(mContext).startMoudle(Uri.parse(itemMsgItemListBean.getJumpMsg().getJumpUrl()));
                    SectionBuryHelper.click(itemMsgItemListBean);
                }
            }
        });

        BigReadSectionEntity.ItemMsg itemMsg = itemMsgItemListBean.getItemMsg();
        if (itemMsg != null) {
            if (TextUtils.isEmpty(itemMsg.getRedTitle())) {
                title.setText(itemMsg.getTitle());
            } else {
                // The red span starts where the title ends. For example, a 4-character title with
                // "Now" appended makes characters 4 to 7 red.
                SpannableString ss = new SpannableString(itemMsg.getTitle() + itemMsg.getRedTitle());
                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#f93834")), itemMsg.getTitle().length(), ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                title.setText(ss);
            }
            // With FILL_AND_STROKE, a 1.1 px stroke thickens the title glyphs. It is set on every
            // bind.
            title.getPaint().setStrokeWidth(1.1f);
            title.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
            desc.setText(itemMsg.getDesc());
            ImageLoader.with(mContext).load(itemMsg.getCover()).rectRoundCorner(16).into(cover);
            if (!TextUtils.isEmpty(itemMsg.getLiveIcon())) {
                // The right margin is 60 dp when the icon shows and 44 dp when it is hidden. Both
                // branches set it because a card can be rebound with the other case.
                ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) ivLive.getLayoutParams();
                lp.rightMargin = XesDensityUtils.dp2px(60f);
                ivLive.setLayoutParams(lp);
                ivLive.setVisibility(View.VISIBLE);

                ImageLoader.with(mContext).load(itemMsg.getLiveIcon()).into(ivLive);
            } else {
                ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) ivLive.getLayoutParams();
                lp.rightMargin = XesDensityUtils.dp2px(44f);
                ivLive.setLayoutParams(lp);
                // INVISIBLE keeps the icon's space in the layout, unlike GONE.
                ivLive.setVisibility(View.INVISIBLE);
            }

            // A non-empty button text takes priority over the view-count footer.
            if (!TextUtils.isEmpty(itemMsg.getBtnText())) {
                btnText.setVisibility(View.VISIBLE);
                if (HomeFragment.needPadAdapter) {
                    btnText.setTextSize(17);
                } else {
                    btnText.setTextSize(11);
                }
                btnText.setText(itemMsg.getBtnText());
                // Only slot 0 gets the padded white text, white arrow and red background. Each
                // branch sets padding, colour, icon and background, so a rebound card does not
                // keep the other style.
                if (position == 0) {
                    if (HomeFragment.needPadAdapter) {
                        btnText.setPadding(XesDensityUtils.dp2px(12f), 0, 0, 0);
                    } else {
                        btnText.setPadding(XesDensityUtils.dp2px(8f), 0, 0, 0);
                    }
                    btnText.setTextColor(Color.parseColor("#ffffff"));

                    ImageLoader.with(mContext).load(R.drawable.center_commonright_12x12).into(btnIcon);
                    btnBg.setBackground(getResources().getDrawable(R.drawable.shape_rc_f93834_20dp));
                } else {
                    btnText.setPadding(0, 0, 0, 0);
                    btnText.setTextColor(Color.parseColor("#333333"));

                    ImageLoader.with(mContext).load(R.drawable.center_commonright_12x12_grey).into(btnIcon);
                    btnBg.setBackground(null);
                }
            } else {
                // With neither a view count nor a view description, the footer text is hidden
                // entirely.
                if (TextUtils.isEmpty((itemMsg.getViewNum())) && TextUtils.isEmpty(itemMsg.getViewDesc())) {
                    btnText.setVisibility(View.GONE);
                } else {
                    btnText.setVisibility(View.VISIBLE);
                    btnText.setPadding(0, 0, 0, 0);
                    // Clears any compound drawables so that only the span text shows.
                    btnText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    // A null count becomes empty text, so the spans below cover the range 0 to 0
                    // and change nothing.
                    String viewNum = itemMsg.getViewNum() == null ? "" : String.valueOf(itemMsg.getViewNum());
                    SpannableString spannableString = new SpannableString(viewNum + itemMsg.getViewDesc());
                    // TypefaceSpan(Typeface) exists only from API 28. On older devices the number
                    // keeps the default font but still gets its colour.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "font/DIN-Medium.otf");
                        TypefaceSpan typefaceSpan = new TypefaceSpan(typeface);
                        spannableString.setSpan(typefaceSpan, 0, viewNum.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    // Only the number is drawn in #333333; the description after it takes the
                    // #999999 text colour set next. With "1.2k" and "reads", the first 4
                    // characters are dark.
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, viewNum.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    btnText.setTextColor(Color.parseColor("#999999"));
                    if (HomeFragment.needPadAdapter) {
                        btnText.setTextSize(17);
                    } else {
                        btnText.setTextSize(13);
                    }
                    btnText.setText(spannableString);
                    btnText.setBackground(null);
                }
            }
        }
        // This runs even when the item message is null, so a show event is recorded for every
        // bind.
        SectionBuryHelper.show(itemMsgItemListBean);
    }
}
