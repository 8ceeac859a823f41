/*
 * Builds the coloured sender prefix for a chat row and gives subclasses the row's Context. The
 * prefix is an optional event image, then an optional title image, then the name and ": " in the
 * given colour. Both images are scaled to one height, 18 dp unless a positive eventHeight is
 * passed. Subclasses override bindData, and the base version does nothing.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.adapter.msg;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.entity.LiveMsgEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.util.ImageBitmapUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.NewTitleUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.AlignImageSpan;

public class BaseMsgHolder extends RecyclerView.ViewHolder {
    /**
     * Taken from the item view in the constructor and used to load the event and title drawables.
     */
    Context context;

    public BaseMsgHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
    }

    public void bindData(LiveMsgEntity msgEntity) {
    }

    /**
     * The type selects whether an event image is allowed, and titleId selects the title image. The
     * name must be non-null because its length is read for the colour span.
     */
    protected SpannableStringBuilder buildMineAndClassName(int type, String name, int nameColor,
                                                           String eventImageUrl, String titleId, int eventHeight) {
        boolean showEventImg = false;
        // Only types 0 and 2 may show the event image. Any other type gets at most a title image.
        if (type == 0 || 2 == type) {
            showEventImg = true;
        }

        Drawable drawable = null;
        if (showEventImg && !XesStringUtils.isEmpty(eventImageUrl)) {
            // If no drawable comes back, the method treats the row as having no event image.
            drawable = ImageBitmapUtils.getDrawableFromFile(context, eventImageUrl);
        }

        Drawable title = null;

        // The text "-1" means no title. Any other non-empty titleId is parsed as an int, so a
        // non-numeric value throws NumberFormatException.
        if (!TextUtils.isEmpty(titleId) && !TextUtils.equals(titleId, "-1")) {
            title = NewTitleUtil.getTitleDrawable(context, Integer.parseInt(titleId));
        }

        SpannableStringBuilder mcssb = new SpannableStringBuilder();
        if (drawable == null && title == null) {
            // The colour span runs from 0 to name.length()+1, so it covers the name and the colon
            // but not the trailing space. For example, "Ann" colours "Ann:".
            SpannableString ss = new SpannableString(name + ": ");
            ss.setSpan(new ForegroundColorSpan(nameColor), 0, name.length() + 1,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            mcssb.append(ss);

            return mcssb;
        }
        // A zero or negative height falls back to 18 dp, which is used for both images.
        if (eventHeight <= 0) {
            eventHeight = 18;
        }
        int lrHeight = XesDensityUtils.dp2px(eventHeight);
        if (drawable != null) {

            float mHeight = drawable.getIntrinsicHeight();
            // Width is scaled to keep the image's aspect ratio. For example, an intrinsic size of
            // 40x20 with a target of 36 px gives a scale of 1.8 and a width of 72 px.
            float themScales = lrHeight * 1.0f / mHeight;
            int imageWidth = (int) (drawable.getIntrinsicWidth() * themScales);

            drawable.setBounds(0, 0, imageWidth, XesDensityUtils.dp2px(eventHeight));

            // The image span replaces only the '#' character. The space after it keeps the next
            // image or the name from touching it.
            SpannableString spanString = new SpannableString("# ");
            AlignImageSpan imageSpan = new AlignImageSpan(drawable);
            spanString.setSpan(imageSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            mcssb.append(spanString);
        }

        // The title goes after the event image and before the name, so the order is always event,
        // title, name.
        if (title != null) {
            float mHeight = title.getIntrinsicHeight();
            float themScales = lrHeight * 1.0f / mHeight;
            int imageWidth = (int) (title.getIntrinsicWidth() * themScales);
            title.setBounds(0, 0, imageWidth, XesDensityUtils.dp2px(eventHeight));

            SpannableString spanString = new SpannableString("# ");
            AlignImageSpan imageSpan = new AlignImageSpan(title);
            spanString.setSpan(imageSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            mcssb.append(spanString);
        }

        SpannableString ss = new SpannableString(name + ": ");

        ss.setSpan(new ForegroundColorSpan(nameColor), 0, name.length() + 1,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mcssb.append(ss);

        return mcssb;
    }

}
