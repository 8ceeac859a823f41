/*
 * Renders one card. onCreateView inflates the card layout and caches its child views in fields.
 * onBIndData then fills those views from the item's content message, installs a click handler that
 * opens the item's jump target and reports the click, and reports a show event. onCreateView must
 * run before any bind, because the fields stay null until then. Digits in the description are
 * drawn with a bundled font on API 28 and above.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.newenjoy;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TypefaceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.home.sectiontemplate.SectionBuryHelper;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.JumpMsgBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.TemplateUtil;
import com.evrirex.parentsmeeting.widget.SingleLineFlowLayout;

public class NewEnjoyCardController implements NewEnjoyAdapter.NewEnjoyController {
    private Context context;
    private View rootView;
    private ImageView titleImg;
    private TextView desc;
    private TextView courseTitle;
    private SingleLineFlowLayout courseTag;
    private ImageView ivBackImg;
    private LinearLayout ll;
    private TextView actionText;
    private ImageView mainImg;
    private ConstraintLayout cl;

    public NewEnjoyCardController(Context context) {
        this.context = context;
    }

    /**
     * Each call replaces every cached field, so one controller serves only the last view it
     * inflated, which is why the adapter makes one controller per holder.
     */
    public View onCreateView(Context context, ViewGroup parentView) {
        rootView = LayoutInflater.from(context).inflate(R.layout.content_template_new_enjoy_item, parentView, false);
        titleImg = (ImageView) rootView.findViewById(R.id.iv_new_enjoy_specil);
        desc = (TextView) rootView.findViewById(R.id.tv_new_enjoy_desc);
        courseTitle = (TextView) rootView.findViewById(R.id.tv_new_enjoy_course_title);
        ll = (LinearLayout) rootView.findViewById(R.id.ll_new_enjoy_action);
        courseTag = (SingleLineFlowLayout) rootView.findViewById(R.id.slf_new_enjoy_course_tag);
        ivBackImg = (ImageView) rootView.findViewById(R.id.iv_back_img);
        actionText = (TextView) rootView.findViewById(R.id.tv_new_enjoy_action);
        mainImg = (ImageView) rootView.findViewById(R.id.iv_new_enjoy_course_main_img);
        cl = (ConstraintLayout)rootView.findViewById(R.id.cl_content);
        return rootView;
    }

    @Override
    public void onBIndData(View parentView, NewEnjoyBoxSectionEntity.ItemListBean data, final int position) {
        fitContent(data.getItemMsg());
        final JumpMsgBean jumpMsgBean = data.getJumpMsg();

        // The listener is replaced on every bind, so a recycled card opens the current item's
        // target. The context is cast to Activity, so this controller must be built with an
        // Activity context.
        cl.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if (jumpMsgBean != null) {
                    TemplateUtil.jumpScheme((Activity) context, jumpMsgBean);
                    SectionBuryHelper.click(data);
                }
            }
        });
        // Runs on every bind, so a card that is rebound or scrolled back into view reports a show
        // again.
        SectionBuryHelper.show(data);
    }

    private void fitContent(NewEnjoyContentItemMsg itemMsg) {
        //加载图片
        ImageLoader.with(titleImg.getContext()).load(itemMsg.getTitle()).into(titleImg);

        desc.setText(setDesc(itemMsg.getDesc()));
        courseTitle.setText(itemMsg.getCourseTitle());
        courseTag.setData(itemMsg.getCourseTag());
        // INVISIBLE keeps the action row's space in the layout when there is no action text,
        // rather than removing it as GONE would.
        if (!TextUtils.isEmpty(itemMsg.getActionText())) {
            actionText.setText(itemMsg.getActionText());
            ll.setVisibility(View.VISIBLE);
        } else {
            ll.setVisibility(View.INVISIBLE);
        }
        // FIT_XY stretches the image to the view's bounds without keeping its aspect ratio.
        ImageLoader.with(mainImg.getContext()).load(itemMsg.getMainImg()).scaleType(ImageView.ScaleType.FIT_XY).into(mainImg);
    }

    /**
     * Returns an empty span when the text is empty or there is no context. Otherwise it gives each
     * ASCII digit its own one-character font span; for example, "3天7课" gets spans on [0,1) and
     * [2,3). Below API 28 no span is added and the text keeps the default font.
     */
    private SpannableString setDesc(String descStr) {
        if (TextUtils.isEmpty(descStr) || context == null) {
            return new SpannableString("");
        }
        SpannableString b = new SpannableString(descStr);
        // The font is read from assets again on every call, that is, once per bound card.
        Typeface face = Typeface.createFromAsset(context.getAssets(), "font/DINCond-Bold.otf");
        for (int i = 0; i < descStr.length(); i++) {
            if ('0' <= descStr.charAt(i) && '9' >= descStr.charAt(i)) {//判断是否为数字
                // TypefaceSpan(Typeface) exists only from API 28, so older devices skip it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    b.setSpan(new TypefaceSpan(face), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return b;
    }
}
