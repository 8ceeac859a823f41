/*
 * Shows a list of teacher cards followed by an optional "no more" footer, with each row's kind
 * given by the itemType of its wrapper. Type 1 builds a card backed by a
 * PopularSpeakerChildControler that gets the tracking listener. Type 2 inflates the footer layout,
 * and any other type builds a card without the listener. The wrapper list comes from setData and
 * is read by getItemViewType and onBindViewHolder. Only card holders bind: they pass the teacher
 * to their controller, then apply card padding, background and a top margin based on position.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.subject.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.home.base.card.BaseChildCardController;
import com.evrirex.parentsmeeting.modules.contentcenter.home.base.section.BaseItemListTemplateEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.subject.model.PopularTeacherEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.popularspeaker.PopularSpeakerChildControler;

import java.util.List;

/**
 * 人气之师adapter
 */
public class PopularTeacherAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Pixel sizes are converted once when the class loads and shared by every holder.
     */
    private static final int dp_12 = XesDensityUtils.dp2px(12);
    private static final int dp_8 = XesDensityUtils.dp2px(8);
    private final Context context;
    /**
     * setData stores the list reference as given and does not notify observers, so a redraw
     * depends on the caller.
     */
    private List<PopularTeacherEntity.TeacherEntityWrapper> data;
    private final OnBuryTeacherListener onBuryTeacherListener;

    public PopularTeacherAdapter(Context context, OnBuryTeacherListener onBuryTeacherListener) {
        this.context = context;
        this.onBuryTeacherListener = onBuryTeacherListener;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 1：教师卡片，2：没有更多
        if (viewType == 1) {
            // Only type-1 cards are given the tracking listener.
            PopularSpeakerChildControler controler = new PopularSpeakerChildControler(context);
            controler.setOnTeacherBuryListener(onBuryTeacherListener);
            return new TeacherViewHolder(parent, controler);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(context).inflate(R.layout.content_rv_item_footer_no_more, parent, false);
            return new NoMoreHolder(view);
        } else {
            // Fallback card for unknown view types; its controller is not given the tracking
            // listener.
            return new TeacherViewHolder(parent, new PopularSpeakerChildControler(context));
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Footer holders carry no data, so only teacher holders are bound.
        if (holder instanceof TeacherViewHolder) {
            TeacherViewHolder teacherViewHolder = (TeacherViewHolder) holder;
            PopularTeacherEntity.TeacherEntityWrapper teacherEntityWrapper = data.get(position);
            BaseItemListTemplateEntity.ItemListBean teacher = teacherEntityWrapper.teacher;
            teacherViewHolder.onBindData(teacher, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Reached only when getItemCount is above zero, so data is non-null here; the value
        // returned chooses the branch in onCreateViewHolder.
        return data.get(position).itemType;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is created or bound before setData.
        return data == null ? 0 : data.size();
    }

    public void setData(List<PopularTeacherEntity.TeacherEntityWrapper> data) {
        this.data = data;
    }

    /**
     * 不再加载更多布局ViewHolder
     */
    public static class NoMoreHolder extends BaseViewHolder {

        public NoMoreHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 教师卡片ViewHolder
     */
    static class TeacherViewHolder extends BaseViewHolder {
        private BaseChildCardController controller;

        public TeacherViewHolder(ViewGroup parent, BaseChildCardController controller) {
            // The controller creates the item view, which is why the controller has to exist
            // before the holder is constructed.
            super(controller.onCreateView(parent.getContext(), parent));
            this.controller = controller;
        }

        public void onBindData(BaseItemListTemplateEntity.ItemListBean childItem, int position) {
            if (controller != null) {
                try {
                    // Holders from onCreateViewHolder always carry this controller type; any other
                    // controller type would skip binding and styling.
                    if (controller instanceof PopularSpeakerChildControler) {
                        controller.onBindData(childItem, position);

                        // Padding, background and layout params are reapplied on every bind, so
                        // recycled views never keep stale styling.
                        itemView.setPadding(dp_12, dp_12, dp_12, dp_12);
                        itemView.setBackgroundResource(R.drawable.bg_content_card);
                        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
                        // The first card gets a 12dp top gap and every later card gets 8dp; for
                        // example, position 0 has 12dp above it and position 3 has 8dp.
                        if (position == 0) {
                            layoutParams.topMargin = dp_12;
                        } else {
                            layoutParams.topMargin = dp_8;
                        }
                        itemView.setLayoutParams(layoutParams);
                    }
                } catch (Exception e) {
                    // Any exception from binding or styling is printed and swallowed, so a failure
                    // leaves that row partly bound instead of crashing the list.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Each callback receives the adapter position of the teacher concerned.
     */
    public interface OnBuryTeacherListener {
        void onItemShowBury(int postion);

        void onItemClickBury(int postion);

        void onCourseClickBury(int postion);
    }
}
