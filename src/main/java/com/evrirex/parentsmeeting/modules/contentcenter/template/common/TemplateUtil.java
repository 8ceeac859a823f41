/*
 * Renders server-described text onto TextViews and launches navigation targets from jump URLs. The
 * text helpers apply a TextBean's text and its "#"-prefixed colour. Given a list of tag TextBeans,
 * they first build a bordered drawable for each tag with createDrawable, append it as an inline
 * image span, and then append the title. jumpScheme routes app-scheme URLs to the module jumper
 * and http(s) URLs to the browser module; any other URL does nothing.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.common;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.business.JumpBll;
import com.evrirex.common.business.XesBusinessUtils;
import com.evrirex.lib.frameutils.image.configfile.TextGradientDrawable;
import com.evrirex.lib.frameutils.image.configfile.VericalImageSpan;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.framework.config.AppSchemeInfo;
import com.evrirex.lib.framework.utils.InterceptFastClickSingleton;
import com.evrirex.lib.xesrouter.route.EvriRexRouter;
import com.evrirex.parentsmeeting.modules.contentcenter.subject.activity.SubjectHomeActivity;

import java.util.List;

public class TemplateUtil {

    /**
     * Sets the text first, so the text is shown even when the colour is missing or bad. In those
     * cases the view keeps whatever colour it already had.
     */
    public static void setTextInfo(TextView textView, TextBean textBean) {
        if (null == textView || null == textBean) {
            return;
        }
        textView.setText(textBean.getText());

        String textColorStr = textBean.getTextColor();
        if (TextUtils.isEmpty(textColorStr)) {
            return;
        }
        // Only hex strings such as "#FF3333" are parsed. Named colours like "red" are rejected
        // here, even though Color.parseColor would accept them.
        if (!textColorStr.startsWith("#")) {
            return;
        }
        try {
            int textColor = Color.parseColor(textColorStr);
            textView.setTextColor(textColor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the text as tag images followed by the title. With a null or empty tag list it
     * delegates to the two-argument overload, including that overload's "#" check.
     */
    public static void setTextInfo(TextView textView, TextBean titleBean, List<TextBean> titleTagList) {
        if (null == textView || null == titleBean) {
            return;
        }
        if (XesEmptyUtils.isEmpty(titleTagList)) {
            setTextInfo(textView, titleBean);
            return;
        }

        // Clears any previous content, because every step below appends.
        textView.setText(null);

        for (int i = 0; i < titleTagList.size(); i++) {
            TextBean textBean = titleTagList.get(i);
            Drawable tagDrawble = null;
            try {
                // The tag's textColor sets both its border and its text. A null or malformed
                // colour, or null tag text, throws here; the exception is caught and only that tag
                // is dropped.
                tagDrawble = createDrawable(textBean.getText(),
                        Color.parseColor(textBean.getTextColor()),
                        Color.parseColor(textBean.getTextColor()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (null != tagDrawble) {
                VericalImageSpan vericalImageSpan = new VericalImageSpan(tagDrawble);
                // The span covers indices 0 to 3, the word "tag", which the drawable replaces. The
                // trailing space stays visible as a gap before the next tag or the title.
                SpannableString spannableString = new SpannableString("tag ");
                spannableString.setSpan(vericalImageSpan, 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.append(spannableString);
            }
        }
        textView.append(titleBean.getText());

        try {
            // Unlike the single-bean overload, there is no "#" prefix check here. A null or
            // unparsable title colour is caught and leaves the current colour.
            textView.setTextColor(Color.parseColor(titleBean.getTextColor()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Width scales with character count at 14dp per character. For example, a 2-character tag
     * gives a 28dp by 16dp rounded box with a 1dp stroke and 12dp text.
     */
    private static Drawable createDrawable(String text, int strokeColor, int textColo) {
        int textLen = text.length();
        TextGradientDrawable gradientDrawable = new TextGradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(XesDensityUtils.dp2px(2f));
        gradientDrawable.setStroke(XesDensityUtils.dp2px(1f), strokeColor);
        gradientDrawable.setSize(XesDensityUtils.dp2px(textLen * 14), XesDensityUtils.dp2px(16f));
        gradientDrawable.setDrawText(text);
        gradientDrawable.setDrawTextColor(textColo);
        gradientDrawable.setDrawTextSize(XesDensityUtils.dp2px(12f));
        // A drawable's bounds start empty, so they are set to the requested size to give the span
        // something to measure and draw.
        gradientDrawable.setBounds(0, 0, gradientDrawable.getIntrinsicWidth(), gradientDrawable.getIntrinsicHeight());
        return gradientDrawable;
    }

    public static void jumpScheme(Activity activity, JumpMsgBean jumpMsgBean) {
        // The fast-click guard, given 800, runs before the argument checks; a rejected call
        // returns immediately.
        if (InterceptFastClickSingleton.getInstance().isFastClick(800)) {
            return;
        }
        if (null == activity || null == jumpMsgBean) {
            return;
        }
        String jumpUrl = jumpMsgBean.getJumpUrl();
        if (TextUtils.isEmpty(jumpUrl)) {
            return;
        }
        // Trimmed before the scheme checks, so leading spaces do not defeat the "http" prefix
        // test.
        jumpUrl = jumpUrl.trim();
        //埋点
        if (activity instanceof SubjectHomeActivity) {
            XesBusinessUtils.setUmsLog(jumpUrl);
        }
        if (AppSchemeInfo.isAppScheme(jumpUrl)) {
            Uri scheme_url = Uri.parse(jumpUrl);
            // The jumper is obtained with the application context rather than the activity.
            JumpBll.getInstance(BaseApplication.getContext()).startMoudle(scheme_url);
        } else if (jumpUrl.startsWith("http")) {
            //业务内跳转，跳到h5特殊处理,http和https
            Bundle bundle = new Bundle();
            // The browser module receives the address under the bundle key "url". Both http and
            // https match the prefix.
            bundle.putString("url", jumpUrl);
            EvriRexRouter.startModule(activity, "/module/Browser", bundle);
        }
    }

    /**
     * Convenience overload that wraps a bare URL in a JumpMsgBean, so it passes through the same
     * throttling and routing.
     */
    public static void jumpScheme(Activity activity, String jumpUrl) {
        JumpMsgBean jumpMsgBean = new JumpMsgBean();
        jumpMsgBean.setJumpUrl(jumpUrl);
        jumpScheme(activity, jumpMsgBean);
    }

}
