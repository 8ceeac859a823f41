/*
 * Fills one chat row with one of two TextViews: a system view for types 1, 3 and 4, and a regular
 * view for every other type. The other view is set INVISIBLE, so it keeps its space. bindData
 * picks the colour and visibility by type, then builds a prefix: a system icon, a teacher icon
 * with the name, a coloured name, or the base class's event/title/name prefix. It appends the
 * optional @-list, the text and, for type 10, an energy badge image, then hands the result to
 * EmojiLoader for the visible view. The system icon and its type are cached on the holder across
 * binds.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.adapter.msg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.emoji.EmojiLoader;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.entity.LiveMsgEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.CenterAlignImageSpan;

import java.util.Map;

public class HalfMsgHolder extends BaseMsgHolder {

    /**
     * Index 0 colours normal messages and the user's own energy and broadcast messages. Index 1
     * colours everything else, so the array needs at least two entries.
     */
    private int[] msgColors;
    private int[] nameColors;
    /**
     * Maps a message type (1, 3 or 4) to a drawable resource id for the system-row icon.
     */
    private Map<Integer, Integer> mIcons;
    private TextView tvMsg;
    private TextView tvSysMsg;
    private Drawable dwSystemIcon;
    /**
     * The message type whose icon dwSystemIcon holds. It is shared by buildSysName and
     * buildTeacherName, so switching between types reloads the icon.
     */
    private int dwSystemIconType;

    /**
     * These start at 0 and are set only in the type 1/3/4 branch of bindData. That branch always
     * runs before the icon builders use them.
     */
    int iconwidth = 0;
    int iconheight = 0;


    public HalfMsgHolder(@NonNull View itemView, int[] nameColors, int[] msgColors, Map<Integer, Integer> mIcons) {
        super(itemView);
        this.nameColors = nameColors;
        this.msgColors = msgColors;
        this.mIcons = mIcons;
        tvMsg = (TextView) itemView.findViewById(R.id.tv_live_business_halfbody_msg);
        tvSysMsg = (TextView) itemView.findViewById(R.id.tv_live_business_halfbody_sys_msg);
    }

    public void bindData(final LiveMsgEntity msg) {
        String senderName = msg.getSenderName();
        int msgColor;
        int type = msg.getType();
        switch (type) {
            case 0:// 正常聊天信息
                msgColor = msgColors[0];
                tvSysMsg.setVisibility(View.INVISIBLE);
                tvMsg.setVisibility(View.VISIBLE);
                break;
            case 1:
            case 3:
            case 4:// 系统消息和老师消息
                iconwidth = XesDensityUtils.dp2px(32);
                iconheight = XesDensityUtils.dp2px(14);
                msgColor = msgColors[1];
                tvSysMsg.setVisibility(View.VISIBLE);
                tvMsg.setVisibility(View.INVISIBLE);
                break;
            case 10:// 能量消息
                msgColor = msg.isSelf() ? msgColors[0] : msgColors[1];
                tvSysMsg.setVisibility(View.INVISIBLE);
                tvMsg.setVisibility(View.VISIBLE);
                break;
            case 11:// 广播消息
                msgColor = msg.isSelf() ? msgColors[0] : msgColors[1];
                tvSysMsg.setVisibility(View.INVISIBLE);
                tvMsg.setVisibility(View.VISIBLE);
                break;
            default:
                msgColor = msgColors[1];
                tvSysMsg.setVisibility(View.INVISIBLE);
                tvMsg.setVisibility(View.VISIBLE);
                break;
        }

        // Both views are cleared on every bind because the holder is recycled. Without this, the
        // hidden view would keep the previous message's text.
        tvSysMsg.setTextColor(msgColor);
        tvSysMsg.setText("");
        tvMsg.setTextColor(msgColor);
        tvMsg.setText("");
        SpannableStringBuilder liveMsgSb;
        // Chooses the prefix: type 3 gets an icon only, types 1 and 4 get an icon and the name,
        // types 10 and 11 get a coloured name, and the rest use the base class builder.
        if (msg.getType() == 3) {
            liveMsgSb = buildSysName();
        } else if (msg.getType() == 1 || msg.getType() == 4) {
            liveMsgSb = buildTeacherName(senderName, msg.getType());
        } else if ((10 == msg.getType()) || (11 == msg.getType())) {
            liveMsgSb = buildTipGroup(senderName, msgColor);
        } else {
            liveMsgSb = buildMineAndClassName(msg.getType(), senderName, msgColor,
                    msg.getEvenImagePath(), msg.getTitleId(), msg.getEventHeight());
            // Only this branch sets the regular view's background, picking the group or normal
            // shape.
            if (msg.isGroupMsg()) {
                tvMsg.setBackgroundResource(R.drawable.shape_livebusiness_groupmsg_bg);
            } else {
                tvMsg.setBackgroundResource(R.drawable.shape_livebusiness_livemsg_bg);
            }
        }

        SpannableString atListSpanString = null;
        if (!TextUtils.isEmpty(msg.getAtList())) {
            atListSpanString = new SpannableString(msg.getAtList());
            // The whole @-list is drawn in one fixed colour, regardless of the message colour.
            atListSpanString.setSpan(new ForegroundColorSpan(Color.parseColor("#FDE39B")), 0, msg.getAtList().length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        SpannableStringBuilder msgsb = new SpannableStringBuilder();
        if (atListSpanString == null) {
            msgsb.append(liveMsgSb).append(msg.getText());
        } else {
            // A space separates the prefix from the @-list only when the list is present. The text
            // follows the list directly.
            msgsb.append(liveMsgSb).append(" ").append(atListSpanString).append(msg.getText());
        }
        // For energy messages, the badge image goes after the text.
        if (10 == msg.getType()) {
            SpannableString span = createEnergySpan(itemView.getContext(), msg.getEnergy());
            msgsb.append(span);
        }
        // Only the visible view receives the built text, along with the message uuid.
        if (tvSysMsg.getVisibility() == View.VISIBLE) {
            EmojiLoader.with(tvSysMsg.getContext()).load(msgsb).setUuid(msg.getUuid()).into(tvSysMsg);
        }
        if (tvMsg.getVisibility() == View.VISIBLE) {
            EmojiLoader.with(tvMsg.getContext()).load(msgsb).setUuid(msg.getUuid()).into(tvMsg);
        }
    }

    /**
     * The icon is looked up once per message type and cached on the holder. Later system and
     * teacher binds of the same type on the same holder reuse it.
     */
    private SpannableStringBuilder buildSysName() {
        // If the map has no key 3, the icon stays null and the prefix is a plain "# " with no
        // image.
        if (dwSystemIcon == null || dwSystemIconType != 3) {
            dwSystemIcon = null;
            dwSystemIconType = 3;
            if (mIcons != null && mIcons.containsKey(3)) {
                dwSystemIcon = tvSysMsg.getResources().getDrawable(mIcons.get(3), null);
            }
        }
        Drawable drawable = dwSystemIcon;
        SpannableStringBuilder sb = new SpannableStringBuilder("#" + " ");
        if (drawable != null) {
            // The bounds use the 32x14 dp size set in bindData for types 1, 3 and 4.
            drawable.setBounds(0, 0, iconwidth, iconheight);
            ImageSpan imageSpan = new CenterAlignImageSpan(drawable);
            sb.setSpan(imageSpan, 0, "#".length(), 1);
        }
        tvSysMsg.setBackgroundResource(R.drawable.shape_livebusiness_livemsg_bg);
        return sb;
    }

    /**
     * 构建系统老师
     */
    private SpannableStringBuilder buildTeacherName(String senderName, int msgtype) {
        // Types 1 and 4 each have their own map key. Alternating between them on one holder
        // reloads the drawable on each switch.
        if (dwSystemIcon == null || dwSystemIconType != msgtype) {
            dwSystemIcon = null;
            dwSystemIconType = msgtype;
            if (mIcons != null && mIcons.containsKey(msgtype)) {
                dwSystemIcon = tvSysMsg.getResources().getDrawable(mIcons.get(msgtype), null);
            }
        }
        Drawable drawable = dwSystemIcon;
        SpannableStringBuilder sb = new SpannableStringBuilder("#" + " ");
        // An empty name leaves just the "# " icon slot. Otherwise the prefix becomes, for example,
        // "# Li:" with no space after the colon.
        if (!TextUtils.isEmpty(senderName)) {
            sb.append(senderName).append(":");
        }

        if (drawable != null) {
            drawable.setBounds(0, 0, iconwidth, iconheight);
            ImageSpan imageSpan = new CenterAlignImageSpan(drawable);
            sb.setSpan(imageSpan, 0, "#".length(), 1);
        }
        tvSysMsg.setBackgroundResource(R.drawable.shape_livebusiness_livemsg_bg);
        return sb;
    }


    /**
     * 构建广播通知
     */
    private SpannableStringBuilder buildTipGroup(String senderName, int msgColor) {
        // senderName must be non-null because its length is read. The colour covers the name and
        // the trailing space, so "Ann" gives the range 0..4.
        SpannableStringBuilder sb = new SpannableStringBuilder(senderName + " ");
        sb.setSpan(new ForegroundColorSpan(msgColor), 0, senderName.length() + 1,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return sb;
    }

    /**
     * Draws a layout holding the energy text into a new 70x21 dp bitmap and wraps it in an image
     * span on a single "#". For example, "5" is shown as "5个". A fresh bitmap and layout are made
     * on every call.
     */
    public SpannableString createEnergySpan(Context context, String energy) {
        int width = XesDensityUtils.dp2px(70);
        int height = XesDensityUtils.dp2px(21);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        LinearLayout enerygLayout = (LinearLayout) View.inflate(context, R.layout.layout_group1v6_message_energy, null);
        TextView tvEnergy = (TextView) enerygLayout.findViewById(R.id.tv_group1v6_message_energy);
        tvEnergy.setText(energy + "个");
        // EXACTLY specs force the layout to fill the bitmap's size whatever its XML sizes say.
        enerygLayout.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        //布局位于0,0,宽,高的位置
        enerygLayout.layout(0, 0, width, height);

        //使用canvas直接作画
        Canvas canvas = new Canvas(bitmap);
        // Drawing works only after the measure and layout calls above. Without them, the detached
        // view would have zero size and draw nothing.
        enerygLayout.draw(canvas);

        //让Span管理这张图片
        SpannableString spannableString = new SpannableString("#");
        spannableString.setSpan(new ImageSpan(context, bitmap), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
