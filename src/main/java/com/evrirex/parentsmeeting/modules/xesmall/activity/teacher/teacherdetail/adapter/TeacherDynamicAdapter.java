/*
 * Feeds a RecyclerView with a teacher's dynamic posts, each row showing avatar, name, text, time
 * and up to three images. Pages of entities are appended with addTeacherList and wiped with clear,
 * and both redraw the whole list. onBindViewHolder reads the shared list by position and builds
 * image views on the fly with createImage. It wires each image to open a full image viewer through
 * the router, and a registered TeacherDetailDynamicListener hears about every row as it binds.
 */
package com.evrirex.parentsmeeting.modules.xesmall.activity.teacher.teacherdetail.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.xesrouter.route.EvriRexRouter;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.entity.teacherdetail.TeacherDynamicListEntity;
import com.evrirex.ui.adapter.XesBuryRecyclerViewAdapter;
import com.evrirex.ui.widget.SelectableRoundedImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends the bury adapter but overrides itemBuryShow to do nothing, so row showings are reported
 * here through TeacherDetailDynamicListener.
 */
public class TeacherDynamicAdapter extends XesBuryRecyclerViewAdapter<TeacherDynamicAdapter.TeacherViewHolder> {

    private final LayoutInflater inflater;
    private TeacherDetailDynamicListener mDynamicListener;
    private Context context;
    /**
     * Stays null until the first non-empty page or a call to clear; getItemCount treats null as
     * zero rows.
     */
    private List<TeacherDynamicListEntity> teacherList;

    public TeacherDynamicAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Appends rather than replaces, so successive pages stack up in order. A null or empty page
     * returns before notifyDataSetChanged and leaves the view untouched.
     */
    public void addTeacherList(List<TeacherDynamicListEntity> result) {
        if (result == null || result.size() == 0) {
            return;
        }
        if (teacherList == null) {
            teacherList = new ArrayList<>();
        }
        teacherList.addAll(result);
        notifyDataSetChanged();
    }

