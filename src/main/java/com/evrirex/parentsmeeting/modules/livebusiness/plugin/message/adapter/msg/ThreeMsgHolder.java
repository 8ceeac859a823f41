/*
 * Builds the styled text of one chat row for a group live class and puts it into a single
 * TextView. `bindData` maps the message type to an index into `nameColors` and `msgColors`. It
 * then builds a sender prefix (a teacher or system icon or label, a notice pill, or a coloured
 * name), appends an optional blue @-list and the message text, and for type 10 and 11 messages
 * adds small bitmap badges. Each badge is an inflated layout drawn offscreen. The teacher and
 * system drawables load lazily from `mIcon` and are cached on the holder, so later binds reuse
 * them.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.adapter.msg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.emoji.EmojiLoader;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.entity.LiveMsgEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.SquareBracketUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.CenterAlignImageSpan;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.RoundBackgroundColorSpan;

import java.util.Map;

/**
 * 三个msg item ，场景：群1v6直播
 */
public class ThreeMsgHolder extends BaseMsgHolder {
    String correctStr;
    private TextView tvMessageItem;
    /**
     * Colours the teacher label when no teacher icon drawable is available, and the bracketed
     * teacher label when `mIcon` is null.
     */
    private int COLOR_TEACHER_TYPE = 0xFFD16B28;
    private int[] nameColors;
    private int[] msgColors;
    /**
     * Maps a message type to a drawable resource id; only keys 1 (teacher) and 3 (system) are
     * read, and a null map switches both name builders to text-only prefixes.
     */
    private Map<Integer, Integer> mIcon;
    /**
     * Both icons stay null until the first teacher or system bind that finds their key, and are
     * then reused for every later bind on this holder.
     */
    private Drawable dwTeacherIcon;
    private Drawable dwSystemIcon;

    public ThreeMsgHolder(View itemView, int[] nameColors, int[] msgColors, Map<Integer, Integer> mIcon) {
        super(itemView);

        this.nameColors = nameColors;
        this.msgColors = msgColors;
        this.mIcon = mIcon;
        tvMessageItem = (TextView) itemView.findViewById(R.id.live_business_tv_live_msg);
    }

