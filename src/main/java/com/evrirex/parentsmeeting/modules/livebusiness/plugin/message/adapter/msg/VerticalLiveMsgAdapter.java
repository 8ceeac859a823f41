/*
 * Shows live chat messages in a RecyclerView in reverse list order, with each row being one
 * TextView. Each bind can prepend a level badge image. It then adds a role tag for system,
 * lecturer, head-teacher and admin messages, or a name prefix whose separator and colour depend on
 * the type, followed by the message text. Row text colour is chosen from the type as well.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.adapter.msg;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.parentsmeeting.modules.livebusiness.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.entity.LiveMsgEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.util.XesLevelUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.CenterAlignImageSpan;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.RoundBackgroundSpan;

import java.util.List;

public class VerticalLiveMsgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<LiveMsgEntity> mData;

    public VerticalLiveMsgAdapter(List<LiveMsgEntity> mData) {
        this.mData = mData;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        context = viewGroup.getContext();
        return new MsgItemHolder(View.inflate(viewGroup.getContext(), R.layout.item_livebusiness_vertical_msg, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        // Reverses the position so the last list element shows first; with 5 messages, position 0
        // binds index 4 and position 4 binds index 0.
        i = mData.size() - 1 - i;
        MsgItemHolder msgItemHolder = (MsgItemHolder) holder;
        msgItemHolder.bindData(mData.get(i));
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Stops any running animation on a row when it leaves the window, so a recycled view does
        // not carry it into its next bind.
        holder.itemView.clearAnimation();
    }

    private class MsgItemHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private TextView tvMsg;

        public MsgItemHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            tvMsg = itemView.findViewById(R.id.tv_live_vertical_msg);
        }

        public void bindData(LiveMsgEntity msg) {
            // A resource id of 0 means the level has no badge, and the row starts directly with
            // the name.
            int xesLevelResid = XesLevelUtil.getXesLevelResid(msg.getXesLevel());
            Drawable drawable = null;
            if (xesLevelResid != 0) {
                drawable = ContextManager.getContext().getDrawable(xesLevelResid);
            }
            String name = msg.getSenderName();

            // The base colour applies to text outside the spans: own messages (type 0) are light
            // blue, type 11 is pale yellow and everything else is white.
            if (msg.getType() == 0) {
                tvMsg.setTextColor(Color.parseColor("#8CE7FF"));
            } else if (11 == msg.getType()) {
                tvMsg.setTextColor(Color.parseColor("#FFFFE990"));
            } else {
                tvMsg.setTextColor(Color.parseColor("#ffffff"));
            }
            String tipType = null;
            if (3 == msg.getType()) {
                tipType = "系统";
            } else if (1 == msg.getType()) {
                tipType = "主讲";
            } else if (4 == msg.getType()) {
                tipType = "班主任";
            } else if (5 == msg.getType()) {
                tipType = "管理";
            }

            SpannableString spannableName;
            // Role messages read "tag name: " except system, which shows only "tag "; for a
            // lecturer named "A", positions 0 to 2 get the 13dp bold tag with its rounded
            // background, and the whole string is yellow.
            if (tipType != null) {
                String tip = tipType + " ";
                if (3 != msg.getType()) {
                    tip += name + ": ";
                }
                spannableName = new SpannableString(tip);
                spannableName.setSpan(new AbsoluteSizeSpan(XesDensityUtils.dp2px(13)), 0, tipType.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableName.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFE990")), 0, tip.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                RoundBackgroundSpan backgroundSpan = new RoundBackgroundSpan(Color.parseColor("#FFFFE990"), Color.parseColor("#FFFFE990")
                        , XesDensityUtils.dp2px(19), XesDensityUtils.dp2px(4), XesDensityUtils.dp2px(1));
                spannableName.setSpan(new StyleSpan(Typeface.BOLD), 0, tipType.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableName.setSpan(backgroundSpan, 0, tipType.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                // Type 8 shows the bare name in yellow with no separator, type 0 keeps the row
                // colour, type 11 ends with "-", and the rest colour the name and colon yellow.
                if (8 == msg.getType()) {
                    spannableName = new SpannableString(name);
                    spannableName.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFE990")), 0, name.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if (msg.getType() == 0) {
                    spannableName = new SpannableString(name + ": ");
                } else if (11 == msg.getType()) {
                    spannableName = new SpannableString(name + "-");
                } else {
                    spannableName = new SpannableString(name + ": ");
                    spannableName.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFE990")), 0, name.length() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }

            tvMsg.setVisibility(View.VISIBLE);
            SpannableStringBuilder spannableBuilder = new SpannableStringBuilder();

            // The "#" placeholder is replaced by the badge at its intrinsic size; the padding
            // passed to the span is 4dp when a role tag follows and 6dp otherwise.
            if (drawable != null) {
                int start = 0;
                int end = 1;
                int padding = tipType != null ? XesDensityUtils.dp2px(4) : XesDensityUtils.dp2px(6);
                SpannableStringBuilder spannableImageBuilder = new SpannableStringBuilder("#");
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                ImageSpan imageSpan = new CenterAlignImageSpan(drawable, start, padding);
                spannableImageBuilder.setSpan(imageSpan, 0, end, 1);
                spannableBuilder.append(spannableImageBuilder);
            }
            spannableBuilder.append(spannableName).append(msg.getText());

            tvMsg.setText(spannableBuilder);
        }
    }
}