    /**
     * Empties the list and notifies the RecyclerView, so the views redraw at once.
     */
    public void clear() {
        if (teacherList == null) {
            teacherList = new ArrayList<>();
        }
        teacherList.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public TeacherViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.item_teacher_details_dynamic_view, viewGroup, false);
        return new TeacherViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TeacherViewHolder teacherViewHolder, int i) {
        // Only reached for positions below getItemCount, so teacherList is non-null here.
        TeacherDynamicListEntity entity = teacherList.get(i);
        if (entity == null) {
            return;
        }
        ImageLoader.with(context)
                .load(entity.getTeacherAvatar())
                .error(R.drawable.defult_head_img)
                .placeHolder(R.drawable.defult_head_img)
                .into(teacherViewHolder.srivTeacherIcon);
        // Each text field is hidden when empty and shown otherwise. The explicit VISIBLE matters
        // because a recycled holder may still carry GONE from an earlier row.
        String teacherName = entity.getTeacherName();
        if (TextUtils.isEmpty(teacherName)) {
            teacherViewHolder.tvTeacherTitle.setVisibility(View.GONE);
        } else {
            teacherViewHolder.tvTeacherTitle.setVisibility(View.VISIBLE);
            teacherViewHolder.tvTeacherTitle.setText(teacherName);
        }
        String content = entity.getContent();
        if (TextUtils.isEmpty(content)) {
            teacherViewHolder.tvTeacherContent.setVisibility(View.GONE);
        } else {
            teacherViewHolder.tvTeacherContent.setVisibility(View.VISIBLE);
            teacherViewHolder.tvTeacherContent.setText(content);
        }
        String time = entity.getTime();
        if (TextUtils.isEmpty(time)) {
            teacherViewHolder.tvTeacherTime.setVisibility(View.GONE);
        } else {
            teacherViewHolder.tvTeacherTime.setVisibility(View.VISIBLE);
            teacherViewHolder.tvTeacherTime.setText(time);
        }

        // Image views are created on every bind, so the container is emptied first. Without this,
        // a recycled row would keep the previous post's pictures and add the new ones after them.
        teacherViewHolder.llTeacherImages.removeAllViews();
        // getAvatars gives an ArrayList, which is later passed to Bundle.putStringArrayList.
        ArrayList<String> avatars = entity.getAvatars();
        if (avatars != null && avatars.size() > 0) {
            // A single image is shown as a fixed 140dp square.
            if (avatars.size() == 1) {
                SelectableRoundedImageView imageView = createImage(XesDensityUtils.dp2px(140), XesDensityUtils.dp2px(140), avatars.get(0), 0);
                teacherViewHolder.llTeacherImages.addView(imageView);
                setImageClickListener(imageView, avatars, 0);
            } else {
                // Three equal square tiles share the screen width minus 90dp. For example, on a
                // 1080px wide screen at 3x density, 90dp is 270px, so each tile is (1080 - 270) /
                // 3 = 270px.
                int imgwidth = (XesScreenUtils.getScreenWidth() - XesDensityUtils.dp2px(90)) / 3;
                // More than three images still shows three tiles. The full list goes to every
                // click handler, so the rest can be reached in the viewer.
                int imageCount = Math.min(avatars.size(), 3);
                for (int j = 0; j < imageCount; j++) {
                    SelectableRoundedImageView imageView = createImage(imgwidth, imgwidth, avatars.get(j), j);
                    teacherViewHolder.llTeacherImages.addView(imageView);
                    setImageClickListener(imageView, avatars, j);
                }
            }
        }
        // Fires on every bind, so the same position is reported again whenever the row scrolls
        // back and is rebound.
        if (mDynamicListener != null) {
            mDynamicListener.onDynamicItemShow(entity, i);
        }
    }

    /**
     * Packs the whole image list and the tapped index into the bundle, so the
     * "/personals/bigimagelist" screen opens at that image with backgroundTransparent passed as 1.
     * The Sensors helper call records the click for analytics.
     */
    private void setImageClickListener(View view, ArrayList<String> thumbImgeList, int postion) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("imagelist", thumbImgeList);
                bundle.putInt("currentPostion", postion);
                bundle.putInt("backgroundTransparent", 1);
                EvriRexRouter.startModule(v.getContext(), "/personals/bigimagelist", bundle);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 图片
     */
    private SelectableRoundedImageView createImage(int width, int height, String imgUrl, int position) {
        // Builds an image view with 8dp rounded corners, center-cropped at the given pixel size,
        // and starts loading the URL with no placeholder. Index 0 gets a 5dp margin on its right
        // only, while indexes 1 and 2 from onBindViewHolder get 5dp on both sides. Neighbouring
        // tiles therefore sit 10dp apart.
        SelectableRoundedImageView imageView = new SelectableRoundedImageView(context);
        imageView.setCornerRadiiDP(8, 8, 8, 8);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
        if (position == 0) {
            lp.setMargins(0, 0, XesDensityUtils.dp2px(5), 0);
        } else if (position == 3) {
            lp.setMargins(XesDensityUtils.dp2px(5), 0, 0, 0);
        } else {
            lp.setMargins(XesDensityUtils.dp2px(5), 0, XesDensityUtils.dp2px(5), 0);
        }
        imageView.setLayoutParams(lp);
        ImageLoader.with(context)
                .load(imgUrl)
                .into(imageView);
        return imageView;
    }

    @Override
    public void itemBuryShow(int position) {
        //不触发曝光
    }

    @Override
    public int getItemCount() {
        return teacherList == null ? 0 : teacherList.size();
    }

    /**
     * The listener can be set or replaced at any time; rows bound before it is set are not
     * reported.
     */
    public void setDynamicListener(TeacherDetailDynamicListener dynamicListener) {
        mDynamicListener = dynamicListener;
    }

    /**
     * Looks up the row's views once when the holder is created, so binding avoids repeated
     * findViewById calls.
     */
    class TeacherViewHolder extends RecyclerView.ViewHolder {

        SelectableRoundedImageView srivTeacherIcon;
        TextView tvTeacherTitle;
        TextView tvTeacherContent;
        LinearLayout llTeacherImages;
        TextView tvTeacherTime;

        public TeacherViewHolder(@NonNull View itemView) {
            super(itemView);
            srivTeacherIcon = itemView.findViewById(R.id.sriv_teacher_dynamic_icon);
            tvTeacherTitle = itemView.findViewById(R.id.tv_teacher_dynamic_title);
            tvTeacherContent = itemView.findViewById(R.id.tv_teacher_dynamic_subtips);
            llTeacherImages = itemView.findViewById(R.id.ll_teacher_dynamic_images);
            tvTeacherTime = itemView.findViewById(R.id.tvteacher_dynamic_time);
        }
    }

    /**
     * Called from onBindViewHolder with the bound entity and its adapter position.
     */
    public interface TeacherDetailDynamicListener {
        void onDynamicItemShow(TeacherDynamicListEntity item, int position);
    }
}