    @Override
    public void bindData(LiveMsgEntity msgEntity) {

        //按消息类型选取名字颜色下标
        int type;
        String name = msgEntity.getSenderName();

        type = msgEntity.getType();
        // Reduces the raw type to a colour index below 4, so `nameColors` needs at least four
        // entries; for example, type 4 uses `nameColors[1]` like type 1, type 9 uses index 3, and
        // type 10 uses 0 when `isSelf()` and 1 otherwise.
        if (type == 0 || type == 1 || type == 2 || type == 3) {
            type = msgEntity.getType();
        } else if (type == 4) {//班主任
            type = 1;
        } else if (type == 8) {//上课通知
            type = 2;
        } else if (type == 9) {//上课通知
            type = 3;
        } else if (type == 10) {//应援通知
            type = msgEntity.isSelf() ? 0 : 1;
        } else if (type == 11) {//PK通知
            type = msgEntity.isSelf() ? 0 : 1;
        } else {
            type = 0;
        }
        //划分类型
        CharSequence tmp;
        // The branches below test the raw type again rather than the reduced index, because types
        // 8 and 9 share indexes with teacher and system but need different prefixes.
        if (1 == msgEntity.getType() || 4 == msgEntity.getType()) {//老师
            tmp = buildTeacherName(name, nameColors[type]);
        } else if (3 == msgEntity.getType()) {//系统
            tmp = buildSystemName(name, nameColors[type]);
        } else if (8 == msgEntity.getType()) {//上课通知
            tmp = buildSystemNotice(name, nameColors[type]);
        } else if (9 == msgEntity.getType()) {//上课通知我
            tmp = buildSystemNoticeMine(name, nameColors[type]);
        } else if (10 == msgEntity.getType() || 11 == msgEntity.getType()) {//应援
            tmp = buildTipGroup(name, nameColors[type]);
        } else {//个人
            // Type 0 marks the user's own message, so its sender name is replaced by a fixed label
            // before the name prefix is built.
            if (msgEntity.getType() == 0) {
                name = "我";
            }
            int titleHeight = msgEntity.getEventHeight();
            String evenImagePath = msgEntity.getEvenImagePath();
            tmp = buildMineAndClassName(msgEntity.getType(), name, nameColors[type], evenImagePath, msgEntity.getTitleId(),titleHeight);
        }
        SpannableString spannableAt = null;
        // The whole @-list is coloured blue and later placed between the prefix and the text,
        // after one space.
        if (!TextUtils.isEmpty(msgEntity.getAtList())) {
            spannableAt = new SpannableString(msgEntity.getAtList());
            spannableAt.setSpan(new ForegroundColorSpan(Color.parseColor("#2D86FF"))
                    , 0, msgEntity.getAtList().length()
                    , Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        //系统消息不同颜色
        if (3 == msgEntity.getType()) {
            tvMessageItem.setTextColor(msgColors[0]);
        } else if (msgEntity.getType() == 0) {
            tvMessageItem.setTextColor(msgColors[1]);
        } else {
            tvMessageItem.setTextColor(msgColors[2]);
        }
        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder();
        if (spannableAt == null) {
            spannableBuilder.append(tmp).append(msgEntity.getText());
        } else {
            spannableBuilder.append(tmp).append(" ").append(spannableAt).append(msgEntity.getText());
        }
        // Type 10 always gets an energy badge, even if the energy is empty, while type 11 only
        // adds the coin or energy badge when that value is non-empty and not "0".
        if (10 == msgEntity.getType()) {//群1V6 应援
            spannableBuilder.append(createEnergySpan(tvMessageItem.getContext(), msgEntity.getEnergy()));
        }
        if (11 == msgEntity.getType()) {//班级PK
            if (!TextUtils.equals("0", msgEntity.getCoin()) && !TextUtils.isEmpty(msgEntity.getCoin()))
                spannableBuilder.append(createGlobSpan(tvMessageItem.getContext(), msgEntity.getCoin()));
            if (!TextUtils.equals("0", msgEntity.getEnergy()) && !TextUtils.isEmpty(msgEntity.getEnergy()))
                spannableBuilder.append(createEnergySpan(tvMessageItem.getContext(), msgEntity.getEnergy()));
        }
        // The finished builder is handed to `EmojiLoader` with the message uuid and targets
        // `tvMessageItem`, so this is the only place the row text is set.
        EmojiLoader.with(tvMessageItem.getContext())
                .load(spannableBuilder)
                .setUuid(msgEntity.getUuid())
                .into(tvMessageItem);

    }

    /**
     * With `mIcon` present, the text is "# name: " and the "#" becomes a 32x14dp icon; for the
     * name "Li", the name span covers positions 2 to 5, which is "Li:". Without an icon drawable,
     * positions 0 to 3 (the "# " and the name's first character) take the teacher colour instead.
     */
    private SpannableStringBuilder buildTeacherName(String name, int colorId) {
        SpannableStringBuilder spannableBuild = new SpannableStringBuilder();
        if (mIcon != null) {
            if (dwTeacherIcon == null && mIcon.containsKey(1)) {
                dwTeacherIcon = tvMessageItem.getResources().getDrawable(mIcon.get(1), null);
            }
            SpannableString ssb = new SpannableString("# " + name + ": ");
            if (dwTeacherIcon != null) {
                dwTeacherIcon.setBounds(0, 0, XesDensityUtils.dp2px(32), XesDensityUtils.dp2px(14));
                ssb.setSpan(new CenterAlignImageSpan(dwTeacherIcon), 0, 1, 1);
            } else {
                ssb.setSpan(new ForegroundColorSpan(COLOR_TEACHER_TYPE), 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            ssb.setSpan(new ForegroundColorSpan(colorId), 2, name.length() + 2 + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableBuild.append(ssb);
        } else {
            // Without an icon map, a bracketed teacher label comes first, then "name: " with the
            // name and colon coloured (positions 0 to name length + 1).
            spannableBuild.append(SquareBracketUtil.getCustomSquareBracketSpannableString(context,
                    "【老师】", COLOR_TEACHER_TYPE));
            String mconent = name + ": ";
            SpannableString ssb = new SpannableString(mconent);
            ssb.setSpan(new ForegroundColorSpan(colorId), 0, name.length() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableBuild.append(ssb);
        }
        return spannableBuild;
    }

    /**
     * With `mIcon` present, the prefix is just "# " and the sender name is dropped; if no system
     * icon could be loaded, that "# " is coloured instead. Without `mIcon`, the prefix is the
     * whole "name: " in the given colour.
     */
    private SpannableString buildSystemName(String name, int colorId) {
        String mconent;
        if (mIcon != null) {
            if (dwSystemIcon == null && mIcon.containsKey(3)) {
                dwSystemIcon = tvMessageItem.getResources().getDrawable(mIcon.get(3), null);
            }
            mconent = "# ";
        } else {
            mconent = name + ": ";
        }
        SpannableString ssb = new SpannableString(mconent);
        if (dwSystemIcon != null) {
            dwSystemIcon.setBounds(0, 0, XesDensityUtils.dp2px(32), XesDensityUtils.dp2px(14));
            ssb.setSpan(new CenterAlignImageSpan(dwSystemIcon), 0, 1, 1);
        } else {
            ssb.setSpan(new ForegroundColorSpan(colorId), 0, mconent.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return ssb;
    }

    private SpannableString buildSystemNotice(String name, int colorId) {
        String mconent = name;
        SpannableString ssb = new SpannableString(mconent);
        ssb.setSpan(new ForegroundColorSpan(colorId), 0, mconent.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    /**
     * Marks the notice as a rounded pill in the given colour at 80% text size, with a right
     * padding of 5 passed to the span.
     */
    private SpannableString buildSystemNoticeMine(String name, int colorId) {
        String mconent = name;
        SpannableString ssb = new SpannableString(mconent);
        RoundBackgroundColorSpan colorSpan = new RoundBackgroundColorSpan(colorId, colorId, 20);
        colorSpan.setPaddingRight(5);
        ssb.setSpan(colorSpan, 0, mconent.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new RelativeSizeSpan(0.8f), 0, mconent.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    /**
     * The colour covers the name plus the trailing space; a null name still builds the string
     * "null " through concatenation, but no span is applied to it.
     */
    private SpannableString buildTipGroup(String name, int colorId) {
        String mconent = name + " ";
        SpannableString ssb = new SpannableString(mconent);
        if (name != null)
            ssb.setSpan(new ForegroundColorSpan(colorId), 0, name.length() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    /**
     * Each call inflates the energy layout and measures it at exactly 32x15dp. It then lays it out
     * and draws it into a new bitmap, and returns a one-character "#" whose image span shows that
     * bitmap on the baseline.
     */
    public SpannableString createEnergySpan(Context context, String energy) {
        int imgWidth = XesDensityUtils.dp2px(32);
        int imgHeight = XesDensityUtils.dp2px(15);
        //render the layout into a bitmap.
        Bitmap tempBitmap = Bitmap.createBitmap(imgWidth, imgHeight, Bitmap.Config.ARGB_8888);
        LinearLayout powerLayout = (LinearLayout) View.inflate(context, R.layout.layout_group1v6_message_energy, null);
        TextView tvGroup1V6MessageEnergy = powerLayout.findViewById(R.id.tv_group1v6_message_energy);
        tvGroup1V6MessageEnergy.setText(energy);
        powerLayout.measure(View.MeasureSpec.makeMeasureSpec(imgWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(imgHeight, View.MeasureSpec.EXACTLY));
        powerLayout.layout(0, 0, imgWidth, imgHeight);
        powerLayout.draw(new Canvas(tempBitmap));
        SpannableString spannableBuilder = new SpannableString("#");
        spannableBuilder.setSpan(new ImageSpan(context, tempBitmap, ImageSpan.ALIGN_BASELINE), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableBuilder;
    }

    /**
     * Same offscreen rendering as `createEnergySpan`, but the coin layout's text view shows the
     * coin amount.
     */
    public SpannableString createGlobSpan(Context context, String glob) {
        int imgWidth = XesDensityUtils.dp2px(32);
        int imgHeight = XesDensityUtils.dp2px(15);
        //render the layout into a bitmap.
        Bitmap tempBitmap = Bitmap.createBitmap(imgWidth, imgHeight, Bitmap.Config.ARGB_8888);
        LinearLayout globLayout = (LinearLayout) View.inflate(context, R.layout.layout_group_msg_glob_classpk, null);
        TextView tvGroup1V6MessageEnergy = globLayout.findViewById(R.id.tv_group1v6_message_glob);
        tvGroup1V6MessageEnergy.setText(glob);
        globLayout.measure(View.MeasureSpec.makeMeasureSpec(imgWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(imgHeight, View.MeasureSpec.EXACTLY));
        globLayout.layout(0, 0, imgWidth, imgHeight);
        globLayout.draw(new Canvas(tempBitmap));
        SpannableString spannableBuilder = new SpannableString("#");
        spannableBuilder.setSpan(new ImageSpan(context, tempBitmap, ImageSpan.ALIGN_BASELINE), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableBuilder;
    }

    public void setContinuousRight(String correctStr) {
        this.correctStr = correctStr;
    }
}
